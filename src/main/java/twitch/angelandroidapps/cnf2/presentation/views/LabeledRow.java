/*
 * Binds a row layout with primary text, secondary text and a secondary label, and reports taps on
 * the row as the row's setting key. The constructor fills the views and installs a
 * LabelClickListener pointing back at this row. A tap then runs handleRowClick, then
 * notifyListener, then the listener. Callers can later hide the row or replace its secondary text
 * without rebinding.
 */
package twitch.angelandroidapps.cnf2.presentation.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import angel.support.phoneformat.R;

import unnamed.SettingKey;

public class LabeledRow {

    public interface LabeledRowListener {
        void onAction(SettingKey key);
    }

    private final LabeledRowListener listener;
    private final SettingKey item;
    private final TextView secondaryText;
    private final View rowView;

    public LabeledRow(
            LabeledRowListener listener,
            ViewGroup group,
            String primary,
            String secondary,
            String label,
            SettingKey item) {
        this.listener = listener;
        this.item = item;
        rowView = group;

        TextView primaryText = group.findViewById(R.id.row_text_primary);
        secondaryText = group.findViewById(R.id.row_text_secondary);
        TextView secondaryLabel = group.findViewById(R.id.row_secondary_label);

        primaryText.setText(primary);
        secondaryText.setText(secondary);
        secondaryLabel.setText(label);

        // The listener must be non-null, because notifyListener calls it on each tap without a
        // check.
        rowView.setOnClickListener(LabelClickListener.create(this));
    }

    public void setVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden row frees its space in the parent layout.
        rowView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSecondaryText(String label) {
        secondaryText.setText(label);
    }

    void handleRowClick(View view) {
        notifyListener();
    }

    private void notifyListener() {
        listener.onAction(item);
    }
}
