package strings;

/* 
 * Stand-in for the launcher's hidden string table, which is not part of this source.
 * Each id is returned as its own digits; no text is held here.
 * 
 * */

public class Strings {

	public static String get(int id) {
		return String.valueOf(id);
	}
}
