/*
 * Builds a Swing form that swaps between a mode-choice view and three entry views, all assembled
 * from the same static row panels, and turns confirmed input into an Entry applied to the current
 * record. showMode empties the panel and every shared row, a build method refills them for the
 * mode, and the button bar is rebuilt before the panel is shown again. actionPerformed routes
 * button commands: confirm picks a mode or saves an entry, reset returns to the start view, help
 * opens a page. Widgets and mode are static fields tied to the last constructed instance, so
 * construction must precede any static call.
 */
package com.brabeza.options;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Data entry panel.<br>
 * A start view lets the user pick one of three entry modes; each mode has its own
 * view, built from the shared rows. Only one view is visible at a time.
 */
public class RecordEntryPanel extends FormPanel implements ActionListener {

    public static int layoutStyle = 2;
    /** First of three input modes. */
    private final static String firstModeCommand = StringDecoder.decode(keyedDecode(keyedChars("")));
    /** Second of three input modes. */
    private final static String secondModeCommand = StringDecoder.decode(keyedDecode(keyedChars("")));
    /** Third of three input modes. */
    private final static String thirdModeCommand = StringDecoder.decode(keyedDecode(keyedChars("")));
    /** Return to start mode. */
    private final static String resetCommand = StringDecoder.decode(keyedDecode(keyedChars("")));
    /**  Confirm current field values. */
    private final static String confirmCommand = StringDecoder.decode(keyedDecode(keyedChars("")));
    /** Help button command. */
    private final static String helpCommand = StringDecoder.decode(keyedDecode(keyedChars("")));
    /** Combo box options; the second one is selected by default. */
    private final static String unitOptionOne = StringDecoder.decode(keyedDecode(keyedChars("")));
    private final static String defaultUnit = StringDecoder.decode(keyedDecode(keyedChars("")));
    private final static String unitOptionThree = StringDecoder.decode(keyedDecode(keyedChars("")));
    private final static String unitOptionFour = StringDecoder.decode(keyedDecode(keyedChars("")));
    private final static String unitOptionFive = StringDecoder.decode(keyedDecode(keyedChars("")));
    /** Status toggle: inactive (button label) */
    private final static String idleToggleLabel = StringDecoder.decode(keyedDecode(keyedChars("")));
    /** Status toggle: active (button label) */
    private final static String activeToggleLabel = StringDecoder.decode(keyedDecode(keyedChars("")));

    /**
     * Filled once by the static block; the same Vector is passed to addComboBox in every build, so
     * each view's unit combo lists these entries in this order.
     */
    private static Vector unitOptions = new Vector();

    /** class modifiables */
    private static RecordEntryPanel instance = null;
    /**
     * The view panels are static but replaced by each constructor call, so they belong to the most
     * recently constructed panel, the one instance refers to.
     */
    private static FormPanel startPanel = null;
    private static FormPanel firstEntryPanel = null;
    private static FormPanel secondEntryPanel = null;
    private static FormPanel thirdEntryPanel = null;
    private static FormPanel buttonPanel = null;
    /**
     * Starts at 1, but initComponents sets it to 0 before the first refreshView, so the first view
     * shown is the start view; saveEntry and buildButtonBar read it to choose their branch.
     */
    private static int mode = 1;                                            // 0 is startPanel, 1 to 3 are the entry panels
    /**
     * Replaced by each build: on the start view it holds the three mode buttons, in an entry view
     * only that view's two choice buttons, so getSelection reflects the current view only.
     */
    private static ButtonGroup modeGroup = null;
    private static JButton confirmButton = null;
    private static JButton cancelButton = null;
    private static JButton helpButton = null;
    private static JButton toggleButton = null;
    /**
     * Set only through setRecord; saveEntry stores it on the new entry and then applies the entry
     * to it, so it should be set before a confirm in modes 1 to 3.
     */
    private static com.brabeza.DataRecord currentRecord = null;

