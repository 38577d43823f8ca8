/*
 * Language constants Engels and Nederlands, which TaalInhoud.setTaal maps to list slots 1 and 0.
 */
package TelveNex;

public enum Taal {
        Engels,
        Nederlands
    }
