/*
 * fromIndex returns Ignore, the first constant, for an index of 2 or more.
 */
package unnamed;

//Process short numbers
public enum ValidationMode {
    Ignore,
    Validate
    ;

    private static final ValidationMode[] VALUES = values();

    public static ValidationMode fromIndex(int index) {
        final int i = index >= VALUES.length ? 0 : index;
        return VALUES[i];
    }
}