    /**
     * Shared size of every row panel and of the button bar.
     */
    private static Dimension fieldSize = new Dimension(680, 22);
    /**
     * The six rows are created once in initComponents and reused by every view; showMode empties
     * them before each build, so a row only ever holds what the last build added.
     */
    private static FormPanel dateRow = null;
    private static FormPanel choiceRow = null;
    private static FormPanel amountRow = null;
    private static FormPanel quantityRow = null;
    private static FormPanel toggleRow = null;
    private static FormPanel titleRow = null;
    /**
     * Both date fields are created in the constructor rather than in the builds, so typed dates
     * survive a mode change and are only cleared by clearFields.
     */
    private static DateField dateField = null;
    private static DateField secondDateField = null;
    /**
     * Replaced by addNumberField in the first and second builds; the third build does not touch
     * it, so after mode 3 it still refers to the field from the last first or second view.
     */
    private static NumberField amountField = null;
    private static NumberField quantityField = null;
    /**
     * Starts as an empty combo so clearFields can run before any entry view exists; each entry
     * build replaces it, and saveEntry turns its selected index into a unit with Unit.fromIndex.
     */
    private static JComboBox unitCombo = new JComboBox();
    /**
     * Both hint labels are recreated on every showMode with the current date pattern; mode 3 shows
     * them side by side, and one Swing component can sit in only one container at a time.
     */
    private static JLabel dateHintLabel = null;
    private static JLabel quantityHintLabel = null;
    /**
     * Width goes through UiSettings.applyScale while the height stays 22 pixels; used for the
     * start view's bold and italic labels.
     */
    private static final Dimension labelSize
            = new Dimension((int)UiSettings.applyScale(180.0F), 22);
    /**
     * Read only through getButtonSize.
     */
    private static final Dimension buttonSize
            = new Dimension((int)UiSettings.applyScale(60.0F), 22);
    /**
     * Three-pixel vertical gap placed above the toggle row in each entry view.
     */
    private static final Dimension spacerSize = new Dimension(0, 3);
    /**
     * At zero, each switch in showMode, saveEntry and actionPerformed handles only the selected
     * case; any other value lets control continue into the following cases.
     */
    public static int debugFlag = 0;

    /**
     * Read by position throughout the class, so entries must not be reordered: 16 and 17 wrap the
     * date pattern hint, 18 is the preference key checked by checkRequiredSetting, 20 is the date
     * error text. Some uses pass an entry through StringDecoder.decode and others use it as is, so
     * a new use must match the existing ones for the same index.
     */
    private static String[] encodedStrings
            = { keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              , keyedDecode(keyedChars(""))
              };

    static {
        // Order matters because saveEntry maps the combo's selected index 0 to 4 to a unit with
        // Unit.fromIndex, so index 1 is defaultUnit.
        unitOptions.add(unitOptionOne);
        unitOptions.add(defaultUnit);
        unitOptions.add(unitOptionThree);
        unitOptions.add(unitOptionFour);
        unitOptions.add(unitOptionFive);
    }

    /************************************************************/
    public RecordEntryPanel(Dimension size, int align, int layoutHGap) {
        super(size, align, layoutHGap);
        // The start view keeps the given height but uses a fixed width of 1000, while the three
        // entry views take the given size.
        this.startPanel  = new FormPanel(new Dimension(1000, (int)size.getHeight()), align, layoutHGap);
        this.firstEntryPanel = new FormPanel(size, align, layoutHGap);
        this.secondEntryPanel = new FormPanel(size, align, layoutHGap);
        this.thirdEntryPanel = new FormPanel(size, align, layoutHGap);
        // instance must be set before the date fields and initComponents, because the fields are
        // built with it and refreshView and every build work through this static reference.
        instance = this;
        dateField = new DateField(instance, null);
        secondDateField = new DateField(instance, null);
        initComponents();
    } //end default ctor

    private void initComponents() {
        dateRow = new FormPanel(fieldSize, 0);
        choiceRow = new FormPanel(fieldSize, 0);
        amountRow = new FormPanel(fieldSize, 0);
        quantityRow = new FormPanel(fieldSize, 0);
        toggleRow = new FormPanel(fieldSize, 0);
        titleRow = new FormPanel(fieldSize, 0);
        confirmButton = UiSettings.createButton(confirmCommand, this);
        buttonPanel = new FormPanel(this.fieldSize, 0);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // The toggle's behaviour comes from a ToggleAction built with the idle label;
        // setToggleActive and clearStatus later change only its text.
        ToggleAction defaultAction = new ToggleAction(this, idleToggleLabel);
        toggleButton = new JButton(defaultAction);
        helpButton = UiSettings.createButton(helpCommand, this);
        cancelButton = UiSettings.createButton(resetCommand, this);
        // Mode is forced to 0 so the first refreshView shows the start view; every row and button
        // above must already exist, because showMode empties and refills them.
        mode = 0;
        refreshView();
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(helpButton);
    } //end initComponents

