/*
 * Shows a title-less dialog with a transparent window background, where the user edits a carrier
 * code that starts out as the given number. OK passes the field's current text to the listener and
 * then closes the dialog. Close only dismisses, so the listener is not called.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import angel.support.phoneformat.R;

public class CarrierCodeDialog extends Dialog {
    private final EditText numberEdit;
    /**
     * May be null; submit then only dismisses.
     */
    private final CarrierCodeListener listener;

    public CarrierCodeDialog(Context context, String oldNumber, CarrierCodeListener carrierCodeListener) {
        super(context);
        this.listener = carrierCodeListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit_carrier_code);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        View okButton = findViewById(R.id.button_ok);
        View closeButton = findViewById(R.id.close_card);
        numberEdit = findViewById(R.id.new_num);
        numberEdit.setText(oldNumber);
        okButton.setOnClickListener((View v) -> onOkClicked(v));
        closeButton.setOnClickListener((View v) -> onCloseClicked(v));
        numberEdit.requestFocus();
    }

    void onOkClicked(View v) {
        submit();
    }

    void onCloseClicked(View v) {
        dismiss();
    }

    /**
     * The text is read at click time, so it includes any edits. The dialog is dismissed whether or
     * not a listener exists.
     */
    private void submit() {
        if (listener != null) {
            listener.onCarrierCodeEntered(numberEdit.getText().toString());
        }
        this.dismiss();
    }

    public interface CarrierCodeListener {
        void onCarrierCodeEntered(String carrierCode);
    }
}
