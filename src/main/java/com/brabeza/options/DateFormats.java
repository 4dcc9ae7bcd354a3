/*
 * Builds a fixed table of nineteen date pattern pairs and formats Date values with
 * SimpleDateFormat through them. Each pattern lives both in a public static field and in the
 * entries list at its own index; seven of them (0, 1, 8, 9, 12, 16, 18) are joined from shared
 * pieces around a separator read from PreferenceStore, while the rest are fixed. The static
 * initializer fills the list once, and reloadEntries re-reads the separator and replaces only the
 * joined entries in place. Callers then look patterns up by index (getPattern) or by text
 * (indexOfPattern), and several helpers choose between an entry's two forms from a preference
 * value.
 */
package com.brabeza.options;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class DateFormats
{
    /**
     * Position i always holds the entry created with index i, so getPattern(i) and the index
     * returned by indexOfPattern refer to the same entry.
     */
    private static ArrayList entries;
    /**
     * Shared by every joined pattern; changing the preference has no effect on them until
     * reloadEntries runs again.
     */
    private static String separator;

    /**
     * The public pattern fields mirror the list entries, and reloadEntries rewrites only the
     * joined ones, so readers of the fixed fields never see a change.
     */
    public static String pattern0Long;
    public static String pattern0Short;

    public static String pattern1Long;
    public static String pattern1Short;

    public static String pattern2Long;
    public static String pattern2Short;

    public static String pattern3Long;
    public static String pattern3Short;

    public static String pattern4Long;
    public static String pattern4Short;

    public static String pattern5Long;
    public static String pattern5Short;

    public static String pattern6Long;
    public static String pattern6Short;

    public static String pattern7Long;
    public static String pattern7Short;

    public static String pattern8Long;
    public static String pattern8Short;

    public static String pattern9Long;
    public static String pattern9Short;

    public static String pattern10Long;
    public static String pattern10Short;

    /**
     * A single form, stored in both slots of entry 11, so the long/short flag makes no difference
     * for it.
     */
    public static String pattern11;

    public static String pattern12Long;
    public static String pattern12Short;

    public static String pattern13;
    public static String pattern14;
    public static String pattern15Long;
    public static String pattern15Short;
    public static String pattern16Long;
    public static String pattern16Short;
    public static String pattern17;
    public static String pattern18Long;
    public static String pattern18Short;

    /**
     * The pieces and preference keys used below. This initializer appears before the static block,
     * and Java runs static initializers in textual order, so the array is filled before the block
     * reads it.
     */
    private static String[] encodedStrings = {decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    static {
        // The capacity of 19 matches the nineteen entries added below.
        entries = new ArrayList(19);
        // The separator must be read before any joined pattern is built, because every joined
        // pattern concatenates it.
        separator = PreferenceStore.getSetting(encodedStrings[5]);
        // The long form is pieces [6], [7], [3] joined by the separator, and the short form swaps
        // the first two. With "/" as the separator and pieces A, B, C, that gives A/B/C and B/A/C.
        pattern0Long = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[3];
        pattern0Short = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[3];
        pattern1Long = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[1];
        pattern1Short = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[1];
        pattern2Long = decodeString(decodeChars(""));
        pattern2Short = decodeString(decodeChars(""));
        pattern3Long = decodeString(decodeChars(""));
        pattern3Short = decodeString(decodeChars(""));
        pattern4Long = decodeString(decodeChars(""));
        pattern4Short = decodeString(decodeChars(""));
        pattern5Long = decodeString(decodeChars(""));
        pattern5Short = decodeString(decodeChars(""));
        pattern6Long = decodeString(decodeChars(""));
        pattern6Short = decodeString(decodeChars(""));
        pattern7Long = decodeString(decodeChars(""));
        pattern7Short = decodeString(decodeChars(""));
        // Patterns 8, 9 and 16 open with different pieces in their two forms ([0] for long, [4]
        // for short), unlike 0 and 1, which only swap the same two pieces.
        pattern8Long = encodedStrings[0] + separator + encodedStrings[7] + separator + encodedStrings[3];
        pattern8Short = encodedStrings[4] + separator + encodedStrings[6] + separator + encodedStrings[3];
        pattern9Long = encodedStrings[0] + separator + encodedStrings[7] + separator + encodedStrings[1];
        pattern9Short = encodedStrings[4] + separator + encodedStrings[6] + separator + encodedStrings[1];
        pattern10Long = decodeString(decodeChars(""));
        pattern10Short = decodeString(decodeChars(""));
        pattern11 = decodeString(decodeChars(""));
        pattern12Long = encodedStrings[6] + separator + encodedStrings[7];
        pattern12Short = encodedStrings[7] + separator + encodedStrings[6];
        pattern13 = encodedStrings[6];
        pattern14 = decodeString(decodeChars(""));
        pattern15Long = decodeString(decodeChars(""));
        pattern15Short = decodeString(decodeChars(""));
        pattern16Long = encodedStrings[0] + separator + encodedStrings[7];
        pattern16Short = encodedStrings[4] + separator + encodedStrings[6];
        pattern17 = encodedStrings[0];
        pattern18Long = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[2];
        pattern18Short = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[2];
        // Each add(i, ...) call runs when the list size equals i, so it acts as an append.
        // Reordering these lines would throw IndexOutOfBoundsException or break the rule that
        // index equals position.
        entries.add(0, new DateFormatEntry(pattern0Long, pattern0Short, 0));
        entries.add(1, new DateFormatEntry(pattern1Long, pattern1Short, 1));
        entries.add(2, new DateFormatEntry(pattern2Long, pattern2Short, 2));
        entries.add(3, new DateFormatEntry(pattern3Long, pattern3Short, 3));
        entries.add(4, new DateFormatEntry(pattern4Long, pattern4Short, 4));
        entries.add(5, new DateFormatEntry(pattern5Long, pattern5Short, 5));
        entries.add(6, new DateFormatEntry(pattern6Long, pattern6Short, 6));
        entries.add(7, new DateFormatEntry(pattern7Long, pattern7Short, 7));
        entries.add(8, new DateFormatEntry(pattern8Long, pattern8Short, 8));
        entries.add(9, new DateFormatEntry(pattern9Long, pattern9Short, 9));
        entries.add(10, new DateFormatEntry(pattern10Long, pattern10Short, 10));
        entries.add(11, new DateFormatEntry(pattern11, pattern11, 11));
        entries.add(12, new DateFormatEntry(pattern12Long, pattern12Short, 12));
        entries.add(13, new DateFormatEntry(pattern13, pattern13, 13));
        entries.add(14, new DateFormatEntry(pattern14, pattern14, 14));
        entries.add(15, new DateFormatEntry(pattern15Long, pattern15Short, 15));
        entries.add(16, new DateFormatEntry(pattern16Long, pattern16Short, 16));
        entries.add(17, new DateFormatEntry(pattern17, pattern17, 17));
        entries.add(18, new DateFormatEntry(pattern18Long, pattern18Short, 18));
    }

    // Rebuilds the entries that depend on the configured separator
    static void reloadEntries()
    {
        int k = PreferenceStore.writeCount;
        // Only the seven separator-based entries are rebuilt below; the fixed patterns keep the
        // values from the static initializer.
        separator = PreferenceStore.getSetting(encodedStrings[5]);
        pattern0Long = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[3];
        pattern0Short = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[3];
        // set replaces the slot in place, so the list stays at nineteen elements and every index
        // still matches its position.
        entries.set(0, new DateFormatEntry(pattern0Long, pattern0Short, 0));
        pattern1Long = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[1];
        pattern1Short = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[1];
        entries.set(1, new DateFormatEntry(pattern1Long, pattern1Short, 1));
        pattern8Long = encodedStrings[0] + separator + encodedStrings[7] + separator + encodedStrings[3];
        pattern8Short = encodedStrings[4] + separator + encodedStrings[6] + separator + encodedStrings[3];
        entries.set(8, new DateFormatEntry(pattern8Long, pattern8Short, 8));
        pattern9Long = encodedStrings[0] + separator + encodedStrings[7] + separator + encodedStrings[1];
        pattern9Short = encodedStrings[4] + separator + encodedStrings[6] + separator + encodedStrings[1];
        entries.set(9, new DateFormatEntry(pattern9Long, pattern9Short, 9));
        pattern12Long = encodedStrings[6] + separator + encodedStrings[7];
        pattern12Short = encodedStrings[7] + separator + encodedStrings[6];
        entries.set(12, new DateFormatEntry(pattern12Long, pattern12Short, 12));
        pattern16Long = encodedStrings[0] + separator + encodedStrings[7];
        pattern16Short = encodedStrings[4] + separator + encodedStrings[6];
        entries.set(16, new DateFormatEntry(pattern16Long, pattern16Short, 16));
        pattern18Long = encodedStrings[6] + separator + encodedStrings[7] + separator + encodedStrings[2];
        pattern18Short = encodedStrings[7] + separator + encodedStrings[6] + separator + encodedStrings[2];
        entries.set(18, new DateFormatEntry(pattern18Long, pattern18Short, 18));
        if (k != 0)
            Controller.counter++;
    }

    /**
     * Returns one form of entry index, with the flag passed to the entry to choose the form. An
     * index outside 0..18 makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public static String getPattern(int index, boolean shortFormat)
    {
        // Used only when the slot holds null; the shown code never stores null in the list.
        String result = pattern1Long;
        DateFormatEntry entry = (DateFormatEntry)entries.get(index);
        if(null != entry)
            result = entry.getPattern(shortFormat);
        return result;
    }

    /**
     * Rebuilds the separator-based entries first, so the output reflects the current separator
     * setting. Then it formats the same date with each entry in list order, so element i of the
     * Vector comes from entry i.
     */
    public static Vector formatAll(Date date, boolean useShortFormat)
    {
        int k = PreferenceStore.writeCount;
        reloadEntries();
        Vector results = new Vector();
        for(Object item : entries)
        {
            DateFormatEntry entry = (DateFormatEntry)item;
            // When writeCount was nonzero at entry, the loop stops before the first add, and the
            // Vector comes back empty.
            if(k != 0)
                break;
            results.add(formatWith(date, entry, useShortFormat));
        }

        return results;
    }

    /**
     * Creates a new SimpleDateFormat on each call, because that class holds mutable state and
     * cannot be shared between threads. A malformed pattern makes the constructor throw
     * IllegalArgumentException.
     */
    private static String formatWith(Date date, DateFormatEntry entry, boolean useShortFormat)
    {
        String pt = entry.getPattern(useShortFormat);
        SimpleDateFormat formatter = new SimpleDateFormat(pt);
        return formatter.format(date);
    }

    /**
     * Scans the entries in order and returns the index of the first entry whose forms match either
     * way, or -1 when none matches. If two entries share a pattern, the lower index wins. A null
     * pattern throws NullPointerException at equals.
     */
    public static int indexOfPattern(String pattern)
    {
        int k = PreferenceStore.writeCount;
        boolean found = false;
        for(Object item : entries)
        {
            DateFormatEntry entry = (DateFormatEntry)item;
            found = pattern.equals(entry.getPattern(true));
            // When writeCount was nonzero at entry, only the first entry is checked, and the
            // result is 1 or 0 rather than an index.
            if(k != 0)
                return found ? 1 : 0;
            if(found || pattern.equals(entry.getPattern(false)))
            {
                return entry.getIndex();
            }
        }

        return -1;
    }

    /**
     * Always reads entry 1 and passes the flag straight through to it.
     */
    public static String getShortPattern(boolean shortPattern)
    {
        return ((DateFormatEntry)entries.get(1)).getPattern(shortPattern);
    }

    public static String formatForDisplay(Date date)
    {
        // The preference value stored under key [9] is itself used as the pattern, so this method
        // bypasses the table entirely.
        SimpleDateFormat formatter = new SimpleDateFormat(PreferenceStore.getSetting(encodedStrings[9]));
        return formatter.format(date);
    }

    public static String formatShort(Date date)
    {
        // Uses entry 1 with the flag false.
        SimpleDateFormat formatter = new SimpleDateFormat(getPattern(1, false));
        return formatter.format(date);
    }

    public static String formatTimestamp(Date date)
    {
        int k = PreferenceStore.writeCount;
        String prefValue = PreferenceStore.getSetting(encodedStrings[8]);
        // An empty preference under key [8] selects getPattern(12, true); any other value selects
        // the false form.
        String result = new SimpleDateFormat(getPattern(12, prefValue.equals(""))).format(date);
        if(Controller.counter != 0)
            PreferenceStore.writeCount = ++k;
        return result;
    }

    public static SimpleDateFormat createFormat()
    {
        // Chooses the form with the same empty-preference rule as formatTimestamp, but from entry
        // 1. The caller gets a new formatter it can keep.
        String prefValue = PreferenceStore.getSetting(encodedStrings[8]);
        return new SimpleDateFormat(getPattern(1, prefValue.equals("")));
    }

    public static String formatNow(Date date)
    {
        // Formats the date it is given rather than reading the clock.
        SimpleDateFormat format = createFormat();
        return format.format(date);
    }

    // First decoding step: a single character gets an extra mask
    private static char[] decodeChars(String str)
    {
        // Arrays of any length other than one come back unchanged, including empty ones. The loop
        // body always returns or falls through on its first pass, so only a one-character array
        // gets the extra mask.
        char chars[] = str.toCharArray();
        int length;
        do
        {
            length = chars.length;
            if(length != 1)
                return chars;
        } while(length == 0);
        chars[0] ^= 0x26;
        return chars;
    }

    // Second decoding step: XOR every character with a five-value key cycle
    private static String decodeString(char chars[])
    {
        // The key comes from the position modulo 5; for example, position 7 gives 7 % 5 = 2 and
        // key 74. Applying XOR twice restores the input, and interning makes equal results share a
        // single String instance.
        int i = 0;
        while(i < chars.length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 97;
                break;

            case 1:
                key = 14;
                break;

            case 2:
                key = 74;
                break;

            case 3:
                key = 100;
                break;

            default:
                key = 38;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }
}
