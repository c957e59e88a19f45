/*
 * Fills a prebuilt row layout with an optional icon, a primary label and an optional secondary
 * label, then makes a tap anywhere on the row report its setting key. The constructor does all the
 * work and keeps no fields, so the row's state lives only in the views it updates. Clicks travel
 * from ActionClickListener through notifyAction to the caller's ActionListener.
 */
package twitch.angelandroidapps.cnf2.presentation.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import angel.support.phoneformat.R;

import android.support.v4.content.ContextCompat;
import unnamed.SettingKey;

public class ActionRow {

    public interface ActionListener {
        void onAction(SettingKey key);
    }

    public ActionRow(
            Context context,
            ActionListener listener,
            ViewGroup group,
            int icon,
            String label,
            String secondaryLabel,
            SettingKey item) {

        TextView text1 = group.findViewById(R.id.row_text_primary);
        TextView text2 = group.findViewById(R.id.row_text_secondary);
        ImageView iconView = group.findViewById(R.id.row_icon);

        // An icon id of 0 means no icon, and GONE makes the hidden icon take no space.
        if (icon != 0) {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, icon));
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        text1.setText(label);

        // A null or empty secondary label removes the second line rather than showing a blank one.
        if (secondaryLabel != null && !secondaryLabel.isEmpty()) {
            text2.setText(secondaryLabel);
            text2.setVisibility(View.VISIBLE);
        } else {
            text2.setVisibility(View.GONE);
        }

        // With a null listener the row gets no click handler and is display-only.
        if (listener != null) {
            group.setOnClickListener(ActionClickListener.create(listener, item));
        }
    }

    static void notifyAction(ActionListener listener, SettingKey key, View view) {
        listener.onAction(key);
    }
}
