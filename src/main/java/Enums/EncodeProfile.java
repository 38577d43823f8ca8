package Enums;

/**
 * Modifies Encoding Parameters in a meaningful way 
 *
 */
public enum EncodeProfile {
	/**
	 * Holds no parameters itself; only the constant identity distinguishes the profiles.
	 */
	SLOW, FAST
}
