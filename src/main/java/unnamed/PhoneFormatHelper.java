package unnamed;

import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.ShortNumberInfo;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.Locale;

/**
 * Phone number formatting helper.
 *
 * Numbers that are blank, start with '*', are emergency numbers, are short
 * numbers, or are short numbers ignored by the settings are left unchanged.
 * Other numbers are parsed and formatted according to the user settings.
 */
class PhoneFormatHelper {

    /**
     * Rule-based phone number formatter.
     *
     * @param entry one phone number entry
     * @param settings user preference settings on phone number formats
     * @return false if the number could not be parsed or is not valid
     */
    public static boolean formatEntry(final Contact entry,
                                      final PhoneNumberSettings settings) {
        // Settings are read again for every entry, so a settings change during a run affects the
        // entries formatted after it.
        String defaultRegion = settings.getDefaultRegion();
        String carrierCode = settings.getCarrierCode();
        PhoneNumberUtil.PhoneNumberFormat numberFormat = settings.getNumberFormat();
        CallerIdMode callerIdMode = settings.getCallerIdMode();
        VisibilityMode carrierMode = settings.getCarrierVisibility();
        ProcessingMode extensionMode = settings.getProcessingMode();
        UsageMode carrierCodeMode = settings.getCarrierCodeUsage();
        ValidationMode shortNumberMode = settings.getValidationMode();
        FormatMode formatMode = settings.getFormatMode();
        NationalMode tollFreeMode = settings.getNationalMode();

        return applyFormatting(entry, defaultRegion, carrierCode, numberFormat,
            callerIdMode, carrierMode, extensionMode, carrierCodeMode,
            shortNumberMode, formatMode, tollFreeMode);
    }

