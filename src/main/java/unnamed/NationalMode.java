/*
 * Two choices read from a stored index; fromIndex treats an index of 2 or more as AlwaysNational,
 * the first constant.
 */
package unnamed;

//Format mobile, toll free and premium
public enum NationalMode {
    AlwaysNational,
    FollowIntNatType
    ;

    private static final NationalMode[] VALUES = values();

    public static NationalMode fromIndex(int index) {
        final int i = index >= VALUES.length ? 0 : index;
        return VALUES[i];
    }
}
