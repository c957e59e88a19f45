/*
 * A Show or Hide choice; fromIndex falls back to Show for an index of 2 or more.
 */
package unnamed;

public enum VisibilityMode {
    Show,
    Hide
    ;

    private static final VisibilityMode[] VALUES = values();

    public static VisibilityMode fromIndex(int index) {
        final int i = index >= VALUES.length ? 0 : index;
        return VALUES[i];
    }
}