    /**
     * Joins entries 16 and 17 around the lower-cased pattern of DateFormats.createFormat; only the
     * first entry view calls this, the other views use the hint labels built the same way in
     * showMode.
     */
    private static String formatPattern() {
        String pattern = DateFormats.createFormat().toPattern();
        return encodedStrings[16] + pattern.toLowerCase() + encodedStrings[17];
    } //end formatPattern

    /** Rebuilds the view for the current mode */
    private static void refreshView() {
        showMode(mode);
    }

    /** Public entry point for changing modes */
    public static void showMode(int currentMode) {
        int debug = RecordEntryPanel.debugFlag;
        mode = currentMode;
        // The panel is hidden while its children are removed and re-added and is made visible
        // again on each return path below.
        instance.setVisible(false);
        instance.removeAll();
        String pattern = DateFormats.createFormat().toPattern();
        dateHintLabel = new JLabel(encodedStrings[16] + pattern.toLowerCase() + encodedStrings[17]);
        quantityHintLabel = new JLabel(encodedStrings[16] + pattern.toLowerCase() + encodedStrings[17]);
        // The builds only append, so every shared row is emptied first; otherwise widgets from the
        // previous view would pile up in the same rows.
        titleRow.removeAll();
        dateRow.removeAll();
        choiceRow.removeAll();
        amountRow.removeAll();
        quantityRow.removeAll();
        toggleRow.removeAll();
        // Each view change puts the toggle back to its idle label and clears FieldStatus, so a
        // status chosen in one view is not copied into the next entry.
        clearStatus();
        // With debugFlag at zero each case builds one view, then the button bar, and shows the
        // panel; a mode outside 0 to 3 builds no view and shows only the button bar.
        switch (currentMode)
        {
            case 0:
                buildStartPanel();
                if (debug==0) {
                    buildButtonBar();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }
                // with the flag set, the following builds run as well
            case 1:
                buildFirstEntryPanel();
                if (debug==0) {
                    buildButtonBar();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }
            case 2:
                buildSecondEntryPanel();
                if (debug==0) {
                    buildButtonBar();
                    instance.add(buttonPanel);
                    instance.setVisible(true);
                    return;
                }
            case 3:
                buildThirdEntryPanel();
                break;
            default:
                buildButtonBar();
                instance.add(buttonPanel);
                instance.setVisible(true);
                return;
        } //end ( mode selector )
        // Reached through case 3, which ends with break instead of returning.
        buildButtonBar();
        instance.add(buttonPanel);
        instance.setVisible(true);
    } //end showMode

    /************************************************/
    /* Returns the validated date field as a Date   */
    /* value.                                       */
    /* Shows an error if the value is invalid       */
    /************************************************/
    private Date parseDate(String val) {
        // A null or empty text shows the same error as an unparsable one and returns null; each
        // caller treats null as a failed field and moves focus to it.
        if (null != val && val.length() != 0) {
            SimpleDateFormat format = DateFormats.createFormat();
            // Non-lenient parsing rejects out-of-range parts, such as a month of 13, instead of
            // rolling them into a later date.
            format.setLenient(false);
            try
            {
                return format.parse(val);
            }
            catch(ParseException parseException)
            {
                Alerts.showError(StringDecoder.decode(encodedStrings[20]));
            } //end try
            return null;
        }
        Alerts.showError(StringDecoder.decode(encodedStrings[20]));
        return null;
    } //end parseDate

    /** Clears status toggle state */
    private static void clearStatus() {
        // Resets both the visible label and the shared FieldStatus value that saveEntry copies
        // into each entry.
        toggleButton.setText(idleToggleLabel);
        FieldStatus.set("");
    }

