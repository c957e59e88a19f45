/*
 * Reads phone rows from the contacts provider into a ContactList, one row per call. Call
 * queryPhones first: it replaces any open cursor and returns the row count. Then call readNext
 * repeatedly until it returns false; it closes the cursor itself at the end, and close releases it
 * early. The cursor and Resources live in static fields, so only one read can be in progress at a
 * time, and a second queryPhones discards the first one's position.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

class ContactCursorReader {

    /**
     * The order of these columns does not matter, because readRow looks up each column by name
     * with getColumnIndex.
     */
    private static final String[] PROJECTION = {
            ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.LABEL,
            ContactsContract.RawContacts.ACCOUNT_TYPE,
            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY
    };

    private static final Uri PHONE_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    private static Cursor cursor = null;
    private static Resources resources;

    private static void closeCursor() {
        if (cursor != null) {
            logRead("close contact cursor");
            cursor.close();
        }
        cursor = null;
    }

    public static int queryPhones(final ContentResolver resolver, final Resources resources) {
        closeCursor();
        ContactCursorReader.resources = resources;

        try {
            // The selection limits Data rows to the phone MIME type, and rows come back ordered by
            // display name and then by number. If the query throws or returns null, the count is 0
            // and readNext returns false at once.
            cursor = resolver.query(PHONE_URI, PROJECTION, ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'", null, ContactsContract.Contacts.DISPLAY_NAME + "," + ContactsContract.CommonDataKinds.Phone.NUMBER + " ASC");
        } catch (final Exception e) {
            logRead("Error querying contacts" + e.getMessage());
            cursor = null;
        }
        return cursor == null ? 0 : cursor.getCount();
    }

    /**
     * Returns true whenever a row was consumed, even if readRow skipped it or failed to parse it,
     * so callers can count progress against the queryPhones total. False means the cursor is
     * exhausted or was never opened.
     */
    public static boolean readNext(final AccountIconLoader accountIconLoader, final ContactList contactList) {
        boolean hadData = false;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                readRow(accountIconLoader, contactList);
                hadData = true;
            } else {
                logRead("close cursor");
                cursor.close();
                cursor = null;
            }
        }
        return hadData;
    }

    /**
     * Rows without an id or a number are skipped without a log entry. Any exception while reading
     * a row is logged and swallowed, so one bad row does not end the loop. Phone.getTypeLabel
     * combines the type code and the custom label, using the stored Resources, to build the label
     * text.
     */
    private static void readRow(final AccountIconLoader accountIconLoader, final ContactList contactList) {
        try {
            final String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            final String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            final String lookUpKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));

            if (contactId != null && contactId.length() > 0 && phone != null && phone.length() > 0) {
                final String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                final int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                final CharSequence customLabel = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                final CharSequence typeLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, type, customLabel);
                final String accountType = cursor.getString(cursor.getColumnIndex(ContactsContract.RawContacts.ACCOUNT_TYPE));
                final Drawable accountIcon = accountIconLoader.getIcon(accountType);

                contactList.add(new Contact(lookUpKey, contactId, name, phone, type, typeLabel == null ? "" : typeLabel.toString(), accountType, accountIcon));
            }
        } catch (final Exception e) {
            logRead("Error parsing cursor:" + e.getMessage());
        }
    }

    private static void logRead(final String msg) {
        Log.d("Angel: Read CL", msg);
    }

    public static void close() {
        closeCursor();
    }
}
