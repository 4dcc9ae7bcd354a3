/*
 * Presents a modal, four-page settings dialog whose values are kept in PreferenceStore. showDialog
 * and showDialogAt load the stored settings into static fields. On first use they build the single
 * shared dialog from those fields; on later calls they copy the fields into its static controls.
 * They then show the requested page and block until the dialog is hidden. OK copies the controls
 * back into the fields, clamps them and writes them to the store, Reset restores defaults and
 * saves them at once, and Cancel or the close button writes nothing further. Because every control
 * and value is static, loadSettings must run before the controls are built, and refreshControls
 * only after.
 */
package com.brabeza.options;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.SessionInfo;
import com.brabeza.TrackInfo;

/**
 * Implements both listener interfaces, so the one instance handles its own button commands and
 * section-list selections; all of its widgets and values live in static fields shared through that
 * instance.
 */
public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {

    /**
     * Opens the dialog on the range page.
     */
    public static boolean showDialog(Frame parentFrame) {
        return OptionsDialog.showDialogAt(parentFrame, PAGE_RANGE);
    }

    /**
     * Returns false only when loadSettings reports failure, after setting result to RESULT_FAIL.
     * Otherwise it returns true whether the user confirmed or cancelled, so callers must read
     * result for the outcome. A call made while the dialog is already showing returns true at once
     * without opening it again.
     */
    public static boolean showDialogAt(Frame parentFrame, int page) {
        if (result == RESULT_SHOWING) return true;

        // Loading comes before building because buildRangePanel and buildModePanel read rangeMode,
        // modeValue and the other fields to set the controls' first state.
        if (!loadSettings()) {
            result = RESULT_FAIL;
            return false;
        }

        result = RESULT_SHOWING;
        // The dialog is built once and reused. On reuse the controls still hold the previous
        // session's values, so refreshControls copies the freshly loaded fields into them.
        if (null == instance) {
            instance = new OptionsDialog(parentFrame);
            if (PreferenceStore.writeCount != 0) OptionsDialog.refreshControls();
        } else {
            OptionsDialog.refreshControls();
        }

        // the form page requires its fields to be filled in before OK is accepted
        if (page == PAGE_FORM) forceFlag = true;

        // The page is chosen before the dialog is shown, so the modal loop opens on it.
        instance.showPage(page);

        instance.setLocationRelativeTo(parentFrame);
        // The constructor passes true for modal, so this call blocks until an action handler or
        // the close button hides the dialog.
        instance.setVisible(true);
        // closed with the window's close button: taken as cancel
        if (result == RESULT_SHOWING) {
            forceFlag = false;
            result = RESULT_CANCEL;
        }
        return true;
    }

    /**
     * Private; reached only from showDialogAt, after loadSettings has filled the fields that
     * buildUi reads.
     */
    private OptionsDialog(Frame parentFrame) {
        super(parentFrame, StringDecoder.decode(encodedStrings[54]), true);
        buildUi();
    }

    /**
     * Reads every stored setting into the static fields. Integer.parseInt throws
     * NumberFormatException on non-numeric stored text, and that exception escapes through
     * showDialogAt. Every path here that does not throw returns true.
     */
    private static boolean loadSettings() {
        rangeMode = PreferenceStore.getSetting(encodedStrings[21]);

        repeatCount = Integer.parseInt(PreferenceStore.getSetting(encodedStrings[16]));
        startPage = Integer.parseInt(PreferenceStore.getSetting(encodedStrings[4]));
        endPage = Integer.parseInt(PreferenceStore.getSetting(encodedStrings[12]));

        orderValue = PreferenceStore.getSetting(encodedStrings[3]);
        collateFlag = PreferenceStore.getSetting(encodedStrings[1]).equals("");
        reverseFlag = PreferenceStore.getSetting(encodedStrings[9]).equals("");

        modeValue = PreferenceStore.getSetting(encodedStrings[20]);
        enableFlag = PreferenceStore.getSetting(encodedStrings[5]).equals("");
        skipFlag = PreferenceStore.getSetting(encodedStrings[18]).equals("");

        autoUpdate = PreferenceStore.getSetting(encodedStrings[14]).equals("");

        // When auto update is on and a session exists, the date pattern and zone come from the
        // session's track. A track not in time mode gets the short pattern for its format index;
        // with no session, the stored values are used.
        SessionInfo session = Controller.getSession();
        if (autoUpdate && null != session) {
            TrackInfo track = session.getTrack();
            boolean shortFormat = (!track.isTimeMode());
            dateValue = DateFormats.getPattern(track.getDateFormatIndex(), shortFormat);
            zoneValue = track.getZone();
            formatValue = (shortFormat ? "" : "");
            if (PreferenceStore.writeCount != 0) {
                dateValue = PreferenceStore.getSetting(encodedStrings[8]);
                zoneValue = PreferenceStore.getSetting(encodedStrings[19]);
                formatValue = PreferenceStore.getSetting(encodedStrings[0]);
            }
        } else {
            dateValue = PreferenceStore.getSetting(encodedStrings[8]);
            zoneValue = PreferenceStore.getSetting(encodedStrings[19]);
            formatValue = PreferenceStore.getSetting(encodedStrings[0]);
        }

        nameValue = PreferenceStore.getSetting(encodedStrings[17]);
        codeValue = PreferenceStore.getSetting(encodedStrings[2]);
        descriptionValue = PreferenceStore.getSetting(encodedStrings[10]);

        // refreshDateChoices checks dateCombo for null, so on the very first load, before buildUi
        // has run, this call does nothing.
        OptionsDialog.refreshDateChoices();
        return true;
    }

    /**
     * Copies the controls into the fields, validates them, clamps them and writes all seventeen
     * settings. When the form check fails it returns false before writing anything, which keeps
     * the dialog open. It does not call PreferenceStore.save; resetSettings does.
     */
    private static boolean saveSettings() {
        int state = PreferenceStore.writeCount;
        nameValue = nameField.getText();
        codeValue = codeField.getText();
        descriptionValue = descriptionField.getText();

        // The check applies only while forceFlag is set, which happens when the dialog was opened
        // on the form page. For example, a name of "abcde" (5 characters) fails, as does a
        // 2-character code or an empty description. The name also fails when it equals the store's
        // default for that key.
        if (forceFlag && (nameValue.equals(PreferenceStore.defaultValue(encodedStrings[17])) || nameValue.length() < 6 || codeValue.length() < 3 || descriptionValue.length() < 1)) {
            Alerts.show(20, encodedStrings[11]);
            return false;
        }

        // getSelection is non-null here because refreshControls always selects one of the two
        // radios in rangeGroup.
        rangeMode = rangeGroup.getSelection().getActionCommand();
        // When the selection radio is chosen, the unit picked in the combo decides which bound the
        // count field sets. The first unit writes startPage and stores encodedStrings[6] as the
        // mode; the other unit writes endPage and stores encodedStrings[7]. An empty field counts
        // as 1, so the text 12 with the second unit gives endPage 12.
        if (rangeMode.equals(StringDecoder.decode(encodedStrings[13]))) {
            String direction = (String) countUnitCombo.getSelectedItem();
            String value = countField.getText();
            if (direction.equals(StringDecoder.decode(encodedStrings[15]))) {
                startPage = value.length() > 0 ? Integer.parseInt(value) : 1;
                rangeMode = encodedStrings[6];
                if (state != 0) {
                    endPage = value.length() > 0 ? Integer.parseInt(value) : 1;
                    rangeMode = encodedStrings[7];
                }
            } else {
                endPage = value.length() > 0 ? Integer.parseInt(value) : 1;
                rangeMode = encodedStrings[7];
            }
        }
        // Empty repeat text becomes 1 before the range clamp below; non-numeric text makes
        // parseInt throw.
        repeatCount = repeatField.getText().length() > 0 ? Integer.parseInt(repeatField.getText()) : 1;
        orderValue = (String) orderCombo.getSelectedItem();
        collateFlag = collateCheck.isSelected();
        reverseFlag = reverseCheck.isSelected();

        modeValue = modeGroup.getSelection().getActionCommand();
        enableFlag = enableCheck.isSelected();
        skipFlag = skipCheck.isSelected();
        // formatGroup has a selection only after refreshControls has selected one of the two
        // format radios.
        formatValue = formatGroup.getSelection().getActionCommand();
        // The second argument is true when the date-mode radio is chosen, mirroring the
        // short-format flag that loadSettings passes for a track not in time mode.
        dateValue = DateFormats.getPattern(dateCombo.getSelectedIndex(), formatValue.equals(dateFormatKey));
        zoneValue = ((String) zoneCombo.getSelectedItem());
        autoUpdate = autoUpdateCheck.isSelected();

        // Keeps repeatCount within 1 to 100; for example, 0 becomes 1 and 250 becomes 100.
        if (repeatCount < 1) {
            repeatCount = 1;
        } else if (repeatCount > 100) {
            repeatCount = 100;
        }

        // Raises either bound below 1 to 1, so a stored 0 or a negative value is saved as 1.
        startPage = startPage < 1 ? 1 : startPage;
        endPage = endPage < 1 ? 1 : endPage;

        // Every setting is written, including ones the user left unchanged.
        PreferenceStore.putSetting(encodedStrings[21], rangeMode);
        PreferenceStore.putSetting(encodedStrings[16], Integer.toString(repeatCount));
        PreferenceStore.putSetting(encodedStrings[4], Integer.toString(startPage));
        PreferenceStore.putSetting(encodedStrings[12], Integer.toString(endPage));
        PreferenceStore.putSetting(encodedStrings[3], orderValue);
        PreferenceStore.putSetting(encodedStrings[1], collateFlag ? "" : "");
        PreferenceStore.putSetting(encodedStrings[9], reverseFlag ? "" : "");
        PreferenceStore.putSetting(encodedStrings[20], modeValue);
        PreferenceStore.putSetting(encodedStrings[8], dateValue);
        PreferenceStore.putSetting(encodedStrings[19], zoneValue);
        PreferenceStore.putSetting(encodedStrings[14], autoUpdate ? "" : "");
        PreferenceStore.putSetting(encodedStrings[0], formatValue.equals(dateFormatKey) ? "" : "");
        PreferenceStore.putSetting(encodedStrings[5], enableFlag ? "" : "");
        PreferenceStore.putSetting(encodedStrings[18], skipFlag ? "" : "");
        PreferenceStore.putSetting(encodedStrings[17], nameValue);
        PreferenceStore.putSetting(encodedStrings[2], codeValue);
        PreferenceStore.putSetting(encodedStrings[10], descriptionValue);

        return true;
    }

    /**
     * Matches the command strings that createButton gave each button.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        int state = PreferenceStore.writeCount;
        String action = e.getActionCommand();
        // Clears forceFlag so that a later opening on another page does not keep the form check.
        if (action.equals(cancelCommand)) {
            forceFlag = false;
            setVisible(false);
            result = RESULT_CANCEL;
            if (state == 0) return;
        }
        if (action.equals(okCommand)) {
            // A failed save returns before the dialog is hidden, leaving the user on the page to
            // fix the fields.
            if (!saveSettings()) return;
            forceFlag = false;
            setVisible(false);
            result = RESULT_OK;
            if (state == 0) return;
        }

        // Reset asks Yes/No/Cancel. Yes restores defaults on all four pages, and No restores only
        // the page being shown. Cancel, or closing the prompt, matches no case and changes
        // nothing. Each reset is saved to the store at once, so pressing Cancel on the dialog
        // afterwards does not undo it.
        if (action.equals(resetCommand)) {
            forceFlag = false;
            switch (JOptionPane.showConfirmDialog(this, (StringDecoder.decode(encodedStrings[23]) + StringDecoder.decode(encodedStrings[22])), StringDecoder.decode(encodedStrings[24]), JOptionPane.YES_NO_CANCEL_OPTION)) {
                case JOptionPane.YES_OPTION:
                    resetSettings(PAGE_RANGE);
                    resetSettings(PAGE_MODE);
                    resetSettings(PAGE_DATE_FORMAT);
                    resetSettings(PAGE_FORM);
                    // The page is revalidated and repainted so the restored values written by
                    // refreshControls appear at once.
                    currentPage.revalidate();
                    currentPage.repaint();
                    if (state == 0) return;
                case JOptionPane.NO_OPTION:
                    resetSettings(currentPageIndex);
                    currentPage.revalidate();
                    currentPage.repaint();
                    return;
            }
        }
    }

    /**
     * Swaps the content-pane panel for the one matching page, then syncs the section list.
     * Changing the list selection re-enters through valueChanged with the same index, and that
     * nested call finds the selection already set, so no further event follows.
     */
    private void showPage(int page) {
        int state = PreferenceStore.writeCount;
        // Removes the page added by the previous call, so only one page sits in the content pane.
        if (null != currentPage) getContentPane().remove(currentPage);

        OptionsDialog.currentPageIndex = page;
        switch (currentPageIndex) {
            case PAGE_RANGE:
                currentPage = rangePage;
                if (state == 0) break;
            case PAGE_MODE:
                currentPage = modePage;
                if (state == 0) break;
            case PAGE_DATE_FORMAT:
                currentPage = dateFormatPage;
                if (state == 0) break;
            case PAGE_FORM:
                currentPage = formPage;
        }

        // encodedStrings[55] is the layout constraint for the page area; buildUi adds the side
        // list and the buttons under [59] and [57].
        getContentPane().add(currentPage, encodedStrings[55]);
        sectionList.setSelectedIndex(currentPageIndex);
        currentPage.revalidate();
        currentPage.repaint();
    }

    @Override
    public void valueChanged(ListSelectionEvent le) {
        showPage(sectionList.getSelectedIndex());
    }

    /**
     * Package-private accessors that expose static values and controls to other classes in the
     * package.
     */
    static int getStartPage() {
        return startPage;
    }

    static NumberField getCountField() {
        return countField;
    }

    static int getEndPage() {
        return endPage;
    }

    static JComboBox getZoneCombo() {
        return zoneCombo;
    }

    /**
     * Package-level entry point to the private date-list rebuild.
     */
    static void refreshDates() {
        refreshDateChoices();
    }

    /**
     * Restores the store defaults for the keys of one page, the same key groups that loadSettings
     * reads. It then saves the store, reloads the fields and pushes them into the controls.
     */
    private void resetSettings(int page) {
        int state = PreferenceStore.writeCount;
        switch (page) {
            case PAGE_RANGE:
                PreferenceStore.loadDefault(encodedStrings[21]);
                PreferenceStore.loadDefault(encodedStrings[16]);
                PreferenceStore.loadDefault(encodedStrings[4]);
                PreferenceStore.loadDefault(encodedStrings[12]);
                PreferenceStore.loadDefault(encodedStrings[3]);
                PreferenceStore.loadDefault(encodedStrings[1]);
                PreferenceStore.loadDefault(encodedStrings[9]);
                if (state == 0) break;
            case PAGE_MODE:
                PreferenceStore.loadDefault(encodedStrings[20]);
                PreferenceStore.loadDefault(encodedStrings[5]);
                PreferenceStore.loadDefault(encodedStrings[18]);
                if (state == 0) break;
            case PAGE_DATE_FORMAT:
                PreferenceStore.loadDefault(encodedStrings[8]);
                PreferenceStore.loadDefault(encodedStrings[19]);
                PreferenceStore.loadDefault(encodedStrings[0]);
                if (state == 0) break;
            case PAGE_FORM:
                PreferenceStore.loadDefault(encodedStrings[17]);
                PreferenceStore.loadDefault(encodedStrings[2]);
                PreferenceStore.loadDefault(encodedStrings[10]);
        }

        // Saving comes before loadSettings because loadSettings reads back from the store.
        PreferenceStore.save();
        loadSettings();
        refreshControls();
    }

    /**
     * Pushes the static fields into the controls. It needs every control to exist, so it runs only
     * after buildUi. The date mode, pattern and zone are read from the store rather than from the
     * fields, so a pattern that loadSettings took from the session's track is not what the combo
     * shows.
     */
    private static void refreshControls() {
        int state = PreferenceStore.writeCount;
        // Exactly one of the two range radios ends up selected, which saveSettings relies on.
        boolean pages = rangeMode.equals(StringDecoder.decode(encodedStrings[33]));
        pagesRadio.setSelected(pages);
        selectionRadio.setSelected(!pages);
        repeatField.setText(Integer.toString(repeatCount));

        // The count field shows endPage with encodedStrings[7] as the unit when rangeMode holds
        // that value, and startPage otherwise, matching how saveSettings chose which bound to
        // write.
        if (rangeMode.equals(encodedStrings[7])) {
            countField.setText(Integer.toString(endPage));
            countUnitCombo.setSelectedItem(encodedStrings[7]);
            if (state != 0) {
                countField.setText(Integer.toString(startPage));
                countUnitCombo.setSelectedItem(encodedStrings[6]);
            }
        } else {
            countField.setText(Integer.toString(startPage));
            countUnitCombo.setSelectedItem(encodedStrings[6]);
        }

        orderCombo.setSelectedItem(orderValue);
        collateCheck.setSelected(collateFlag);
        reverseCheck.setSelected(reverseFlag);
        modeSelection: {
            // A mode name that matches none of the second, third or fourth names falls through to
            // the first radio, so some radio in modeGroup is always selected.
            if (modeValue.equals(StringDecoder.decode(encodedStrings[28]))) {
                modeSecondRadio.setSelected(true);
                if (state == 0) break modeSelection;
            }
            if (modeValue.equals(StringDecoder.decode(encodedStrings[30]))) {
                modeThirdRadio.setSelected(true);
                if (state == 0) break modeSelection;
            }
            if (modeValue.equals(StringDecoder.decode(encodedStrings[32]))) {
                modeFourthRadio.setSelected(true);
                if (state != 0) modeFirstRadio.setSelected(true);
            } else {
                modeFirstRadio.setSelected(true);
            }
        }

        boolean dateMode = PreferenceStore.getSetting(encodedStrings[0]).equals("");
        dateModeRadio.setSelected(dateMode);
        timeModeRadio.setSelected(!dateMode);
        // indexOfPattern gives -1 for a stored pattern not in the list; the combo then falls back
        // to the short pattern for the current mode.
        int index = DateFormats.indexOfPattern(PreferenceStore.getSetting(encodedStrings[8]));
        if (index != -1) {
            dateCombo.setSelectedIndex(index);
            if (state != 0) dateCombo.setSelectedItem(DateFormats.getShortPattern(dateMode));
        } else {
            dateCombo.setSelectedItem(DateFormats.getShortPattern(dateMode));
        }

        zoneCombo.setSelectedItem(PreferenceStore.getSetting(encodedStrings[19]));
        enableCheck.setSelected(enableFlag);
        skipCheck.setSelected(skipFlag);
        nameField.setText(nameValue);
        codeField.setText(codeValue);
        descriptionField.setText(descriptionValue);
    }

    /**
     * Fixes the dialog size at the scaled 430 by 260 and disallows resizing, so the pages must fit
     * that area.
     */
    private void buildUi() {
        setResizable(false);
        setSize((int) UiSettings.applyScale(430.0F), (int) UiSettings.applyScale(260.0F));

        // The item order must match PAGE_RANGE through PAGE_FORM (indices 0 to 3), because
        // valueChanged passes the list index straight to showPage.
        Vector<String> items = new Vector<String>();
        items.add(StringDecoder.decode(encodedStrings[60]));
        items.add(StringDecoder.decode(encodedStrings[56]));
        items.add(StringDecoder.decode(encodedStrings[36]));
        items.add(StringDecoder.decode(encodedStrings[41]));
        sectionList = new JList<String>(items);
        JScrollPane scrollPane = new JScrollPane(sectionList);
        scrollPane.setPreferredSize(new Dimension(120, 40));
        scrollPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        JPanel leftPanel = new JPanel();
        leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.PAGE_AXIS));
        JLabel titleLabel = new JLabel(StringDecoder.decode(encodedStrings[58]));
        titleLabel.setLabelFor(sectionList);
        leftPanel.add(titleLabel);
        leftPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        leftPanel.add(scrollPane);
        leftPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The panels must exist before showPage, which chooses among them.
        buildPanels();
        showPage(PAGE_RANGE);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());

        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);

        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);

        Container contentPane = getContentPane();
        contentPane.add(leftPanel, encodedStrings[59]);
        contentPane.add(currentPage, encodedStrings[55]);
        contentPane.add(buttonPanel, encodedStrings[57]);

        // The listener is added after the first showPage, so the setSelectedIndex call made while
        // building does not trigger valueChanged.
        sectionList.addListSelectionListener(this);
        // Pressing Enter triggers OK, which runs the same validation as clicking it.
        getRootPane().setDefaultButton(okButton);
        // The date and time radios start unselected in buildDatePanel; this call selects one of
        // them from the stored setting.
        OptionsDialog.refreshControls();
    }

    /**
     * The row width scales with UiSettings and grows by 30% for supported locales. If applyScale
     * returned 220 unchanged, rows would be 220 wide, or 286 with the 1.3 multiplier. The height
     * stays 30.
     */
    private void buildPanels() {
        double multiplier = 1.0;
        if (UiSettings.isSupportedLocale()) multiplier = 1.3;

        Dimension gridDimension = new Dimension((int) (UiSettings.applyScale(220.0F) * multiplier), 30);
        int spacerHeight = 12;
        buildRangePanel(gridDimension, spacerHeight);
        buildModePanel(gridDimension, spacerHeight);
        buildDatePanel(gridDimension, spacerHeight);
        buildFormPanel(gridDimension, spacerHeight);
    }

    /**
     * Builds two stacked columns, scaled labels 40 wide and fields 180 wide, placed side by side
     * in one row panel 200 high. Each label and its spacer line up with the matching field and its
     * spacer.
     */
    private void buildFormPanel(Dimension gridSize, int spacerHeight) {
        formPage = createPagePanel();

        int labelWidth = (int) UiSettings.applyScale(40.0F);
        int fieldWidth = (int) UiSettings.applyScale(180.0F);
        int controlHeight = (int) UiSettings.applyScale(150.0F);
        int gap = (int) UiSettings.applyScale(10.0F);

        FormPanel labelPanel = new FormPanel(new Dimension(labelWidth, controlHeight), 1);
        FormPanel fieldPanel = new FormPanel(new Dimension(fieldWidth, controlHeight), 1);
        FormPanel rowPanel = new FormPanel(new Dimension((int) gridSize.getWidth(), 200), 0);

        labelPanel.addComponent(UiSettings.createVerticalSpacer((int) UiSettings.applyScale(4.0F)));
        labelPanel.addLabel(StringDecoder.decode(encodedStrings[40]));
        labelPanel.addComponent(UiSettings.createVerticalSpacer(gap));
        nameField = new TextInput(this, null);
        fieldPanel.addComponent(nameField);
        fieldPanel.addComponent(UiSettings.createDefaultVerticalSpacer());

        labelPanel.addLabel(StringDecoder.decode(encodedStrings[39]));
        labelPanel.addComponent(UiSettings.createVerticalSpacer(gap));
        codeField = new TextInput(this, null);
        fieldPanel.addComponent(codeField);
        fieldPanel.addComponent(UiSettings.createDefaultVerticalSpacer());

        labelPanel.addLabel(StringDecoder.decode(encodedStrings[38]));
        descriptionField = new TextInput(this, null);
        fieldPanel.addComponent(descriptionField);

        rowPanel.addComponent(labelPanel);
        rowPanel.addComponent(fieldPanel);

        formPage.addComponents(new Component[]{
                createBoldLabel(StringDecoder.decode(encodedStrings[41])),
                Box.createVerticalStrut(spacerHeight), rowPanel});
    }

    /**
     * Builds the range page. Its initial state comes from rangeMode, repeatCount, the page bounds,
     * orderValue, collateFlag and reverseFlag, so loadSettings must already have run.
     */
    private void buildRangePanel(Dimension gridSize, int spacerHeight) {
        rangePage = createPagePanel();

        FormPanel rangeRow = new FormPanel(gridSize, 0);
        FormPanel selectionRow = new FormPanel(gridSize, 0);
        FormPanel reverseRow = new FormPanel(gridSize, 0);
        FormPanel orderRow = new FormPanel(gridSize, 0);
        FormPanel collateRow = new FormPanel(gridSize, 0);

        pagesRadio = rangeRow.addRadioButton(StringDecoder.decode(encodedStrings[33]), rangeMode.equals(StringDecoder.decode(encodedStrings[33])));
        StringBuffer buffer = new StringBuffer(pagesRadio.getText());
        buffer.append(encodedStrings[46]);
        pagesRadio.setText(buffer.toString());
        rangeRow.addLabel(StringDecoder.decode(encodedStrings[47]));
        repeatField = rangeRow.addNumberField(Integer.toString(repeatCount), 1, 100, 3);
        rangeRow.addLabel(StringDecoder.decode(encodedStrings[52]));
        rangeRow.setLayout(new BoxLayout(rangeRow, BoxLayout.X_AXIS));

        // Bounds below 1 are shown as 0 at build time, whereas saveSettings raises them to 1 when
        // writing.
        if (startPage < 1) startPage = 0;
        if (endPage < 1) endPage = 0;
        // The selection radio starts selected when rangeMode is one of the two values saveSettings
        // stores for a bounded range, encodedStrings[6] or [7].
        selectionRadio = selectionRow.addRadioButton(StringDecoder.decode(encodedStrings[13]), (rangeMode.equals(encodedStrings[6]) || rangeMode.equals(encodedStrings[7])));
        buffer = new StringBuffer(selectionRadio.getText());
        buffer.append(encodedStrings[46]);
        selectionRadio.setText(buffer.toString());
        selectionRow.addLabel(StringDecoder.decode(encodedStrings[42]));
        Vector<String> units = new Vector<String>();
        units.add(StringDecoder.decode(encodedStrings[15]));
        units.add(StringDecoder.decode(encodedStrings[49]));

        String value;
        String selection;
        // Mirrors refreshControls: the mode encodedStrings[7] shows endPage with the second unit,
        // and any other mode shows startPage with the first unit.
        if (rangeMode.equals(encodedStrings[7])) {
            value = Integer.toString(endPage);
            selection = StringDecoder.decode(encodedStrings[49]);
            if (PreferenceStore.writeCount != 0) {
                value = Integer.toString(startPage);
                selection = StringDecoder.decode(encodedStrings[15]);
            }
        } else {
            value = Integer.toString(startPage);
            selection = StringDecoder.decode(encodedStrings[15]);
        }

        countField = selectionRow.addNumberField(value, 1, 100, 3);
        selectionRow.addLabel(" ");
        countUnitCombo = selectionRow.addComboBox(units, selection);

        // The listener is attached after addComboBox has applied the initial selection, so that
        // first selection does not reach it.
        TypeChangeListener typeChangeListener = new TypeChangeListener(this);
        countUnitCombo.addItemListener(typeChangeListener);

        boolean pagesSelected = rangeMode.equals(StringDecoder.decode(encodedStrings[33]));
        pagesRadio.setSelected(pagesSelected);
        selectionRadio.setSelected(!pagesSelected);
        // The group is formed after setSelected, so exactly one radio of the pair starts selected.
        rangeGroup = new ButtonGroup();
        rangeGroup.add(pagesRadio);
        rangeGroup.add(selectionRadio);

        reverseCheck = reverseRow.addCheckBox(StringDecoder.decode(encodedStrings[50]), reverseFlag);

        Vector<String> orders = new Vector<String>();
        orders.add(StringDecoder.decode(encodedStrings[48]));
        orders.add(StringDecoder.decode(encodedStrings[44]));
        orderRow.addLabel(StringDecoder.decode(encodedStrings[45]));
        orderCombo = orderRow.addComboBox(orders, orderValue);
        orderRow.addLabel(StringDecoder.decode(encodedStrings[51]));

        collateCheck = collateRow.addCheckBox(StringDecoder.decode(encodedStrings[43]), collateFlag);

        rangePage.addComponents(new Component[]{
                createBoldLabel(StringDecoder.decode(encodedStrings[53])),
                Box.createVerticalStrut(spacerHeight), rangeRow, selectionRow,
                reverseRow, orderRow, collateRow});
    }

    /**
     * Builds the mode page. A preview label's caption follows the current mode, and the four mode
     * radios share one group, each with its own listener.
     */
    private void buildModePanel(Dimension gridSize, int spacerHeight) {
        int state = PreferenceStore.writeCount;
        modePage = createPagePanel();
        FormPanel headerRow = new FormPanel(gridSize, 0);

        String mode1 = StringDecoder.decode(encodedStrings[29]);
        String mode2 = StringDecoder.decode(encodedStrings[28]);
        String mode3 = StringDecoder.decode(encodedStrings[30]);
        String mode4 = StringDecoder.decode(encodedStrings[32]);

        String label = "";
        // Picks the caption for modeValue; the getters below hand the same caption strings to
        // other classes in the package.
        labelChoice: {
            if (modeValue.equals(mode1)) {
                label = "";
                if (state == 0) break labelChoice;
            }
            if (modeValue.equals(mode2)) {
                label = modeOneLabel;
                if (state == 0) break labelChoice;
            }
            if (modeValue.equals(mode3)) {
                label = modeTwoLabel;
                if (state == 0) break labelChoice;
            }
            if (modeValue.equals(mode4)) {
                label = modeThreeLabel;
            }
        }

        // The icon path is UiSettings.getBasePath() followed by encodedStrings[27].
        previewLabel = headerRow.addIconLabel(label, new ImageIcon(UiSettings.getBasePath() + encodedStrings[27]));
        modeFirstRadio = headerRow.addRadioButton(mode1, modeValue.equals(mode1));
        modeSecondRadio = headerRow.addRadioButton(mode2, modeValue.equals(mode2));
        modeThirdRadio = headerRow.addRadioButton(mode3, modeValue.equals(mode3));
        modeFourthRadio = headerRow.addRadioButton(mode4, modeValue.equals(mode4));
        modeGroup = new ButtonGroup();
        modeGroup.add(modeFirstRadio);
        modeGroup.add(modeSecondRadio);
        modeGroup.add(modeThirdRadio);
        modeGroup.add(modeFourthRadio);
        modeFirstRadio.addActionListener(new ModeOneListener(this));
        modeSecondRadio.addActionListener(new ModeTwoListener(this));
        modeThirdRadio.addActionListener(new ModeThreeListener(this));
        modeFourthRadio.addActionListener(new ModeFourListener(this));

        FormPanel enableRow = new FormPanel(gridSize, 0);
        enableCheck = enableRow.addCheckBox(StringDecoder.decode(encodedStrings[26]), enableFlag);
        FormPanel skipRow = new FormPanel(gridSize, 0);
        skipCheck = skipRow.addCheckBox(StringDecoder.decode(encodedStrings[31]), skipFlag);

        modePage.addComponents(new Component[]{
                createBoldLabel(StringDecoder.decode(encodedStrings[25])),
                Box.createVerticalStrut(spacerHeight), previewLabel,
                modeFirstRadio, modeSecondRadio, modeThirdRadio, modeFourthRadio,
                enableRow, skipRow});
    }

    /**
     * Builds the date page: the date/time format radios, the zone and date combos, and the
     * auto-update checkbox.
     */
    private void buildDatePanel(Dimension gridSize, int spacerHeight) {
        dateFormatPage = createPagePanel();
        dateFormatPage.add(createBoldLabel(StringDecoder.decode(encodedStrings[36])));
        dateFormatPage.add(Box.createVerticalStrut(spacerHeight));

        dateFormatPage.addLabel(StringDecoder.decode(encodedStrings[35]));
        // Both radios are created unselected; refreshControls selects one from the stored setting.
        dateModeRadio = dateFormatPage.addRadioButton(dateFormatKey, false);
        timeModeRadio = dateFormatPage.addRadioButton(timeFormatKey, false);
        FormatListener formatListener = new FormatListener(this);
        dateModeRadio.addActionListener(formatListener);
        timeModeRadio.addActionListener(formatListener);
        formatGroup = new ButtonGroup();
        formatGroup.add(dateModeRadio);
        formatGroup.add(timeModeRadio);

        String dateFormat = PreferenceStore.getSetting(encodedStrings[8]);
        String timeZone = PreferenceStore.getSetting(encodedStrings[19]);
        boolean includeTime = PreferenceStore.getSetting(encodedStrings[0]).equals("");
        // The entries come from DateFormats.formatAll applied to the current time.
        // refreshDateChoices rebuilds this list in the same way whenever the mode changes.
        Vector dateFormats = DateFormats.formatAll(Calendar.getInstance().getTime(), includeTime);
        FormPanel datePanel = new FormPanel(gridSize, 0);
        dateCombo = datePanel.addComboBox(dateFormats, dateFormat);

        FormPanel timeZonePanel = new FormPanel(gridSize, 0);
        timeZonePanel.addLabel(encodedStrings[37]);
        zoneCombo = timeZonePanel.addComboBox(StringDecoder.zoneNames, timeZone);
        // ZoneListener receives the zone that was selected when the page was built.
        zoneCombo.addItemListener(new ZoneListener(this, timeZone));

        dateFormatPage.add(timeZonePanel);
        dateFormatPage.add(datePanel);
        dateFormatPage.add(Box.createVerticalStrut(spacerHeight));

        // The checkbox is created through a temporary row, then added to the page directly. A
        // Swing component has only one parent, so this moves it out of that row.
        autoUpdateCheck = new FormPanel(gridSize, 0).addCheckBox(encodedStrings[34], autoUpdate);
        dateFormatPage.add(autoUpdateCheck);
    }

    /**
     * Every page uses the same fixed, unscaled 240 by 200 size with a 25-pixel top margin.
     */
    private FormPanel createPagePanel() {
        FormPanel panel = new FormPanel(new Dimension(240, 200), 1);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * The label and the action command are the same string, which actionPerformed compares
     * against.
     */
    private JButton createButton(String command) {
        JButton button = new JButton(command);
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    /**
     * Keeps the label's font family and size and only switches the style to bold.
     */
    private JLabel createBoldLabel(String text) {
        JLabel label = new JLabel(text);
        Font font = label.getFont();
        label.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        return label;
    }

    /**
     * Rebuilds the date combo from the current time in the mode chosen by dateModeRadio, then
     * keeps the earlier position or falls back to the short pattern.
     */
    private static void refreshDateChoices() {
        int state = PreferenceStore.writeCount;
        if (null != dateCombo) {
            boolean includeTime = dateModeRadio.isSelected();
            // The index is read before removeAllItems, because removing the items clears the
            // selection.
            int index = dateCombo.getSelectedIndex();
            dateCombo.removeAllItems();
            Vector formats = DateFormats.formatAll(Calendar.getInstance().getTime(), includeTime);

            Iterator it = formats.iterator();
            while (it.hasNext()) {
                String format = (String) it.next();
                dateCombo.addItem(format);
                if (state != 0) {
                    dateCombo.setSelectedItem(DateFormats.getShortPattern(includeTime));
                    return;
                }
            }

            // Restoring by position keeps the same pattern only when both modes list their
            // patterns in the same order.
            if (index != -1) {
                dateCombo.setSelectedIndex(index);
                if (state == 0) return;
            }
            dateCombo.setSelectedItem(DateFormats.getShortPattern(includeTime));
        }
    }

    static JLabel getPreviewLabel() {
        return previewLabel;
    }

    static String getModeOneLabel() {
        return modeOneLabel;
    }

    static String getModeTwoLabel() {
        return modeTwoLabel;
    }

    static String getModeThreeLabel() {
        return modeThreeLabel;
    }

    /**
     * Returns the shared Dimension itself, unscaled at 180 by 20, so any change a caller makes to
     * it affects every other caller.
     */
    static Dimension getFieldSize() {
        return fieldSize;
    }

    // first stage of the string decoding: only single-character strings get their key applied
    private static char[] xorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    // second stage of the string decoding: a repeating five-value key
    private static String xorString(char[] chars) {
        // Each position i is combined with the key value for i % 5. For example, position 7 uses 7
        // % 5 = 2 and so key 17; position 13 uses 3 and so key 73.
        for (int i = 0; i < chars.length; ++i) {
            chars[i] ^= (char) (i % 5 == 0 ? 16 : i % 5 == 1 ? 27 : i % 5 == 2 ? 17 : i % 5 == 3 ? 73 : 11);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Created lazily by showDialogAt and kept for the life of the class.
     */
    private static OptionsDialog instance = null;
    private static JList sectionList;

    /**
     * result holds RESULT_SHOWING while the dialog is open, which is the re-entry guard in
     * showDialogAt. RESULT_FAIL shares the value 2 with RESULT_CANCEL.
     */
    private static final int RESULT_SHOWING = 0;
    private static final int RESULT_OK = 1;
    private static final int RESULT_CANCEL = 2;
    private static final int RESULT_FAIL = 2;

    /**
     * Callers read this after showDialogAt returns to learn whether the user confirmed.
     */
    public static int result = RESULT_FAIL;

    /**
     * These values double as the section list's indices and as the cases in showPage and
     * resetSettings.
     */
    private static final int PAGE_RANGE = 0;
    private static final int PAGE_MODE = 1;
    private static final int PAGE_DATE_FORMAT = 2;
    private static final int PAGE_FORM = 3;

    /**
     * These strings serve both as the button labels and as the action commands matched in
     * actionPerformed.
     */
    private static final String cancelCommand = StringDecoder.decode(xorString(xorChars("")));
    private static final String okCommand = StringDecoder.decode(xorString(xorChars("")));
    private static final String resetCommand = StringDecoder.decode(xorString(xorChars("")));
    private static final String modeOneLabel = StringDecoder.decode(xorString(xorChars("")));
    private static final String modeTwoLabel = StringDecoder.decode(xorString(xorChars("")));
    private static final String modeThreeLabel = StringDecoder.decode(xorString(xorChars("")));
    /**
     * Null until the first showPage; afterwards it points at the page currently in the content
     * pane.
     */
    private static JPanel currentPage = null;
    private static FormPanel rangePage = null;
    private static FormPanel modePage = null;
    private static FormPanel dateFormatPage = null;
    private static FormPanel formPage = null;
    private static int currentPageIndex = 0;

    private static NumberField repeatField = null;
    private static JRadioButton pagesRadio = null;
    private static JRadioButton selectionRadio = null;
    private static NumberField countField = null;
    private static JComboBox countUnitCombo = null;
    private static ButtonGroup rangeGroup = null;
    private static JCheckBox reverseCheck = null;
    private static JComboBox orderCombo = null;
    private static JCheckBox collateCheck = null;
    private static JLabel previewLabel = null;
    private static JRadioButton modeFirstRadio = null;
    private static JRadioButton modeSecondRadio = null;
    private static JRadioButton modeThirdRadio = null;
    private static JRadioButton modeFourthRadio = null;
    private static ButtonGroup modeGroup = null;
    private static JComboBox zoneCombo = null;
    private static JComboBox dateCombo = null;
    private static JRadioButton dateModeRadio = null;
    private static JRadioButton timeModeRadio = null;
    private static ButtonGroup formatGroup = null;
    private static JCheckBox autoUpdateCheck = null;
    private static JCheckBox enableCheck = null;
    private static JCheckBox skipCheck = null;
    private static TextInput nameField = null;
    private static TextInput codeField = null;
    private static TextInput descriptionField = null;

    private static Dimension fieldSize = new Dimension(180, 20);
    /**
     * These fields mirror the stored settings between loadSettings and saveSettings; their initial
     * values apply only until the first load.
     */
    private static String rangeMode = "";
    private static int repeatCount = 0;
    private static int startPage = 0;
    private static int endPage = 0;
    private static String orderValue = "";
    private static boolean collateFlag = false;
    private static boolean reverseFlag = false;
    private static String modeValue = "";
    private static boolean enableFlag = false;
    private static boolean skipFlag = true;
    private static String dateValue = "";
    private static String formatValue = "";
    private static String zoneValue = "";
    private static boolean autoUpdate = true;
    private static String nameValue = "";
    private static String codeValue = "";
    private static String descriptionValue = "";
    /**
     * Set when the dialog opens on the form page, and cleared by OK, Cancel, Reset or closing the
     * window. While it is set, saveSettings enforces the form's length checks.
     */
    private static boolean forceFlag = false;
    private static final String dateFormatKey = StringDecoder.decode(xorString(xorChars("")));
    private static final String timeFormatKey = StringDecoder.decode(xorString(xorChars("")));

    /**
     * Each entry is indexed by number throughout the class. Some are used as they stand, as store
     * keys, layout constraints and stored range modes; others pass through StringDecoder.decode
     * for display text and comparisons.
     */
    private static String[] encodedStrings = new String[]{
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")),
            xorString(xorChars(""))};
}