    /** Opens the options dialog when the setting is empty or still at its default */
    public static void checkRequiredSetting() {
        // The setting counts as missing when it is empty or equal to the store's default value; in
        // that case a message is shown and the options dialog opens over the main frame.
        String value = PreferenceStore.getSetting(encodedStrings[18]);
        if (value.equals(PreferenceStore.defaultValue(encodedStrings[18])) || value.equals("")) {
            Alerts.show(20, encodedStrings[19]);
            OptionsDialog.showDialogAt(Controller.mainFrame, 3);
        }
    } // end checkRequiredSetting

    /********************************************/
    /*                  Builds                  */
    /********************************************/
    /** Start panel */
    private static void buildStartPanel() {
        // Only startPanel is cleared here; the rows it reuses were already emptied by showMode,
        // which must run first.
        startPanel.removeAll();
        titleRow.addText(StringDecoder.decode(encodedStrings[9]));
        titleRow.addSpacer();
        // The bold and italic variants keep the title row's font name and size, so only the style
        // differs.
        Font tempFont = titleRow.getFont();
        Font boldFont = new Font(tempFont.getName(), Font.BOLD, tempFont.getSize());
        String desc = Controller.getCurrent().getDescription();
        FormLabel tempLabel = new FormLabel(desc, labelSize, boldFont);
        titleRow.addLabel(tempLabel);
        Font italicFont = new Font(tempFont.getName(), Font.ITALIC, tempFont.getSize());
        tempLabel = new FormLabel(StringDecoder.decode(encodedStrings[11]), labelSize, italicFont);
        dateRow.addLabel(tempLabel);
        // The three mode buttons sit in the choice, amount and quantity rows; actionPerformed
        // compares the selected model's action command with the three mode strings to pick modes 1
        // to 3.
        JRadioButton firstModeButton = choiceRow.addRadioButton(firstModeCommand, false);
        JRadioButton secondModeButton = amountRow.addRadioButton(secondModeCommand, false);
        JRadioButton thirdModeButton = quantityRow.addRadioButton(thirdModeCommand, false);
        // A fresh group makes the three choices exclusive and replaces any group left by an entry
        // view.
        modeGroup = new ButtonGroup();
        modeGroup.add(firstModeButton);
        modeGroup.add(secondModeButton);
        modeGroup.add(thirdModeButton);
        // Rows stack vertically; the toggle row is not added, so the start view has no status
        // toggle.
        startPanel.setLayout(new BoxLayout(startPanel, BoxLayout.Y_AXIS));
        startPanel.add(titleRow);
        startPanel.add(dateRow);
        startPanel.add(choiceRow);
        startPanel.add(amountRow);
        startPanel.add(quantityRow);
        confirmButton.setText(StringDecoder.decode(encodedStrings[10]));
        // This cancel button is dropped by the removeAll at the start of buildButtonBar, which
        // runs right after, so mode 0 shows no cancel button.
        buttonPanel.add(cancelButton);
        instance.add(startPanel);
    } //end buildStartPanel

