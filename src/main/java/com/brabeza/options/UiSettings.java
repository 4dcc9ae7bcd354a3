/*
 * Static helpers shared by the UI: a size scale factor, path builders for the home and application
 * folders, file and browser helpers, an access-file check, and start-up code that picks the look
 * and feel, default locale and fonts. Property names, path parts and UIManager keys come from the
 * strings table, built when the class loads. initLookAndFeel may change the default locale, which
 * applyFonts and getLocalizedAppPath read, so their results depend on running after it. As a
 * SessionListener, loadState replaces the excluded ids and loaded flag behind isUnlisted and
 * isLoaded.
 */
package com.brabeza.options;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

import com.brabeza.SessionInfo;

import net.roydesign.mac.MRJAdapter;

/** This class keeps track of some default settings for the UI.
 */
public class UiSettings implements SessionListener {

	public static final Color LIGHT_GRAY = Color.lightGray;
	public static final Color BLUE = Color.blue;

	// current font, set whenever the fonts are applied
	private static Font currentFont = null;

	/**
	 * Read by every getScale and applyScale call; stays 1 unless setScale runs, which
	 * initLookAndFeel does with 1.2 when the environment flag is not 0.
	 */
	private static float scale = 1f;

	/**
	 * Built once at class load, ending in a separator; getLocalizedAppPath places it right after
	 * the root folder.
	 */
	private static final String appFolder = decodeString(rotateChars("")) +
			StringDecoder.SEPARATOR;

	private static Vector supportedLocales = new Vector();	// locales reported as supported by isSupportedLocale()
	/**
	 * isUnlisted reports an id as listed only when it is absent here; loadState empties it and may
	 * then replace it with the session's list.
	 */
	private static ArrayList excludedIds = new ArrayList();

	// status taken from the session
	private static boolean loaded = false;

