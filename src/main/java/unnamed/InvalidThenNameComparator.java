package unnamed;

import java.util.Comparator;

/**
 * Shared stateless comparator putting invalid contacts before valid ones, then ordering by
 * upper-cased display name.
 */
final class InvalidThenNameComparator implements Comparator<Contact> {

    private static final InvalidThenNameComparator INSTANCE = new InvalidThenNameComparator();

    private InvalidThenNameComparator() {

    }

    public static Comparator<Contact> getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(final Contact lhs, final Contact rhs) {
        return ContactList.compareByInvalidThenName(lhs, rhs);
    }
}
