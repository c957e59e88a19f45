package unnamed;

//Format other than mobile, toll free and premium
public enum FormatMode {
    UseOutOfCountryFormat,
    UseE164,
    FollowIntNatType
    ;

    private static final FormatMode[] VALUES = values();

    /**
     * Indices at or past the end yield the first constant.
     */
    public static FormatMode fromIndex(int index) {
        final int i = index >= VALUES.length ? 0 : index;
        return VALUES[i];
    }
}
