/*
 * Runs the two toolbar spinners, one for country and one for international or national format, and
 * saves their choices in PreferenceStore. init loads the string and icon resources into two
 * adapters. bindSpinners then installs the adapters and the selection listeners. The first
 * selection callback from each spinner restores the saved choice. Later callbacks save a changed
 * choice and tell the ToolbarCallback. If no country has been saved, the SIM card's country is
 * tried before falling back to a "??" header.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import angel.support.phoneformat.R;

import java.util.Locale;

public class PhoneCountryPresenter implements MainFragment.SpinnerBinder {
    private Context context;
    private ToolbarSpinnerAdapter countryAdapter;
    private ToolbarSpinnerAdapter formatAdapter;
    private MainFragment.ToolbarCallback listener;

    @Override
    public void init(Context context, MainFragment.ToolbarCallback listener) {
        this.context = context;
        this.listener = listener;

        final Resources resources = context.getResources();
        // Get country data
        final String[] countries = resources.getStringArray(R.array.string_array_countries);
        final String[] countryCodes = resources.getStringArray(R.array.string_array_country_codes);
        // The icon array is recycled right after the adapter is built and is not used again here.
        final TypedArray ids = context.getResources().obtainTypedArray(R.array.array_countries_icon);
        countryAdapter = new ToolbarSpinnerAdapter(context, countries, countryCodes, ids, false);
        ids.recycle();

        // Get Format data
        final String[] formats = resources.getStringArray(R.array.string_array_format_int_nat);
        final TypedArray formatIcons = resources.obtainTypedArray(R.array.array_format_int_nat_icon);
        formatAdapter = new ToolbarSpinnerAdapter(context, formats, null, formatIcons, true);
        formatIcons.recycle();
    }

    private Spinner countrySpinner, formatSpinner;
    @Override
    public void bindSpinners(Spinner country, Spinner intNat) {
        countrySpinner = country;
        formatSpinner = intNat;

        // Set adapters
        countrySpinner.setAdapter(countryAdapter);
        formatSpinner.setAdapter(formatAdapter);

        // The first flag marks the initial callback, which a spinner delivers as soon as it gets
        // an adapter; that callback restores the saved choice instead of being treated as a user
        // pick.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            boolean first = true;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onCountrySelected(first, position);
                first = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // ignore
            }
        });

        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            boolean first = true;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onFormatSelected(first, position);
                first = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // ignore
            }
        });
    }

    /**
     * In the init case, setSelection(saved) can trigger another callback with position equal to
     * saved, and the saved != position test keeps that from writing or notifying again.
     */
    private void onFormatSelected(boolean init, int position) {
        int saved = PreferenceStore.getFormatIntNat(context);
        if (init) {
            formatSpinner.setSelection(saved);
        } else if (saved != position) {
            PreferenceStore.setFormatIntNat(context, position);
            if (this.listener != null) {
                listener.onIntNatChanged();
            }
        }
    }

    /**
     * A saved value of -1 means no country is stored. The SIM ISO code is uppercased, for example
     * "us" to "US", and then looked up in the adapter. A match is saved so that later launches
     * skip the lookup.
     */
    private void onCountrySelected(boolean init, int position) {
        int saved = PreferenceStore.getCountryIndex(context);
        if (init) {
            if (saved == -1) {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                final String countryCode = tm.getSimCountryIso().toUpperCase(Locale.ROOT);
                // An empty SIM country code skips the lookup and leaves saved at -1.
                if (countryCode.length() > 0) {
                    saved = countryAdapter.indexOfItem(countryCode);
                    logDebug("SIM card country: " + countryCode + ", " + saved);
                }
            }
            if (saved == -1) {
                useDefaultCountry();
            } else {
                countrySpinner.setSelection(saved);
                countryAdapter.clearHeader();
                PreferenceStore.setCountryIndex(context, saved);
            }
        } else {
            // Any user pick removes the "??" header, even when the choice is the same as before.
            countryAdapter.clearHeader();
            if (saved != position) {
                PreferenceStore.setCountryIndex(context, position);
                // Unlike the format path, this calls the listener without a null check.
                listener.onCountryChanged();
            }
        }
    }

    /**
     * Shows a "??" header with a help icon and selects position 0; the false flag makes
     * setSelection skip animation.
     */
    private void useDefaultCountry() {
        countryAdapter.setHeader(R.drawable.ic_help_outline_white_24dp, "??");
        countrySpinner.setSelection(0, false);
    }

    private void logDebug(String msg) {
        Log.d("Angel: spinner VM", msg);
    }
}