    /** First entry panel */
    private static void buildFirstEntryPanel() {
        FormPanel entryPanel = firstEntryPanel;
        entryPanel.removeAll();
        dateRow.addText(StringDecoder.decode(encodedStrings[14]));
        dateRow.add(UiSettings.createDefaultHorizontalSpacer());
        // The same dateField is placed in each entry view, so its text carries from one view to
        // the next.
        dateRow.add(dateField);
        dateRow.add(UiSettings.createDefaultHorizontalSpacer());
        dateRow.addText(formatPattern());
        choiceRow.addText(StringDecoder.decode(encodedStrings[11]));
        // This label is the decoded entry 7 that saveEntry compares with the selected command to
        // take the amount path in mode 1; the amount text is then read with Integer.parseInt.
        JRadioButton amountButton = amountRow.addRadioButton(StringDecoder.decode(encodedStrings[7]), false);
        amountRow.add(UiSettings.createDefaultHorizontalSpacer());
        amountField = amountRow.addNumberField("", 0, Short.MAX_VALUE, 3);
        amountRow.add(UiSettings.createDefaultHorizontalSpacer());
        unitCombo = amountRow.addComboBox(unitOptions, defaultUnit);
        JRadioButton quantityButton = quantityRow.addRadioButton(StringDecoder.decode(encodedStrings[15]), false);
        // Built directly rather than through addNumberField; when the second choice is selected in
        // this view saveEntry parses its text as a date, with the date hint label beside it.
        quantityField = new NumberField("", 6);
        quantityRow.add(UiSettings.createDefaultHorizontalSpacer());
        quantityRow.add(quantityField);
        quantityRow.add(UiSettings.createDefaultHorizontalSpacer());
        quantityRow.add(quantityHintLabel);
        // A new group replaces the start view's, so only this view's two buttons are exclusive and
        // saveEntry reads the choice from them.
        modeGroup = new ButtonGroup();
        modeGroup.add(amountButton);
        modeGroup.add(quantityButton);
        toggleRow.add(toggleButton);
        entryPanel.add(dateRow);
        entryPanel.add(choiceRow);
        entryPanel.add(amountRow);
        entryPanel.add(quantityRow);
        entryPanel.add(Box.createRigidArea(spacerSize));
        entryPanel.add(toggleRow);
        confirmButton.setText(confirmCommand);
        // This removal does not last, because buildButtonBar clears buttonPanel and adds
        // cancelButton back for modes 1 to 3.
        buttonPanel.remove(cancelButton);
        instance.add(entryPanel);
    } //end buildFirstEntryPanel

