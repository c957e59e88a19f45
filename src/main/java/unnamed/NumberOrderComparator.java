package unnamed;

import java.util.Comparator;

/**
 * Shared stateless comparator ordering by number, then account type, through
 * compareByNumberAndAccount.
 */
final class NumberOrderComparator implements Comparator<Contact> {

    private static final NumberOrderComparator INSTANCE = new NumberOrderComparator();

    private NumberOrderComparator() {

    }

    public static Comparator<Contact> getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(final Contact lhs, final Contact rhs) {
        return ContactList.compareByNumberAndAccount(lhs, rhs);
    }
}
