/*
 * Checks that UiSettings.checkAccess refuses in two cases and that its message window names the
 * expected code. Each test starts the shared program and first closes any open message, so that
 * takeMessage later reads only the message that checkAccess opened.
 */
package com.brabeza.options;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AccessTest {

  @Test
  public void writersCheckRefusesWithCodeFour() throws Exception {
    Program.start();
    Program.takeMessage();
    // The first argument set to true leads to code 4; in the test below, false leads to code 1.
    assertFalse(UiSettings.checkAccess(true, Controller.accessCode, true));
    assertTrue(Program.takeMessage().contains("code 4"));
  }

  @Test
  public void missingAccessFileRefusesWithCodeOne() throws Exception {
    Program.start();
    Program.takeMessage();
    assertFalse(UiSettings.checkAccess(false, Controller.accessCode, true));
    assertTrue(Program.takeMessage().contains("code 1"));
  }
}
