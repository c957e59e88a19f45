/*
 * Keeps an in-memory list of Contact objects and sorts it in place by one of four SortOrder
 * orders. It also extracts groups of entries that share both number and account type. The static
 * compare methods hold the ordering logic, and the singleton comparator classes delegate to them.
 * findDuplicates sorts this list by number first, so calling it reorders the caller's list.
 * getContacts hands out the live list, which ContactWriter slices into batches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Mutable list of contacts. The invalid count is kept separately and changed only through
 * addInvalid and resetInvalidCount.
 */
public class ContactList {

    private static final Comparator<Contact> NUMBER_ORDER = NumberOrderComparator.getInstance();
    private static final Comparator<Contact> NAME_ORDER = NameOrderComparator.getInstance();
    private static final Comparator<Contact> INVALID_THEN_NAME_ORDER = InvalidThenNameComparator.getInstance();
    private static final Comparator<Contact> SELECTED_THEN_INVALID_ORDER = SelectedThenInvalidComparator.getInstance();

    private final ArrayList<Contact> contacts;
    private int invalidCount;

    public ContactList() {
        this.invalidCount = 0;
        this.contacts = new ArrayList<>();
    }

    /**
     * Numbers are compared as plain strings, so "+1555" and "1555" differ and order by character
     * code; ties go to account type. Both getters must return non-null values, which Contact
     * guarantees for account type by storing "" for null.
     */
    static int compareByNumberAndAccount(final Contact lhs, final Contact rhs) {
        int result = lhs.getNumber().compareTo(rhs.getNumber());
        if (result == 0) {
            result = lhs.getAccountType().compareTo(rhs.getAccountType());
        }
        return result;
    }

    /**
     * Upper-casing both names makes "alice" and "ALICE" compare equal.
     */
    static int compareByUpperName(Contact lhs, Contact rhs) {
        return lhs.getDisplayName().toUpperCase().compareTo(rhs.getDisplayName().toUpperCase());
    }

    /**
     * Orders invalid contacts before valid ones, since Boolean puts false before true, then by
     * upper-cased name.
     */
    static int compareByInvalidThenName(final Contact lhs, final Contact rhs) {
        final Boolean lhsValid = lhs.isValid();
        final Boolean rhsValid = rhs.isValid();
        int result = lhsValid.compareTo(rhsValid);
        if (result == 0) {
            result = lhs.getDisplayName().toUpperCase().compareTo(rhs.getDisplayName().toUpperCase());
        }
        return result;
    }

    /**
     * Selected contacts come first because this comparison runs rhs against lhs, and Boolean
     * orders false before true. Example: a selected, valid "Bob" sorts before an unselected,
     * invalid "Al".
     */
    static int compareBySelectedThenInvalidThenName(final Contact lhs, final Contact rhs) {
        final Boolean lhsSelected = lhs.isSelected();
        final Boolean rhsSelected = rhs.isSelected();
        int result = rhsSelected.compareTo(lhsSelected);
        if (result == 0) {
            //sort invalid number at top
            final Boolean lhsValid = lhs.isValid();
            final Boolean rhsValid = rhs.isValid();
            result = lhsValid.compareTo(rhsValid);
            if (result == 0) {
                //sort by name from A-Z
                result = lhs.getDisplayName().toUpperCase().compareTo(rhs.getDisplayName().toUpperCase());
            }
        }
        return result;
    }

    /**
     * Walks the number-sorted list, with last holding the first entry of the current run. When the
     * current entry matches, that first entry is added once and then every match is added; on a
     * mismatch the collected run is flushed. Example: A:111, B:111, C:222, D:333, E:333, F:333,
     * all in one account, yields A, B, D, E, F. The same number in two accounts is not a
     * duplicate. An empty or one-entry list gives an empty result whose invalid count is 0.
     */
    public ContactList findDuplicates() {
        final ContactList result = new ContactList();
        sort(SortOrder.Number);
        if (contacts.size() > 1) {
            int start = 0;
            int tail = 1;
            final int size = contacts.size();
            Contact last = contacts.get(start);
            ArrayList<Contact> duplicates = new ArrayList<>();
            while (tail < size) {
                final String lastNumber = last.getNumber();
                final String lastAccount = last.getAccountType();
                final Contact current = contacts.get(tail);
                //no more duplicate
                if (!lastNumber.equals(current.getNumber()) || !lastAccount.equals(current.getAccountType())) {
                    //save them and set current as last
                    if (!duplicates.isEmpty()) {
                        result.addAllContacts(duplicates);
                        duplicates.clear();
                    }
                    last = current;
                } else {
                    //yes duplicate found
                    if (duplicates.isEmpty()) {
                        //first time add original
                        duplicates.add(last);
                    }
                    duplicates.add(current);
                }
                tail++;
            }
            //save the duplicates found at the end of the list
            if (!duplicates.isEmpty()) {
                result.addAllContacts(duplicates);
            }
        }
        return result;
    }

    private void addAllContacts(final ArrayList<Contact> duplicates) {
        contacts.addAll(duplicates);
    }

    public void sort(final SortOrder sortOrder) {
        // The sort runs while holding the monitor of the contacts list.
        synchronized (contacts) {
            switch (sortOrder) {
                case Name:
                    Collections.sort(contacts, NAME_ORDER);
                    break;
                case Number:
                    Collections.sort(contacts, NUMBER_ORDER);
                    break;
                case InvalidThenName:
                    Collections.sort(contacts, INVALID_THEN_NAME_ORDER);
                    break;
                case SelectedThenInvalidThenName:
                    Collections.sort(contacts, SELECTED_THEN_INVALID_ORDER);
                    break;
                default:
                    break;
            }
        }
    }

    public void add(Contact contact) {
        contacts.add(contact);
    }

    public int size() {
        return contacts.size();
    }

    public ArrayList<Contact> getContacts() {
        return contacts;
    }

    public boolean hasContacts() {
        return !contacts.isEmpty();
    }

    public int getInvalidCount() {
        return invalidCount;
    }

    public void resetInvalidCount() {
        this.invalidCount = 0;
    }

    /**
     * Adds to the running total rather than replacing it, so a recount has to begin with
     * resetInvalidCount.
     */
    public void addInvalid(final int count) {
        this.invalidCount += count;
    }


}
