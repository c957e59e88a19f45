/*
 * Ties one checkbox to the PhoneTypeRow that created it and the PhoneType that row stands for, so
 * every toggle reaches the row with the right type.
 */
package unnamed;

import android.widget.CompoundButton;

final class PhoneTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final PhoneTypeDialog.PhoneTypeRow item;
    private final PhoneType phoneType;

    private PhoneTypeCheckListener(final PhoneTypeDialog.PhoneTypeRow item, final PhoneType phoneType) {
        this.item = item;
        this.phoneType = phoneType;
    }

    public static CompoundButton.OnCheckedChangeListener create(final PhoneTypeDialog.PhoneTypeRow item, final PhoneType phoneType) {
        return new PhoneTypeCheckListener(item, phoneType);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // The type comes from this listener's field, not from the button, so all rows share one
        // handler method.
        item.onCheckedChanged(phoneType, buttonView, isChecked);
    }
}