    /** Second option/mode */
    private static void buildSecondEntryPanel() {
        FormPanel entryPanel = secondEntryPanel;
        entryPanel.removeAll();
        dateRow.addText(StringDecoder.decode(encodedStrings[13]));
        dateRow.add(UiSettings.createDefaultHorizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(UiSettings.createDefaultHorizontalSpacer());
        // Unlike the first view, this view and the third use the hint label made in showMode
        // instead of calling formatPattern.
        dateRow.add(dateHintLabel);
        choiceRow.addText(StringDecoder.decode(encodedStrings[11]));
        JRadioButton amountButton = amountRow.addRadioButton(StringDecoder.decode(encodedStrings[2]), false);
        amountRow.add(UiSettings.createDefaultHorizontalSpacer());
        // saveEntry reads this text with Integer.parseInt and stores it as a count when the
        // decoded entry 2 button is selected.
        amountField = amountRow.addNumberField("", 0, 100, 10);
        amountRow.add(UiSettings.createDefaultHorizontalSpacer());
        amountRow.addText(StringDecoder.decode(encodedStrings[22]));
        JRadioButton quantityButton = quantityRow.addRadioButton(StringDecoder.decode(encodedStrings[23]), false);
        quantityRow.add(UiSettings.createDefaultHorizontalSpacer());
        // The other choice in this view: saveEntry parses this text with Double.parseDouble as a
        // price, with the unit taken from the combo added after it.
        quantityField = quantityRow.addNumberField("", 0, Short.MAX_VALUE, 10);
        quantityRow.add(UiSettings.createDefaultHorizontalSpacer());
        quantityRow.addText(StringDecoder.decode(encodedStrings[24]));
        quantityRow.add(UiSettings.createDefaultHorizontalSpacer());
        unitCombo = quantityRow.addComboBox(unitOptions, defaultUnit);
        quantityRow.add(UiSettings.createDefaultHorizontalSpacer());
        quantityRow.addText(StringDecoder.decode(encodedStrings[21]));
        modeGroup = new ButtonGroup();
        modeGroup.add(amountButton);
        modeGroup.add(quantityButton);
        toggleRow.add(toggleButton);
        entryPanel.add(dateRow);
        entryPanel.add(choiceRow);
        entryPanel.add(amountRow);
        entryPanel.add(quantityRow);
        entryPanel.add(Box.createRigidArea(spacerSize));
        entryPanel.add(toggleRow);
        confirmButton.setText(confirmCommand);
        buttonPanel.add(cancelButton);
        instance.add(entryPanel);
    } //end buildSecondEntryPanel

    /** Third option/mode */
    private static void buildThirdEntryPanel() {
        FormPanel entryPanel = thirdEntryPanel;
        entryPanel.removeAll();
        dateRow.addText(StringDecoder.decode(encodedStrings[13]));
        dateRow.add(UiSettings.createDefaultHorizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(UiSettings.createDefaultHorizontalSpacer());
        dateRow.add(dateHintLabel);
        choiceRow.addText(StringDecoder.decode(encodedStrings[11]));
        JRadioButton amountButton = amountRow.addRadioButton(StringDecoder.decode(encodedStrings[4]), false);
        amountRow.add(UiSettings.createDefaultHorizontalSpacer());
        // The first choice in this view reads secondDateField as a date, with the quantity hint
        // label showing the expected pattern beside it.
        amountRow.add(secondDateField);
        amountRow.add(UiSettings.createDefaultHorizontalSpacer());
        amountRow.add(quantityHintLabel);
        // The second choice reads quantityField as a number and the unit combo, and saveEntry
        // stores them with setValue.
        JRadioButton quantityButton = quantityRow.addRadioButton(StringDecoder.decode(encodedStrings[12]), false);
        quantityRow.add(UiSettings.createDefaultHorizontalSpacer());
        quantityField = quantityRow.addNumberField("", 0, Short.MAX_VALUE, 10);
        quantityRow.add(UiSettings.createDefaultHorizontalSpacer());
        unitCombo = quantityRow.addComboBox(unitOptions, defaultUnit);
        modeGroup = new ButtonGroup();
        modeGroup.add(amountButton);
        modeGroup.add(quantityButton);
        toggleRow.add(toggleButton);
        entryPanel.add(dateRow);
        entryPanel.add(choiceRow);
        entryPanel.add(amountRow);
        entryPanel.add(quantityRow);
        entryPanel.add(Box.createRigidArea(spacerSize));
        entryPanel.add(toggleRow);
        confirmButton.setText(confirmCommand);
        buttonPanel.add(cancelButton);
        instance.add(entryPanel);
    } //end buildThirdEntryPanel    

    /** Reset to starting mode */
    public static void resetAndShowStart() {
        // Fields are cleared before the rebuild so the next entry view starts with empty dates and
        // the first unit option selected.
        mode = 0;
        clearFields();
        refreshView();
    } //end resetAndShowStart

    /** Sets the record that new entries are applied to */
    public static void setRecord(com.brabeza.DataRecord nextRecord) {
        currentRecord = nextRecord;
    } //end setRecord

    /** Clears all datum inputs of user text */
    private static void clearFields() {
        // Each field is checked for null because amountField and quantityField stay null until the
        // first entry view containing them is built.
        if (null!=dateField)
        {
            dateField.setText("");
        }
        if (null!=secondDateField)
        {
            secondDateField.setText("");
        }
        if (null!=amountField)
        {
            amountField.setText("");
        }
        if (null!=quantityField)
        {
            quantityField.setText("");
        }
        if (null!=unitCombo)
        {
            // setSelectedIndex(0) on an empty combo, such as the initial one, throws
            // IllegalArgumentException, hence the count check.
            if (unitCombo.getItemCount()>0)
            {
                unitCombo.setSelectedIndex(0);
            }
        }
    } //end clearFields

    /** Called when confirm button is clicked
     * and in mode 1, 2 or 3.
     */
    private boolean saveEntry() {
        int debug = debugFlag;
        Entry entry = new Entry();
        entry.setRecord(currentRecord);
        // The date is parsed before the choice is checked, so a bad or empty date shows its error
        // even when no choice is made, and the null result is only acted on after the choice
        // checks.
        Date tempDate = parseDate(dateField.getText());
        // No selected button shows a warning and keeps the view; a selected button without an
        // action command fails silently two steps later.
        ButtonModel modeModel = modeGroup.getSelection();
        String command;
        if (null == modeModel)
        {
            Alerts.showWarning(encodedStrings[3]);
            return false;
        }
        command = modeModel.getActionCommand();
        if (null == command)
        {
            return false;
        }
        if (null == tempDate)
        {
            dateField.requestFocusInWindow();
            return false;
        }
        // The status set through the toggle is copied into every saved entry, whichever mode is
        // active.
        entry.setStatus(FieldStatus.get());
        // The view mode picks the case and the selected command picks one of its two inputs; for
        // example in mode 2 with the count button chosen, an amount text of 12 becomes a count of
        // 12 and quantityField is never read.
        switch (mode)
        {
            case 1: {
                entry.setDate(tempDate);
                if (command.equals(StringDecoder.decode(encodedStrings[7]))) {
                    com.brabeza.Unit unit = com.brabeza.Unit.fromIndex(unitCombo.getSelectedIndex());
                    String input = amountField.getText();
                    if (input.length() == 0) {
                        Alerts.showWarning(encodedStrings[6]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    // Integer.parseInt runs before widening to double, so a text such as 2.5
                    // throws NumberFormatException out of this method instead of being stored.
                    double amountValue = Integer.parseInt(input);
                    com.brabeza.Quantity amount = new com.brabeza.Quantity(amountValue, unit, Controller.getCurrent());
                    entry.setAmount(amount);
                    if (debug==0) {
                        break;
                    }
                }
                // The other choice in mode 1 reads quantityField as a date and stores it as the
                // end date next to the start date set above.
                tempDate = parseDate(quantityField.getText());
                if (null == tempDate)
                {
                    quantityField.requestFocusInWindow();
                    return false;
                }
                entry.setEndDate(tempDate);
                if (debug==0) {
                    break;
                }
            }
            // with the flag set, the next mode's steps run as well
            case 2: {
                entry.setStartDate(tempDate);
                if (command.equals(StringDecoder.decode(encodedStrings[2]))) {
                    String input = amountField.getText();
                    if (input.length() == 0)
                    {
                        Alerts.showWarning(encodedStrings[0]);
                        amountField.requestFocusInWindow();
                        return false;
                    }
                    entry.setCount(Integer.parseInt(input));
                    if (debug==0) {
                        break;
                    }
                }
                com.brabeza.Unit unit = com.brabeza.Unit.fromIndex(unitCombo.getSelectedIndex());
                String input = quantityField.getText();
                if (input.length() == 0)
                {
                    Alerts.showWarning(encodedStrings[6]);
                    quantityField.requestFocusInWindow();
                    return false;
                }
                // Double.parseDouble accepts decimals such as 4.75; text it cannot parse throws
                // NumberFormatException out of this method.
                double priceValue = Double.parseDouble(input);
                com.brabeza.Quantity price = new com.brabeza.Quantity(priceValue, unit, Controller.getCurrent());
                entry.setPrice(price);
                if (debug==0) {
                    break;
                }
            }
            case 3: {
                entry.setStartDate(tempDate);
                if (command.equals(StringDecoder.decode(encodedStrings[4]))) {
                    Date secondDate = parseDate(secondDateField.getText());
                    if (null == secondDate)
                    {
                        secondDateField.requestFocusInWindow();
                        return false;
                    }
                    entry.setSecondDate(secondDate);
                    if (debug==0) {
                        break;
                    }
                }
                com.brabeza.Unit unit = com.brabeza.Unit.fromIndex(unitCombo.getSelectedIndex());
                String input = quantityField.getText();
                if (input.length() == 0)
                {
                    Alerts.showWarning(encodedStrings[5]);
                    quantityField.requestFocusInWindow();
                    return false;
                }
                double priceValue = Double.parseDouble(input);
                com.brabeza.Quantity price = new com.brabeza.Quantity(priceValue, unit, Controller.getCurrent());
                entry.setValue(price);
            }
        }
        // An empty message list means the entry was applied: a status line with entry.describe()
        // is shown, the toggle is reset and true is returned; otherwise only the first message is
        // shown and false keeps the view and its inputs.
        ArrayList messages = entry.applyTo(currentRecord);
        if (messages.isEmpty())
        {
            Alerts.showStatus(10, StringDecoder.decode(encodedStrings[1])+" "+entry.describe());
            clearStatus();
            return true;
        }
        Alerts.showStatus(10, (String) messages.get(0));
        return false;
    } //end saveEntry

    /***********************************************************************
    /*                            Actions                                 */
    /*                                                                    */
    /**********************************************************************/
    public void actionPerformed(ActionEvent evt) {
        int debug = RecordEntryPanel.debugFlag;
        // With debugFlag at zero, each command branch calls endAction before returning, so
        // beginAction and endAction stay paired.
        Controller.beginAction();
        String command = evt.getActionCommand();
        if (command.equals(confirmCommand))
        {
            confirm: {
                // In mode 0 confirm only switches views: the selected mode button's command is
                // matched to 1, 2 or 3 and the view rebuilt, while no selection or an unmatched
                // command leaves everything as is; in modes 1 to 3 control leaves the switch and
                // reaches saveEntry.
                switch (mode) {
                    case 0:
                    {
                        ButtonModel modeModel = this.modeGroup.getSelection();
                        if (null != modeModel)
                        {
                            String modeCommand = modeModel.getActionCommand();
                            chosen: {
                                if (modeCommand.equals(firstModeCommand)) {
                                    mode = 1;
                                    if (debug==0) {
                                        break chosen;
                                    }
                                }
                                if (modeCommand.equals(secondModeCommand)) {
                                    mode = 2;
                                    if (debug==0) {
                                        break chosen;
                                    }
                                }
                                if (!modeCommand.equals(thirdModeCommand)) {
                                    break confirm;
                                }
                                mode = 3;
                            }
                            refreshView();
                            if (debug!=0) {
                                break;
                            }
                        }
                        break confirm;
                    }
                    default:
                        break;
                }
                // A successful save clears the fields and returns to the start view; a failed one
                // keeps the current view so the input can be corrected.
                if (saveEntry())
                {
                    resetAndShowStart();
                }
            }
            if (debug==0)
            {
                Controller.endAction();
                return;
            }
        } //end confirmCommand
        // Unlike resetAndShowStart, showMode(0) does not call clearFields, so dates typed before
        // cancelling are still there in the next entry view.
        if (command.equals(resetCommand))
        {
            this.showMode(0);
            if (debug!=0) {}
            else {Controller.endAction();return;}
        } //end resetCommand
        if (command.equals(helpCommand))
        {
            // The help address is the localized application path joined directly with entry 8,
            // with no separator added, and is opened through UiSettings.openUrl.
            String helpUrl = UiSettings.getLocalizedAppPath() + encodedStrings[8];
            UiSettings.openUrl(helpUrl);
        } //end helpCommand
        Controller.endAction();
    } //end actionPerformed

    /** Button bar construction */
    private static void buildButtonBar() {
        // Rebuilt from scratch on each view change; the leading horizontal glue takes up the free
        // space before the buttons.
        buttonPanel.removeAll();
        buttonPanel.add(Box.createHorizontalGlue());
        // Mode 0 gets help and confirm only; modes 1 to 3 also get cancel followed by a 10-pixel
        // gap; any other mode gets the same buttons as mode 0.
        switch (mode)
        {
            case 0:
            {
                break;
            }
            case 1:
            case 2:
            case 3:
            {
                buttonPanel.add(cancelButton);
                buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            }
        }
        buttonPanel.add(helpButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(confirmButton);
    } //end buildButtonBar

    /***************************Class Methods*******************************/

    /**
     * Sets the toggle button label for the active or idle state.
     * @param newToggleState boolean
     */
    static void setToggleActive(boolean newToggleState) {
        toggleButton.setText((newToggleState) ? activeToggleLabel : idleToggleLabel);
    } //end setToggleActive

    /**
     * Returns the shared Dimension itself, so a caller that changes it changes it for every other
     * caller.
     */
    static Dimension getButtonSize() {
        return buttonSize;
    } //end getButtonSize

    /** First step of decoding the obfuscated string constants */
    private static char[] keyedChars(String encodedString) {
        // Only an input of exactly one character is changed, by XORing that character with 0x18;
        // the loop body always breaks, so it runs at most once, and any other length is returned
        // as is.
        char[] chars = encodedString.toCharArray();
        while (chars.length == 1)
        {
            if (chars.length != 0)
            {
                chars[0] ^= 0x18;
                break;
            }
        }
        return chars;
    }

    /** Second step: XOR with a five-value repeating key */
    private static String keyedDecode(char[] chars) {
        // Changes the given array in place, so the same array must not be passed twice, as a
        // second pass undoes the first.
        int length = chars.length;
        int index = 0;
        while (index < length)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] ^= key;
            index++;
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }

}
