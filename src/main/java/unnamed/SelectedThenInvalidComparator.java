package unnamed;

import java.util.Comparator;

/**
 * Shared stateless comparator: selected contacts first, then invalid before valid, then by
 * upper-cased display name.
 */
final class SelectedThenInvalidComparator implements Comparator<Contact> {

    private static final SelectedThenInvalidComparator INSTANCE = new SelectedThenInvalidComparator();

    private SelectedThenInvalidComparator() {

    }

    public static Comparator<Contact> getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(final Contact lhs, final Contact rhs) {
        return ContactList.compareBySelectedThenInvalidThenName(lhs, rhs);
    }
}
