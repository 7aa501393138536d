/*
 * Shows a non-cancelable dialog whose button starts a background task that fetches each entry of
 * DATABASES in order, reporting a combined percentage to the progress bar and text. Any
 * IOException ends the whole run with false, and success resets DatabaseHelper so the new files
 * are opened next. Whatever the outcome, the dialog is dismissed and the listener gets the result
 * on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.lanneza.pt.R;

/**
 * Downloads the two dictionary databases to their places in the app's storage, with the progress
 * shown, and tells its listener whether both arrived.
 */
public class DownloadDialog extends Dialog {

    public interface DownloadListener {
        void onDownloadFinished(boolean success);
    }

    /** Each database's address on the server and its file. */
    private static final String[][] DATABASES = {
            {"http://api.example/database/dictionary.db", AppFiles.databaseFile},
            {"http://api.example/database/meaning.db", AppFiles.secondaryDatabaseFile},
    };

    private DownloadListener listener;
    private ProgressBar progressBar;
    private TextView progressText;
    private Button downloadButton;

    public DownloadDialog(Activity activity, DownloadListener listener) {
        super(activity);
        this.listener = listener;
        setCancelable(false);
        setContentView(R.layout.download_dialog);
        progressBar = findViewById(R.id.downloadProgressBar);
        progressText = findViewById(R.id.downloadProgressText);
        downloadButton = findViewById(R.id.download_btn);
        downloadButton.setOnClickListener(v -> {
            // Disabling the button before executing stops a second tap from starting a parallel
            // download into the same files.
            downloadButton.setEnabled(false);
            new DatabaseDownload().execute();
        });
    }

    private class DatabaseDownload extends AsyncTask<Void, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                // The files download one after another, and the index i splits the progress range
                // between them.
                for (int i = 0; i < DATABASES.length; i++) {
                    download(DATABASES[i][0], new File(DATABASES[i][1]), i);
                }
                return true;
            } catch (IOException e) {
                Log.i("tag", "database download failed: " + e);
                return false;
            }
        }

        /**
         * Writes beside the target and then moves it into place, so a broken download leaves no
         * half database behind.
         */
        private void download(String url, File target, int index) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200 fails this file and, through the IOException, the
                // whole run.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(url + " answered " + connection.getResponseCode());
                }
                // getContentLengthLong is -1 when the server sends no length, and no progress is
                // then published for that file.
                long length = connection.getContentLengthLong();
                File part = new File(target.getPath() + ".part");
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        // Each file gets an equal share of the range: with two databases, halfway
                        // through the second file gives (1*100 + 50) / 2 = 75. The long arithmetic
                        // keeps done * 100 from overflowing on large files.
                        if (length > 0) publishProgress((int) ((index * 100 + done * 100 / length) / DATABASES.length));
                    }
                }
                // A failed rename becomes an IOException, so the run reports false rather than
                // success.
                if (!part.renameTo(target)) throw new IOException("could not move " + part);
            } finally {
                // disconnect sits in finally, so it also runs after a failure.
                connection.disconnect();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
            progressText.setText(getContext().getString(R.string.download_percent, values[0]));
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The helper still holds the old files open; the next getInstance opens the new ones.
            if (success) DatabaseHelper.resetInstance();
            // The dialog is dismissed either way; re-enabling the button leaves it usable if the
            // dialog is shown again.
            downloadButton.setEnabled(true);
            dismiss();
            listener.onDownloadFinished(success);
        }
    }
}
