/*
 * fromIndex maps an index of 4 or more to Name; ContactList.sort switches on these four constants.
 */
package unnamed;

public enum SortOrder {
    Name,
    InvalidThenName,
    SelectedThenInvalidThenName,
    Number
    ;

    private static final SortOrder[] VALUES = values();

    public static SortOrder fromIndex(int index) {
        final int i = index >= VALUES.length ? 0 : index;
        return VALUES[i];
    }
}
