/*
 * fromIndex maps an index of 3 or more to Wait, the first constant, instead of failing.
 */
package unnamed;

//Format Extension on Conversion
public enum ProcessingMode {
    Wait,
    Pause,
    NoChange
    ;

    private static final ProcessingMode[] VALUES = values();

    public static ProcessingMode fromIndex(int index) {
        final int i = index >= VALUES.length ? 0 : index;
        return VALUES[i];
    }
}
