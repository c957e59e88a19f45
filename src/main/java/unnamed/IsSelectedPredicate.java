/*
 * Shared predicate that passes only selected contacts; ContactWriter uses it to drop unselected
 * contacts from each batch before any updates are built.
 */
package unnamed;

import java.util.function.Predicate;

final class IsSelectedPredicate implements Predicate<Contact> {

    private static final IsSelectedPredicate INSTANCE = new IsSelectedPredicate();

    private IsSelectedPredicate() {

    }

    public static Predicate<Contact> getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(final Contact contact) {
        return contact.isSelected();
    }
}
