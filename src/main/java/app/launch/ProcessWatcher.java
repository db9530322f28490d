/*
 * Watches a child process on a new thread and polls it every 600 ms. While the process runs,
 * exitValue throws, and the status text is refreshed. Once it has exited, the play button is
 * relabelled, enabled and shown.
 */
package app.launch;

import strings.Strings;

import com.valroto.Config;
import com.valroto.components.AppFrame;

/* 
 * ProcessWatcher watches when running the game through the processbuilder within the launcher class.
 * 
 * */

public class ProcessWatcher {

	private Process process;
	
	public ProcessWatcher(Process process) {
		this.process = process;
    }
	
	public void watch() {
		new Thread() {
			@Override
			public void run() {
				while (true) {
					try {
						process.exitValue();
						AppFrame.playButton.setText(Strings.get(615));
						AppFrame.playButton.setEnabled(true);
						AppFrame.playButton.setVisible(true);
						return;
					} catch (Exception stillRunning) { 
						
						try {
							 AppFrame.pbar.setString(Config.statusPrefix + Strings.get(622));
							// If the sleep is interrupted, watching stops for good and the button
							// is never restored.
							Thread.sleep(600);
						} catch (InterruptedException interrupted) {
							LauncherUtils.logError(stillRunning);
							return;
						}
					}
				}
			}
		}.start();
	}
	
}
