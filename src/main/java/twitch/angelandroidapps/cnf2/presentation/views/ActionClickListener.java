/*
 * Routes a click on an action row to ActionRow.notifyAction, carrying the listener and setting key
 * captured when ActionRow built the row, so the listener learns which setting was tapped.
 */
package twitch.angelandroidapps.cnf2.presentation.views;

import android.view.View;

import unnamed.SettingKey;

final class ActionClickListener implements View.OnClickListener {

    private final ActionRow.ActionListener listener;
    private final SettingKey item;

    private ActionClickListener(ActionRow.ActionListener listener, SettingKey item) {
        this.listener = listener;
        this.item = item;
    }

    public static View.OnClickListener create(ActionRow.ActionListener listener, SettingKey item) {
        return new ActionClickListener(listener, item);
    }

    @Override
    public void onClick(View view) {
        ActionRow.notifyAction(listener, item, view);
    }
}
