package unnamed;

//Use device carrier code for mobile dialing
public enum UsageMode {
    Use,
    DoNotUse
    ;

    private static final UsageMode[] VALUES = values();

    /**
     * Indices at or past the end yield Use, the first constant.
     */
    public static UsageMode fromIndex(int index) {
        final int i = index >= VALUES.length ? 0 : index;
        return VALUES[i];
    }
}
