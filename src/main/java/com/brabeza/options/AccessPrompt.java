/*
 * Maps an access failure code to a reason, shows it to the user in a non-modal warning window
 * through Alerts, and returns false to the caller in every case.
 */
package com.brabeza.options;

/**
 * Stand-in for the access prompt: it tells the user that access was refused
 * and why, and always refuses. It grants access in no case.
 */
public class AccessPrompt {

  public static boolean request(int code) {
    String reason;
    switch (code) {
      case 1: reason = "no access file"; break;
      case 2: reason = "the code does not match"; break;
      case 3: reason = "access is blocked"; break;
      case 4: reason = "the writers check failed"; break;
      case 7: reason = "access is inactive"; break;
      // Codes 5 and 6, and every other value not listed above, land here.
      default: reason = "unknown";
    }
    Alerts.show(20, "Access refused (code " + code + "): " + reason
        + ". The program runs in restricted mode.");
    return false;
  }
}
