/*
 * Binds one contact row layout: it fills the row's views from a Contact and turns clicks into four
 * callbacks. The owner supplies the callbacks and calls bind each time a row is reused. Clicks on
 * the checkbox, delete button, edit icon, new-number text and account icon each go through a
 * null-checked notify method. The edit icon and the new-number text both trigger the same edit
 * callback.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import angel.support.phoneformat.R;

public class ContactRowBinder {
    private final TextView nameView;
    private final TextView oldNumberView;
    private final TextView newNumberView;
    private final TextView notesView;
    private final TextView oldTelLabelView;
    private final CheckBox checkBox;
    private final ImageView editIconView;
    private final ImageButton deleteButton;
    private final ImageView accountTypeView;
    /**
     * May be null, in which case every click is ignored.
     */
    private final ContactRowCallbacks callbacks;

    public ContactRowBinder(View itemView, ContactRowCallbacks listener) {
        callbacks = listener;
        nameView = itemView.findViewById(R.id.name);
        oldNumberView = itemView.findViewById(R.id.old_phone_number);
        newNumberView = itemView.findViewById(R.id.new_phone_number);
        oldTelLabelView = itemView.findViewById(R.id.old_tel_label);
        editIconView = itemView.findViewById(R.id.edit_phone_number_icon);
        notesView = itemView.findViewById(R.id.notes);
        accountTypeView = itemView.findViewById(R.id.account_type);
        checkBox = itemView.findViewById(R.id.select_contact);
        deleteButton = itemView.findViewById(R.id.btn_delete);
        checkBox.setOnClickListener((View v) -> onCheckBoxClick(v));
        deleteButton.setOnClickListener((View v) -> onDeleteClick(v));
        editIconView.setOnClickListener((View v) -> onEditClick(v));
        newNumberView.setOnClickListener((View clickedView) -> onNewNumberClick(clickedView));
        accountTypeView.setOnClickListener((View clickedView) -> onContactClick(clickedView));
    }

    void onCheckBoxClick(View v) {
        notifyCheckChanged();
    }

    void onDeleteClick(View v) {
        notifyDelete();
    }

    void onEditClick(View v) {
        notifyEdit();
    }

    void onNewNumberClick(View v) {
        notifyEdit();
    }

    private void onContactClick(View clickedView) {
        notifyOpenContact();
    }

    private void notifyOpenContact() {
        if (callbacks != null) {
            callbacks.onOpenContact();
        }
    }

    private void notifyDelete() {
        if (callbacks != null) {
            callbacks.onDelete();
        }
    }

    private void notifyEdit() {
        if (callbacks != null) {
            callbacks.onEdit();
        }
    }

    /**
     * Reads the checkbox state after the click has already toggled it, so the callback receives
     * the new value.
     */
    private void notifyCheckChanged() {
        if (callbacks != null) {
            callbacks.onCheckedChange(checkBox.isChecked());
        }
    }

    /**
     * Only an item whose runtime class is exactly Contact is drawn. Any other item leaves the
     * views showing what they last displayed.
     */
    public void bind(TypedItem item) {
        if (item.getClass() == Contact.class) {
            Contact contact = (Contact) item;
            nameView.setText(contact.getDisplayName());
            oldNumberView.setText(contact.getNumber());
            notesView.setText(contact.getNotes());
            newNumberView.setText(contact.getEditedNumber());
            oldTelLabelView.setText(contact.getTypeLabel());
            Drawable icon = contact.getDrawable();
            // Uses the contact's own drawable when it has one, otherwise the generic contacts
            // icon.
            if (icon != null) {
                accountTypeView.setImageDrawable(icon);
            } else
                accountTypeView.setImageResource(R.drawable.ic_contacts_black_24dp);
            // Valid contacts get no delete button.
            deleteButton.setVisibility(contact.isValid() ? View.GONE : View.VISIBLE);
            // getNotes() must not be null here; an empty string hides the notes line.
            notesView.setVisibility(contact.getNotes().isEmpty()
                    ? View.GONE : View.VISIBLE);
            checkBox.setChecked(contact.isSelected());
        }
    }

    /**
     * Swaps only the edit icon image. Its click still triggers the edit callback.
     */
    public void showHideIcon() {
        editIconView.setImageResource(R.drawable.ic_hide_accent_24dp);
    }

    public void showEditIcon() {
        editIconView.setImageResource(R.drawable.ic_edit_black_24dp);
    }

    public interface ContactRowCallbacks {
        void onOpenContact();

        void onCheckedChange(boolean checked);

        void onDelete();

        void onEdit();
    }
}
