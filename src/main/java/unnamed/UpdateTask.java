/*
 * Writes a ContactList back through ContactWriter on an AsyncTask worker. init receives the list
 * and a batch size of 50 and returns how many batches to apply. Each applyBatch result is added to
 * the returned update count, and progress is published after every batch. The optional
 * UpdateListener hears progress, the final count or cancellation on the UI thread.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

public class UpdateTask extends AsyncTask<ContactList, Integer, Integer> {

    private final UpdateListener listener;

    private final ContentResolver resolver;

    private final int batchSize;

    public interface UpdateListener {
        void onUpdateProgress(int percent);

        void onUpdateCancelled();

        void onComplete(int updatedCount);
    }

    public UpdateTask(UpdateListener listener, ContentResolver resolver) {
        this.listener = listener;
        this.resolver = resolver;
        // Fixed for every instance and passed to ContactWriter.init.
        batchSize = 50;
    }

    @Override
    protected Integer doInBackground(ContactList... params) {
        return writeRows(params);
    }

    @Override
    protected void onPostExecute(Integer updatedCount) {
        notifyComplete(updatedCount);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCancelled(Integer updatedCount) {
        // From API 11 the framework calls this variant with the partial result; its base calls
        // onCancelled(), which tells the listener.
        notifyCancelled(updatedCount);
    }

    /**
     * Only the first ContactList given to execute is written; calling it with none throws
     * ArrayIndexOutOfBoundsException.
     */
    protected Integer writeRows(ContactList... params) {
        final int count = ContactWriter.init(resolver, params[0], batchSize);
        int result = 0;
        for (int i = 0; i < count; ++i) {
            result += ContactWriter.applyBatch(i);
            // Computed after each batch is applied: with 4 batches the reports are 25, 50, 75 and
            // 100.
            float percentComplete = ((i + 1) / (float) count) * 100;
            publishProgress((int) percentComplete);
            // Logs only every tenth batch.
            if ((i + 1) % 10 == 0) {
                log("batch #:" + (i + 1) + ", total:" + count + "UPDATE" + " percent Complete:" + percentComplete);
            }
            // Checked after the batch, so a cancel still lets the current batch finish; the total
            // so far becomes the partial result.
            if (isCancelled()) {
                log("UPDATE cancelled");
                break;
            }
        }
        return result;
    }

    private void log(String msg) {
        Log.d("Angel: Write CLA", msg);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        reportProgress(values);
    }

    protected void reportProgress(Integer... values) {
        // The base onProgressUpdate does nothing in AsyncTask; the listener is what receives the
        // percentage.
        super.onProgressUpdate(values);
        if (listener != null) {
            listener.onUpdateProgress(values[0]);
        }
    }

    protected void notifyComplete(Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            // Receives the summed count only when the task was not cancelled.
            listener.onComplete(result);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void notifyCancelled(Integer result) {
        super.onCancelled(result);
    }

    /**
     * Reached on every platform level: from API 11 through notifyCancelled's call to the base
     * variant, below it directly. Either way the listener is told once.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelTask();
    }

    private void cancelTask() {
        log("cancelTask()");
        if (listener != null) {
            listener.onUpdateCancelled();
        }
    }
}
