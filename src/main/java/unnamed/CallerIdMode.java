/*
 * Three caller-id display choices; fromIndex maps an index of 3 or more to ShowAll instead of
 * failing.
 */
package unnamed;

public enum CallerIdMode {
    ShowAll,
    HideDomestic,
    HideAll
    ;

    private static final CallerIdMode[] VALUES = values();

    public static CallerIdMode fromIndex(int index) {
        final int i = index >= VALUES.length ? 0 : index;
        return VALUES[i];
    }
}
