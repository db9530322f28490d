/*
 * Builds the undecorated launcher window from Config: four buttons sharing one ActionHandler, then
 * a 0–100 progress bar that paints its percentage. The play button and the bar sit in static
 * fields, so each new frame replaces them.
 */
package com.valroto.components;

import listeners.ActionHandler;

import strings.Strings;

import com.valroto.Config;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

/* 
 * The launcher window: its buttons go to ActionHandler, the progress bar shows the update's progress.
 * 
 * */

@SuppressWarnings("serial")
public class AppFrame extends JFrame {

	public static JButton playButton;
	public static JProgressBar pbar;

	public AppFrame() {
		setUndecorated(true);
		setTitle(Config.windowTitle);
		setSize(Config.windowSize);
		getContentPane().setBackground(Config.primaryColor);
		setLayout(new FlowLayout());

		ActionListener handler = new ActionHandler();
		addButton(Strings.get(64), handler);
		addButton("–", handler);
		playButton = addButton(Strings.get(84), handler);
		addButton(Strings.get(78), handler);

		pbar = new JProgressBar(0, 100);
		pbar.setStringPainted(true);
		add(pbar);
	}

	/**
	 * The label doubles as the action command, so the shared handler tells buttons apart by their
	 * label text, and two buttons with one label would act alike.
	 */
	private JButton addButton(String command, ActionListener handler) {
		JButton button = new JButton(command);
		button.setActionCommand(command);
		button.addActionListener(handler);
		add(button);
		return button;
	}
}
