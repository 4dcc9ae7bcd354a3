/*
 * Keeps the program's settings in one Properties object, loaded lazily from a file on the first
 * read and written back to disk after every change. getSetting and putSetting are the public entry
 * points. Both accept only keys on a fixed list and turn failures into alerts instead of
 * exceptions. A key missing from the file is filled from defaultValue on first read and kept in
 * memory, so the next save writes it out. Key names, file-name parts and property names are built
 * at class load by XOR-ing characters with a key that repeats every five positions.
 */
package com.brabeza.options;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Persists and retrieves user preferences from a properties file on disk.
 * Keys are obfuscated with XOR-encoded string constants.
 */
public class PreferenceStore {

  /**
   * Null until the first read; readSetting creates and loads it, and writeSetting forces that load
   * before it stores anything.
   */
  private static Properties properties = null;
  /**
   * Makes putSetting's warning for a failed save appear at most once per run; save() neither
   * checks nor sets it.
   */
  private static boolean saveFailureReported = false;
  /**
   * Base name of the fallback settings file in the default directory.
   */
  private static String fileBaseName;
  /**
   * Ending added both to the space-free user name for the main file and to the base name for the
   * fallback file.
   */
  private static String fileSuffix;

  /**
   * Value of a system property read at class load, used to join every path this class builds.
   */
  public static final String fileSeparator;
  /**
   * Four of the accepted keys, made public for other classes; each also appears in isKnownKey.
   */
  public static final String[] keyNames;
  public static final String vendorName;
  public static final String productName;
  public static final String versionName;
  /**
   * The text "0", returned as the default for one key.
   */
  public static final String zeroString;
  public static int writeCount = 0;

