/*
 * Shows a setting with its current value and an expandable single-choice list of its values.
 * Tapping the row through RowClickListener toggles between the value text and the option list.
 * Picking an option through OptionSelectCallback stores the index in the SelectableOptions, tells
 * the listener, updates the value text and then toggles the list closed. The option list and the
 * value text are kept in opposite visibility states. collapse lets outside code close the list
 * without notifying the listener.
 */
package twitch.angelandroidapps.cnf2.presentation.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import angel.support.phoneformat.R;

import unnamed.SelectableOptions;
import unnamed.SettingKey;
import unnamed.SingleChoiceAdapter;

public class SelectionRow {

    public interface SelectionListener {
        void onRowTapped(SettingKey key);
        void onOptionPicked(SettingKey key, int index);
    }

    private final SelectionListener listener;
    private final SettingKey item;
    private final TextView secondaryText;
    private final ListView optionList;

    public SelectionRow(
            SettingKey item,
            SelectableOptions options,
            ViewGroup group,
            SelectionListener listener) {
        this.listener = listener;
        this.item = item;

        TextView primaryText = group.findViewById(R.id.row_text_primary);
        secondaryText = group.findViewById(R.id.row_text_secondary);
        optionList = group.findViewById(R.id.row_selection_options);

        primaryText.setText(options.getLabel());
        secondaryText.setText(options.getSelectedValue());

        SingleChoiceAdapter adapter = new SingleChoiceAdapter(
                group.getContext(),
                OptionSelectCallback.create(this, options),
                options.getValues(),
                options.getSelectedIndex());

        optionList.setAdapter(adapter);
        group.setOnClickListener(RowClickListener.create(this));
    }

    // These are called by package methods
    final void handleOptionSelected(SelectableOptions options, int index) {
        chooseOption(options, index);
    }

    void handleRowClick(View view) {
        toggleOptions(item);
    }

    /**
     * Order matters here: the listener receives the index read back from options after setting it,
     * not the raw argument, and the value text is refreshed before the list is hidden.
     */
    private void chooseOption(SelectableOptions options, int index) {
        options.setSelectedIndex(index);
        listener.onOptionPicked(item, options.getSelectedIndex());
        secondaryText.setText(options.getSelectedValue());
        toggleOptions(item);
    }

    public void collapse() {
        optionList.setVisibility(View.GONE);
        secondaryText.setVisibility(View.VISIBLE);
    }

    /**
     * Only opening the list fires onRowTapped. Closing it, whether by a second tap or by picking
     * an option, reports nothing to the listener.
     */
    private void toggleOptions(SettingKey key) {
        if (optionList.getVisibility() != View.VISIBLE) {
            optionList.setVisibility(View.VISIBLE);
            secondaryText.setVisibility(View.GONE);
            listener.onRowTapped(key);
        } else {
            optionList.setVisibility(View.GONE);
            secondaryText.setVisibility(View.VISIBLE);
        }
    }

}
