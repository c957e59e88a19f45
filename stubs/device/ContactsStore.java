/*
 * Stand-in for the phone's contacts store, registered under ContactsContract.AUTHORITY: keeps
 * phone rows in SQLite, answers the app's query on the phones URI with its own projection,
 * selection and sort order, applies its update batches on the data URI, and notifies observers.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ContactsStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT,"
                        + " data1 TEXT, data2 INTEGER, data3 TEXT, account_type TEXT, lookup TEXT, mimetype TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** Adds the rows of a CSV file: name, number, type, label, account type, after a header line; returns their account types. */
    public Set<String> load(Path csv) throws IOException {
        Set<String> accountTypes = new LinkedHashSet<>();
        List<String> lines = Files.readAllLines(csv, StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] f = line.split(",", -1);
            ContentValues row = new ContentValues();
            row.put(Phone.DISPLAY_NAME, f[0]);
            row.put(Phone.NUMBER, f[1]);
            row.put(Phone.TYPE, Integer.parseInt(f[2]));
            row.put(Phone.LABEL, f[3]);
            row.put("account_type", f[4]);
            accountTypes.add(f[4]);
            row.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            long id = db.insert("data", null, row);
            row.clear();
            row.put(Phone.LOOKUP_KEY, "lookup" + id);
            db.update("data", row, "_id = ?", new String[]{String.valueOf(id)});
        }
        return accountTypes;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unlike the device's contacts provider, which picks its tables from the URI, this stub
        // ignores the URI and always queries its one data table.
        Cursor cursor = db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update("data", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Gives the single-item phone type for every URI, whereas the device's provider answers
        // according to the URI.
        return Phone.CONTENT_ITEM_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the app inserts no contacts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app deletes no contacts");
    }
}