  /**
   * Table of key names, messages, path parts and default values, each built by decodeString.
   * Entries are reached by fixed index everywhere in the class, so the order must not change and
   * no entry may be removed.
   */
  private static String[] strings = {
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars(""))
  };

  static {
    fileBaseName = decodeString(toXorChars(""));
    fileSuffix = decodeString(toXorChars(""));
    fileSeparator = System.getProperty(decodeString(toXorChars("")));
    // Static initializers run in source order, so the strings table above is already filled when
    // this reads it.
    keyNames = new String[] { strings[18], strings[11], strings[12], strings[16] };
    vendorName = StringDecoder.decode(decodeString(toXorChars("")));
    productName = StringDecoder.decode(decodeString(toXorChars("")));
    versionName = StringDecoder.decode(decodeString(toXorChars("")));
    zeroString = Integer.toString(0);
  }

  /**
   * Never throws: an unknown key or any failure while reading shows an error alert naming the key
   * and returns an empty string.
   */
  public static String getSetting(String key) {
    String result;
    try {
      result = readSetting(key);
    } catch (Exception e) {
      result = "";
      Alerts.showError(StringDecoder.decode(strings[62]) + strings[61] + key);
    }
    return result;
  }

  /**
   * A save that fails with IOException warns once per run, while other failures such as an unknown
   * key show an error naming the key. The value is already set in memory before the save runs, so
   * a failed save still leaves it readable.
   */
  public static void putSetting(String key, String value) {
    try {
      writeSetting(key, value);
    } catch (IOException e) {
      if (!saveFailureReported) {
        Alerts.showWarning(StringDecoder.decode(strings[63]));
        saveFailureReported = true;
      }
    } catch (Exception e) {
      Alerts.showError(StringDecoder.decode(strings[62]) + strings[61] + key);
    }
  }

  /**
   * The key check comes before loading, so an unknown key never opens the file.
   */
  private static String readSetting(String key) throws Exception {
    if (!isKnownKey(key)) {
      StringBuffer buf = new StringBuffer(StringDecoder.decode(strings[0]));
      buf.append(key);
      throw new Exception(buf.toString());
    }
    // The load happens once. An IOException, such as a missing file, leaves the properties empty,
    // and later calls do not try again because the field is no longer null.
    if (properties == null) {
      properties = new Properties();
      try {
        loadFromDisk();
      } catch (IOException e) {
        // first run or fresh environment - start with empty properties
      }
    }
    // A missing key gets its default only in memory here; it reaches disk with the next write or
    // save().
    if (!properties.containsKey(key))
      loadDefault(key);
    return properties.getProperty(key);
  }

  private static void writeSetting(String key, String value) throws Exception {
    if (!isKnownKey(key)) {
      throw new Exception(StringDecoder.decode(strings[0]));
    }
    // Reading a valid key triggers the one-time load, so values already on disk are not lost when
    // this write rewrites the whole file.
    if (properties == null)
      readSetting(key);
    properties.setProperty(key, value);
    // Every write rewrites the entire file with all keys held in memory.
    saveToDisk();
  }

  /**
   * List of accepted keys. A key given a default in defaultValue must also be listed here, or
   * getSetting and putSetting reject it. A null key throws NullPointerException, which both public
   * methods turn into an error alert.
   */
  private static boolean isKnownKey(String key) {
    return key.equals(strings[17]) || key.equals(strings[57])
        || key.equals(strings[42]) || key.equals(strings[38]) || key.equals(strings[59])
        || key.equals(strings[23]) || key.equals(strings[19]) || key.equals(strings[8])
        || key.equals(strings[25]) || key.equals(strings[48]) || key.equals(strings[35])
        || key.equals(strings[27]) || key.equals(strings[29]) || key.equals(strings[41])
        || key.equals(strings[47]) || key.equals(strings[7]) || key.equals(strings[21])
        || key.equals(strings[39]) || key.equals(strings[53]) || key.equals(strings[56])
        || key.equals(strings[52]) || key.equals(strings[45]) || key.equals(strings[18])
        || key.equals(strings[11]) || key.equals(strings[12]) || key.equals(strings[16])
        || key.equals(strings[34]) || key.equals(strings[37]) || key.equals(strings[6])
        || key.equals(strings[24]) || key.equals(strings[15]) || key.equals(strings[54])
        || key.equals(strings[33]) || key.equals(strings[55]) || key.equals(strings[31])
        || key.equals(strings[20]) || key.equals(strings[46]) || key.equals(strings[50])
        || key.equals(strings[49]) || key.equals(strings[26]) || key.equals(strings[22])
        || key.equals(strings[51]) || key.equals(strings[44]) || key.equals(strings[13])
        || key.equals(strings[43]) || key.equals(strings[9]) || key.equals(strings[30])
        || key.equals(strings[10]) || key.equals(strings[32]) || key.equals(strings[14])
        || key.equals(strings[58]) || key.equals(strings[36]) || key.equals(strings[28])
        || key.equals(strings[40]);
  }

  /**
   * Chain of comparisons that maps a key to its default, checked top to bottom. The product,
   * version and vendor names come from fields built at class load, and the date pattern comes from
   * DateFormats. Several keys share one default entry, and any key that matches nothing falls
   * through to an empty string.
   */
  public static String defaultValue(String key) {
    if (key.equals(strings[59]) || key.equals(strings[29])) {
      return "";
    }
    if (key.equals(strings[30])) {
      return strings[73];
    }
    if (key.equals(strings[36])) {
      return "";
    }
    if (key.equals(strings[38])) {
      return zeroString;
    }
    if (key.equals(strings[19])) {
      return "";
    }
    if (key.equals(strings[23])) {
      // Fetched on each call, so the default follows whatever DateFormats returns at that moment.
      return DateFormats.getShortPattern(false);
    }
    if (key.equals(strings[41]) || key.equals(strings[53])
        || key.equals(strings[28]) || key.equals(strings[40])) {
      return "";
    }
    if (key.equals(strings[47])) {
      return strings[77];
    }
    if (key.equals(strings[39])) {
      return productName;
    }
    if (key.equals(strings[52])) {
      return versionName;
    }
    if (key.equals(strings[7]) || key.equals(strings[21])) {
      return "";
    }
    if (key.equals(strings[45])) {
      return vendorName;
    }
    if (key.equals(strings[55])) {
      return strings[74];
    }
    if (key.equals(strings[31])) {
      return strings[65];
    }
    if (key.equals(strings[20])) {
      return strings[74];
    }
    if (key.equals(strings[46])) {
      return strings[65];
    }
    if (key.equals(strings[50])) {
      return strings[74];
    }
    if (key.equals(strings[49])) {
      return strings[65];
    }
    if (key.equals(strings[34])) {
      return strings[71];
    }
    if (key.equals(strings[37])) {
      return strings[76];
    }
    if (key.equals(strings[6])) {
      return strings[69];
    }
    if (key.equals(strings[24])) {
      return strings[69];
    }
    if (key.equals(strings[15])) {
      return strings[79];
    }
    if (key.equals(strings[54])) {
      return strings[72];
    }
    if (key.equals(strings[33])) {
      return "";
    }
    if (key.equals(strings[26])) {
      return strings[66];
    }
    if (key.equals(strings[22])) {
      return strings[78];
    }
    if (key.equals(strings[51])) {
      return strings[68];
    }
    if (key.equals(strings[44])) {
      return strings[64];
    }
    if (key.equals(strings[13])) {
      return strings[70];
    }
    if (key.equals(strings[43])) {
      return strings[67];
    }
    if (key.equals(strings[56])) {
      return "";
    }
    if (key.equals(strings[9])) {
      return "";
    }
    if (key.equals(strings[32])) {
      return strings[75];
    }
    return "";
  }

  /**
   * Needs the properties object to exist already; calling this before the first read throws
   * NullPointerException.
   */
  static void loadDefault(String key) {
    properties.setProperty(key, defaultValue(key));
  }

  /**
   * resolveFilePath(true) gives the home-area file, else the fallback file, else an empty path. If
   * that path does not exist, a file at a fixed older location is renamed to the home-area path
   * when it exists; the rename's result is not checked. On a first run with no files at all,
   * opening the home-area path throws FileNotFoundException, which readSetting absorbs.
   */
  private static void loadFromDisk() throws IOException {
    String src = resolveFilePath(true);
    File file = new File(src);
    if (!file.exists()) {
      File legacyFile = new File(strings[1]);
      file = new File(resolveFilePath(false));
      if (legacyFile.exists())
        legacyFile.renameTo(file);
    }
    try (FileInputStream in = new FileInputStream(file)) {
      properties.load(in);
    }
  }

  /**
   * Always writes to the home-area path, even when the settings were loaded from the fallback
   * file. Properties.store writes an empty comment line and a timestamp comment before the
   * entries.
   */
  private static void saveToDisk() throws IOException {
    String filePath = resolveFilePath(false);
    try (FileOutputStream out = new FileOutputStream(filePath)) {
      properties.store(out, "");
    }
  }

  /**
   * Writes the current properties to disk and warns on every failure, unlike putSetting. It needs
   * an earlier read, since the properties object stays null until then.
   */
  public static void save() {
    try {
      saveToDisk();
    } catch (IOException e) {
      Alerts.showWarning(StringDecoder.decode(strings[63]));
    }
  }

  /**
   * Drops only the plain space character and keeps tabs and other whitespace; for example "a b c"
   * becomes "abc".
   */
  private static String removeSpaces(String input) {
    StringBuffer buf = new StringBuffer();
    for (int idx = 0, len = input.length(); idx < len; idx++) {
      char c = input.charAt(idx);
      if (c != ' ')
        buf.append(c);
    }
    return buf.toString();
  }

  /**
   * Builds the space-free user name plus the suffix inside the home-area directory, or inside a
   * default directory when the home-area one could not be created. With createIfMissing set and
   * that file absent, it falls back to the base-name file in the default directory. When that file
   * is missing too, it returns an empty string.
   */
  private static String resolveFilePath(boolean createIfMissing) {
    String userName = PreferenceStore.strings[2];
    try {
      // The preset name from the table is used only if reading the property throws.
      userName = System.getProperty(PreferenceStore.strings[5]);
    } catch (Exception e) {
    }

    // Side effect: the settings directory under the home path is created here if it is missing.
    String homePath = ensureDirectory(System.getProperty(PreferenceStore.strings[3]));
    String defaultDir = PreferenceStore.strings[4] + PreferenceStore.fileSeparator;
    String sanitized = removeSpaces(userName);
    String fileName = sanitized + fileSuffix;
    // An empty home path means the directory could not be created, so the default directory is
    // used instead.
    String fullPath = (homePath.equals("") ? defaultDir : homePath) + fileName;

    File target = new File(fullPath);
    if (createIfMissing && !target.exists()) {
      String fallbackPath = defaultDir + fileBaseName + fileSuffix;
      File fallback = new File(fallbackPath);
      if (!fallback.exists())
        return "";
      return fallbackPath;
    }
    return fullPath;
  }

  /**
   * Appends a subdirectory and a trailing separator to the base path. It creates the directory
   * with mkdir, which makes no parent directories, and returns an empty string only when that
   * creation fails.
   */
  private static String ensureDirectory(String basePath) {
    String dirPath = basePath + fileSeparator + strings[60] + fileSeparator;
    File dir = new File(dirPath);
    if (!dir.exists()) {
      if (dir.mkdir()) {
        return dirPath;
      } else {
        return "";
      }
    }
    return dirPath;
  }

  /**
   * Only a one-character string is changed here, XOR-ed with 42, so its single character is XOR-ed
   * twice once decodeString runs. Longer strings pass through unchanged. The array is a fresh
   * copy, which decodeString then changes in place.
   */
  private static char[] toXorChars(String s) {
    char[] chars = s.toCharArray();
    int idx = chars.length;
    if (idx == 1)
      chars[0] = (char) (chars[0] ^ 42);
    return chars;
  }

  /**
   * XORs each character in place with one of five keys chosen by position, then interns the
   * result. For example, position 7 uses the key for 7 % 5 = 2, which is 24. Running it twice on
   * the same characters gives back the input, since XOR undoes itself.
   */
  private static String decodeString(char[] chars) {
    int length = chars.length;
    int i = 0;
    while (i < length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 111;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 24;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 42;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }

    return (new String(chars)).intern();
  }
}
