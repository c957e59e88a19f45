/*
 * fromIndex maps an index of 2 or more to International; PhoneNumberSettings turns the value into
 * a number format.
 */
package unnamed;

//International Or National
public enum NumberScope {
    International,
    National
    ;

    private static final NumberScope[] VALUES = values();

    public static NumberScope fromIndex(int index) {
        final int i = index >= VALUES.length ? 0 : index;
        return VALUES[i];
    }
}
