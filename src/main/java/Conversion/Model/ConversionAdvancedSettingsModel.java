/*
 * Holds no fields or methods; it is an empty model class.
 */
package Conversion.Model;

public class ConversionAdvancedSettingsModel {
}
