/*
 * Holds the launcher's settings as static fields: fixed colours and sizes, plus values that
 * loadConfig fills in from a text file fetched over the network. Other classes read these fields
 * directly, so loadConfig must finish before they are used. Lines are cleaned and split into key
 * and value. The first two-field line sets configVersion. Key parsing starts after a marker line
 * and stops at the first line whose key is empty.
 */
package com.valroto;

import strings.Strings;

import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;
import java.util.Scanner;

/* 
 * Class contains many configuration values. 
 * WHen the launcher is loaded it stores them into the variables to be used later on.
 * 
 * */

public class Config {
	
	public static final int version = 11;
	
	public static final String defaultProfile = "oldschool";
	
	public static final Color black = new Color(0, 0, 0);
	public static final Color darkGray = new Color(30, 30, 30);
	public static final Color borderColor = new Color(0, 0, 0);
	public static final Color white = new Color(255, 255, 255);
	public static Dimension windowSize = new Dimension(600, 350);
	
	public static final boolean debug = false;
	
	public static final String emptyText = "";
	public static final String emptyString = "";
	public static final String emptyValue = "";
	
	public static String statusPrefix,
						 windowTitle, 
						 fileName, 
						 homePath,
						 launchArg,
						 host,
						 profileName, 
						 worldUrl, 
						 sourceUrl, 
						 updateUrl, 
						 newsUrl, 
						 downloadUrl, 
						 mirrorUrl;
	
	public static int port, configVersion;
	public static Color primaryColor, accentColor, overlayColor;
	
	/**
	 * Removes every match of a regular expression and two literal substrings, trims the result,
	 * and then drops one trailing character if the line ends with a fixed suffix.
	 */
	private static String cleanLine(String rawLine) {
		String parsedLine = 
				rawLine.replaceAll(Strings.get(1324), "")
				.replace(Strings.get(1326), "")
				.replace(Strings.get(1328), "")
				.trim();
		
		if(parsedLine.endsWith(Strings.get(1330)))
			parsedLine = parsedLine.substring(0, parsedLine.length() - 1);
		
		return parsedLine;
	}

	public static void loadConfig() {
		boolean parseKeys = false;
		
		try {
			// The file's location comes from Strings. Any failure, including a bad number or a
			// colour with too few parts, prints the error and exits the JVM with status 1.
			Scanner sc = new Scanner(new URL(Strings.get(1010)).openStream());
			
			while (sc.hasNext()) {
				String[] parsedLine = cleanLine(sc.nextLine()).split(Strings.get(1066));

				// Before the marker line, empty lines are not a stop condition.
				if (parseKeys && parsedLine[0].isEmpty())
					break;
				
				// If the version parses to 0, the next two-field line is tried as the version
				// again.
				if (configVersion == 0 && parsedLine.length == 2) {
					configVersion = Integer.valueOf(parsedLine[1]);
					continue;
				}
				
				// The marker line only switches on key parsing; it and all lines before it are
				// skipped.
				if (!parseKeys) {
					if (parsedLine[0].equals(Strings.get(1069)))
						parseKeys = true;
					continue;
				} if (parsedLine.length == 1)
					continue;

				// Keys that are not recognised are ignored, and a repeated key overwrites the
				// earlier value.
				String key = parsedLine[0];
				if (key.equals(Strings.get(1103))) {
					worldUrl = parsedLine[1];
				} else if (key.equals(Strings.get(1115))) {
					host = parsedLine[1];
				} else if (key.equals(Strings.get(1151))) {
					profileName = parsedLine[1];
				} else if (key.equals(Strings.get(1201))) {
					updateUrl = parsedLine[1];
				} else if (key.equals(Strings.get(1185))) {
					sourceUrl = parsedLine[1];
				} else if (key.equals(Strings.get(1141))) {
					newsUrl = parsedLine[1];
				} else if (key.equals(Strings.get(1125))) {
					downloadUrl = parsedLine[1];
				} else if (key.equals(Strings.get(1239))) {
					mirrorUrl = parsedLine[1];
				} else if (key.equals(Strings.get(1080))) {
					launchArg = parsedLine[1];
				} else if (key.equals(Strings.get(1262))) {
					port = Integer.valueOf(parsedLine[1]);
				} else if (key.equals(Strings.get(1285))) {
					String[] rgb = parsedLine[1]
							.split(Strings.get(1321));
					// Only the first three parts are used. Each must be 0 to 255, or Color throws
					// and the launcher exits.
					accentColor = new Color(Integer.valueOf(rgb[0]), Integer.valueOf(rgb[1]), Integer.valueOf(rgb[2]));
				} else if (key.equals(Strings.get(1228))) {
					String[] rgba = parsedLine[1]
							.split(Strings.get(1321));
					// Same as the colour above, but a fourth part sets alpha.
					overlayColor = new Color(Integer.valueOf(rgba[0]), Integer.valueOf(rgba[1]), Integer.valueOf(rgba[2]), Integer.valueOf(rgba[3]));
				} else if (key.equals(Strings.get(1168))) {
					String[] rgb = parsedLine[1]
							.split(Strings.get(1321));
					primaryColor = new Color(Integer.valueOf(rgb[0]), Integer.valueOf(rgb[1]), Integer.valueOf(rgb[2]));
				} else if (key.equals(Strings.get(1274))) {
					windowTitle = parsedLine[1];
				} else if (key.equals(Strings.get(1250))) {
					statusPrefix = parsedLine[1];
				} else if (key.equals(Strings.get(1211))) {
					// The value is appended to a system property's directory, which gives the path
					// that launchProcess uses.
					homePath = System.getProperty(Strings.get(95)) + parsedLine[1];
				} else if (key.equals(Strings.get(1307))) {
					fileName = parsedLine[1];
				}
			}
			
			sc.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}
}
