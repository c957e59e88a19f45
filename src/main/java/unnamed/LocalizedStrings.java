/*
 * Resolves localized text for phone numbers from serialized tables read as classpath resources
 * under basePath. The constructor reads a config index once. translate turns a number's country
 * code into a table id, asks the index for the table name fitting the language, region and
 * subregion, loads that table on first use and caches it, then looks the number up. Empty results
 * fall back to the English table except for Chinese, Japanese and Korean. A missing table or entry
 * yields an empty string.
 */
package unnamed;

import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.prefixmapper.PhonePrefixMap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LocalizedStrings {
   private static final Logger LOGGER = Logger.getLogger(LocalizedStrings.class.getName());

   private StringTableIndex settings = new StringTableIndex();

   /**
    * Keyed by table name. A table that failed to load gets no entry, so loading is tried again on
    * every request for it.
    */
   private Map<String, PhonePrefixMap> tables = new HashMap<String, PhonePrefixMap>();

   private final String basePath;

   public LocalizedStrings(String basePath) {
      this.basePath = basePath;
      loadSettings();
   }

   /**
    * Failures are only logged, so the object is still built when the config resource is missing or
    * unreadable.
    */
   private void loadSettings() {
      InputStream input = LocalizedStrings.class.getResourceAsStream(basePath + "config");
      ObjectInputStream in = null;
      try {
         if (input == null) {
            throw new FileNotFoundException(basePath + "config");
         }
         in = new ObjectInputStream(input);
         settings.readExternal(in);
      } catch (IOException e) {
         LOGGER.log(Level.WARNING, e.toString());
      } finally {
         closeStream(in);
      }
   }

   /**
    * An empty name from the index means no table exists for this combination, and yields null
    * without touching the cache.
    */
   private PhonePrefixMap lookupTable(int tableClass, String language, String region, String subregion) {
      String name = settings.tableName(tableClass, language, region, subregion);
      if (name.length() == 0) {
         return null;
      }
      if (!tables.containsKey(name)) {
         loadTable(name);
      }
      return tables.get(name);
   }

   private void loadTable(String name) {
      InputStream input = LocalizedStrings.class.getResourceAsStream(basePath + name);
      ObjectInputStream in = null;
      try {
         if (input == null) {
            throw new FileNotFoundException(basePath + name);
         }
         in = new ObjectInputStream(input);
         // Stored only after readExternal succeeds, so a partly read table never enters the cache.
         PhonePrefixMap table = new PhonePrefixMap();
         table.readExternal(in);
         tables.put(name, table);
      } catch (IOException e) {
         LOGGER.log(Level.WARNING, e.toString());
      } finally {
         closeStream(in);
      }
   }

   /**
    * Closing the ObjectInputStream also closes the resource stream it wraps; close errors are
    * logged and swallowed.
    */
   private static void closeStream(InputStream in) {
      if (in != null) {
         try {
            in.close();
         } catch (IOException closeError) {
            LOGGER.log(Level.WARNING, closeError.toString());
         }
      }
   }

   public String translate(Phonenumber.PhoneNumber key, String language, String region, String subregion) {
      int tableID = key.getCountryCode();
      // keys of table 1 are spread over further tables by their id
      if (tableID == 1) {
         // The table id comes from the national number's leading digits: 4155550123 / 10000000 is
         // 415, giving table 1415.
         tableID = (int) (key.getNationalNumber() / 10000000L) + 1000;
      }
      PhonePrefixMap table = lookupTable(tableID, language, region, subregion);
      String string = null;
      if (table != null) {
         string = table.lookup(key);
      }
      if (string == null || string.length() == 0) {
         if (needsFallback(language)) {
            // The fallback ignores region and subregion, and returns an empty string directly when
            // no English table exists.
            PhonePrefixMap fallbackTable = lookupTable(tableID, "en", "", "");
            if (fallbackTable == null) {
               return "";
            }
            string = fallbackTable.lookup(key);
         }
      }
      // Turns a null into an empty string, whether it came from a missing table, a zh, ja or ko
      // miss, or the fallback lookup.
      if (string == null) {
         string = "";
      }
      return string;
   }

   // Chinese, Japanese and Korean get no English fallback
   private boolean needsFallback(String language) {
      // language must be non-null, or equals throws NullPointerException.
      return !language.equals("zh") && !language.equals("ja") && !language.equals("ko");
   }
}
