/*
 * The main window of the program. Its constructor builds two tables over two data sets inside a
 * card view, the menus, the tool bar and the status line, and publishes the card view to
 * Controller and the status label to Alerts. Menu commands go through actionPerformed by their
 * text. load resets the session and reads a folder on a worker thread, and reload refills the item
 * table from the context's filtered items and updates the title and status. Controller.instance
 * must exist before this window is built.
 */
package com.brabeza.options;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * The main window: the items of a folder in a table, with the menus and the
 * tool bar from which each job is reached.
 */
public class MainWindow extends JFrame implements ActionListener {

  static final String title = "Items";
  private static final String openCommand = "Open folder...";
  private static final String saveCommand = "Save...";
  private static final String pageSetupCommand = "Page setup...";
  private static final String optionsCommand = "Options...";
  private static final String entryCommand = "Record entry...";
  private static final String helpCommand = "Help";
  private static final String exitCommand = "Exit";

  /**
   * The context is made during field setup with this window as its owner, before the constructor
   * body runs.
   */
  final Context context = new Context(this);
  /**
   * Accepts folders and files ending in .txt in any case; getFilter hands it out.
   */
  final BaseOption filter = new BaseOption() {
    {
      patterns = new String[] { ".txt" };
    }

    public String getDescription() {
      return "Item files";
    }
  };
  /**
   * itemData feeds itemTable and periodData feeds periodTable; reload only refills itemData.
   */
  final ResultData itemData = new ResultData();
  final ResultData periodData = new ResultData();
  final ResultTable itemTable;
  final ResultTable periodTable;
  final JComboBox statusCombo = new JComboBox(Context.statusItems);
  final JComboBox periodCombo = new JComboBox(new String[] { "Own time", "Three days", "Week", "Month" });
  /**
   * Reads Controller.instance at construction, which is why Controller is created first.
   */
  final FocusAction focusAction = new FocusAction(Controller.instance, "Reset", null);
  File folder = null;

  MainWindow() {
    super(title);
    ResultSource items = new ResultSource(itemData);
    ResultSource periods = new ResultSource(periodData);
    itemTable = new ResultTable(items);
    periodTable = new ResultTable(periods);
    // Each source's view is set to the other table: items to periodTable, periods to itemTable.
    items.view = periodTable;
    periods.view = itemTable;
    ScrollHost firstView = new ScrollHost(itemTable);
    // Published as Controller.view, which the static runCommand uses.
    ModeSwitch view = new ModeSwitch(firstView, new ScrollHost(periodTable));
    Controller.view = view;
    Controller.instance.add(view);
    statusCombo.setAction(new ItemSelectAction(context, "Status"));
    // Disabled until reload finds a document loaded.
    focusAction.setEnabled(false);

    // Each Action is shared by the menu and the tool bar, so enabling or disabling it updates
    // both.
    Action process = new ProcessAction("Group by period");
    Action run = new RunAction(view, "Switch view", null, Controller.instance);
    Action enable = new EnableAction(view, "Enable switch", null);
    Action disable = new DisableAction(view, "Disable switch", null);
    Action border = new BorderToggleAction(view, "Border", null,
        new BevelBorder(BevelBorder.LOWERED), new EmptyBorder(0, 0, 0, 0));

    JMenuBar bar = new JMenuBar();
    JMenu file = new JMenu("File");
    item(file, openCommand);
    item(file, saveCommand);
    item(file, pageSetupCommand);
    item(file, optionsCommand);
    file.addSeparator();
    item(file, exitCommand);
    JMenu edit = new JMenu("Edit");
    edit.add(firstView.command);
    item(edit, entryCommand);
    edit.add(focusAction);
    JMenu show = new JMenu("View");
    show.add(process);
    show.add(run);
    show.add(enable);
    show.add(disable);
    show.add(border);
    JMenu help = new JMenu("Help");
    item(help, helpCommand);
    bar.add(file);
    bar.add(edit);
    bar.add(show);
    bar.add(help);
    setJMenuBar(bar);

    JToolBar tools = new JToolBar();
    tools.add(new JLabel("Status "));
    tools.add(statusCombo);
    tools.add(new JLabel(" Period "));
    tools.add(periodCombo);
    tools.add(process);
    tools.add(run);
    tools.add(enable);
    tools.add(disable);
    tools.add(border);
    tools.add(focusAction);

    PanelHost bottom = new PanelHost();
    FixedHeightPanel statusBar = new FixedHeightPanel(bottom);
    // Once this label is published, Alerts.showStatus writes here instead of to the log.
    Alerts.statusLine = new JLabel(" ");
    statusBar.add(Alerts.statusLine);
    bottom.add(statusBar, BorderLayout.WEST);

    add(tools, BorderLayout.NORTH);
    // Controller.instance already holds the card view, so the tables fill the centre.
    add(Controller.instance, BorderLayout.CENTER);
    add(bottom, BorderLayout.SOUTH);
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setSize(1000, 600);
  }

