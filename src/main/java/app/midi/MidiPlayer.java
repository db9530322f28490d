/*
 * Plays a MIDI resource once through the system's default sequencer. The sequencer is static, so
 * every new instance replaces the shared one, and stop affects whichever one was opened last. If
 * no sequencer is available, play and stop do nothing.
 */
package app.midi;

import strings.Strings;

import java.io.InputStream;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;

@SuppressWarnings("static-access")
public class MidiPlayer {
	
	private static Sequencer sequencer;
	private String songPath;
	
	public MidiPlayer(String fileName) {
		this.songPath = fileName;
		
		try {
			sequencer = MidiSystem.getSequencer();
			sequencer.open();
			
		} catch (MidiUnavailableException ignored) { }
	}
	
	public void play() {
		if(sequencer == null)
			return;
		
		if(!sequencer.isOpen())
			return;
		
		// Calling play during playback leaves the current song running.
		if(sequencer.isRunning())
			return;
		
		// Any failure to load or start the song is silently ignored.
		try (InputStream midi = getClass().getResourceAsStream(songPath)) {
			sequencer.setSequence(midi);
			sequencer.start();
		} catch (Exception ignored) { }
	}
	public void stop() {
		if(sequencer == null)
			return;

		sequencer.stop();
	}
	
	public static void main(String[] args) {
		new MidiPlayer(Strings.get(771)).play();
	}
}
