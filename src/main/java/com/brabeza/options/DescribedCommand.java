/*
 * Option whose single pattern and whose description come from two strings built once when the
 * class loads. Each string is built by XOR-ing its characters with a key that repeats every five
 * positions, then interned. The constructor puts the first string into a new one-element patterns
 * array. getDescription passes the second string through StringDecoder on every call rather than
 * caching the result.
 */
package com.brabeza.options;

public class DescribedCommand extends BaseOption {

  private static String[] strings;
  static {
    String[] strings2 = new String[2];
    char[] chars = ""
        .toCharArray();
    int length = chars.length;
    int counter = 0;
    while (counter < length) {
      // The key is picked by counter % 5, so positions 0, 5 and 10 share one key, positions 1, 6
      // and 11 share the next, and so on.
      chars[counter] = (char) (chars[counter]
          ^ (counter % 5 == 0 ? 69 : counter % 5 == 1 ? 59 : counter % 5 == 2 ? 3
              : counter % 5 == 3 ? 75 : 64));
      counter++;
    }
    // The array is reused for the second string, so the first must be copied into a String here
    // before that.
    strings2[0] = new String(chars).intern();
    chars = ""
        .toCharArray();
    length = chars.length;
    counter = 0;
    while (counter < length) {
      chars[counter] = (char) (chars[counter]
          ^ (counter % 5 == 0 ? 69 : counter % 5 == 1 ? 59 : counter % 5 == 2 ? 3
              : counter % 5 == 3 ? 75 : 64));
      counter++;
    }
    strings2[1] = new String(chars).intern();
    strings = strings2;
  }

  public DescribedCommand() {
    patterns = new String[] { strings[0] };
  }

  @Override public String getDescription() {
    return StringDecoder.decode(strings[1]);
  }
}
