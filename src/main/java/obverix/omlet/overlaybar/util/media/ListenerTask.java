/*
 * Forwards an AsyncTask's result, cancellation and progress callbacks, which the framework runs on
 * the main thread, to an optional TaskListener, so subclasses only supply doInBackground; with a
 * null listener the callbacks do nothing beyond the superclass.
 */
package obverix.omlet.overlaybar.util.media;

import android.os.AsyncTask;

public abstract class ListenerTask extends AsyncTask {

    TaskListener listener;

    public ListenerTask(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCancelled(Object o) {
        super.onCancelled(o);

        if (listener != null)
            listener.onCancel(o);
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        if (listener != null)
            listener.onResult(o);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);

        if (listener != null)
            listener.onProgress(values);
    }
}
