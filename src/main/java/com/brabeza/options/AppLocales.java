/*
 * Constants for the locales the program handles specially: German, French and Spanish with their
 * country, language-only and regional forms, and Japanese, Chinese, Korean and Thai, grouped as
 * needing fonts of another script.
 */
package com.brabeza.options;

import java.util.Locale;

/**
 * The locales that the program has translations for, and those that need
 * fonts of another script.
 */
public class AppLocales {

  public static final Locale FIRST_LANGUAGE = Locale.GERMANY;
  public static final Locale FIRST_LANGUAGE_ALT = Locale.GERMAN;
  /**
   * Austrian German, built from language and country codes because Locale has no constant for it.
   */
  public static final Locale FIRST_LANGUAGE_REGIONAL = new Locale("de", "AT");
  public static final Locale SECOND_LANGUAGE = Locale.FRANCE;
  public static final Locale SECOND_LANGUAGE_ALT = Locale.FRENCH;
  /**
   * Spanish for Spain, also built by hand for lack of a Locale constant.
   */
  public static final Locale THIRD_LANGUAGE = new Locale("es", "ES");

  public static final Locale FIRST_SCRIPT = Locale.JAPAN;
  public static final Locale FIRST_SCRIPT_ALT = Locale.JAPANESE;
  public static final Locale SECOND_SCRIPT = Locale.CHINA;
  public static final Locale SECOND_SCRIPT_ALT = Locale.CHINESE;
  /**
   * Chinese for Taiwan, a regional form of the second script.
   */
  public static final Locale SECOND_SCRIPT_REGIONAL = Locale.TAIWAN;
  public static final Locale THIRD_SCRIPT = Locale.KOREA;
  public static final Locale THIRD_SCRIPT_ALT = Locale.KOREAN;
  /**
   * Thai is built from codes as well, with country and language-only forms.
   */
  public static final Locale FOURTH_SCRIPT = new Locale("th", "TH");
  public static final Locale FOURTH_SCRIPT_ALT = new Locale("th");
}
