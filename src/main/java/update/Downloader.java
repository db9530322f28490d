/*
 * Downloads the file at the given URL to Config.homePath plus Config.launchArg on a worker thread,
 * writing at the current byte offset so a paused download can continue where it stopped. The state
 * field drives the run loop: pause and cancel only set it, and the loop exits at its next check,
 * while resume waits for the old worker to end before starting another. Each state change and each
 * chunk notifies Observable observers, and the progress bar and play button are updated directly.
 * A download that completes launches the process.
 */
package update;

import app.launch.LauncherUtils;
import com.valroto.Config;
import com.valroto.components.AppFrame;
import strings.Strings;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;

public class Downloader extends Observable implements Runnable {

    /**
     * Bytes read per loop pass; the last pass shrinks the buffer to the bytes still expected.
     */
    private static final int BUFFER_SIZE = 1024;

    public static final String[] STATUS_MESSAGES = {

            Strings.get(492),
            Strings.get(504),
            Strings.get(511),
            Strings.get(520),
            Strings.get(530)};

    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_COMPLETE = 2;
    public static final int STATE_CANCELLED = 3;
    public static final int STATE_ERROR = 4;

    private URL url;
    /**
     * Starts at -1, is set only by the first connection's content length, and is kept across
     * resumes.
     */
    private int totalBytes;
    /**
     * Serves as the seek offset into the file and as the number placed in the request header on
     * resume.
     */
    private int downloadedBytes;
    /**
     * Volatile because pause and cancel write it from another thread while the worker reads it
     * each loop pass.
     */
    public volatile int state;
    private volatile Thread worker;

    public Downloader(String url) {
        try {

            this.url = new URL(url);

        }
        catch (MalformedURLException e) {

            LauncherUtils.logError(e);

        }
        this.totalBytes = -1;

        this.downloadedBytes = 0;

        // Starting as DOWNLOADING lets run's loop begin as soon as start is called.
        this.state = STATE_DOWNLOADING;

    }

    public String getUrlString() {
        return url.toString();
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public float getProgress() {
        // Percentage of the total size; for example 512 of 2048 bytes gives 25.0.
        return ((float) downloadedBytes / totalBytes) * 100;
    }

    public int getState() {
        return state;
    }

    public void pause() {
        state = STATE_PAUSED;
        notifyChanged();
    }

    public void resume() {
        try {

            // Waits for the paused worker to leave its loop and close the file before a new worker
            // reopens it; if interrupted, the state stays paused and no thread is started.
            if (worker != null) worker.join();

        }
        catch (InterruptedException e) {

            LauncherUtils.logError(e);
            return;

        }
        state = STATE_DOWNLOADING;
        notifyChanged();
        start();
    }

    public void cancel() {
        state = STATE_CANCELLED;
        notifyChanged();
    }

    private void markError() {
        state = STATE_ERROR;
        notifyChanged();
    }

    public void start() {
        worker = new Thread(this);
        worker.start();
    }

    /**
     * Returns the last path segment, for example "app.jar" from "/files/app.jar".
     */
    private String getFileName(URL url) {

        String fileName = url.getFile();

        return fileName.substring(fileName.lastIndexOf('/') + 1);

    }

    public void run() {
        AppFrame.playButton.setEnabled(false);
        AppFrame.playButton.setVisible(false);

        RandomAccessFile file = null;
        InputStream stream = null;

        try {

            HttpURLConnection connection = (HttpURLConnection)url.openConnection();

            // The header value includes downloadedBytes, so a resumed request carries the current
            // offset.
            connection.setRequestProperty(Strings.get(429), Strings.get(435) + downloadedBytes + Strings.get(442));

            connection.connect();

            // Integer division keeps only the status class, so 200 and 206 both give 2.
            if (connection.getResponseCode() / 100 != 2) {

                markError();

            }

            int contentLength = connection.getContentLength();
            if (contentLength < 1) {

                markError();

            }

            if (totalBytes == -1) {

                totalBytes = contentLength;
                notifyChanged();

            }

            File f = new File(Config.homePath);

            // mkdir creates only the last directory level.
            if (!f.exists()) f.mkdir();

            file = new RandomAccessFile(Config.homePath + Config.launchArg, Strings.get(444));
            // Seeking to downloadedBytes puts resumed data after the bytes already written.
            file.seek(downloadedBytes);

            stream = connection.getInputStream();

            int lastProgress = 0;

            while (state == STATE_DOWNLOADING) {

                byte[] buffer;

                // The buffer never asks for more than totalBytes minus downloadedBytes; for
                // example, 2500 total with 2000 done gives a 500-byte buffer.
                if (totalBytes - downloadedBytes > BUFFER_SIZE) buffer = new byte[BUFFER_SIZE];

                else buffer = new byte[totalBytes - downloadedBytes];

                int read = stream.read(buffer);
                if (read == -1) break;

                // Progress is taken before this chunk is counted, and the bar changes only when
                // the whole percent rises.
                int progress = (int)getProgress();
                if (progress > lastProgress) {
                    lastProgress = progress;
                    AppFrame.pbar.setValue(progress);
                    AppFrame.pbar.setString(Strings.get(447) + progress + Strings.get(468));
                }

                file.write(buffer, 0, read);
                downloadedBytes += read;

                notifyChanged();

            }

            // Only an end of stream reached while still downloading counts as complete; pause,
            // cancel or error leave the state as they set it.
            if (state == STATE_DOWNLOADING) {

                state = STATE_COMPLETE;
                notifyChanged();

                AppFrame.pbar.setValue(100);
                AppFrame.pbar.setString(Strings.get(470) + Config.statusPrefix + Strings.get(293));

                LauncherUtils.launchProcess();

            }
        }
        catch (Exception e) {

            markError();
            LauncherUtils.logError(e);

        }
        finally {

            // A failure while closing also marks an error, even after the download completed.
            if (file != null) {
                try {

                    file.close();

                }
                catch (Exception e) {

                    markError();
                    LauncherUtils.logError(e);

                }
            }
            if (stream != null) {
                try {

                    stream.close();

                }
                catch (Exception e) {

                    markError();
                    LauncherUtils.logError(e);

                }
            }
        }
    }

    /**
     * Observable.notifyObservers does nothing unless setChanged was called first.
     */
    private void notifyChanged() {

        setChanged();
        notifyObservers();

    }

}
