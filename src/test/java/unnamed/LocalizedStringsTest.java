/*
 * Checks LocalizedStrings against libphonenumber's geocoding tables on the class path. English
 * finds places; German falls back to the English name, while Japanese gives "". A missing config,
 * a missing table or a code with no table also yield "". The last test reads the folder's config
 * through StringTableIndex and checks which table name it picks for a locale.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.i18n.phonenumbers.Phonenumber;

import java.io.ObjectInputStream;

import org.junit.Test;

/** LocalizedStrings over the geocoder's tables on the class path, and their index. */
public class LocalizedStringsTest {
    private static final String DATA = "/com/google/i18n/phonenumbers/geocoding/data/";
    private final LocalizedStrings strings = new LocalizedStrings(DATA);

    private static Phonenumber.PhoneNumber number(int countryCode, long nationalNumber) {
        return new Phonenumber.PhoneNumber().setCountryCode(countryCode).setNationalNumber(nationalNumber);
    }

    @Test
    public void translateFindsPlacesAndFallsBackToEnglishExceptForCjk() {
        assertEquals("London", strings.translate(number(44, 2079460018L), "en", "", ""));
        assertEquals("New York, NY", strings.translate(number(1, 2125550100L), "en", "", ""));
        // German with region DE yields the English "London", the fallback the test name describes.
        assertEquals("London", strings.translate(number(44, 2079460018L), "de", "", "DE"));
        assertEquals("", strings.translate(number(44, 2079460018L), "ja", "", ""));
        assertEquals("", strings.translate(number(888, 12345678L), "en", "", ""));
    }

    @Test
    public void translateGivesEmptyWhereTheConfigOrTheNamedTableIsMissing() {
        assertEquals("", new LocalizedStrings("/no/such/data/").translate(number(44, 2079460018L), "en", "", ""));
        // This folder's config names table 44_en, which it lacks.
        assertEquals("", new LocalizedStrings("/unnamed/missing/").translate(number(44, 2079460018L), "en", "", ""));
    }

    @Test
    public void indexNamesTheMostSpecificTableThatExists() throws Exception {
        StringTableIndex index = new StringTableIndex();
        try (ObjectInputStream in = new ObjectInputStream(getClass().getResourceAsStream(DATA + "config"))) {
            index.readExternal(in);
        }
        // The candidates run from most to least specific. For ("ja", "", "JP"), "ja_JP" has no
        // table, so plain "ja" gives "81_ja". For ("en", "Latn", "GB"), the steps fall through to
        // "en". A language without a table, an empty language or an unknown class all give "".
        assertEquals("81_ja", index.tableName(81, "ja", "", "JP"));
        assertEquals("44_en", index.tableName(44, "en", "Latn", "GB"));
        assertEquals("", index.tableName(81, "ko", "", ""));
        assertEquals("", index.tableName(81, "", "", ""));
        assertEquals("", index.tableName(999, "en", "", ""));
    }
}
