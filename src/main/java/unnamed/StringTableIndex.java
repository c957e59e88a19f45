package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Index of the string tables in a data folder, read from the folder's config: the number of table
 * classes, then for each its id, the number of its languages and each language. A table's file is
 * named after its class and language, as "44_en".
 */
class StringTableIndex {
    private final Map<Integer, Set<String>> languages = new HashMap<>();

    public void readExternal(ObjectInput in) throws IOException {
        languages.clear();
        int classCount = in.readInt();
        for (int i = 0; i < classCount; i++) {
            int tableClass = in.readInt();
            int languageCount = in.readInt();
            Set<String> names = new HashSet<>();
            for (int j = 0; j < languageCount; j++) {
                names.add(in.readUTF());
            }
            languages.put(tableClass, names);
        }
    }

    /**
     * Names the table of the most specific locale that has one (language with script and region,
     * with script, with region, then the language alone), or "" where none fits.
     */
    public String tableName(int tableClass, String language, String script, String region) {
        Set<String> names = languages.get(tableClass);
        if (names == null || language.isEmpty()) {
            return "";
        }
        String[] candidates = {
                locale(language, script, region), locale(language, script, ""),
                locale(language, "", region), language};
        for (String candidate : candidates) {
            if (names.contains(candidate)) {
                return tableClass + "_" + candidate;
            }
        }
        return "";
    }

    private static String locale(String language, String script, String region) {
        return language + (script.isEmpty() ? "" : "_" + script) + (region.isEmpty() ? "" : "_" + region);
    }
}
