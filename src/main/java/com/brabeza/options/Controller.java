/*
 * Starts the program on the Swing event thread and keeps its shared parts in static fields: the
 * main window, the card view, the preview frame, the session and the saved flag. start builds them
 * in a fixed order, checks access, schedules a periodic refresh and opens a folder given on the
 * command line. Other classes reach the open document through getCurrent and keep the window title
 * in step through setSaved and update.
 */
package com.brabeza.options;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.File;
import java.util.Timer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.brabeza.DataRecord;
import com.brabeza.SessionInfo;

/**
 * Starts the program and holds its parts: the main window, its views, the
 * preview and the document that is open.
 */
public class Controller extends JPanel {

  static final int accessCode = 1;
  /**
   * In milliseconds: the refresh task first runs after one minute and then every minute.
   */
  static final long refreshPeriod = 60000;

  static int counter = 0;
  static Controller instance;
  static MainWindow mainFrame;
  static ModeSwitch view;
  static PreviewFrame previewFrame;
  static int mode = 0;
  /**
   * False while the document has changes not yet saved; update then adds an asterisk to the title.
   */
  private static boolean saved = true;
  private static SessionInfo session = null;
  /**
   * Created once with the class and asked to load the state of each new session.
   */
  private static final SessionListener settings = new UiSettings();

  Controller() {
    super(new BorderLayout());
  }

  public static void main(final String[] args) {
    // Startup runs on the event thread, where Swing components must be built.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        start(args);
      }
    });
  }

  static void start(String[] args) {
    // A look-and-feel failure is only logged, and startup goes on with the default look.
    try {
      UiSettings.initLookAndFeel();
    } catch (RuntimeException e) {
      Alerts.log("The look and feel could not be set: " + e);
    }
    // Controller must exist before MainWindow: the window's fields read Controller.instance, and
    // its constructor adds the card view to it.
    instance = new Controller();
    mainFrame = new MainWindow();
    previewFrame = new PreviewFrame();
    try {
      // Fonts are applied after both frames exist; a failure here is also only logged.
      UiSettings.applyFonts(instance);
    } catch (RuntimeException e) {
      Alerts.log("The fonts could not be set: " + e);
    }
    mainFrame.setVisible(true);
    mainFrame.context.restricted = !UiSettings.checkAccess(false, accessCode, true);
    // The timer thread is a daemon, so it does not keep the JVM alive once the window closes.
    new Timer(true).schedule(new RefreshTask(instance), refreshPeriod, refreshPeriod);
    // A first argument, if any, is taken as a folder and loaded at start.
    if (args.length > 0) mainFrame.load(new File(args[0]));
  }

  /** Shows the document anew in the main window. */
  void refresh() {
    // Posts the reload to the event thread, since refresh may be called from another thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        MainWindow.reload(mainFrame);
      }
    });
  }

  void run() {
    ModeSwitch.switchMode();
  }

  static DataRecord getCurrent() {
    // Null until a document has been set.
    return mainFrame.context.items;
  }

  static DataRecord getDocument() {
    return getCurrent();
  }

  /** Sets the mode and, where one is given, the document, and shows it. */
  static void setMode(int newMode, DataRecord record) {
    mode = newMode;
    // A null record keeps the current document, so only the mode changes.
    if (record != null) mainFrame.context.items = record;
    MainWindow.reload(mainFrame);
  }

  static SessionInfo getSession() {
    return session;
  }

  static void openSession() {
    // Each call replaces the session, dropping the previous one.
    session = new SessionInfo();
    settings.loadState(session);
  }

  static void log(String text) {
    Alerts.log(text);
  }

  static void beginAction() {
    mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  static void endAction() {
    mainFrame.setCursor(Cursor.getDefaultCursor());
  }

  static String getHomePath() {
    // Ends with a separator, so callers can append a file name directly.
    return System.getProperty("user.dir") + File.separator;
  }

  /** Shows the document's name in the title, marked while it has unsaved changes. */
  static void update() {
    DataRecord document = getDocument();
    // E.g. description "April" with unsaved changes gives "Items - April *"; with no document the
    // title is just "Items".
    mainFrame.setTitle(MainWindow.title + (document == null ? "" : " - " + document.getDescription())
        + (saved ? "" : " *"));
  }

  static void setSaved(boolean isSaved) {
    // The title is refreshed at once, so the mark always follows the flag.
    saved = isSaved;
    update();
  }

  static String getLookAndFeel() {
    return UIManager.getSystemLookAndFeelClassName();
  }
}
