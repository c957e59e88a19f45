/*
 * Builds its list from the given providers through a ProviderSelectAdapter and shows a
 * no-providers label only when that list is empty. Button clicks reach onOkClick and onCloseClick
 * through small forwarding listener classes.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import angel.support.phoneformat.R;

import java.util.List;
import java.util.Set;

/**
 * Borderless dialog listing account providers. OK reports the adapter's excluded account types to
 * the optional callback, while close only dismisses.
 */
public class ProviderPickerDialog extends Dialog {
    public interface ProviderPickerCallback {
        void onProvidersSelected(final Set<String> excludedAccountTypes);
    }

    private final ProviderPickerCallback callback;
    /**
     * Set once in the constructor; submit reads its excluded account types when OK is pressed, not
     * when the dialog opens.
     */
    private final ProviderSelectAdapter adapter;

    public ProviderPickerDialog(final Context context,
                                final ProviderPickerCallback callback,
                                final List<AccountTypeEntity> providers) {
        super(context);

        this.callback = callback;
        // Requested before setContentView, as window features can't be added once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_select_provider);

        // dialog transparent window
        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        final View okButton = findViewById(R.id.button_ok);
        final View closeButton = findViewById(R.id.close_card);

        okButton.setOnClickListener(ProviderPickerOkListener.create(this));
        closeButton.setOnClickListener(ProviderPickerCloseListener.create(this));

        final ListView listView = findViewById(R.id.list);
        adapter = new ProviderSelectAdapter(context, providers);
        listView.setAdapter(adapter);

        final TextView noProvidersFound = findViewById(R.id.tv_no_providers_found);
        // providers must be non-null; an empty list shows the label and any other hides it.
        noProvidersFound.setVisibility((!providers.isEmpty()) ? View.GONE : View.VISIBLE);
    }

    final void onOkClick(final View v) {
        submit();
    }

    final void onCloseClick(final View v) {
        dismiss();
    }

    private void submit() {
        // Without a callback, OK acts like close.
        if (callback != null) {
            if (adapter != null) {
                callback.onProvidersSelected(adapter.getExcludedAccountTypes());
            } else {
                callback.onProvidersSelected(null);
            }
        }

        dismiss();
    }
}
