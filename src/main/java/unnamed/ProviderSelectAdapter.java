/*
 * Adapter for a list of account types, each row with a checkbox. A checked box means the account
 * type is included, and an unchecked box means it is excluded. Every change writes the entity's
 * exclude flag and then updates a sorted set of excluded type names in the same step. The
 * constructor fills that set from the starting flags, and getExcludedAccountTypes returns it to
 * the caller.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import angel.support.phoneformat.R;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ProviderSelectAdapter extends ArrayAdapter<AccountTypeEntity> {
    /**
     * A TreeSet keeps the names unique and sorted. Excluding the same type twice leaves a single
     * entry.
     */
    private final Set<String> excludedAccountTypes =
            new TreeSet<>();

    public ProviderSelectAdapter(Context context,
                                 List<AccountTypeEntity> accountTypes) {
        super(context, R.layout.dialog_select_provider_row, accountTypes);
        for (AccountTypeEntity accountType : accountTypes) {
            updateExclusion(accountType);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.dialog_select_provider_row, parent, false);
        }
        TextView accountTypeView = convertView.findViewById(R.id.tv_account_type);
        CheckBox typeCheckBox = convertView.findViewById(R.id.checkbox);
        ImageView typeIcon = convertView.findViewById(R.id.iv_account_type);
        // The position is stored on the checkbox so the shared listeners can find the row's
        // entity. This matters because recycled views are reused for other positions.
        typeCheckBox.setTag(position);
        AccountTypeEntity accountType = getItem(position);
        if (accountType != null) {
            accountTypeView.setText(accountType.getAccountType());
            typeIcon.setImageDrawable(accountType.getDrawable());
            typeCheckBox.setChecked(!accountType.isExcludeAccount());
            // The set already holds every row's state from the constructor; drawing keeps it.
            updateExclusion(accountType);
        }
        accountTypeView.setOnClickListener((View clickedView) -> onRowClick(typeCheckBox, clickedView));
        typeIcon.setOnClickListener((View clickedView) -> onIconClick(typeCheckBox, clickedView));
        // Set after setChecked above, so redrawing the row does not run the new listener.
        typeCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChangedByUser(buttonView, isChecked));
        return convertView;
    }

    void onRowClick(CheckBox typeCheckBox, View clickedView) {
        toggleCheckBox(typeCheckBox);
    }

    private void onIconClick(CheckBox typeCheckBox, View clickedView) {
        toggleCheckBox(typeCheckBox);
    }

    /**
     * Ignores changes set from code, such as toggleCheckBox's setChecked. Only a direct press on
     * the box updates the entity here.
     */
    private void onCheckChangedByUser(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isPressed()) {
            setItemChecked((int)buttonView.getTag(), isChecked);
        }
    }

    /**
     * The box is toggled from code, so onCheckChangedByUser skips it, and the entity is updated
     * here exactly once. For example, an excluded type whose label is tapped becomes checked and
     * is removed from the set.
     */
    private void toggleCheckBox(CheckBox typeCheckBox) {
        boolean newState = !typeCheckBox.isChecked();
        typeCheckBox.setChecked(newState);
        setItemChecked((int)typeCheckBox.getTag(), newState);
    }

    private void setItemChecked(int position, boolean isChecked) {
        AccountTypeEntity item = getItem(position);
        if (item != null) {
            item.setExcludeAccount(!isChecked);
            updateExclusion(item);
        }
    }

    private void updateExclusion(AccountTypeEntity accountType) {
        if (accountType.isExcludeAccount())
            excludedAccountTypes.add(accountType.getAccountType());
        else
            excludedAccountTypes.remove(accountType.getAccountType());
    }

    /**
     * Returns the adapter's own set, so later checkbox changes show up in it.
     */
    public Set<String> getExcludedAccountTypes() {
        return excludedAccountTypes;
    }
}
