/*
 * Adapter for a RecyclerView that shows a list of contact rows and lets the user select, clear,
 * edit and open them. Rows bind through ContactHolder, which forwards row clicks as adapter
 * positions. Those positions go to helpers that change the matching Contact in the shared items
 * list and then refresh that row. Editing goes through EditNumberDialog, whose save callback
 * writes the number back at the same position. applySort sets every selection flag, reorders the
 * list with one of three comparators, and redraws everything.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import angel.support.phoneformat.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactListAdapter extends BaseItemAdapter<TypedItem, RecyclerView.ViewHolder> {
    /**
     * All three comparators share the null handling of compareNullables and compare names by
     * upper-cased display name. For example "alice" and "Bob" become "ALICE" and "BOB", so alice
     * sorts first.
     */
    private static final Comparator<TypedItem> nameComparator = (item1, item2) -> compareByName(item1, item2);

    private static final Comparator<TypedItem> invalidThenNameComparator = (item1, item2) -> compareByInvalidThenName(item1, item2);

    private static final Comparator<TypedItem> selectedThenInvalidThenNameComparator =
            (item1, item2) -> compareBySelectedThenInvalidThenName(item1, item2);

    private final Context context;
    /**
     * True only if some activity can view the legacy contacts URI. When false, the edit dialog
     * gets no open-contact listener and hides that button.
     */
    private final boolean contactsAppAvailable;

    public ContactListAdapter(Context context) {
        super(context);
        this.context = context;
        Uri uri = Uri.parse("content://contacts/people");
        Intent toContacts = new Intent(Intent.ACTION_VIEW).setData(uri);
        contactsAppAvailable = toContacts.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Sorts the list in place. Each enum constant listed here picks its own comparator, and the
     * caller must notify the adapter afterwards.
     */
    private static void sortContacts(SortOrder sortOrder, List<TypedItem> contacts) {
        switch (sortOrder) {
            case Name:
                Collections.sort(contacts, nameComparator);
                break;
            case InvalidThenName:
                Collections.sort(contacts, invalidThenNameComparator);
                break;
            case SelectedThenInvalidThenName:
                Collections.sort(contacts, selectedThenInvalidThenNameComparator);
                break;
        }
    }

    static int compareByName(TypedItem item1, TypedItem item2) {
        int result;
        Contact left = toContact(item1);
        Contact right = toContact(item2);
        // A non-null result means at least one side is not a Contact. The name comparison is then
        // skipped, which keeps it from dereferencing null.
        Integer comparison = compareNullables(left, right);
        if (comparison != null) {
            result = comparison;
        } else
            result = left.getDisplayName().toUpperCase()
                    .compareTo(right.getDisplayName().toUpperCase());
        return result;
    }

    static int compareByInvalidThenName(TypedItem item1, TypedItem item2) {
        int result;
        Contact left = toContact(item1);
        Contact right = toContact(item2);
        Integer comparison = compareNullables(left, right);
        if (comparison != null) {
            result =  comparison;
        } else {
            // Boolean ordering puts false before true, so invalid contacts come first and
            // valid ones last.
            result = Boolean.valueOf(left.isValid())
                    .compareTo(right.isValid());
            if (result == 0) {
                result = left.getDisplayName().toUpperCase()
                        .compareTo(right.getDisplayName().toUpperCase());
            }

        }
        return result;
    }

    static int compareBySelectedThenInvalidThenName(TypedItem item1, TypedItem item2) {
        int result;
        Contact left = toContact(item1);
        Contact right = toContact(item2);
        Integer comparison = compareNullables(left, right);
        if (comparison != null) {
            result =  comparison;
        } else {
            // The arguments are swapped so selected contacts come first. For example, if left is
            // selected and right is not, false.compareTo(true) is negative, so left sorts ahead.
            result = Boolean.valueOf(right.isSelected())
                    .compareTo(left.isSelected());
            if (result == 0) {
                result = Boolean.valueOf(left.isValid()).compareTo(right.isValid());
                if (result == 0) result = left.getDisplayName().toUpperCase()
                        .compareTo(right.getDisplayName().toUpperCase());
            }
        }
        return result;
    }

    /**
     * Returns null only when both contacts are present, which tells the caller to keep comparing.
     * A missing contact sorts before a present one, and two missing contacts are equal.
     */
    private static Integer compareNullables(Contact left, Contact right) {
        Integer result;
        if (left == null || right == null) {
            if (left == right) {
                result = 0;
            } else result = left == null ? -1 : 1;
        } else result = null;
        return result;
    }

    /**
     * Only items whose runtime class is exactly Contact are converted. Any other item, including a
     * subclass, is treated as null.
     */
    private static Contact toContact(TypedItem item) {
        Contact contact = null;
        if (item != null && item.getClass() == Contact.class)
            contact = (Contact) item;
        return contact;
    }

    public BaseContactHolder createContactHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.card_contact, parent, false);
        return new ContactHolder(v);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * The view type comes from the item itself. onCreateViewHolder ignores it and always builds a
     * ContactHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemViewType();
    }

    public void bindContactHolder(BaseContactHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns a ContactHolder.
        bindContactHolder((BaseContactHolder) holder, position);
    }

    public void clearContacts() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A null or empty list changes nothing. Otherwise the new contacts are appended after the
     * existing items.
     */
    public void addContacts(ContactList changedContacts) {
        if (changedContacts != null && changedContacts.hasContacts()) {
            int oldSize = items.size();
            int curSize = oldSize + changedContacts.size() - 1;
            items.addAll(changedContacts.getContacts());
            notifyItemRangeInserted(oldSize, curSize);
        }
    }

    /**
     * An out-of-range position is ignored. The removed item is also deselected, so it does not
     * stay selected outside the list.
     */
    public void removeContactAt(int pos) {
        if (pos >= 0 && pos < items.size()) {
            TypedItem item = items.remove(pos);
            notifyItemRemoved(pos);
            setCheckedFor(item, false);
        }
    }

    /**
     * Returns null for any position outside 0..size-1, so callers holding a stale position simply
     * do nothing.
     */
    private TypedItem getContactAt(int position) {
        TypedItem result;
        if (position >= items.size() || position < 0) {
            result = null;
        } else {
            result = items.get(position);
        }
        return result;
    }

    private Contact getContactInfoAt(int position) {
        TypedItem item = getContactAt(position);
        return toContact(item);
    }

    private void setSelectedAt(int position, boolean checked) {
        Contact contact = getContactInfoAt(position);
        if (contact != null) {
            contact.setSelected(checked);
        }
        notifyItemChanged(position);
    }

    /**
     * Clearing sets the edited number to an empty string and marks the contact selected. The row
     * is redrawn even when no contact was found.
     */
    private void clearNumberAt(int position) {
        Contact contact = getContactInfoAt(position);
        if (contact != null) {
            contact.setEditedNumber("");
            contact.setSelected(true);
        }
        notifyItemChanged(position);
    }

    /**
     * Opens the dialog seeded with the current edited number. The number itself changes later, in
     * applyNumberEdit.
     */
    private void startEditNumber(int position) {
        Contact contact = getContactInfoAt(position);
        if (contact != null) {
            showEditNumberDialog(position, contact.getEditedNumber());
        }
        notifyItemChanged(position);
    }

    private void setContactChecked(boolean selectAll, TypedItem item) {
        setCheckedFor(item, selectAll);
    }

    /**
     * Every item is first set to selectAll and then sorted. The selected-first order therefore
     * ties on selection and falls back to validity and name.
     */
    public void applySort(boolean selectAll, SortOrder sortOrder) {
        QueryIterable.from(items)
                .forEach(item -> setContactChecked(selectAll, item));
        sortContacts(sortOrder, items);
        notifyDataSetChanged();
    }

    private void setCheckedFor(TypedItem typedItem, boolean checked) {
        Contact contact = toContact(typedItem);
        if (contact != null) {
            contact.setSelected(checked);
        }
    }

    /**
     * The position is captured in both callbacks. A save or open action applies to whatever item
     * sits at that index when the dialog closes.
     */
    private void showEditNumberDialog(final int position, String originalNumber) {
        EditNumberDialog editNumberDialog = new EditNumberDialog(this.context, originalNumber,
                (String number) -> updateNumber(position, number), (contactsAppAvailable
                ? (() -> openContactAt(position)) : null));
        editNumberDialog.show();
    }

    private void updateNumber(final int position, String number) {
        applyNumberEdit(position, number);
    }

    void openContactAt(final int position) {
        launchContactView(position);
    }

    /**
     * The contact changes only when its existing edited number is non-null and differs from the
     * new one. In that case it is also selected and redrawn. Saving an unchanged number does
     * nothing.
     */
    private void applyNumberEdit(int position, String number) {
        Contact contact = getContactInfoAt(position);
        if (contact != null) {
            String originalNumber = contact.getEditedNumber();
            if (originalNumber != null && !originalNumber.equals(number)) {
                contact.setEditedNumber(number);
                contact.setSelected(true);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Builds a lookup URI from the contact's lookup key. The contact page is started only if some
     * activity can handle it, so a device without a handler ignores the click.
     */
    private void launchContactView(int position) {
        Contact contact = getContactInfoAt(position);
        if (contact != null) {
            logDebug("lookupKey: " + contact.getLookupKey());
            Uri lookupUri = Uri.withAppendedPath(
                    ContactsContract.Contacts.CONTENT_LOOKUP_URI, contact.getLookupKey());
            if (lookupUri != null) {
                Intent contactIntent = new Intent(Intent.ACTION_VIEW).setData(lookupUri);
                if (contactIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(contactIntent);
                }
            }
        }
    }

    private void logDebug(String message) {
    }

    public abstract class BaseContactHolder extends RecyclerView.ViewHolder {

        public BaseContactHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(TypedItem item);
    }

    /**
     * Reads getAdapterPosition at click time, not at bind time, so each action targets the row's
     * current index after sorts and removals.
     */
    public class ContactHolder extends BaseContactHolder
            implements ContactRowBinder.ContactRowCallbacks {
        private final ContactRowBinder rowBinder;

        public ContactHolder(View itemView) {
            super(itemView);
            rowBinder = new ContactRowBinder(itemView, ContactHolder.this);
        }

        @Override
        public void bind(TypedItem item) {
            rowBinder.bind(item);
        }

        @Override
        public void onCheckedChange(boolean checked) {
            int position = getAdapterPosition();
            setSelectedAt(position, checked);
            logDebug("checkbox is clicked:" + checked);
        }

        @Override
        public void onDelete() {
            int position = getAdapterPosition();
            clearNumberAt(position);
            logDebug("delete is clicked");
        }

        @Override
        public void onEdit() {
            int position = getAdapterPosition();
            startEditNumber(position);
            logDebug("edit number is clicked");
        }

        @Override
        public void onOpenContact() {
            int position = getAdapterPosition();
            launchContactView(position);
            logDebug("open contact page clicked");
        }

        public void showHideIcon() {
            rowBinder.showHideIcon();
        }

        public void showEditIcon() {
            rowBinder.showEditIcon();
        }
    }
}
