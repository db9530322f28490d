/*
 * Exercises ActionHandler through the real AppFrame buttons. Each test gets a fresh temporary home
 * directory, resets the shared static state and clicks a button found by its action command. Work
 * done off the clicking thread is awaited by polling the play button's text or the handler's
 * downloader field.
 */
package listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import strings.Strings;

import app.launch.LauncherUtils;

import com.valroto.Config;
import com.valroto.Launcher;
import com.valroto.components.AppFrame;

import java.awt.Component;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ActionHandlerTest {

    private File home;

    @Before
    public void setUp() throws Exception {
        home = Files.createTempDirectory("launcher").toFile();
        System.setProperty(Strings.get(95), home.getPath());
        Config.homePath = home.getPath() + File.separator;
        Config.launchArg = "client.jar";
        // The downloader is static and would survive an earlier test, which would let the download
        // test's wait pass at once.
        ActionHandler.downloader = null;
        Launcher.frame = new AppFrame();
        Launcher.frame.setVisible(true);
    }

    @After
    public void tearDown() {
        Launcher.frame.dispose();
    }

    /**
     * Searches only the content pane's direct children, and an unknown command fails the test.
     */
    private AbstractButton button(String command) {
        for (Component c : Launcher.frame.getContentPane().getComponents())
            if (c instanceof AbstractButton && command.equals(((AbstractButton) c).getActionCommand()))
                return (AbstractButton) c;
        throw new AssertionError("no button " + command);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times with 100 ms sleeps, about ten seconds, then asserts once more so
        // that a timeout fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void minimiseIconifiesTheFrame() {
        button("–").doClick();
        assertEquals(JFrame.ICONIFIED, Launcher.frame.getState());
    }

    @Test
    public void clearCacheDeletesOnlyMatchingEntries() throws Exception {
        // The id text sits between other characters, so the clear-cache button must match names
        // containing it; the nested entry checks that non-empty directories are removed too.
        File cache = new File(home, "x" + Strings.get(116) + "x");
        assertTrue(new File(cache, "inner").mkdirs());
        File kept = new File(home, "kept");
        assertTrue(kept.createNewFile());

        button(Strings.get(78)).doClick();

        assertFalse(cache.exists());
        assertTrue(kept.exists());
        assertEquals(Strings.get(145), AppFrame.playButton.getText());
    }

    @Test
    public void playWithAnOldVersionAsksForTheUpdate() throws Exception {
        // A config version one above the running version makes play ask for the update instead of
        // launching.
        Config.configVersion = Config.version + 1;
        AppFrame.playButton.doClick();
        waitFor(() -> Strings.get(202).equals(AppFrame.playButton.getText()));
    }

    @Test
    public void playDownloadsAMissingClientFromTheDownloadUrl() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing listens at the URL; only the
        // downloader's creation with that URL is checked.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Config.configVersion = Config.version;
        Config.downloadUrl = "http://127.0.0.1:" + port + "/client.jar";
        AppFrame.playButton.doClick();
        waitFor(() -> ActionHandler.downloader != null);
        assertEquals(Config.downloadUrl, ActionHandler.downloader.getUrlString());
    }

    @Test
    public void launchedClientThatWritesMuchOutputRunsToItsEnd() throws Exception {
        File client = new File("target/bin", Strings.get(591));
        client.getParentFile().mkdirs();
        // The script writes 200000 bytes to standard output, so the wait passes only if the
        // launched process runs past that output to its end.
        Files.write(client.toPath(), "#!/bin/sh\nhead -c 200000 /dev/zero | tr '\\0' x\n".getBytes());
        assertTrue(client.setExecutable(true));
        System.setProperty(Strings.get(601), home.getPath());
        assertTrue(new File(home, Strings.get(611)).mkdir());

        LauncherUtils.launchProcess();

        waitFor(() -> Strings.get(615).equals(AppFrame.playButton.getText()));
    }
}
