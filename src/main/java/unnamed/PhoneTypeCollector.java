/*
 * Consumer that hands each string it receives to PhoneType.addParsedType, which adds the matching
 * PhoneType to the set given at creation or skips the string if it is invalid.
 */
package unnamed;

import java.util.function.Consumer;

import java.util.Set;

final class PhoneTypeCollector implements Consumer<String> {

    private final Set<PhoneType> set;

    private PhoneTypeCollector(final Set<PhoneType> set) {
        this.set = set;
    }

    public static Consumer<String> create(final Set<PhoneType> set) {
        return new PhoneTypeCollector(set);
    }

    @Override
    public void accept(final String string) {
        PhoneType.addParsedType(set, string);
    }
}