	/**
	 * Lookup table addressed by position all through this class, so inserting or removing an entry
	 * shifts every later index used below. Each entry is decoded once, when the class loads.
	 */
	private static String[] strings = new String[] {
		decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 0 - 4
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 5 - 9
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 10 - 14
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 15 - 19
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 20 - 24
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 25 - 29
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 30 - 34
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 35 - 39
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 40 - 44
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 45 - 49
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 50 - 54
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 55 - 59
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 60 - 64
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 65 - 69
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 70 - 74
		, decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars("")), decodeString(rotateChars(""))        // 75 - 79
		, decodeString(rotateChars(""))        // 80
	};

	/** The factor by which fonts and other visual sizes are scaled.
	 */
	public static float getScale() {
		return scale;
	}
	/**
	 * The new value applies to every later applyScale and getScale call, from any caller.
	 */
	protected static void setScale(float scale) {
		UiSettings.scale = scale;
	}

	/** Applies the current scale to the value given.
	 */
	public static float applyScale(float value) {
		// For example, with the scale at 1.2 a 12-point size becomes 14.4.
		return value * scale;
	}

	public static String parentPath(String path, boolean withPath) {
		try {
			// A path without the separator gives -1 here and substring(0, -1) throws; the catch
			// turns that, and a null path, into an empty string. For a<sep>b<sep>c the result is
			// a<sep>b, plus a trailing separator only when withPath is true.
			int it = path.lastIndexOf(StringDecoder.SEPARATOR);
			return path.substring(0, it) + (withPath ? StringDecoder.SEPARATOR : "");
		} catch (Exception e) {
			return "";
		}
	}

	public static String fileName(String path) {
		String fn;

		// first chop off everything up to and including the last separator
		int it = path.lastIndexOf(StringDecoder.SEPARATOR);
		// A path with no separator yields an empty name rather than the whole path.
		if (it > -1) fn = path.substring(it + 1, path.length());
		else return "";

		// then strip the last character for as long as the name ends with the suffix
		while (fn.endsWith("")) {
			fn = fn.substring(0, fn.length() - 1);
		}

		return fn;
	}

	/**
	 * Creates JButton with the given title and action listener
	 */
	public static JButton createButton(String title,
									   ActionListener l) {

		JButton jbtn = new JButton(title);
		// The action command equals the title, so one listener shared by several buttons can tell
		// them apart by it.
		jbtn.setActionCommand(title);
		jbtn.addActionListener(l);
		return jbtn;
	}

	/**
	 * Creates a horizontal spacer with the default width.
	 */
	public static Component createDefaultHorizontalSpacer() {
		return createHorizontalSpacer(5);
	}

	/**
	 * Creates a horizontal spacer of the given width.
	 */
	public static Component createHorizontalSpacer(int widthInPixels) {
		return Box.createRigidArea(new Dimension(widthInPixels, 0));
	}

	/**
	 * Creates a rigid area that has the default dimensions of a
	 * vertical spacer between JComponents.
	 */
	public static Component createDefaultVerticalSpacer() {
		return createVerticalSpacer(10);
	}

	/**
	 * Creates a vertical spacer of the given height.
	 */
	public static Component createVerticalSpacer(int heightInPixels) {
		return Box.createRigidArea(new Dimension(0, heightInPixels));
	}

	public static String getBasePath() {
		// The home path and the table entry are joined as they are; no separator is inserted here.
		return Controller.getHomePath() + strings[0];
	}

	public static String getAppDirectory() {
		return Controller.getHomePath() + strings[66];
	}

	// returns the full path to the application folder, using a localized sub folder name where the locale has one
	public static String getLocalizedAppPath() {

		String root = System.getProperty(strings[77]);

		// the sub folder
		String parts = strings[72];

		Locale l = Locale.getDefault();

		// Locales not matched in this chain keep the default sub folder taken above.
		if (l.equals(AppLocales.FIRST_LANGUAGE) || l.equals(AppLocales.FIRST_LANGUAGE_ALT) || l.equals(AppLocales.FIRST_LANGUAGE_REGIONAL)) {
			parts = strings[74];
		} else if (l.equals(AppLocales.SECOND_LANGUAGE) || l.equals(AppLocales.SECOND_LANGUAGE_ALT)) {
			parts = strings[76];
		} else if (l.equals(AppLocales.THIRD_LANGUAGE)) {
			parts = strings[73];
		}

		String p = "";
		// The separator is added only when the root lacks one at its end, so a root already ending
		// in it does not get a second.
		if (!root.endsWith(StringDecoder.SEPARATOR)) p = StringDecoder.SEPARATOR;

		return strings[75] + root + p + appFolder + parts + StringDecoder.SEPARATOR + strings[71] +
				StringDecoder.SEPARATOR;
	}

	public static String getAccessFilePath() {
		// Both file paths build on getAppDirectory, so they follow whatever home path Controller
		// reports.
		return getAppDirectory() + strings[9];
	}

	public static String getMarkerFilePath() {
		return getAppDirectory() + strings[78];
	}

	/** Returns true if the marker file can be opened.
	 */
	public static boolean markerFileExists() {
		// Any failure to open, such as a missing or unreadable file, gives false; the reader is
		// closed at once because only opening matters.
		try {
			FileReader fis = new FileReader(getMarkerFilePath());
			fis.close();
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isUnlisted(int idx) {
		// idx is boxed to an Integer, so it matches only entries equal to that Integer; with an
		// empty list every id counts as unlisted.
		return !excludedIds.contains(idx);
	}

	public static boolean isLoaded() {
		return loaded;
	}

	public void loadState(SessionInfo prefs) {

		// Although an instance method, it resets static state shared by every instance; with a
		// null session the list stays empty and loaded stays false.
		excludedIds.clear();
		loaded = false;

		if (prefs != null) {
			excludedIds = prefs.getExcludedIds();
			loaded = prefs.isLoaded();
		}
	}

	public static void chooseAndSave() {
		JFileChooser chooser = new JFileChooser();
		BaseOption filter = new DescribedCommand();

		// The last stored location, when present and non-empty, becomes the dialog's starting
		// folder.
		String path = PreferenceStore.getSetting(strings[63]);
		if (path != null && path.length() > 0) chooser.setCurrentDirectory(new File(path));
		chooser.setFileFilter(filter);

		int iRet = chooser.showSaveDialog(null);
		if (iRet != JFileChooser.APPROVE_OPTION) return;	// canceled

		String sfile = chooser.getSelectedFile().getAbsolutePath();

		// remember the chosen location
		PreferenceStore.putSetting(strings[63], chooser.getSelectedFile().getPath());

		// append the filter's extension if it is missing
		if (!filter.hasExtension(sfile)) sfile += filter.getExtension();

		// The location is stored and the extension added even when there is no document, in which
		// case nothing is saved.
		if (Controller.getDocument() == null) return;

		Controller.update();
		try {
			Controller.update();
			Controller.getDocument().saveTo(sfile);
			Alerts.show(StringDecoder.decode(strings[64]) + sfile);
			Controller.setSaved(true);
		} catch (com.brabeza.SaveException e) {
			// On a save failure the saved flag is left as it was.
			Alerts.show(30, StringDecoder.decode(strings[65]));
		}
	}

	public static String encodeSpaces(String inStr) {
		StringBuffer sb = new StringBuffer();
		// Each space becomes table entry 8 and every other character is copied, so "a b" becomes
		// "a", that entry, then "b"; a null input throws.
		for (int it = 0, sz = inStr.length(); it < sz; it++) {
			char ch = inStr.charAt(it);
			if (ch == ' ') {
				sb.append(strings[8]);
			} else sb.append(ch);
		}
		return sb.toString();
	}

	/** Opens the given URL in a browser. On OS X a failure is reported but still returns true.
	 */
	public static boolean openUrl(String url) {
		if (isMacOs()) {
			try {
				MRJAdapter.openURL(url);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				Alerts.show(20, strings[79]);
				Alerts.log(StringDecoder.decode(strings[79]) + strings[80] +
						e.getMessage());
				return true;
			}
		}
		// Off OS X a launch failure is reported and logged and gives false, unlike the OS X branch
		// above.
		try {
			BrowserLauncher.openURL(url);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			Alerts.show(20, strings[79]);
			Alerts.log(StringDecoder.decode(strings[79]) + strings[80] +
					e.getMessage());
		}
		return false;
	}

	/** Checks the access file against the given code. On failure the result comes from the access prompt,
	 * asked with the failure code, but only when attempt is set.
	 * @param checkWriters if true, the check fails straight away with code 4.
	 */
	static boolean checkAccess(boolean checkWriters, int testCode,
							   boolean attempt) {

		// Each failure uses &&, so when attempt is false the prompt is never shown and the result
		// is simply false.
		if (checkWriters) return attempt &&
				AccessPrompt.request(
				4);

		if (!Flags.fileExists(getAccessFilePath())) return attempt &&
				AccessPrompt.request(
				1);

		String fileData;
		// A failed read does not end the check; the content checks below decide the outcome.
		try {
			fileData = Flags.readFile(getAccessFilePath());
		} catch (Exception e) {
			fileData = "";
		}

		// The order matters: a file failing several tests is prompted with the first failing code,
		// so one that both mismatches and is blocked gets 2, not 3.
		if (!Flags.matchesCode(fileData, testCode)) return attempt &&
				AccessPrompt.request(
				2);
		if (Flags.isBlocked(fileData)) return attempt &&
				AccessPrompt.request(
				3);
		if (Flags.isInactive(fileData)) return attempt &&
				AccessPrompt.request(
				7);

		// Reached only when the file exists, matches the code, and is neither blocked nor
		// inactive.
		return true;
	}

	/** Returns 0 if the system property is empty, otherwise 1.
	 */
	public static int getEnvironmentFlag() {
		if (System.getProperty(strings[67]).equals("")) return 0;
		else return 1;
	}

	/** Returns true if we are running on OS X.
	 */
	public static boolean isMacOs() {
		// The property is lower-cased before the prefix test, so its case does not affect the
		// match.
		return System.getProperty(strings[68]).toLowerCase().startsWith(strings[69]);
	}

	/** Returns true if we are running on OS X and the system look and feel is being used.
	 */
	public static boolean isSystemLookAndFeel() {
		// True only on OS X when the active look and feel's class name equals the one UIManager
		// names as the system look and feel.
		return isMacOs() &&
				UIManager
						.getSystemLookAndFeelClassName()
						.equals(
								UIManager.getLookAndFeel().getClass().getName
										());
	}

	static String readLocaleTag() {
		char[] buff = new char[80];
		int bytes = 0;

		// try-with-resources closes the reader; a failure to open or read yields an empty tag. At
		// most 80 characters are taken, in a single read call.
		try (FileReader fis = new FileReader(strings[70])) {
			bytes = fis.read(buff);
		} catch (Exception e) {
			return "";
		}

		// Surrounding whitespace, such as a trailing newline, is trimmed before the tag is
		// compared.
		return new String(buff, 0, bytes).trim();
	}

	static void initLookAndFeel() {
		// Set first, whatever the environment flag turns out to be.
		System.setProperty(strings[4], strings[2]);

		// set the look and feel for the window
		if (getEnvironmentFlag() == 0) {
			try {
				UIManager.setLookAndFeel(Controller.getLookAndFeel());
				String tag = readLocaleTag();
				if (tag.compareTo(strings[6]) == 0) {
					Locale.setDefault(AppLocales.FIRST_LANGUAGE);
				} else if (tag.compareTo(strings[3]) == 0) {
					Locale.setDefault(AppLocales.SECOND_LANGUAGE);
				} else if (tag.compareTo(strings[1]) == 0) {
					Locale.setDefault(AppLocales.THIRD_LANGUAGE);
				} else {
					// An unmatched tag keeps the current default locale.
					Locale.setDefault(Locale.getDefault());
				}
			} catch (Exception e) {
				// A failure setting the look and feel is only logged, and it skips the locale
				// choice.
				Alerts.log(e.getMessage());
			}
		} else {
			setScale(1.2f);
		}

		// Appended on every call, so repeated calls add duplicates; isSupportedLocale only tests
		// membership, so its answer stays the same.
		supportedLocales.add(AppLocales.FIRST_LANGUAGE_ALT);
		supportedLocales.add(AppLocales.FIRST_LANGUAGE);
		supportedLocales.add(AppLocales.FIRST_LANGUAGE_REGIONAL);

		supportedLocales.add(AppLocales.SECOND_LANGUAGE);
		supportedLocales.add(AppLocales.SECOND_LANGUAGE_ALT);

		supportedLocales.add(AppLocales.THIRD_LANGUAGE);

		if (isMacOs()) System.setProperty(strings[7], strings[5]);
	}

	public static boolean isSupportedLocale() {
		return supportedLocales.contains(Locale.getDefault());
	}

	static void applyFonts(
			/* the controller to set the default font on */
			Controller controller) {

		Locale ll = Locale.getDefault();

		// The font under this key supplies the point size for every font built below.
		Font fx = (Font)
				UIManager.get(
				strings[32]);

		try {
			// This family is kept when no candidate below is installed; if building it throws, the
			// catch uses another family at the same size.
			currentFont =
					new Font(strings[44], Font.PLAIN,
							   fx.getSize());
		} catch (Exception e) {
			currentFont =
					new Font(strings[36], Font.PLAIN,
							   fx.getSize());
		}

		// locales that need other fonts get their own list of candidates, tried in order
		String[] families =
				GraphicsEnvironment
						.getLocalGraphicsEnvironment
						().getAvailableFontFamilyNames
						(
						Locale.US);

		String[] fontChoices = null;

		if (ll.equals(AppLocales.FIRST_SCRIPT) ||
				ll.equals(AppLocales.FIRST_SCRIPT_ALT))
			fontChoices =
					new String[] {strings[44], strings[58], strings[48],
								   strings[14]};

		else if (ll.equals(AppLocales.SECOND_SCRIPT) ||
				ll.equals(AppLocales.SECOND_SCRIPT_ALT) ||
				ll.equals(AppLocales.SECOND_SCRIPT_REGIONAL))
			fontChoices =
					new String[] {strings[44], strings[10], strings[41],
								   strings[55]};

		else if (ll.equals(AppLocales.THIRD_SCRIPT) ||
				ll.equals(AppLocales.THIRD_SCRIPT_ALT))
			fontChoices =
					new String[] {strings[44], strings[56], strings[29],
								   strings[28]};

		else if (ll.equals(AppLocales.FOURTH_SCRIPT) ||
				ll.equals(AppLocales.FOURTH_SCRIPT_ALT))
			fontChoices =
					new String[] {strings[44], strings[40], strings[21],
								   strings[24]};

		// Locales outside the four script groups get just two general candidates.
		if (fontChoices == null) fontChoices =
				new String[] {strings[44], strings[36]};

		// the first installed candidate wins
		for (int it = 0, sz = fontChoices.length; it < sz; it++) {
			String f = fontChoices[it];
			// If no candidate is installed, currentFont keeps the font built in the try block
			// above.
			if (StringDecoder.indexOf(families, f) > -1) {
				currentFont = new Font(f, Font.PLAIN,
										 fx.getSize());

				break;
			}
		}

		// The same font goes under every key, including the one its size was read from, so a later
		// call reads back this font's size.
		UIManager.put(strings[54], currentFont);
		UIManager.put(strings[49], currentFont);
		UIManager.put(strings[46], currentFont);
		UIManager.put(strings[32], currentFont);
		UIManager.put(strings[60], currentFont);
		UIManager.put(strings[33], currentFont);
		UIManager.put(strings[38], currentFont);
		UIManager.put(strings[35], currentFont);
		UIManager.put(strings[25], currentFont);
		UIManager.put(strings[12], currentFont);
		UIManager.put(strings[30], currentFont);
		UIManager.put(strings[18], currentFont);
		UIManager.put(strings[15], currentFont);
		UIManager.put(strings[23], currentFont);
		UIManager.put(strings[11], currentFont);
		UIManager.put(strings[61], currentFont);
		UIManager.put(strings[27], currentFont);
		UIManager.put(strings[31], currentFont);
		UIManager.put(strings[42], currentFont);
		UIManager.put(strings[34], currentFont);
		UIManager.put(strings[39], currentFont);
		UIManager.put(strings[51], currentFont);
		UIManager.put(strings[22], currentFont);
		UIManager.put(strings[26], currentFont);
		UIManager.put(strings[53], currentFont);
		UIManager.put(strings[43], currentFont);
		UIManager.put(strings[52], currentFont);
		UIManager.put(strings[17], currentFont);
		UIManager.put(strings[19], currentFont);
		UIManager.put(strings[59], currentFont);
		UIManager.put(strings[20], currentFont);
		UIManager.put(strings[62], currentFont);
		UIManager.put(strings[37], currentFont);
		UIManager.put(strings[47], currentFont);
		UIManager.put(strings[45], currentFont);
		UIManager.put(strings[50], currentFont);
		UIManager.put(strings[57], currentFont);
		UIManager.put(strings[13], currentFont);
		UIManager.put(strings[16], currentFont);

		// The controller gets the font itself; the session records only its family name.
		controller.setFont(currentFont);

		SessionInfo.setFontName(currentFont.getName());
	}

	public static Font getCurrentFont() {
		return currentFont;
	}

    private static char[] rotateChars(String stringData) {
		// toCharArray returns a new array, so masking it leaves the argument string unchanged.
		char[] array = stringData.toCharArray();
		// a single character is additionally masked
		if (array.length == 1) array[0] ^= 'g';

		return array;
	}

	private static String decodeString(char[] data) {
		int length = data.length;
		int index = 0;
		while (length > index) {
			// Each character is XORed in place with a key picked by its index modulo 5, repeating
			// every five characters; the character at index 6 uses 6 % 5 = 1, so it is XORed with
			// 22.
			data[index] ^= (index) % 5 == 0 ? 115 :
					(index) % 5 == 1 ? 22 :
							(index) % 5 == 2 ? 66 :
									(index) % 5 == 3 ? 126 :
											103;
			index++;
			length = data.length;
		}

		// intern returns the pooled instance, so equal results share one String object.
		return new String(data).intern();
	}

}
