package com.valroto;

import app.midi.MidiPlayer;

import strings.Strings;

import com.valroto.components.AppFrame;

import java.awt.Color;

import javax.swing.UIManager;

/* 
 * Main class, calls Config for loading the config, applies some configuration to the overall frame of the launcher.
 * and opens the launcher frame.
 * 
 * */

public class Launcher {

	public static MidiPlayer music = new MidiPlayer(Strings.get(771));
	public static AppFrame frame;
	
	public static void main(String[] args) {		
		// Load config
		Config.loadConfig();
		
		UIManager.put(Strings.get(1), new Color(1, 1, 1, 0.05f));
		
		System.setProperty(Strings.get(15), Strings.get(43));  
		System.setProperty(Strings.get(46), Strings.get(59));

		// Create the AppFrame object and make the frame visible
		frame = new AppFrame();
		frame.setVisible(true);
		frame.setLocationRelativeTo(null);
		music.play();
	}
}
