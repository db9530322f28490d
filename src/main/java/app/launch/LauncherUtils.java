/*
 * Static helpers for the launcher: a formatted timestamp, a clock-step-proof counter, starting the
 * client as a child process, probing the game server, opening a browser, and loading fonts and
 * icons from the classpath. launchProcess hides the play button and hands the started process to a
 * ProcessWatcher, which shows the button again once the process exits. Most failures here go to
 * logError, which puts an error message on the progress bar and prints the stack trace. The
 * helpers share only static state: the cached date format and the two counters behind
 * nextTimestamp.
 */
package app.launch;

import strings.Strings;

import com.valroto.Config;
import com.valroto.components.AppFrame;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.ImageIcon;

/* 
 * LauncherUtils contains many methods that are central to the launcher's functionality.
 * 
 * */

public class LauncherUtils {

	/**
	 * Created by the first timestamp call and reused by later calls.
	 */
	public static DateFormat dateFormat;
	/**
	 * timeOffset adds up every backward clock step seen so far; lastTimestamp is the previous raw
	 * clock reading.
	 */
	private static long timeOffset = 0, lastTimestamp = 0;

	public static void main(String[] args) {
		System.out.println(timestamp());
	}

	public static String timestamp() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat(Strings.get(645));
			dateFormat.setTimeZone(TimeZone.getTimeZone(Strings.get(655)));
		}
		
		return dateFormat.format(new Date());
	}
	
	/*
	 * For running the main client, uses processbuilder.
	 * */
	public static void launchProcess() {
		try {
			// The last argument joins Config.homePath and Config.launchArg, so Config.loadConfig
			// must have run first or it holds the text "null".
			ProcessBuilder pBuilder = new ProcessBuilder(Strings.get(591), Strings.get(596), Config.homePath + Config.launchArg);
	        
			pBuilder.directory(new File(System.getProperty(Strings.get(601)) + File.separator + Strings.get(611)));
			// The child's output and input share the launcher's console.
			pBuilder.inheritIO();
	        Process proc = pBuilder.start();
	        
	        // The button is hidden only after start succeeds; if start throws, it stays usable.
	        AppFrame.playButton.setEnabled(false);
	        AppFrame.playButton.setVisible(false);
	        
			// Watching runs on its own thread, so this method returns at once.
			new ProcessWatcher(proc).watch();
		} catch (Exception e) {
			logError(e);
		}
	}
	
	public static boolean isServerReachable() {
		// Reachable means a TCP connection opens; try-with-resources closes it immediately.
		try (Socket socket = new Socket(Config.host, Config.port)) {
			socket.setTcpNoDelay(true);
		} catch (IOException iofail) {
			logError(iofail);
			return false;
		}
		return true;
	}
	
	public static void openUrl(String uri) {
		Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
		// With no desktop or no browse support, nothing happens and nothing is logged.
		if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
			try {
				desktop.browse(new URL(uri).toURI());
			} catch (Exception e) {
				logError(e);
			}
		}
	}
	
	/*
	 * Timestamp that never goes backwards when the system clock is set back.
	 * */
	public static synchronized long nextTimestamp() {
		long timeInMs = System.currentTimeMillis();
		
		// Example: last reading 10000, now 9000, so the offset grows by 1000 and 10000 is
		// returned; a later reading of 9005 returns 10005.
		if (timeInMs < lastTimestamp)
			timeOffset += lastTimestamp - timeInMs;

		lastTimestamp = timeInMs;
		return timeInMs + timeOffset;
	}
	
	public static void applyFont(Component component, String fontName, float size) {
        try {
        	// Looks under a first resource prefix, then falls back to a second one.
        	URL fontURL = LauncherUtils.class.getResource(Strings.get(564) + fontName);
        	if (fontURL == null) fontURL = LauncherUtils.class.getResource(Strings.get(584) + fontName);
        	
            Font awtFont;
            try (InputStream fontStream = fontURL.openStream()) {
                awtFont = Font.createFont(Font.TRUETYPE_FONT, fontStream);
            }
            // Registering makes the font usable by name elsewhere in the process.
            GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(awtFont);
            
            component.setFont(awtFont.deriveFont(size));
        } catch (FontFormatException | IOException ignored) { return; }
	}
	
	public static ImageIcon loadIcon(String fileName) {
		URL imageURL = LauncherUtils.class.getResource(Strings.get(564) + fileName);
		
		if (imageURL == null) 
			imageURL = LauncherUtils.class.getResource(Strings.get(584) + fileName);
		
		return new ImageIcon(imageURL);
	}
	
	public static void logError(Throwable throwable) {
		// The null check lets errors be logged before the frame and its progress bar exist.
		if (AppFrame.pbar != null) AppFrame.pbar.setString(Strings.get(536));
		throwable.printStackTrace();
	}
}
