/*
 * Snapshot of the user's formatting and display preferences, read from PreferenceStore in the
 * constructor. Stored indexes become enum values through each enum's fromIndex. A caller can keep
 * an older snapshot and compare it with a fresh one. differsFrom reports changes to format and
 * display options but ignores sort order, which sortOrderChanged checks on its own. The default
 * region is not loaded from preferences: it starts as "" and is set separately.
 */
package unnamed;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class PhoneNumberSettings {

    private int countryIndex;

    private CallerIdMode callerIdMode;
    private VisibilityMode carrierVisibility;

    private SortOrder sortOrder;

    private NumberScope numberScope;
    private ProcessingMode processingMode;

    private NationalMode nationalMode;
    private UpdateMode updateMode;

    private ValidationMode validationMode;
    private FormatMode formatMode;

    private UsageMode carrierCodeUsage;
    private String carrierCode;

    private String defaultRegion = "";

    public PhoneNumberSettings(final Context context) {
        loadSettings(context);
    }

    /**
     * A stored index past the end of an enum falls back to that enum's first constant instead of
     * failing. countryIndex and carrierCode are kept as stored, without conversion.
     */
    private void loadSettings(final Context context) {
        countryIndex = PreferenceStore.getCountryIndex(context);
        callerIdMode = CallerIdMode.fromIndex(PreferenceStore.getDisplayLocalInformation(context));
        carrierVisibility = VisibilityMode.fromIndex(PreferenceStore.getDisplayCarrierInformation(context));
        sortOrder = SortOrder.fromIndex(PreferenceStore.getDisplaySortOrder(context));

        numberScope = NumberScope.fromIndex(PreferenceStore.getFormatIntNat(context));
        processingMode = ProcessingMode.fromIndex(PreferenceStore.getFormatExtension(context));

        nationalMode = NationalMode.fromIndex(PreferenceStore.getFormatTollPremium(context));
        updateMode = UpdateMode.fromIndex(PreferenceStore.getContactType(context));

        formatMode = FormatMode.fromIndex(PreferenceStore.getFormatOthers(context));
        validationMode = ValidationMode.fromIndex(PreferenceStore.getShortNumbers(context));

        carrierCodeUsage = UsageMode.fromIndex(PreferenceStore.getCarrierCodeMobileDialing(context));
        carrierCode = PreferenceStore.getCarrierCode(context);
    }

    /**
     * Unlike differsFrom, this method needs a non-null old snapshot.
     */
    public boolean sortOrderChanged(final PhoneNumberSettings old) {
        return sortOrder != old.sortOrder;
    }

    /**
     * The same object or a null old snapshot counts as no change. The carrier code is compared by
     * content, with null handled on either side. countryIndex and defaultRegion are not compared,
     * so a change to only those fields returns false.
     */
    public boolean differsFrom(final PhoneNumberSettings old) {
        //we ignore sortOrder changes
        if (this == old || old == null) {
            return false;
        } else if (numberScope != old.numberScope) {
            return true;
        } else if (nationalMode != old.nationalMode) {
            return true;
        } else if (processingMode != old.processingMode) {
            return true;
        } else if (updateMode != old.updateMode) {
            return true;
        } else if (validationMode != old.validationMode) {
            return true;
        } else if (formatMode != old.formatMode) {
            return true;
        } else if (carrierCodeUsage != old.carrierCodeUsage) {
            return true;
        } else if (carrierCode != null ? !carrierCode.equals(old.carrierCode) : old.carrierCode != null) {
            return true;
        } else if (callerIdMode != old.callerIdMode) {
            return true;
        } else if (carrierVisibility != old.carrierVisibility) {
            return true;
        }
        return false;
    }

    /**
     * Gives the library's NATIONAL format only when the scope is National, and INTERNATIONAL
     * otherwise.
     */
    public PhoneNumberUtil.PhoneNumberFormat getNumberFormat() {
        return numberScope == NumberScope.International ? PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL : PhoneNumberUtil.PhoneNumberFormat.NATIONAL;
    }

    public int getCountryIndex() {
        return countryIndex;
    }

    public String getDefaultRegion() {
        return defaultRegion;
    }

    public void setDefaultRegion(String defaultRegion) {
        this.defaultRegion = defaultRegion;
    }

    public NationalMode getNationalMode() {
        return nationalMode;
    }

    public ProcessingMode getProcessingMode() {
        return processingMode;
    }

    public ValidationMode getValidationMode() {
        return validationMode;
    }

    public FormatMode getFormatMode() {
        return formatMode;
    }

    public UsageMode getCarrierCodeUsage() {
        return carrierCodeUsage;
    }

    public String getCarrierCode() {
        return carrierCode;
    }

    public CallerIdMode getCallerIdMode() {
        return callerIdMode;
    }

    public VisibilityMode getCarrierVisibility() {
        return carrierVisibility;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }
}