    /**
     * Format the numbers based on preferences.
     */
    @SuppressWarnings("CyclomaticComplexity")
    private static boolean applyFormatting(final Contact entry,
                                           final String defaultRegion,
                                           final String carrierCode,
                                           final PhoneNumberUtil.PhoneNumberFormat numberFormat,
                                           final CallerIdMode callerIdMode,
                                           final VisibilityMode carrierMode,
                                           final ProcessingMode extensionMode,
                                           final UsageMode carrierCodeMode,
                                           final ValidationMode shortNumberMode,
                                           final FormatMode formatMode,
                                           final NationalMode tollFreeMode) {

        // false marks the entry invalid. Every false path sets the "!" notes and marks the entry
        // invalid.
        boolean result = false;
        ShortNumberInfo shortNumberInfo = ShortNumberInfo.getInstance();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumberOfflineGeocoder geocoder = PhoneNumberOfflineGeocoder.getInstance();

        // decompose raw phone number into the number and trailing dial codes
        String rawPhoneNumber = entry.getNumber();
        // Extension words become separators before the split. With Pause, "555 1234 x12" becomes
        // "555 1234 ,12".
        String rawPhone = replaceExtension(extensionMode, rawPhoneNumber);
        // A limit of 2 keeps everything after the first separator together, including any later
        // separators.
        String[] parts = rawPhone.split("[,;pwPW]", 2);
        String numberOnly = parts[0].trim();
        int index;
        if (parts.length > 1) {
            // The offset of the first separator in rawPhone. For "555 1234 ,12" it is 9, so
            // extraDigits becomes " ,12".
            index = parts[0].length();
        } else {
            index = -1;
        }

        // cache extra digits to add to edited number
        String extraDigits = null;
        if (index != -1) {
            extraDigits = " " + rawPhone.substring(index).replace(" ", "");
        }

        // reset notes and validity
        entry.setNotes("");
        // Reset before any branch so that text from an earlier run does not survive.
        entry.setValid();

        // Blank, '*', emergency and ignored short numbers count as valid but get no edited number.
        if (numberOnly.length() <= 0) {
            result = true;

        } else if (numberOnly.charAt(0) == '*') {
            logFormatting("* number " + numberOnly);
            result = true;

        } else if (shortNumberInfo.isEmergencyNumber(numberOnly, defaultRegion)) {
            // is library emergency number
            logFormatting("emergency number " + numberOnly);
            result = true;

        } else if (shortNumberMode == ValidationMode.Ignore
            && numberOnly.length() <= 5) {
            // is number configured as 'short number'
            logFormatting("ignore short number " + numberOnly);
            result = true;

        } else {
            try {
                Phonenumber.PhoneNumber phoneProto = new Phonenumber.PhoneNumber();
                phoneUtil.parse(numberOnly, defaultRegion, phoneProto);

                String regionCode = getRegionCode(phoneUtil, phoneProto);

                // is library short number
                if (shortNumberInfo.isValidShortNumber(phoneProto) ||
                    shortNumberInfo.isValidShortNumberForRegion(phoneProto, regionCode)) {
                    logFormatting("short number " + phoneProto);
                    result = true;
                    // Returns early as valid, leaving the entry unedited.
                    return result;
                }

                // is possible phone number
                PhoneNumberUtil.ValidationResult validationResult = phoneUtil.isPossibleNumberWithReason(phoneProto);
                // Any other ValidationResult goes to the "!" branch.
                if (validationResult == PhoneNumberUtil.ValidationResult.IS_POSSIBLE) {
                    boolean displayCarrierInformation = (carrierMode == VisibilityMode.Show);
                    PhoneNumberUtil.PhoneNumberFormat phoneFormat = PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL;
                    PhoneNumberUtil.PhoneNumberType type = phoneUtil.getNumberType(phoneProto);
                    entry.setPhoneType(type);
                    // The preferred format applies only to numbers from the default region. Others
                    // stay INTERNATIONAL.
                    boolean isDefaultRegion = defaultRegion.equalsIgnoreCase(regionCode);
                    if (isDefaultRegion) {
                        phoneFormat = numberFormat;
                    }

                    // display geocode information
                    boolean displayLocal;
                    switch (callerIdMode) {
                        case ShowAll:
                            displayLocal = true;
                            break;
                        case HideDomestic:
                            displayLocal = !isDefaultRegion;
                            break;
                        case HideAll:
                            displayLocal = false;
                            break;
                        default:
                            displayLocal = true;
                            break;
                    }

                    // set format for toll free and premium numbers
                    if (tollFreeMode == NationalMode.AlwaysNational) {
                        // Runs after the region choice, so foreign toll-free numbers also get
                        // NATIONAL.
                        phoneFormat = nationalFormatFor(phoneFormat, type);
                    }

                    // validate phone number for its region
                    boolean isValidForRegion =
                        phoneUtil.isValidNumberForRegion(phoneProto, regionCode);
                    if (isValidForRegion) {
                        String format;
                        if (formatMode == FormatMode.UseE164) {
                            // apply specified format
                            format = phoneUtil.format(phoneProto, PhoneNumberUtil.PhoneNumberFormat.E164);
                            // E164 also drops spaces in the suffix, so " ,12" becomes ",12".
                            if (extraDigits != null) {
                                extraDigits = extraDigits.replace(" ", "");
                            }

                        } else if (formatMode == FormatMode.UseOutOfCountryFormat) {
                            format = phoneUtil.formatOutOfCountryCallingNumber(phoneProto, defaultRegion);

                        } else if (!isDefaultRegion || carrierCodeMode != UsageMode.Use) {
                            format = phoneUtil.format(phoneProto, phoneFormat);

                        } else {
                            // use specified carrier code
                            String dialedCarrierCode = " ";
                            if (carrierCode.length() > 0) {
                                dialedCarrierCode = carrierCode;
                            }

                            format = phoneUtil.formatNationalNumberWithCarrierCode(phoneProto, dialedCarrierCode);
                            format = format.replaceAll(" +", " ");
                        }

                        // fall back to the plain format when the result is empty
                        if (format.length() < 1) {
                            format = phoneUtil.format(phoneProto, phoneFormat);
                        }

                        // cache modified phone number with extra dial codes
                        String editedNumber = formatForRegion(format, regionCode);
                        if (extraDigits != null) {
                            editedNumber += extraDigits;
                        }
                        entry.setEditedNumber(editedNumber);

                        // generate Caller ID Information
                        if (displayCarrierInformation) {
                            try {
                                Locale locale = Locale.getDefault();
                                String carrier = PhoneNumberToCarrierMapper.getInstance().getNameForNumber(phoneProto, locale);
                                if (!carrier.isEmpty()) {
                                    carrier = carrier.trim() + ". ";
                                    entry.appendNotes(carrier);
                                }
                            } catch (Exception e) {
                                // carrier information is optional
                            }
                        }

                        // generate Geocode information
                        if (displayLocal) {
                            try {
                                Locale locale = Locale.getDefault();
                                String geocode = geocoder.getDescriptionForNumber(phoneProto, locale);
                                if (!geocode.isEmpty()) {
                                    geocode = geocode.trim() + " ";
                                    entry.appendNotes(geocode);
                                }
                                if (!regionCode.isEmpty()) {
                                    // The region code is added last, after the carrier and geocode
                                    // text.
                                    regionCode = "(" + regionCode.trim() + ")";
                                    entry.appendNotes(regionCode);
                                }
                            } catch (Exception e) {
                                // geocode information is optional
                            }
                        }

                        // number formatted, select it for update if it changed
                        entry.setSelected(entry.hasEditedNumber() || entry.isTypeChanged());
                        result = true;

                    } else {
                        // invalid for its region
                        entry.setNotes("!");
                        entry.setInvalid();
                    }

                } else {
                    // identified as bogus number by library
                    entry.setNotes("!");
                    entry.setInvalid();
                }

            } catch (NumberParseException e) {
                // library could not parse the number
                logFormatting("error parsing" + numberOnly + ", " + entry.getDisplayName());
                entry.setNotes("!");
                entry.setInvalid();
            }
        }

        return result;
    }

