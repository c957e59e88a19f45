/*
 * Collapses Android phone type codes into nine coarse categories and saves sets of them as text.
 * joinTypes stores a set as ordinals separated by ";". parseTypes reads the text back: it splits
 * it, drops empty pieces through NonEmptyStringPredicate, and hands each piece to
 * PhoneTypeCollector, which calls addParsedType. Because the text holds ordinals, reordering the
 * constants changes the meaning of stored strings.
 */
package unnamed;

import java.util.function.Consumer;
import java.util.function.Predicate;

import android.provider.ContactsContract;

import java.util.Set;
import java.util.TreeSet;

public enum PhoneType {
    Main,
    Home,
    Work,
    WorkMobile,
    Mobile,
    Fax,
    Pager,
    Custom,
    Others;

    private static final PhoneType[] VALUES = values();

    /**
     * Example: TYPE_COMPANY_MAIN becomes Main and TYPE_OTHER_FAX becomes Fax; codes not listed,
     * such as TYPE_CAR or TYPE_OTHER, fall to Others.
     */
    public static PhoneType typeFromCode(final int aType) {
        PhoneType result;
        switch (aType) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                result = PhoneType.Main;
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                result = PhoneType.Home;
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                result = PhoneType.Work;
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                result = PhoneType.WorkMobile;
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                result = PhoneType.Mobile;
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                result = PhoneType.Fax;
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                result = PhoneType.Pager;
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                result = PhoneType.Custom;
                break;
            default:
                result = PhoneType.Others;
                break;
        }
        return result;
    }

    /**
     * types must not be null; empty input gives an empty set. Round trip: {Home, Mobile} joins to
     * "1;4;" and parses back to the same set. Pieces such as "x" or "12" are skipped. The TreeSet
     * keeps the types in declaration order.
     */
    public static Set<PhoneType> parseTypes(final String types) {
        final Set<PhoneType> result = new TreeSet<>();
        if (!types.isEmpty()) {
            final Predicate<String> filter = NonEmptyStringPredicate.getInstance();
            final Consumer<String> collector = PhoneTypeCollector.create(result);
            final String[] splitParts = types.split(";");

            QueryIterable.of(splitParts).filter(filter).forEach(collector);
        }
        return result;
    }

    static boolean isNonEmpty(final String str) {
        return !str.isEmpty();
    }

    /**
     * Skips non-numeric strings, by swallowing their NumberFormatException, as well as negative
     * numbers and numbers of 9 or more.
     */
    static void addParsedType(final Set<PhoneType> collector, final String str) {
        try {
            final int index = Integer.parseInt(str);
            if (index >= 0 && index < VALUES.length) {
                collector.add(typeAt(index));
            }
        } catch (final NumberFormatException ignored) {
        }
    }

    /**
     * Writes each ordinal followed by ";", so any non-empty result ends with a separator; an empty
     * set gives "". The order follows the set's iteration order.
     */
    public static String joinTypes(final Set<PhoneType> values) {
        final StringBuilder sb = new StringBuilder();
        for (final PhoneType vt : values) {
            sb.append(vt.ordinal()).append(";");
        }
        return sb.toString();
    }

    private static PhoneType typeAt(final int idx) {
        final int index = idx >= VALUES.length ? 0 : idx;
        return VALUES[index];
    }


}
