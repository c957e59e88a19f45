/*
 * Shows a title-less dialog with a transparent background for editing a phone number. The old
 * number appears both in an editable field and as read-only text. Save passes the field text to
 * the save listener and closes the dialog. Clear only empties the field. Open-contact calls its
 * listener and closes, and cancel just closes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import angel.support.phoneformat.R;

public class EditNumberDialog extends Dialog {
    private final EditText numberEdit;
    private final NumberSaveListener saveListener;
    /**
     * A null value hides the open-contact button in the constructor.
     */
    private final OpenContactListener openContactListener;

    public EditNumberDialog(Context context, String oldNumber, NumberSaveListener listener,
                            OpenContactListener contactListener) {
        super(context);
        this.saveListener = listener;
        this.openContactListener = contactListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_number);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        View okButton = findViewById(R.id.button_ok);
        View closeButton = findViewById(R.id.close_card);
        View openContactButton = findViewById(R.id.button_open_contact);
        View clearButton = findViewById(R.id.clear_number);
        numberEdit = findViewById(R.id.new_num);
        TextView curNumView = findViewById(R.id.cur_num);
        numberEdit.setText(oldNumber);
        curNumView.setText(oldNumber);
        // With no open-contact listener, the button is removed from the layout instead of being
        // left visible with nothing to do.
        if (contactListener == null) {
            openContactButton.setVisibility(View.GONE);
        }
        okButton.setOnClickListener((View v) -> onSaveClicked(v));
        clearButton.setOnClickListener((View v) -> onClearClicked(v));
        openContactButton.setOnClickListener((View v) -> onOpenContactClicked(v));
        closeButton.setOnClickListener((View v) -> onCancelClicked(v));
        numberEdit.requestFocus();
    }

    void onSaveClicked(View v) {
        notifySave();
    }

    void onClearClicked(View v) {
        clearNumber();
    }

    void onOpenContactClicked(View v) {
        notifyOpenContact();
    }
    void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * Empties the field but keeps the dialog open, so the user can type a new number before
     * saving.
     */
    private void clearNumber() {
        numberEdit.setText("");
    }

    private void notifyOpenContact() {
        if (this.openContactListener != null) {
            this.openContactListener.onOpenContact();
        }
        dismiss();
    }


    /**
     * The saved text is whatever the field holds, including an empty string after a clear.
     */
    private void notifySave() {
        if (saveListener != null) {
            saveListener.onNumberSaved(numberEdit.getText().toString());
        }
        this.dismiss();
    }

    public interface NumberSaveListener {
        void onNumberSaved(String newNumber);
    }

    public interface OpenContactListener {
        void onOpenContact();
    }
}
