package Conversion.Model;

/**
 * Deze class bevat alle huidige settings die te maken hebben met de disk
 * waaraan gewerkt wordt
 */
public class ConversionDiscModel {

}