    private static String replaceExtension(final ProcessingMode extensionMode,
                                           final String number) {

        String rawPhone = number;
        // The order matters: "ext." before "ext" before "x", or "ext.12" would turn into "e,t.12".
        // Matching is case-sensitive, and every lowercase x is replaced.
        switch (extensionMode) {
            case Pause:
                // replace extension markers with the pause symbol
                rawPhone = rawPhone.replace("ext.", ",");
                rawPhone = rawPhone.replace("ext", ",");
                rawPhone = rawPhone.replace("x", ",");
                break;

            case Wait:
                // replace extension markers with the wait symbol
                rawPhone = rawPhone.replace("ext.", ";");
                rawPhone = rawPhone.replace("ext", ";");
                rawPhone = rawPhone.replace("x", ";");
                break;

            case NoChange:
            default:
                break;
        }

        return rawPhone;
    }

    /**
     * Return the region code of the parsed number, falling back to the
     * region of its country code.
     *
     * @param phoneUtil phone number formatting library instance
     * @param phoneProto parsed phone number
     * @return region code
     */
    private static String getRegionCode(final PhoneNumberUtil phoneUtil,
                                           final Phonenumber.PhoneNumber phoneProto) {
        String regionCode = phoneUtil.getRegionCodeForNumber(phoneProto);

        if (regionCode == null) {
            // region unknown
            regionCode = phoneUtil.getRegionCodeForCountryCode(phoneProto.getCountryCode());
            Log.w("Nimbus: formatting H",
                "phone:" + phoneProto.getNationalNumber() + ", region unknown, use " + phoneProto.getCountryCode());
        }

        return regionCode;
    }

    private static PhoneNumberUtil.PhoneNumberFormat nationalFormatFor(final PhoneNumberUtil.PhoneNumberFormat format,
                                                                       final PhoneNumberUtil.PhoneNumberType type) {
        PhoneNumberUtil.PhoneNumberFormat phoneFormat = format;
        // Other types keep the format passed in.
        switch (type) {
            case PREMIUM_RATE:
            case UAN:
            case TOLL_FREE:
            case SHARED_COST:
                // use national format for toll free, premium rate,
                // shared cost and UAN numbers
                phoneFormat = PhoneNumberUtil.PhoneNumberFormat.NATIONAL;
                break;

            default:
                break;
        }
        return phoneFormat;
    }

    /**
     * Insert dashes into German phone numbers.
     *
     * @param phoneNumber phone number
     * @param regionCode region of the phone number
     * @return formatted phone number
     */
    private static String formatForRegion(final String phoneNumber,
                                          final String regionCode) {
        String formatted = phoneNumber;
        // The region match ignores case.
        if (formatted != null && regionCode != null
            && regionCode.equalsIgnoreCase("DE")) {
            formatted = insertDashes(formatted);
        }

        return formatted;
    }

    /**
     * Replace spaces with dashes and split the last group of 5 to 10
     * digits with one more dash.
     *
     * @param fullPhone aligned and trimmed phone number
     * @return phone number with dashes added to standard format
     */
    @SuppressWarnings("MagicNumber")
    private static String insertDashes(final String fullPhone) {

        // For example, "030 12345678" becomes "030-12345678", the last group "12345678" has 8
        // characters, and a dash at offset 4 gives "030-1234-5678".
        String trimmedNumber = fullPhone.replace(" ", "-");

        // hyphenate the last digit group
        StringBuilder sb = new StringBuilder(trimmedNumber);
        int digitsIndex = trimmedNumber.lastIndexOf("-");
        if (digitsIndex == -1) {
            // With no dash, the whole string counts as the last group.
            digitsIndex = 0;

        } else {
            digitsIndex += 1;
        }
        int numDigits = trimmedNumber.length() - digitsIndex;
        // Groups shorter than 5 or longer than 10 characters are left as they are. Characters are
        // counted, not only digits.
        switch (numDigits) {
            case 5:
                insertDash(digitsIndex + 2, sb);
                break;
            case 6:
            case 7:
                insertDash(digitsIndex + 3, sb);
                break;
            case 8:
            case 9:
                insertDash(digitsIndex + 4, sb);
                break;
            case 10:
                insertDash(digitsIndex + 5, sb);
                break;
            default:
                break;
        }

        return sb.toString();
    }

    /**
     * Insert one dash at specified position.
     *
     * @param position location to insert dash
     * @param input string buffer for phone number digits to add dashes to
     */
    private static void insertDash(final int position, final StringBuilder input) {
        input.insert(position, '-');
    }

    private static void logFormatting(final String text) {
        Log.d("Nimbus: formatting H", text);
    }
}
