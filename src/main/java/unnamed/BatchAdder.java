/*
 * Consumer that passes each contact it receives to ContactWriter.addToBatch, which appends that
 * contact's update operations to the list given at creation.
 */
package unnamed;

import java.util.function.Consumer;

import java.util.ArrayList;

final class BatchAdder implements Consumer<Contact> {

    private final ArrayList list;

    private BatchAdder(final ArrayList list) {
        this.list = list;
    }

    public static Consumer<Contact> create(final ArrayList list) {
        return new BatchAdder(list);
    }

    @Override
    public void accept(final Contact contact) {
        ContactWriter.addToBatch(list, contact);
    }
}
