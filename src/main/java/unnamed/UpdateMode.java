/*
 * fromIndex treats an index of 2 or more as UpdateInconsistentTypeOfContacts, the first constant.
 */
package unnamed;

//Update type of inconsistent contact
public enum UpdateMode {
    UpdateInconsistentTypeOfContacts,
    Unchanged
    ;

    private static final UpdateMode[] VALUES = values();

    public static UpdateMode fromIndex(int index) {
        final int i = index >= VALUES.length ? 0 : index;
        return VALUES[i];
    }
}
