/*
 * Shared predicate that passes non-empty strings through PhoneType.isNonEmpty.
 * PhoneType.parseTypes uses it to skip blank pieces, such as the middle piece of "1;;4".
 */
package unnamed;

import java.util.function.Predicate;

final class NonEmptyStringPredicate implements Predicate<String> {

    private static final NonEmptyStringPredicate INSTANCE = new NonEmptyStringPredicate();

    private NonEmptyStringPredicate() {

    }

    public static Predicate<String> getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(final String str) {
        return PhoneType.isNonEmpty(str);
    }
}
