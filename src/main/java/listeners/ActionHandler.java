/*
 * Handles the launcher window's action commands: exit, minimize, a play/update action, and a reset
 * that deletes matching entries from the folder named by a system property. The play action runs
 * on a new thread. It first checks the configured version, then asks Verifier for the local file's
 * status, and from that either launches, drives the shared static Downloader, or shows the button
 * again. Because the downloader field outlives each click, repeated presses steer one download
 * instead of starting new ones; reset and status 4 set it to null so the next press starts fresh.
 */
package listeners;

import update.Downloader;
import update.Verifier;

import strings.Strings;

import app.launch.LauncherUtils;
import com.valroto.Config;
import com.valroto.Launcher;
import com.valroto.components.AppFrame;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;

import javax.swing.JFrame;

public class ActionHandler implements ActionListener {

    /**
     * Null means no download since startup or since the last reset or status 4, which decides
     * whether a play press creates a Downloader or steers the existing one.
     */
    public static Downloader downloader;

    @Override
    public void actionPerformed(ActionEvent event) {

        // Commands are compared by string equality in order; a command matching none of them is
        // printed to standard output.
        String command = event.getActionCommand();

        if (command.equals(Strings.get(64))) {

            System.exit(0);

        }
        else if (command.equals("–")) {

            // The "–" command minimizes the shared Launcher frame instead of closing it.
            Launcher.frame.setState(JFrame.ICONIFIED);

        }
        else if (command.equals(Strings.get(84))) {

            // Verifier hashes the file and reads the remote copy, so this work runs off the event
            // thread; the Swing components are updated from this thread.
            new Thread() {

                @Override
                public void run() {

                    // When the versions differ, the first press only relabels the button, and a
                    // press that finds that label opens Config.updateUrl in the browser; either
                    // way the return skips verification.
                    if (Verifier.isVersionOutdated()) {

                        if (AppFrame.playButton.getText().equals(Strings.get(202))) {

                            Desktop desktop = null;

                            if (Desktop.isDesktopSupported()) {

                                desktop = Desktop.getDesktop();

                            }

                            if (desktop == null) return;

                            if (desktop.isSupported(Desktop.Action.BROWSE)) {

                                try {

                                    desktop.browse(new URI(Config.updateUrl));

                                }
                                catch (Exception e) {

                                    LauncherUtils.logError(e);

                                }
                            }
                        }
                        else {

                            AppFrame.playButton.setText(Strings.get(202));

                        }

                        return;
                    }

                    // The button stays hidden during verification; of the status branches below,
                    // only status 4 shows it again.
                    AppFrame.playButton.setEnabled(false);
                    AppFrame.playButton.setVisible(false);

                    AppFrame.pbar.setValue(0);
                    AppFrame.pbar.setString(Strings.get(247));

                    // 0 means the local file matches, 1 missing, 2 a hash failed, 3 a mismatched
                    // file was deleted, 4 a mismatched file could not be deleted; status 2 matches
                    // no branch here.
                    byte status = Verifier.checkStatus();

                    if (status == 0) {

                        AppFrame.pbar.setValue(100);
                        AppFrame.pbar.setString(Strings.get(278) + Config.statusPrefix + Strings.get(293));

                        LauncherUtils.launchProcess();

                        return;
                    }

                    else if (status == 1 || status == 3) {

                        AppFrame.pbar.setValue(0);

                        // Later presses reuse the same downloader: complete launches, downloading
                        // pauses, paused resumes, and a cancelled or errored one matches no
                        // branch.
                        if (downloader == null) {

                            downloader = new Downloader(Config.downloadUrl);
                            downloader.start();

                            AppFrame.pbar.setString(Strings.get(295));

                        }
                        else if (downloader.getState() == Downloader.STATE_COMPLETE) {

                            AppFrame.pbar.setString(Strings.get(318));

                            LauncherUtils.launchProcess();

                            return;
                        }
                        else if (downloader.getState() == Downloader.STATE_DOWNLOADING) {

                            AppFrame.pbar.setString(Strings.get(362));

                            downloader.pause();

                        }
                        else if (downloader.getState() == Downloader.STATE_PAUSED) {

                            AppFrame.pbar.setString(Strings.get(295));

                            downloader.resume();

                        }
                    }
                    else if (status == 4) {

                        AppFrame.pbar.setValue(0);
                        // Dropping the reference lets the next status 1 or 3 build a new
                        // Downloader.
                        downloader = null;
                        AppFrame.playButton.setText(Strings.get(378));
                        AppFrame.playButton.setEnabled(true);
                        AppFrame.playButton.setVisible(true);

                    }

                }

            }.start();

        }
        else if (command.equals(Strings.get(78))) {

            File homeFolder = new File(System.getProperty(Strings.get(95)));

            // Only entry names are lowercased before matching, so the fragments match
            // case-insensitively only if they are lowercase themselves.
            for (String name : homeFolder.list()) {

                String lowercaseName = name.toLowerCase();

                if (lowercaseName.contains(Strings.get(105))
                        || lowercaseName.contains(Strings.get(116))
                        || lowercaseName.contains(Strings.get(121))
                        || lowercaseName.contains(Strings.get(127))
                        || lowercaseName.contains(Strings.get(139))) {

                    File f = new File(System.getProperty(Strings.get(95)) + File.separator + name);
                    deleteRecursive(f);

                }
            }

            // Together with the relabelled button, this makes the next play press begin with a new
            // download.
            downloader = null;
            AppFrame.playButton.setText(Strings.get(145));

        }
        else if (command.equals(Strings.get(89))) {

            // Matched here so that this command does nothing and is not printed by the fallback
            // below.
            return;

        }
        else {

            System.out.println(event.getActionCommand());

        }

    }

    /**
     * Deletes children before their parent, because File.delete fails on a non-empty directory;
     * listFiles gives null for plain files, so the loop is skipped. Child failures are ignored,
     * and the result is only whether the top path was deleted, false if it did not exist.
     */
    boolean deleteRecursive(File path) {
        if (!path.exists()) return false;
        File[] files = path.listFiles();
        if (files != null) for (final File file : files) {
            deleteRecursive(file);
        }
        return path.delete();
    }

}
