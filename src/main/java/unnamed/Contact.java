/*
 * Phone-number row read from the contacts provider, together with the edits made to it. The number
 * as read stays fixed, while editedNumber, selection, validity and notes can change.
 * hasEditedNumber and isTypeChanged tell ContactWriter which columns to rewrite, and matchesFilter
 * serves searching. Equality and hashing go by contactId only.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class Contact implements TypedItem {
    private final String lookupKey;
    private final String contactId;
    private PhoneNumberUtil.PhoneNumberType phoneType;
    private final int originalType;
    private final Drawable drawable;
    private final String accountType;
    private final String displayName;
    private String typeLabel = "";
    private final String number;
    private String editedNumber;
    private boolean selected;
    private boolean valid;
    private String notes;
    private final int currentType;

    /**
     * number must not be null, since it is trimmed here. editedNumber starts as that trimmed
     * value, so hasEditedNumber stays false until setEditedNumber gives a different string. A null
     * typeLabel or accountType becomes "", so matchesFilter and the ContactList comparators can
     * call methods on them.
     */
    public Contact(final String lookupKey, final String contactId, final String displayName, final String number, final int type, final String typeLabel, final String accountType, final Drawable drawable) {
        this.lookupKey = lookupKey;
        this.contactId = contactId;
        this.displayName = displayName;
        this.number = number.trim();
        this.editedNumber = this.number;
        this.originalType = type;
        this.currentType = this.originalType;
        this.typeLabel = typeLabel == null ? "" : typeLabel;
        this.accountType = accountType == null ? "" : accountType;
        this.drawable = drawable;
        selected = false;
        notes = "";
        // New contacts start valid; setInvalid marks them otherwise.
        valid = true;
    }

    /**
     * Compares the raw strings, so editing "555 1234" to "5551234" counts as an edit even though
     * the digits are the same.
     */
    public boolean hasEditedNumber() {
        return number != null && editedNumber != null && !number.equals(editedNumber);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public boolean isTypeChanged() {
        return originalType != currentType;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid() {
        this.valid = true;
    }

    public void setInvalid() {
        this.valid = false;
    }

    /**
     * Concatenates onto notes, which the constructor and setNotes keep non-null.
     */
    public void appendNotes(final String text) {
        notes += text;
    }

    public void setPhoneType(final PhoneNumberUtil.PhoneNumberType phoneType) {
        this.phoneType = phoneType;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public String getContactId() {
        return contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public String getNumber() {
        return number;
    }

    public String getEditedNumber() {
        return editedNumber;
    }

    /**
     * Null becomes "" rather than null, so for a non-empty original number hasEditedNumber then
     * reports an edit. Other input is trimmed, so " 5551234 " against an original "5551234" counts
     * as unchanged.
     */
    public void setEditedNumber(final String editedNumber) {
        this.editedNumber = editedNumber == null ? "" : editedNumber.trim();
    }

    public int getOriginalType() {
        return originalType;
    }

    public int getType() {
        return currentType;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(final String notes) {
        this.notes = notes == null ? "" : notes;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getAccountType() {
        return accountType;
    }

    /**
     * The filter is matched as given against the upper-cased name, notes and label, so it
     * should be upper case. Spaces are removed from the number first, so "5551" matches "555
     * 1234".
     */
    public boolean matchesFilter(final String filter) {
        // A null or empty filter matches every contact; otherwise it is enough for any one of the
        // four fields to contain the filter.
        return filter == null || filter.isEmpty() || displayName.toUpperCase().contains(filter) || number.replaceAll(" ", "").contains(filter) || notes.toUpperCase().contains(filter) || typeLabel.toUpperCase().contains(filter);
    }

    @Override
    public int hashCode() {
        // Gives 291 plus the contactId hash, or 291 alone for a null id, which keeps it consistent
        // with equals comparing contactId only.
        return 291 + (contactId != null ? contactId.hashCode() : 0);
    }

    @Override
    public boolean equals(final Object obj) {
        // The getClass check, rather than instanceof, means a subclass instance never equals a
        // plain Contact.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final Contact other = (Contact) obj;

        return (contactId == null ? other.contactId == null : contactId.equals(other.contactId));
    }

    @Override
    public String toString() {
        return displayName + '(' + accountType + "), " + number + " > " + editedNumber + '(' + selected + ')' + " type:" + originalType + " > " + currentType;
    }

    @Override
    public int getItemViewType() {
        // Always returns 1 as this item's view type.
        return 1;
    }
}
