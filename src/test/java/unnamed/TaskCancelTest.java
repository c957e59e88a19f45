/*
 * Builds a QueryTask and an UpdateTask with recording listeners and calls their onCancelled hooks
 * directly, without ever executing either task. Only the cancel callbacks write to the shared
 * events list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A cancelled save or load is reported to its listener once. */
@RunWith(RobolectricTestRunner.class)
public class TaskCancelTest {
    private final List<String> events = new ArrayList<>();

    /**
     * The exact list query, update fails on a missing or repeated callback. The other constructor
     * arguments are null because only the cancel path is exercised.
     */
    @Test
    public void cancelledQueryAndUpdateTasksNotifyOnce() {
        new QueryTask(new QueryTask.QueryListener() {
            public void onQueryProgress(int percent) { }
            public void onQueryCancelled() { events.add("query"); }
            public void onComplete(ContactList list) { }
        }, null, null, null).onCancelled(new ContactList());
        new UpdateTask(new UpdateTask.UpdateListener() {
            public void onUpdateProgress(int percent) { }
            public void onUpdateCancelled() { events.add("update"); }
            public void onComplete(int id) { }
        }, null).onCancelled(0);
        assertEquals(List.of("query", "update"), events);
    }
}
