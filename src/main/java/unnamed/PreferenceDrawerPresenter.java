/*
 * Builds the navigation drawer's settings rows in three groups: display, formatting and about. It
 * relays the user's choices to the NavigationListener, which reads and stores each setting's
 * position. Rows with options are kept by key so that only one stays expanded at a time. The
 * carrier-code row is shown only while mobile dialing is set to Use. setupViews must run before
 * the other calls, since they use the listener and rows it sets up.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import angel.support.phoneformat.R;

import java.util.HashMap;
import java.util.Map;

import twitch.angelandroidapps.cnf2.presentation.views.ActionRow;
import twitch.angelandroidapps.cnf2.presentation.views.LabeledRow;
import twitch.angelandroidapps.cnf2.presentation.views.SelectionRow;

public class PreferenceDrawerPresenter implements
        NavigationDrawerFragment.NavigationPresenter,
        SelectionRow.SelectionListener,
        ActionRow.ActionListener,
        LabeledRow.LabeledRowListener {
    private NavigationDrawerFragment.NavigationListener listener;
    /**
     * Holds only the option rows, keyed by setting; action rows and the carrier-code row are not
     * stored, so onRowTapped cannot collapse them.
     */
    private final Map<SettingKey, SelectionRow> rows = new HashMap<>();
    /**
     * Null until setupViews runs; setCarrierCode checks for this.
     */
    private LabeledRow carrierCodeRow;

    @Override
    public void setupViews(Context context,
                           NavigationDrawerFragment.NavigationListener drawerListener,
                           ViewGroup group0, ViewGroup group1, ViewGroup group2) {
        listener = drawerListener;
        final Resources resources = context.getResources();

        // Each option row takes its stored position from the listener, a title, its option labels
        // and the id of the view that holds it.
        SettingKey key = SettingKey.DisplayLocalInfo;
        addRow(group0, new SelectableOptions(
                drawerListener.getPosition(key),
                resources.getString(R.string.pref_display_local_information),
                resources.getStringArray(R.array.string_array_display_location_information)
        ), R.id.drawer_group_1_row_1, key);

        key = SettingKey.DisplayCarrierInfo;
        addRow(group0, new SelectableOptions(
                drawerListener.getPosition(key),
                resources.getString(R.string.pref_display_carrier_information),
                resources.getStringArray(R.array.string_array_display_carrier_information)
        ), R.id.drawer_group_1_row_2, key);

        key = SettingKey.DisplaySortBy;
        addRow(group0, new SelectableOptions(
                drawerListener.getPosition(key),
                resources.getString(R.string.pref_display_sort_order),
                resources.getStringArray(R.array.string_array_display_sort_order)
        ), R.id.drawer_group_1_row_3, key);

        key = SettingKey.DisplaySelectProviders;
        // Action rows are not kept; they report taps through onAction, and 0 means no icon.
        new ActionRow(context, this,
                findGroup(group0, R.id.drawer_group_1_row_4), 0,
                resources.getString(R.string.pref_display_selected_provider),
                resources.getString(R.string.pref_item_display_selected_provider),
                key);

        key = SettingKey.DisplaySelectPhoneType;
        new ActionRow(context, this,
                findGroup(group0, R.id.drawer_group_1_row_5), 0,
                resources.getString(R.string.pref_display_selected_phone_type),
                resources.getString(R.string.pref_item_display_selected_phone_type),
                key);

        key = SettingKey.FormatTollPremium;
        addRow(group1, new SelectableOptions(
                drawerListener.getPosition(key),
                resources.getString(R.string.pref_formatting_toll_premium),
                resources.getStringArray(R.array.string_array_format_toll_premium)
        ), R.id.drawer_group_2_row_1, key);

        key = SettingKey.FormatExtension;
        addRow(group1, new SelectableOptions(
                drawerListener.getPosition(key),
                resources.getString(R.string.pref_formatting_extension),
                resources.getStringArray(R.array.string_array_format_extension)
        ), R.id.drawer_group_2_row_2, key);

        key = SettingKey.FormatMobileDialing;
        // The stored mobile-dialing mode is read here so that the initial visibility of the
        // carrier-code row matches it.
        final UsageMode useCarrierCode = UsageMode.fromIndex(drawerListener.getPosition(key));
        addRow(group1, new SelectableOptions(
                drawerListener.getPosition(key),
                resources.getString(R.string.pref_formatting_national_with_carrier_code),
                resources.getStringArray(R.array.string_array_format_mobile_dialing)
        ), R.id.drawer_group_2_row_3, key);

        key = SettingKey.CarrierCode;
        // The row starts with the stored carrier code, trimmed of surrounding whitespace.
        carrierCodeRow = new LabeledRow(
                this,
                findGroup(group1, R.id.drawer_group_2_row_4),
                resources.getString(R.string.pref_formatting_carrier_code),
                PreferenceStore.getCarrierCode(context).trim(),
                resources.getString(R.string.pref_formatting_carrier_code_summary),
                key
                );
        // Must run after carrierCodeRow is assigned, or it would dereference null.
        setCarrierCodeEnabled(useCarrierCode);

        key = SettingKey.FormatShortNumbers;
        addRow(group1, new SelectableOptions(
                drawerListener.getPosition(key),
                resources.getString(R.string.pref_formatting_short_numbers),
                resources.getStringArray(R.array.string_array_format_short_numbers)
        ), R.id.drawer_group_2_row_5, key);

        key = SettingKey.FormatOthers;
        addRow(group1, new SelectableOptions(
                drawerListener.getPosition(key),
                resources.getString(R.string.pref_formatting_others),
                resources.getStringArray(R.array.string_array_format_others)
        ), R.id.drawer_group_2_row_6, key);

        key = SettingKey.AboutVersion;
        new ActionRow(context, null, // disabled
                findGroup(group2, R.id.drawer_group_3_row_1),
                R.drawable.ic_card_giftcard_black_24dp,
                resources.getString(R.string.action_version),
                "M1.15",
                key);
        key = SettingKey.AboutHelp;
        new ActionRow(context, this,
                findGroup(group2, R.id.drawer_group_3_row_2),
                R.drawable.ic_help_outline_white_24dp,
                resources.getString(R.string.action_help),
                resources.getString(R.string.summary_help),
                key);

        key = SettingKey.AboutShare;
        new ActionRow(context, this,
                findGroup(group2, R.id.drawer_group_3_row_3),
                R.drawable.ic_share_black_24dp,
                resources.getString(R.string.action_share),
                resources.getString(R.string.summary_share),
                key);

        key = SettingKey.AboutRatings;
        new ActionRow(context, this,
                findGroup(group2, R.id.drawer_group_3_row_4),
                R.drawable.ic_star_border_black_24dp,
                resources.getString(R.string.action_ratings),
                resources.getString(R.string.summary_ratings),
                key);
    }

    private void setCarrierCodeEnabled(UsageMode value) {
        // Any mode other than Use hides the row.
        carrierCodeRow.setVisible(value == UsageMode.Use);
    }

    private void addRow(ViewGroup parent, SelectableOptions item, int rowId, SettingKey key) {
        // A second row for the same key replaces the first in the map.
        rows.put(key, new SelectionRow(key, item, findGroup(parent, rowId), this));
    }

    private ViewGroup findGroup(ViewGroup parent, int group) {
        return parent.findViewById(group);
    }

    @Override
    public void setCarrierCode(String carrierCode) {
        if (carrierCodeRow != null) {
            carrierCodeRow.setSecondaryText(carrierCode);
        }
    }

    @Override
    public void onDrawerClosed() {
        // Closing the drawer notifies the listener, then passes null to onRowTapped so any
        // expanded row collapses.
        listener.onNavigationChanged();
        onRowTapped(null);
    }

    @Override
    public void onOptionPicked(SettingKey key, int index) {
        // The choice is stored through the listener before any side effect on visibility.
        listener.setPosition(key, index);
        if (key == SettingKey.FormatMobileDialing) {
            // Only Use and DoNotUse change visibility; any other value leaves the row as it is.
            switch (UsageMode.fromIndex(index)) {
                case Use:
                    carrierCodeRow.setVisible(true);
                    break;
                case DoNotUse:
                    carrierCodeRow.setVisible(false);
                    break;
            }
        }

    }

    private SettingKey selectedKey = null;
    @Override
    public void onRowTapped(SettingKey key) {
        // Keeps at most one option row expanded. For example, tapping FormatExtension while
        // DisplaySortBy is open collapses DisplaySortBy. Tapping the open key again changes
        // nothing, and a key that has no option row finds nothing to collapse.
        if (selectedKey != null && selectedKey != key) {
            final SelectionRow row = rows.get(selectedKey);
            if (row != null) {
                row.collapse();
            }
        }
        selectedKey = key;
    }

    @Override
    public void onAction(SettingKey actionKey) {
        // Every action row with a listener ends here, and the row's key goes to the listener
        // unchanged.
        listener.onItemSelected(actionKey);
    }
}
