/*
 * Shared stateless comparator ordering contacts by upper-cased display name through
 * ContactList.compareByUpperName; ContactList uses it for the Name sort order.
 */
package unnamed;

import java.util.Comparator;

final class NameOrderComparator implements Comparator<Contact> {

    private static final NameOrderComparator INSTANCE = new NameOrderComparator();

    private NameOrderComparator() {

    }

    public static Comparator<Contact> getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(final Contact lhs, final Contact rhs) {
        return ContactList.compareByUpperName(lhs, rhs);
    }
}
