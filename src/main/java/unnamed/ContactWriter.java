/*
 * Writes the edits held in Contact objects back to the contacts provider, one batch at a time.
 * init stores the resolver, the contact list and a batch size in static fields, and returns how
 * many batches cover the list. applyBatch is then called once for each index from 0 up to that
 * count minus one. Each batch keeps the selected contacts of its slice (via IsSelectedPredicate),
 * turns them into update operations through BatchAdder and addToBatch, sends them in one
 * applyBatch call, and notifies observers of the Data URI. Because this state is static, calling
 * init again redirects every later applyBatch call.
 */
package unnamed;

import java.util.function.Consumer;
import java.util.function.Predicate;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class ContactWriter {

    private static final Uri DATA_URI = ContactsContract.Data.CONTENT_URI;
    private static ArrayList<Contact> contacts;
    private static ContentResolver resolver;
    private static int batchSize;

    /**
     * Batch sizes outside 50 to 500 fall back to 50. Example: 120 contacts with a size of 50 gives
     * 120 / 50 = 2.4, rounded up to 3 batches covering indices 0–49, 50–99 and 100–119. A null
     * contactList returns 0 and keeps the previously stored contacts.
     */
    public static int init(final ContentResolver contentResolver, final ContactList contactList, int batchSize) {
        int count = 0;
        resolver = contentResolver;
        if (batchSize < 50 || batchSize > 500) {
            batchSize = 50;
        }

        ContactWriter.batchSize = batchSize;

        if (contactList != null) {
            contacts = contactList.getContacts();
            final double size = (contacts.size() * 1.0) / batchSize;
            count = (int) Math.ceil(size);
            logWrite("init completed: batches expected=" + Math.ceil(size));
        }
        return count;
    }

    /**
     * batch must be below the count init returned, or subList throws. Example with size 50 and 120
     * contacts: batch 2 covers indices 100 up to 120, exclusive. The slice is taken from the live
     * list on each call, so adding or removing contacts between calls shifts what each index
     * covers. Returns the number of provider results, or 0 when the batch fails; failures are
     * logged, not rethrown. notifyChange runs even after a failure.
     */
    public static int applyBatch(final int batch) {
        int updated = 0;
        final int fromIndex = batch * batchSize;
        final int toIndex = Math.min(fromIndex + batchSize, contacts.size());

        final List<Contact> batchList = contacts.subList(fromIndex, toIndex);
        final ArrayList<ContentProviderOperation> pendingUpdates = new ArrayList<ContentProviderOperation>(batchSize);

        final Predicate predicate = IsSelectedPredicate.getInstance();
        final Consumer<Contact> adder = BatchAdder.create(pendingUpdates);

        QueryIterable.from(batchList).filter(predicate).forEach(adder);
        try {
            final ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, pendingUpdates);
            updated += results.length;
        } catch (final NullPointerException e) {
            logWrite("NPE on apply batch for #" + fromIndex + " to #" + toIndex);
        } catch (final RemoteException e) {
            logWrite("RemoteException");
        } catch (final OperationApplicationException e) {
            logWrite("OperationApplicationException");
        } catch (final Exception e) {
            logWrite("e:" + e.getMessage());
        }
        resolver.notifyChange(DATA_URI, null);
        return updated;
    }

    static void addToBatch(final ArrayList<ContentProviderOperation> pendingUpdates, final Contact contact) {
        buildUpdates(pendingUpdates, contact);
    }

    /**
     * Builds at most one update per contact: number and type together, type alone, or number
     * alone, depending on what changed. A contact with neither change adds nothing. Each update
     * targets the Data row that matches the id, the lookup key and the phone MIME type, so a row
     * whose lookup key differs from the one read matches nothing.
     */
    private static void buildUpdates(final ArrayList<ContentProviderOperation> pendingUpdates, final Contact contact) {
        if (contact.isTypeChanged() && contact.hasEditedNumber()) {
            logWrite("DO NUMBER + PHONE_TYPE UPDATE FOR " + contact.toString());
            final int type = contact.getType();
            final String number = contact.getEditedNumber();
            final ContentProviderOperation cpo = ContentProviderOperation.newUpdate(DATA_URI)
                    .withSelection(ContactsContract.Data._ID + " = ? AND " + ContactsContract.Data.LOOKUP_KEY + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? ", new String[]{contact.getContactId(), contact.getLookupKey(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE})
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                    .build();
            pendingUpdates.add(cpo);

        } else if (contact.isTypeChanged()) {
            logWrite("DO PHONE_TYPE UPDATE FOR " + contact.toString());
            final int type = contact.getType();
            final ContentProviderOperation cpo = ContentProviderOperation.newUpdate(DATA_URI)
                    .withSelection(ContactsContract.Data._ID + " = ? AND " + ContactsContract.Data.LOOKUP_KEY + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? ", new String[]{contact.getContactId(), contact.getLookupKey(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE})
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, type)
                    .build();
            pendingUpdates.add(cpo);
        } else if (contact.hasEditedNumber()) {
            logWrite("DO NUMBER UPDATE FOR " + contact.toString());
            final String number = contact.getEditedNumber();
            final ContentProviderOperation cpo = ContentProviderOperation.newUpdate(DATA_URI)
                    .withSelection(ContactsContract.Data._ID + " = ? AND " + ContactsContract.Data.LOOKUP_KEY + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ? ", new String[]{contact.getContactId(), contact.getLookupKey(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE})
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                    .build();
            pendingUpdates.add(cpo);
        }
    }

    private static void logWrite(final String msg) {
        Log.d("Angel: write CL", msg);
    }

}
