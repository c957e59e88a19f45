/*
 * Reads and writes the formatting and display preferences in the app's default SharedPreferences,
 * with one static getter and setter per key. Each getter hands its default straight to
 * SharedPreferences, so the default applies only while the key is absent. Most int keys hold an
 * enum ordinal, the country key holds an array position, and three keys hold strings: a carrier
 * code and two exclusion lists. All calls go through private helpers that open the preferences
 * from the application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    /**
     * -1 is the default and means no country is chosen; because it lies outside any array, an
     * index check like the one in PhoneFormatController.applyCountryCode gives it an empty default
     * region.
     */
    public static int getCountryIndex(final Context context) {
        return readInt(context, "pref_country_iso", -1);
    }

    public static void setCountryIndex(final Context context,
                                     final int value) {
        writeInt(context, "pref_country_iso", value);
    }

    public static int getFormatExtension(final Context context) {
        // The value is a ProcessingMode ordinal, so reordering or inserting constants in that enum
        // changes how values that are already saved read back; the same holds for every other
        // ordinal key in this class.
        return readInt(context, "pref_format_extension", ProcessingMode.NoChange.ordinal());
    }

    public static void setFormatExtension(final Context context,
                                          final int value) {
        writeInt(context, "pref_format_extension", value);
    }

    public static int getFormatIntNat(final Context context) {
        return readInt(context, "pref_format_int_nat", NumberScope.International.ordinal());
    }

    public static void setFormatIntNat(final Context context,
                                       final int value) {
        writeInt(context, "pref_format_int_nat", value);
    }

    public static int getFormatTollPremium(final Context context) {
        return readInt(context, "pref_format_toll_premium", NationalMode.AlwaysNational.ordinal());
    }

    public static void setFormatTollPremium(final Context context,
                                            final int value) {
        writeInt(context, "pref_format_toll_premium", value);
    }

    public static int getShortNumbers(final Context context) {
        // This key has a space and no pref_ prefix; saved values live under this exact string, so
        // changing it makes every user fall back to Validate.
        return readInt(context, "short numbers", ValidationMode.Validate.ordinal());
    }

    public static void setShortNumbers(final Context context,
                                       final int value) {
        writeInt(context, "short numbers", value);
    }

    public static int getFormatOthers(final Context context) {
        // This key also lacks the pref_ prefix and must keep its exact string; FollowIntNatType is
        // used until a value is saved.
        return readInt(context, "format_others", FormatMode.FollowIntNatType.ordinal());
    }

    public static void setFormatOthers(final Context context,
                                       final int value) {
        writeInt(context, "format_others", value);
    }

    public static int getCarrierCodeMobileDialing(final Context context) {
        return readInt(context, "pref_format_carrier_code_mobile_dialing", UsageMode.DoNotUse.ordinal());
    }

    public static void setCarrierCodeMobileDialing(final Context context,
                                                   final int value) {
        writeInt(context, "pref_format_carrier_code_mobile_dialing", value);
    }

    public static String getCarrierCode(final Context context) {
        return readString(context, "pref_carrier_code", "");
    }

    public static void setCarrierCode(final Context context,
                                      final String value) {
        writeString(context, "pref_carrier_code", value);
    }

    public static int getDisplayLocalInformation(final Context context) {
        return readInt(context, "pref_display_local_information", CallerIdMode.ShowAll.ordinal());
    }

    public static void setDisplayLocalInformation(final Context context,
                                                  final int value) {
        writeInt(context, "pref_display_local_information", value);
    }

    public static int getDisplayCarrierInformation(final Context context) {
        return readInt(context, "pref_display_carrier_information", VisibilityMode.Show.ordinal());
    }

    public static void setDisplayCarrierInformation(final Context context,
                                                    final int value) {
        writeInt(context, "pref_display_carrier_information", value);
    }

    public static int getDisplaySortOrder(final Context context) {
        return readInt(context, "pref_display_sort_order", SortOrder.SelectedThenInvalidThenName.ordinal());
    }

    public static void setDisplaySortOrder(final Context context,
                                           final int value) {
        writeInt(context, "pref_display_sort_order", value);
    }

    public static String getExcludedProviders(final Context context) {
        // The default names two account providers separated by a semicolon. Once any value is
        // stored, even an empty string, getString returns it, so clearing the list does not bring
        // these two back.
        return readString(context, "pref_display_excluded_providers",
            "com.skype.contacts.sync;com.whatsapp");
    }

    public static void setExcludedProviders(final Context context,
                                            final String value) {
        writeString(context, "pref_display_excluded_providers", value);
    }

    public static String getExcludedPhoneTypes(final Context context) {
        return readString(context, "pref_display_excluded_phone_types", "");
    }

    public static void setExcludedPhoneTypes(final Context context,
                                             final String value) {
        writeString(context, "pref_display_excluded_phone_types", value);
    }

    public static int getContactType(final Context context) {
        return readInt(context, "pref_contact_type", UpdateMode.Unchanged.ordinal());
    }

    public static void setContactType(final Context context,
                                      final int value) {
        writeInt(context, "pref_contact_type", value);
    }

    private static SharedPreferences getPreferences(final Context activity) {
        // The application context gives the same default preferences file whatever Context is
        // passed, whether it is an activity or a service.
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    }

    private static SharedPreferences.Editor editPreferences(final Context activity) {
        // Each call opens a new Editor, so every write below commits exactly one key on its own.
        return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit();
    }

    private static String readString(final Context activity,
                                     final String preference,
                                     final String defaultValue) {
        return getPreferences(activity).getString(preference, defaultValue);
    }

    private static int readInt(final Context activity,
                               final String preference,
                               final int defaultValue) {
        // getInt throws ClassCastException when the key already holds a different type, for
        // example a string written under the same name.
        return getPreferences(activity).getInt(preference, defaultValue);
    }

    private static void writeInt(final Context activity,
                                 final String preference,
                                 final int value) {
        SharedPreferences.Editor preferences = editPreferences(activity);
        preferences.putInt(preference, value);
        // apply changes the in-memory values at once, so a following getter sees the new value,
        // and it writes to disk in the background without reporting failure.
        preferences.apply();
    }

    private static void writeString(final Context activity,
                                    final String preference,
                                    final String value) {
        SharedPreferences.Editor preferences = editPreferences(activity);
        // A null value removes the key, so the next readString returns its default.
        preferences.putString(preference, value);
        preferences.apply();
    }
}