  private void item(JMenu menu, String command) {
    JMenuItem item = new JMenuItem(command);
    // Every plain menu item shares this listener, and its text is the action command that
    // actionPerformed compares.
    item.addActionListener(this);
    menu.add(item);
  }

  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    if (command.equals(openCommand)) {
      // Opens in the last folder loaded, or in the chooser's default directory while folder is
      // null.
      JFileChooser chooser = new JFileChooser(folder);
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      // Only an approved choice loads; cancelling does nothing.
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) load(chooser.getSelectedFile());
    } else if (command.equals(saveCommand)) {
      UiSettings.chooseAndSave();
    } else if (command.equals(pageSetupCommand)) {
      new PageSetup().open(this);
    } else if (command.equals(optionsCommand)) {
      OptionsDialog.showDialog(this);
    } else if (command.equals(entryCommand)) {
      // The entry panel's record is set from the current document, which may be null, before the
      // panel is built.
      RecordEntryPanel.setRecord(Controller.getCurrent());
      RecordEntryPanel.checkRequiredSetting();
      // A JDialog made this way is not modal, so the main window stays usable while it is open.
      JDialog dialog = new JDialog(this, entryCommand);
      dialog.add(new RecordEntryPanel(new Dimension(700, 180), 0, 5));
      dialog.pack();
      dialog.setVisible(true);
    } else if (command.equals(helpCommand)) {
      UiSettings.openUrl(UiSettings.getLocalizedAppPath());
    } else if (command.equals(exitCommand)) {
      System.exit(0);
    }
  }

  /** Reads the item files of the folder in the background and shows them. */
  void load(File folder) {
    this.folder = folder;
    // The session and saved flag are reset on the calling thread before the worker starts, so the
    // title shows no asterisk during the load.
    Controller.openSession();
    Controller.setSaved(true);
    Alerts.showStatus(10, "Loading " + folder + "...");
    // Files are read on a separate thread so the window stays responsive.
    new Thread(new Worker(this, folder)).start();
  }

  /** Shows the items of the owner's context that its filters pass. */
  static void reload(MainWindow owner) {
    // Cleared and refilled from shown(), so the table always matches the current filters.
    owner.itemData.rows.clear();
    owner.itemData.rows.addAll(owner.context.shown());
    // The reset action is enabled exactly while a document is loaded.
    owner.focusAction.setEnabled(owner.context.items != null);
    owner.refreshView();
  }

  void refreshView() {
    itemTable.refreshColumns(0);
    Controller.update();
    // E.g. "12 items shown" after a reload.
    Alerts.showStatus(10, itemData.rows.size() + " items shown");
  }

  /** Copies the selection of the view that is shown. */
  static void runCommand() {
    // Acts on the table of the card that is showing.
    Controller.view.getFocusTarget().copySelection();
  }

  static BaseOption getFilter(MainWindow owner) {
    return owner.filter;
  }
}
