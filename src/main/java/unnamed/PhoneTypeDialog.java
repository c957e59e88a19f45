/*
 * Shows a borderless dialog with one checkbox per phone type that edits the caller's excluded set
 * in place. Each row starts checked when its type is absent from the set, and each toggle adds or
 * removes the type at once through PhoneTypeCheckListener. OK passes that same set to the optional
 * callback and dismisses. Close only dismisses, yet toggles made before it remain in the set,
 * since the dialog does not copy it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import angel.support.phoneformat.R;

import java.util.Set;

public class PhoneTypeDialog extends Dialog {
    public interface PhoneTypeCallback {
        void onPhoneTypesSelected(final Set<PhoneType> phoneTypes);
    }

    /**
     * The caller's set, kept by reference and changed directly; it must be non-null and allow add
     * and remove.
     */
    private final Set<PhoneType> excludedTypes;
    private final PhoneTypeCallback callback;

    public PhoneTypeDialog(final Context context,
                           final PhoneTypeCallback callback,
                           final Set<PhoneType> excludedTypes) {
        super(context);

        this.callback = callback;
        this.excludedTypes = excludedTypes;

        // Requested before setContentView, as window features can't be added once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_phone_type);

        // dialog transparent window
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        final View okButton = findViewById(R.id.button_ok);
        final View closeButton = findViewById(R.id.close_card);

        okButton.setOnClickListener(PhoneTypeOkListener.create(this));
        closeButton.setOnClickListener(PhoneTypeCloseListener.create(this));

        // Rows are built after the layout is set, since each looks up its included view by id.
        addPhoneTypes(context);
    }

    final void onOkClick(final View v) {
        submit();
    }

    void onCloseClick(final View v) {
        dismiss();
    }

    /**
     * Each included row view holds its own checkbox with the shared id checkbox, so lookups are
     * scoped to the row view.
     */
    private void addPhoneTypes(final Context context) {
        View view = findViewById(R.id.phone_type_main);
        String title = context.getString(R.string.phone_type_main);
        addPhoneTypeRow(view, PhoneType.Main, title);

        view = findViewById(R.id.phone_type_home);
        title = context.getString(R.string.phone_type_home);
        addPhoneTypeRow(view, PhoneType.Home, title);

        view = findViewById(R.id.phone_type_mobile);
        title = context.getString(R.string.phone_type_mobile);
        addPhoneTypeRow(view, PhoneType.Mobile, title);

        view = findViewById(R.id.phone_type_work);
        title = context.getString(R.string.phone_type_work);
        addPhoneTypeRow(view, PhoneType.Work, title);

        view = findViewById(R.id.phone_type_work_mobile);
        title = context.getString(R.string.phone_type_work_mobile);
        addPhoneTypeRow(view, PhoneType.WorkMobile, title);

        view = findViewById(R.id.phone_type_fax);
        title = context.getString(R.string.phone_type_fax);
        addPhoneTypeRow(view, PhoneType.Fax, title);

        view = findViewById(R.id.phone_type_pager);
        title = context.getString(R.string.phone_type_pager);
        addPhoneTypeRow(view, PhoneType.Pager, title);

        view = findViewById(R.id.phone_type_custom);
        title = context.getString(R.string.phone_type_custom);
        addPhoneTypeRow(view, PhoneType.Custom, title);

        view = findViewById(R.id.phone_type_others);
        title = context.getString(R.string.phone_type_others);
        addPhoneTypeRow(view, PhoneType.Others, title);
    }

    private void addPhoneTypeRow(View view, final PhoneType phoneType, final String title) {
        boolean excluded = excludedTypes.contains(phoneType);
        // The row is not stored; the listener on its checkbox keeps it reachable.
        new PhoneTypeRow(view, phoneType, title, excluded);
    }

    private void submit() {
        // With no callback the edits still stay in the set and the dialog just closes.
        if (callback != null) {
            callback.onPhoneTypesSelected(excludedTypes);
        }

        dismiss();
    }

    /**
     * A checkbox's state is the inverse of set membership: checked means the type is not in
     * excludedTypes. For example, Fax in the set shows unchecked, and checking it removes Fax.
     */
    class PhoneTypeRow {
        public PhoneTypeRow(final View view,
                            final PhoneType phoneType,
                            final String title,
                            final boolean isExcluded) {

            final CheckBox checkBox = view.findViewById(R.id.checkbox);

            checkBox.setText(title);
            // Set before the listener is attached, so the initial state does not write to the set.
            checkBox.setChecked(!isExcluded);
            checkBox.setOnCheckedChangeListener(PhoneTypeCheckListener.create(this, phoneType));
        }

        final void onCheckedChanged(final PhoneType phoneType,
                                    final CompoundButton buttonView, final boolean isChecked) {
            // Inverts the checkbox state: unchecking excludes the type, checking includes it.
            updateExclusion(phoneType, !isChecked);
        }

        /**
         * Repeats are harmless: adding a type already present or removing one that is absent
         * leaves the set unchanged.
         */
        private void updateExclusion(final PhoneType phoneType, final boolean isExcluded) {
            if (isExcluded) {
                excludedTypes.add(phoneType);
            } else {
                excludedTypes.remove(phoneType);
            }
        }
    }
}
