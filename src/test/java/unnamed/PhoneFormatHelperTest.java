/*
 * Checks PhoneFormatHelper.formatEntry against known numbers, one test per group of preferences.
 * Each assertion builds a new contact and a new PhoneNumberSettings through format, so preferences
 * written with PreferenceStore earlier in a test change every later result in that test.
 * Robolectric gives each test a new application, so each test starts from the default preferences.
 * The helpers number and notes read back the edited number or the notes that formatEntry wrote
 * onto the contact.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Formatting follows every setting the drawer and toolbar store. */
@RunWith(RobolectricTestRunner.class)
public class PhoneFormatHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Formats the number as a mobile contact whose other fields are fixed, so each expectation
     * depends only on the number, the region and the stored preferences. formatEntry writes its
     * results onto the contact, which is why the contact itself is returned.
     */
    private Contact format(String number, String region) {
        Contact contact = new Contact("key", "1", "Name", number, 2, "Mobile", "com.google", null);
        PhoneNumberSettings settings = new PhoneNumberSettings(context);
        settings.setDefaultRegion(region);
        PhoneFormatHelper.formatEntry(contact, settings);
        return contact;
    }

    private String number(String number, String region) {
        return format(number, region).getEditedNumber();
    }

    private String notes(String number, String region) {
        return format(number, region).getNotes();
    }

    /**
     * By default a home-region number gains its international form, while a toll-free number stays
     * national, e.g. 1-800-356-9377 becomes (800) 356-9377. With the scope set to National, a home
     * number comes back as typed and the contact is not selected, as nothing changed; a foreign
     * number keeps its international form. Only once toll and premium numbers follow the scope
     * does the 800 number become +1 800-356-9377.
     */
    @Test
    public void intNatAppliesToHomeRegionAndTollPremiumStaysNationalUnlessFollowing() {
        assertEquals("+1 650-253-0000", number("(650) 253-0000", "US"));
        assertEquals("(800) 356-9377", number("1-800-356-9377", "US"));
        PreferenceStore.setFormatIntNat(context, NumberScope.National.ordinal());
        Contact unchanged = format("(650) 253-0000", "US");
        assertEquals("(650) 253-0000", unchanged.getEditedNumber());
        assertFalse(unchanged.isSelected());
        assertEquals("+44 20 7946 0018", number("+44 20 7946 0018", "US"));
        PreferenceStore.setFormatIntNat(context, NumberScope.International.ordinal());
        PreferenceStore.setFormatTollPremium(context, NationalMode.FollowIntNatType.ordinal());
        assertEquals("+1 800-356-9377", number("1-800-356-9377", "US"));
    }

    /**
     * By default the extension stays as text. Wait and Pause replace the marker with the dialer's
     * wait character ; or its pause character , and both ext. and x are recognised as the marker.
     */
    @Test
    public void extensionsBecomeWaitOrPauseOrStay() {
        assertEquals("+1 650-253-0001 ext. 12", number("650-253-0001 ext. 12", "US"));
        PreferenceStore.setFormatExtension(context, ProcessingMode.Wait.ordinal());
        assertEquals("+1 650-253-0001 ;12", number("650-253-0001 ext. 12", "US"));
        PreferenceStore.setFormatExtension(context, ProcessingMode.Pause.ordinal());
        assertEquals("+1 650-253-0001 ,12", number("650-253-0001 x12", "US"));
    }

    /**
     * A stored carrier code alone changes nothing. Only with mobile dialing set to Use does the
     * Brazilian home-region number switch to national form, with the code after the leading 0,
     * giving 0 15 (11) 98765-4321. A foreign number dialled from BR keeps its international form,
     * so the code is used only for home-region numbers.
     */
    @Test
    public void carrierCodeIsDialedOnlyWithMobileDialing() {
        PreferenceStore.setCarrierCode(context, "15");
        assertEquals("+55 11 98765-4321", number("11 98765 4321", "BR"));
        PreferenceStore.setCarrierCodeMobileDialing(context, UsageMode.Use.ordinal());
        assertEquals("0 15 (11) 98765-4321", number("11 98765 4321", "BR"));
        assertEquals("+44 20 7946 0018", number("+44 20 7946 0018", "BR"));
    }

    /**
     * A four-digit number is marked with ! and counted invalid until short numbers are set to
     * Ignore, which clears the note. Service codes such as *100# and the emergency number 911 are
     * left exactly as typed, with no note, and stay valid. A full-length number that is still not
     * valid gets ! whatever the short-number setting.
     */
    @Test
    public void shortStarEmergencyAndInvalidNumbers() {
        Contact shortNumber = format("1234", "US");
        assertEquals("!", shortNumber.getNotes());
        assertFalse(shortNumber.isValid());
        PreferenceStore.setShortNumbers(context, ValidationMode.Ignore.ordinal());
        assertEquals("", notes("1234", "US"));
        for (String untouched : new String[]{"*100#", "911"}) {
            Contact contact = format(untouched, "US");
            assertEquals(untouched, contact.getEditedNumber());
            assertEquals("", contact.getNotes());
            assertTrue(contact.isValid());
        }
        assertEquals("!", notes("+1 999 999 9999", "US"));
    }

    /**
     * E.164 drops all spaces and punctuation and appends the pause character straight after the
     * digits, so 650-253-0001 x12 becomes +16502530001,12. The out-of-country format writes a
     * foreign number as dialled from the default region, here with the US international prefix 011
     * in place of +.
     */
    @Test
    public void otherFormatsE164AndOutOfCountry() {
        PreferenceStore.setFormatExtension(context, ProcessingMode.Pause.ordinal());
        PreferenceStore.setFormatOthers(context, FormatMode.UseE164.ordinal());
        assertEquals("+16502530001,12", number("650-253-0001 x12", "US"));
        PreferenceStore.setFormatOthers(context, FormatMode.UseOutOfCountryFormat.ordinal());
        assertEquals("011 44 20 7946 0018", number("+44 20 7946 0018", "US"));
    }

    /**
     * By default the notes give the carrier name, a period, then the country with its code in
     * brackets. Hiding carrier information leaves only the country. HideDomestic empties the notes
     * of home-region numbers but still names a foreign number's place, down to the city for a
     * London landline. HideAll empties them all.
     */
    @Test
    public void localAndCarrierInformationShownOrHidden() {
        assertEquals("Three. United Kingdom (GB)", notes("+44 7400 123456", "US"));
        PreferenceStore.setDisplayCarrierInformation(context, VisibilityMode.Hide.ordinal());
        assertEquals("United Kingdom (GB)", notes("+44 7400 123456", "US"));
        PreferenceStore.setDisplayLocalInformation(context, CallerIdMode.HideDomestic.ordinal());
        assertEquals("", notes("(650) 253-0000", "US"));
        assertEquals("London (GB)", notes("+44 20 7946 0018", "US"));
        PreferenceStore.setDisplayLocalInformation(context, CallerIdMode.HideAll.ordinal());
        assertEquals("", notes("+44 20 7946 0018", "US"));
    }

    /**
     * German numbers are written with dashes between groups in both international and national
     * scope, e.g. 030 1234567 becomes +49-30-123-4567, or 030-123-4567 once the scope is National.
     */
    @Test
    public void germanNumbersGetDashes() {
        assertEquals("+49-30-123-4567", number("030 1234567", "DE"));
        PreferenceStore.setFormatIntNat(context, NumberScope.National.ordinal());
        assertEquals("030-123-4567", number("030 1234567", "DE"));
    }
}
