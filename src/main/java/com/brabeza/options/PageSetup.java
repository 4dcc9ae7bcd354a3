/*
 * Lets the user pick a print page layout in a tabbed Swing window and stores the choice through
 * PreferenceStore: a printer-option entry, orientation, margins, scaling by percent or by page
 * count, header, paper size and duplex. loadEntries reads an XML file into a static list of
 * PrinterOption records. loadSettings copies stored values into the fields, populateFields pushes
 * those fields into the controls, and collectFields reads the controls back, converts inches to
 * points and saves only when every number parsed. The controls exist only after open has run
 * buildPanel, so the listener hooks at the end (onApply, onRestore, onApplyRefresh, onPreview) act
 * on a built window. Margins and sizes are kept in points (1/72 inch) and shown in inches.
 */
package com.brabeza.options;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.print.PageFormat;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetup {
    /**
     * Path of the XML entries file read by loadEntries: the application directory followed by a
     * name taken from the string table.
     */
    private static final String filePath = UiSettings.getAppDirectory() + xorDecode(toXorChars(""));
    /**
     * Orientation as a PageFormat constant (PORTRAIT or LANDSCAPE), set by collectFields, saved
     * with the other settings and read back by loadSettings.
     */
    private int index = 0;
    /**
     * Snapshot of the saved settings taken at the end of open; restoreState copies from it, so
     * restoreState needs open to have run first.
     */
    private PageSetup lastInstance = null;

    /**
     * Static and shared by every instance; each loadEntries call replaces it. The combo row i of
     * entryCombo corresponds to entries.get(i).
     */
    private static ArrayList entries = null;
    /**
     * Last non-empty entry list, used as a fallback when the entries file cannot be opened.
     */
    private static ArrayList cachedEntries = null;

    /**
     * Margins, content area and page size are all in points; content width is page width minus the
     * left and right margins, and content height is page height minus the top and bottom margins.
     */
    private double leftMargin = 0;
    private double topMargin = 0;
    private double contentHeight = 0;
    private double contentWidth = 0;
    private double pageWidth = 0;
    private double pageHeight = 0;
    /**
     * Saved combo row of the chosen entry, kept as text and parsed by populateFields.
     */
    private String selectedIndex = "";

    /**
     * Scaling mode text, compared with table entries 58 (percent), 57 (pages down) and 71 (pages
     * across).
     */
    private String mode = "";
    private int percent = 0;
    private int pagesAcross = 0;
    private int pagesDown = 0;
    private String paperSize = "";
    private boolean duplex = false;
    private boolean showHeader = false;

    /**
     * Created once by the first open call and then reused; hideAndRepaint only hides it.
     */
    private JFrame frame = null;
    private JFrame owner = null;

    /**
     * The controls below are created by buildPanel and stay null until open has run for the first
     * time.
     */
    JComboBox entryCombo;
    JTextField leftField;
    JTextField topField;
    JTextField rightField;
    JTextField bottomField;
    JRadioButton portraitRadio;
    JRadioButton landscapeRadio;
    JRadioButton percentRadio;
    JRadioButton pagesRadio;
    JTextField percentField;
    JTextField pagesField;
    JComboBox pagesDirectionCombo;
    JCheckBox headerCheck;
    JComboBox paperSizeCombo;
    JCheckBox duplexCheck;

    /**
     * Labels, setting keys and log texts are filled in once when the class loads. Code throughout
     * the class looks them up by position, so inserting or reordering an entry shifts every lookup
     * after it.
     */
    private static String[] strings = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),

            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),

            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),

            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),

            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),

            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),

            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),

            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    /**
     * Reads the entry list and the saved settings, so a fresh instance reflects the saved state;
     * open relies on this when it takes its snapshot.
     */
    public PageSetup() {
        loadSettings();
    }

    /**
     * Builds a new list of PrinterOption records, one per matching child of the XML root. If the
     * file cannot be opened, it returns the cached list when one exists; otherwise it shows and
     * logs an error and returns an empty list. Any parse failure is caught, shown and logged, and
     * the records read before the failure are kept. A non-empty result becomes the new cache.
     */
    public static ArrayList loadEntries() {
        // A fresh list on each call; anyone still holding the old list keeps the old contents.
        entries = new ArrayList();

        // reads the entries file and builds an ArrayList of PrinterOption objects
        try {
            FileReader fReader = null;

            try {
                fReader = new FileReader(filePath);
            } catch (FileNotFoundException eFile) {
                // fall back to the entries of the last successful load
                if (null != cachedEntries && cachedEntries.size() > 0) {
                    // Returns the cached list object itself, so entries and cachedEntries then
                    // refer to the same list. This early return also skips the cache update at the
                    // end.
                    entries = cachedEntries;
                    return entries;
                }
                String str = filePath + strings[22];
                Alerts.showError(str);
                logError(strings[26], str);
                return entries;
            }

            // Wraps the reader so SAXBuilder can parse from it.
            InputSource isSource = new InputSource(fReader);

            SAXBuilder sBuilder = new SAXBuilder();
            // Turns off the SAX features for external general and parameter entities, so entity
            // references in the file do not pull in outside content.
            sBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            sBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document dDoc = sBuilder.build(isSource);
            Element eRoot = dDoc.getRootElement();
            // Only direct children of the root with the element name from table entry 17 are read;
            // deeper elements are ignored.
            List lList = eRoot.getChildren(strings[17]);

            for (int iPos = 0, iLen = lList.size(); iPos < iLen; iPos++) {
                Element eItem = (Element) lList.get(iPos);
                // Each attribute falls back to an empty text when it is absent. The name and value
                // accept that, but the two sizes are parsed as integers.
                Attribute aAttribute1 = eItem.getAttribute(strings[21]);
                String sName = "";

                if (aAttribute1 != null) sName = aAttribute1.getValue();

                Attribute aAttribute2 = eItem.getAttribute(strings[23]);
                String sValue = "";

                if (aAttribute2 != null) sValue = aAttribute2.getValue();

                Attribute aAttribute3 = eItem.getAttribute(strings[24]);
                String sFirstSize = "";

                if (aAttribute3 != null) sFirstSize = aAttribute3.getValue();

                // A missing or non-numeric size throws NumberFormatException here, which jumps to
                // the outer catch and ends the loop. For example, if the third item lacks this
                // attribute, only the first two records are kept.
                int iFirstSize = Integer.parseInt(sFirstSize);

                Attribute aAttribute4 = eItem.getAttribute(strings[18]);
                String sSecondSize = "";

                if (aAttribute4 != null) sSecondSize = aAttribute4.getValue();

                int iSecondSize = Integer.parseInt(sSecondSize);

                // Each record keeps name, value and the two integer sizes; collectFields later
                // reads the page dimensions from it through getWidth and getHeight.
                PrinterOption uPrinterOption =
                        new PrinterOption(sName, sValue, iFirstSize, iSecondSize);

                entries.add(uPrinterOption);
            }

            // Logs the number of records read, through the same logError channel used for
            // failures.
            logError(strings[26], strings[19] + entries.size());

        } catch (Exception eError) {
            // Catches failures from both parsing and building records, so the method always
            // returns a list rather than throwing.
            Alerts.showError(eError.getMessage());
            logError(strings[26], strings[25] + eError.getMessage()
                    + strings[20] + eError.getClass().getName());
        }

        // remember the entries of a successful load
        if (null != entries && entries.size() > 0) {
            cachedEntries = entries;
        }

        return entries;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Set by collectFields to PageFormat.LANDSCAPE or PageFormat.PORTRAIT.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getContentHeight() {
        return contentHeight;
    }

    public double getContentWidth() {
        return contentWidth;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public String getSelectedIndex() {
        return selectedIndex;
    }

    public String getMode() {
        return mode;
    }

    public int getPercent() {
        return percent;
    }

    public int getPagesAcross() {
        return pagesAcross;
    }

    public int getPagesDown() {
        return pagesDown;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public boolean isDuplex() {
        return duplex;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    /**
     * Hides the window without disposing it, so open can show the same frame again. The owner is
     * revalidated and repainted so it redraws once the window is gone. Both null checks let this
     * run even before open has created anything.
     */
    public void hideAndRepaint() {
        if (null != frame) {
            frame.setVisible(false);
        }
        if (null != owner) {
            owner.validate();
            owner.repaint();
        }
    }

    /**
     * On the first call, builds the window with its icon, close listener, content, position and
     * size. On every call, it reloads the saved settings, refills the controls, shows the window
     * and snapshots the saved state for restoreState. The result is always 0.
     */
    public int open(JFrame ownerFrame) {
        owner = ownerFrame;
        int iResult = 0;

        if (frame == null) {
            frame = new JFrame(StringDecoder.decode(strings[56]));
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            Image wIcon = new ImageIcon(UiSettings.getBasePath() + strings[55]).getImage();
            frame.setIconImage(wIcon);
            // Close-window events go through this listener, which is handed this instance.
            frame.addWindowListener(new PageSetupWindowListener(this));
            frame.setContentPane(buildPanel());

            // designate new location in relation to parent
            double xOffset = 35;
            double yOffset = 35;

            // The position is taken from Controller.mainFrame, not from the ownerFrame argument;
            // the window opens 35 pixels right of and below its top-left corner.
            Point pntLocation = Controller.mainFrame.getLocation();
            double dX = pntLocation.getX();
            double dY = pntLocation.getY();

            frame.setLocation((int) (dX + xOffset), (int) (dY + yOffset));

            double dKoeff = 1.0;
            // For a supported locale, only the width gets the extra factor 1.2; the height uses
            // the scale alone.
            if (UiSettings.isSupportedLocale()) dKoeff = 1.2;

            // For example, at scale 1.0 with a supported locale the size is 420 by 290; without
            // one it is 350 by 290.
            int iWidth = (int) (350 * UiSettings.getScale() * dKoeff);
            int iHeight = (int) (290 * UiSettings.getScale());
            frame.setSize(iWidth, iHeight);
        }

        // Reloads on every open, so edits left unapplied when the window was last closed are
        // thrown away. On the first call this also repeats the fill buildPanel already did.
        loadSettings();
        populateFields();

        frame.setVisible(true);
        frame.validate();

        // Constructing a new instance reads the saved settings again, so the snapshot holds what
        // is stored now and not any unsaved edits.
        lastInstance = new PageSetup();

        return iResult;
    }

    /**
     * Lists entry names in list order, so combo row i maps to entries.get(i); collectFields relies
     * on that match.
     */
    private Vector entryNames() {
        Vector vResult = new Vector();

        for (int iPos = 0, iListSize = entries.size(); iPos < iListSize; iPos++) {
            PrinterOption uRecord = (PrinterOption) entries.get(iPos);
            vResult.add(uRecord.getName());
        }

        return vResult;
    }

    /**
     * Builds three tabs (entry, orientation and scaling; margins; options) and a row of four
     * buttons. Within each layout one GridBagConstraints object is reused, with every field reset
     * before each component, and GridBagLayout.setConstraints keeps its own copy. It ends by
     * filling the controls, so every control must be created before that call.
     */
    private JPanel buildPanel() {
        JPanel rootPanel = new JPanel();
        GridBagLayout rootLayout = new GridBagLayout();
        GridBagConstraints rootConstraints = new GridBagConstraints();
        rootPanel.setLayout(rootLayout);

        // ----------- Tabbed pane holding page options -----------
        JTabbedPane pane = new JTabbedPane();

        // -------------- entry, orientation and scaling tab -----------------
        JPanel sizeTab = new JPanel();
        ButtonGroup scaleGroup;
        GridBagLayout sizeLayout = new GridBagLayout();
        GridBagConstraints sizeConstraints = new GridBagConstraints();
        sizeTab.setLayout(sizeLayout);

        // Column 1 holds captions in rows 1 to 3; column 2 holds the matching controls.
        JLabel lTemp = new JLabel(StringDecoder.decode(strings[44]));
        sizeConstraints.gridx = 1;
        sizeConstraints.gridy = 1;
        sizeConstraints.gridwidth = 1;
        sizeConstraints.gridheight = 1;
        sizeConstraints.fill = GridBagConstraints.NONE;
        sizeConstraints.weightx = 0;
        sizeConstraints.weighty = 0;
        sizeConstraints.anchor = GridBagConstraints.WEST;
        sizeConstraints.insets = new Insets(15, 5, 0, 0);
        sizeLayout.setConstraints(lTemp, sizeConstraints);
        sizeTab.add(lTemp);

        lTemp = new JLabel(StringDecoder.decode(strings[40]));
        sizeConstraints.gridx = 1;
        sizeConstraints.gridy = 2;
        sizeConstraints.gridwidth = 1;
        sizeConstraints.gridheight = 1;
        sizeConstraints.fill = GridBagConstraints.NONE;
        sizeConstraints.weightx = 0;
        sizeConstraints.weighty = 0;
        sizeConstraints.anchor = GridBagConstraints.WEST;
        sizeConstraints.insets = new Insets(10, 5, 0, 0);
        sizeLayout.setConstraints(lTemp, sizeConstraints);
        sizeTab.add(lTemp);

        lTemp = new JLabel(StringDecoder.decode(strings[38]));
        sizeConstraints.gridx = 1;
        sizeConstraints.gridy = 3;
        sizeConstraints.gridwidth = 1;
        sizeConstraints.gridheight = 1;
        sizeConstraints.fill = GridBagConstraints.NONE;
        sizeConstraints.weightx = 0;
        sizeConstraints.weighty = 0;
        sizeConstraints.anchor = GridBagConstraints.WEST;
        sizeConstraints.insets = new Insets(10, 5, 0, 0);
        sizeLayout.setConstraints(lTemp, sizeConstraints);
        sizeTab.add(lTemp);

        // entry combo
        entryCombo = new JComboBox(entryNames());
        sizeConstraints.gridx = 2;
        sizeConstraints.gridy = 1;
        sizeConstraints.gridwidth = 1;
        sizeConstraints.gridheight = 1;
        sizeConstraints.fill = GridBagConstraints.NONE;
        sizeConstraints.weightx = 0;
        sizeConstraints.weighty = 0;
        sizeConstraints.anchor = GridBagConstraints.WEST;
        sizeConstraints.insets = new Insets(15, 0, 0, 0);
        sizeLayout.setConstraints(entryCombo, sizeConstraints);
        sizeTab.add(entryCombo);

        // percent scaling radio button
        percentRadio = new JRadioButton(StringDecoder.decode(strings[31]) + " ");
        // Placing both scaling buttons in one group makes them mutually exclusive; collectFields
        // branches on which one is selected.
        scaleGroup = new ButtonGroup();
        scaleGroup.add(percentRadio);
        sizeConstraints.gridx = 1;
        sizeConstraints.gridy = 4;
        sizeConstraints.gridwidth = 1;
        sizeConstraints.gridheight = 1;
        sizeConstraints.fill = GridBagConstraints.NONE;
        sizeConstraints.weightx = 0;
        sizeConstraints.weighty = 0;
        sizeConstraints.anchor = GridBagConstraints.WEST;
        sizeConstraints.insets = new Insets(10, 15, 0, 0);
        sizeLayout.setConstraints(percentRadio, sizeConstraints);
        sizeTab.add(percentRadio);

        // pages scaling radio button
        pagesRadio = new JRadioButton(StringDecoder.decode(strings[32]));
        // Default selection only; populateFields replaces it with the saved mode.
        pagesRadio.setSelected(true);
        scaleGroup.add(pagesRadio);
        sizeConstraints.gridx = 1;
        sizeConstraints.gridy = 5;
        sizeConstraints.gridwidth = 1;
        sizeConstraints.gridheight = 1;
        sizeConstraints.fill = GridBagConstraints.NONE;
        sizeConstraints.weightx = 0;
        sizeConstraints.weighty = 0;
        sizeConstraints.anchor = GridBagConstraints.WEST;
        sizeConstraints.insets = new Insets(3, 15, 20, 0);
        sizeLayout.setConstraints(pagesRadio, sizeConstraints);
        sizeTab.add(pagesRadio);

        // orientation radio buttons
        JPanel orientPanel = new JPanel();
        ButtonGroup orientationGroup = new ButtonGroup();
        GridBagLayout orientLayout = new GridBagLayout();
        GridBagConstraints orientConstraints = new GridBagConstraints();
        orientPanel.setLayout(orientLayout);

        portraitRadio = new JRadioButton(StringDecoder.decode(strings[35]));
        // Default only; populateFields chooses the orientation by comparing the saved width and
        // height.
        portraitRadio.setSelected(true);
        orientationGroup.add(portraitRadio);
        orientConstraints.gridx = 0;
        orientConstraints.gridy = 0;
        orientConstraints.gridwidth = 3;
        orientConstraints.gridheight = 1;
        orientConstraints.fill = GridBagConstraints.NONE;
        orientConstraints.weightx = 1;
        orientConstraints.weighty = 0;
        orientConstraints.anchor = GridBagConstraints.WEST;
        orientLayout.setConstraints(portraitRadio, orientConstraints);
        orientPanel.add(portraitRadio);

        landscapeRadio = new JRadioButton(StringDecoder.decode(strings[28]));
        orientationGroup.add(landscapeRadio);
        orientConstraints.gridx = 3;
        orientConstraints.gridy = 0;
        orientConstraints.gridwidth = 2;
        orientConstraints.gridheight = 1;
        orientConstraints.fill = GridBagConstraints.NONE;
        orientConstraints.weightx = 1;
        orientConstraints.weighty = 0;
        orientConstraints.anchor = GridBagConstraints.WEST;
        // Only the second button has insets set; the first uses the constraints' default insets.
        orientConstraints.insets = new Insets(0, 15, 0, 0);
        orientLayout.setConstraints(landscapeRadio, orientConstraints);
        orientPanel.add(landscapeRadio);

        sizeConstraints.gridx = 2;
        sizeConstraints.gridy = 2;
        sizeConstraints.gridwidth = 1;
        sizeConstraints.gridheight = 1;
        sizeConstraints.fill = GridBagConstraints.NONE;
        sizeConstraints.weightx = 0;
        sizeConstraints.weighty = 0;
        sizeConstraints.anchor = GridBagConstraints.NORTHWEST;
        sizeConstraints.insets = new Insets(10, 0, 0, 0);
        sizeLayout.setConstraints(orientPanel, sizeConstraints);
        sizeTab.add(orientPanel);

        // percent text field
        JPanel percentFieldPanel = new JPanel();
        GridBagLayout percentFieldLayout = new GridBagLayout();
        GridBagConstraints percentFieldConstraints = new GridBagConstraints();
        percentFieldPanel.setLayout(percentFieldLayout);
        percentField = new JTextField();
        percentFieldConstraints.gridx = 0;
        percentFieldConstraints.gridy = 0;
        percentFieldConstraints.gridwidth = 1;
        percentFieldConstraints.gridheight = 1;
        percentFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        percentFieldConstraints.weightx = 1;
        percentFieldConstraints.weighty = 0;
        percentFieldConstraints.anchor = GridBagConstraints.WEST;
        percentFieldConstraints.insets = new Insets(0, 5, 0, 0);
        percentFieldLayout.setConstraints(percentField, percentFieldConstraints);
        percentFieldPanel.add(percentField);
        JLabel percentLabel = new JLabel(StringDecoder.decode(strings[27]));
        percentFieldConstraints.gridx = 1;
        percentFieldConstraints.gridy = 0;
        percentFieldConstraints.gridwidth = 1;
        percentFieldConstraints.gridheight = 1;
        percentFieldConstraints.fill = GridBagConstraints.NONE;
        percentFieldConstraints.weightx = 0;
        percentFieldConstraints.weighty = 0;
        percentFieldConstraints.anchor = GridBagConstraints.WEST;
        percentFieldConstraints.insets = new Insets(0, 5, 0, 0);
        percentFieldLayout.setConstraints(percentLabel, percentFieldConstraints);
        percentFieldPanel.add(percentLabel);
        sizeConstraints.gridx = 2;
        sizeConstraints.gridy = 4;
        sizeConstraints.gridwidth = 1;
        sizeConstraints.gridheight = 1;
        sizeConstraints.fill = GridBagConstraints.HORIZONTAL;
        sizeConstraints.weightx = 0;
        sizeConstraints.weighty = 0;
        sizeConstraints.anchor = GridBagConstraints.NORTHWEST;
        sizeConstraints.insets = new Insets(10, 0, 0, 0);
        sizeLayout.setConstraints(percentFieldPanel, sizeConstraints);
        sizeTab.add(percentFieldPanel);

        // pages count field and direction combo
        JPanel pageFieldPanel = new JPanel();
        GridBagLayout pageFieldLayout = new GridBagLayout();
        GridBagConstraints pageFieldConstraints = new GridBagConstraints();
        pageFieldPanel.setLayout(pageFieldLayout);
        pagesField = new JTextField();
        pageFieldConstraints.gridx = 0;
        pageFieldConstraints.gridy = 0;
        pageFieldConstraints.gridwidth = 1;
        pageFieldConstraints.gridheight = 1;
        pageFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        pageFieldConstraints.weightx = 1;
        pageFieldConstraints.weighty = 0;
        pageFieldConstraints.anchor = GridBagConstraints.WEST;
        pageFieldConstraints.insets = new Insets(0, 5, 20, 0);
        pageFieldLayout.setConstraints(pagesField, pageFieldConstraints);
        pageFieldPanel.add(pagesField);
        // Row 0 of the direction combo means pages across and row 1 means pages down;
        // populateFields and collectFields both depend on this order.
        String[] axes = new String[2];
        axes[0] = StringDecoder.decode(strings[39]);
        axes[1] = StringDecoder.decode(strings[29]);
        pagesDirectionCombo = new JComboBox(axes);
        pageFieldConstraints.gridx = 1;
        pageFieldConstraints.gridy = 0;
        pageFieldConstraints.gridwidth = 1;
        pageFieldConstraints.gridheight = 1;
        pageFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        pageFieldConstraints.weightx = 1;
        pageFieldConstraints.weighty = 0;
        pageFieldConstraints.anchor = GridBagConstraints.WEST;
        pageFieldConstraints.insets = new Insets(0, 5, 20, 0);
        pageFieldLayout.setConstraints(pagesDirectionCombo, pageFieldConstraints);
        pageFieldPanel.add(pagesDirectionCombo);
        sizeConstraints.gridx = 2;
        sizeConstraints.gridy = 5;
        sizeConstraints.gridwidth = 1;
        sizeConstraints.gridheight = 1;
        sizeConstraints.fill = GridBagConstraints.HORIZONTAL;
        sizeConstraints.weightx = 0;
        sizeConstraints.weighty = 0;
        sizeConstraints.anchor = GridBagConstraints.NORTHWEST;
        sizeConstraints.insets = new Insets(3, 0, 0, 0);
        sizeLayout.setConstraints(pageFieldPanel, sizeConstraints);
        sizeTab.add(pageFieldPanel);

        pane.addTab(StringDecoder.decode(strings[54]), sizeTab);

        // ------------ margins tab ---------------
        JPanel marginTab = new JPanel();
        GridBagLayout marginLayout = new GridBagLayout();
        GridBagConstraints marginConstraints = new GridBagConstraints();
        marginTab.setLayout(marginLayout);

        // margins caption
        JLabel marginLabel = new JLabel(StringDecoder.decode(strings[52]));
        // The margins tab puts left and top in columns 2 to 6 and right and bottom in columns 7 to
        // 10, with the caption spanning the top row.
        marginConstraints.gridx = 2;
        marginConstraints.gridy = 1;
        marginConstraints.gridwidth = 5;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0;
        marginConstraints.weighty = 0;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 10, 10, 0);
        marginLayout.setConstraints(marginLabel, marginConstraints);
        marginTab.add(marginLabel);

        JLabel leftMarginLabel = new JLabel(StringDecoder.decode(strings[30]));
        marginConstraints.gridx = 2;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0;
        marginConstraints.weighty = 0;
        marginConstraints.anchor = GridBagConstraints.NORTH;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(leftMarginLabel, marginConstraints);
        marginTab.add(leftMarginLabel);

        JLabel topMarginLabel = new JLabel(StringDecoder.decode(strings[53]));
        marginConstraints.gridx = 2;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0;
        marginConstraints.weighty = 0;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(topMarginLabel, marginConstraints);
        marginTab.add(topMarginLabel);

        // leftField text field
        leftField = new JTextField();
        marginConstraints.gridx = 4;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 3;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1;
        marginConstraints.weighty = 0;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(leftField, marginConstraints);
        marginTab.add(leftField);

        // topField text field
        topField = new JTextField();
        marginConstraints.gridx = 4;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 3;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1;
        marginConstraints.weighty = 0;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(topField, marginConstraints);
        marginTab.add(topField);

        JLabel rightMarginLabel = new JLabel(StringDecoder.decode(strings[48]));
        marginConstraints.gridx = 7;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0;
        marginConstraints.weighty = 0;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(rightMarginLabel, marginConstraints);
        marginTab.add(rightMarginLabel);

        JLabel bottomMarginLabel = new JLabel(StringDecoder.decode(strings[42]));
        marginConstraints.gridx = 7;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.NONE;
        marginConstraints.weightx = 0;
        marginConstraints.weighty = 0;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 15, 0, 0);
        marginLayout.setConstraints(bottomMarginLabel, marginConstraints);
        marginTab.add(bottomMarginLabel);

        // rightField text field
        rightField = new JTextField();
        marginConstraints.gridx = 9;
        marginConstraints.gridy = 2;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1;
        marginConstraints.weighty = 0;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(rightField, marginConstraints);
        marginTab.add(rightField);

        // bottomField text field
        bottomField = new JTextField();
        marginConstraints.gridx = 9;
        marginConstraints.gridy = 3;
        marginConstraints.gridwidth = 2;
        marginConstraints.gridheight = 1;
        marginConstraints.fill = GridBagConstraints.HORIZONTAL;
        marginConstraints.weightx = 1;
        marginConstraints.weighty = 0;
        marginConstraints.anchor = GridBagConstraints.WEST;
        marginConstraints.insets = new Insets(10, 5, 0, 0);
        marginLayout.setConstraints(bottomField, marginConstraints);
        marginTab.add(bottomField);

        pane.addTab(StringDecoder.decode(strings[41]), marginTab);

        // ---------------------- options tab --------------------------
        JPanel optionsTab = new JPanel();
        GridBagLayout optionsLayout = new GridBagLayout();
        GridBagConstraints optionsConstraints = new GridBagConstraints();
        optionsTab.setLayout(optionsLayout);

        // header check box
        headerCheck = new JCheckBox(StringDecoder.decode(strings[36]));
        // Default only; populateFields sets it from the saved value.
        headerCheck.setSelected(true);
        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 2;
        optionsConstraints.gridwidth = 1;
        optionsConstraints.gridheight = 1;
        optionsConstraints.fill = GridBagConstraints.NONE;
        optionsConstraints.weightx = 0;
        optionsConstraints.weighty = 0;
        optionsConstraints.anchor = GridBagConstraints.WEST;
        optionsConstraints.insets = new Insets(10, 20, 0, 0);
        optionsLayout.setConstraints(headerCheck, optionsConstraints);
        optionsTab.add(headerCheck);

        // paper size row
        JPanel paperPanel = new JPanel();
        GridBagLayout paperLayout = new GridBagLayout();
        GridBagConstraints paperConstraints = new GridBagConstraints();
        paperPanel.setLayout(paperLayout);

        JLabel paperLabel = new JLabel(StringDecoder.decode(strings[47]));
        paperConstraints.gridx = 0;
        paperConstraints.gridy = 0;
        paperConstraints.gridwidth = 1;
        paperConstraints.gridheight = 1;
        paperConstraints.fill = GridBagConstraints.NONE;
        paperConstraints.weightx = 0;
        paperConstraints.weighty = 0;
        paperConstraints.anchor = GridBagConstraints.WEST;
        paperLayout.setConstraints(paperLabel, paperConstraints);
        paperPanel.add(paperLabel);

        // The paper combo holds exactly two items. populateFields selects by matching the saved
        // text, and for a non-editable JComboBox a text that is not in the list leaves the current
        // selection unchanged.
        String[] paperSizes = new String[2];
        paperSizes[0] = StringDecoder.decode(strings[49]);
        paperSizes[1] = StringDecoder.decode(strings[46]);
        paperSizeCombo = new JComboBox(paperSizes);
        paperConstraints.gridx = 1;
        paperConstraints.gridy = 0;
        paperConstraints.gridwidth = 1;
        paperConstraints.gridheight = 1;
        paperConstraints.fill = GridBagConstraints.NONE;
        paperConstraints.weightx = 0;
        paperConstraints.weighty = 0;
        paperConstraints.anchor = GridBagConstraints.WEST;
        paperConstraints.insets = new Insets(0, 10, 0, 0);
        paperLayout.setConstraints(paperSizeCombo, paperConstraints);
        paperPanel.add(paperSizeCombo);

        JLabel paperLabel2 = new JLabel(StringDecoder.decode(strings[51]));
        paperConstraints.gridx = 2;
        paperConstraints.gridy = 0;
        paperConstraints.gridwidth = 1;
        paperConstraints.gridheight = 1;
        paperConstraints.fill = GridBagConstraints.HORIZONTAL;
        paperConstraints.weightx = 1;
        paperConstraints.weighty = 1;
        paperConstraints.anchor = GridBagConstraints.NORTH;
        paperConstraints.insets = new Insets(0, 10, 0, 0);
        paperLayout.setConstraints(paperLabel2, paperConstraints);
        paperPanel.add(paperLabel2);

        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 4;
        optionsConstraints.gridwidth = 1;
        optionsConstraints.gridheight = 1;
        optionsConstraints.fill = GridBagConstraints.NONE;
        optionsConstraints.weightx = 0;
        optionsConstraints.weighty = 0;
        optionsConstraints.anchor = GridBagConstraints.NORTHWEST;
        optionsConstraints.insets = new Insets(10, 22, 0, 0);
        optionsLayout.setConstraints(paperPanel, optionsConstraints);
        optionsTab.add(paperPanel);

        // duplex check box
        duplexCheck = new JCheckBox(StringDecoder.decode(strings[50]));
        // Grid row 3 places the duplex box above the paper panel in row 4, even though it is added
        // afterwards; GridBagLayout orders by gridy, not by the order of adding.
        optionsConstraints.gridx = 2;
        optionsConstraints.gridy = 3;
        optionsConstraints.gridwidth = 1;
        optionsConstraints.gridheight = 1;
        optionsConstraints.fill = GridBagConstraints.HORIZONTAL;
        optionsConstraints.weightx = 1;
        optionsConstraints.weighty = 0;
        optionsConstraints.anchor = GridBagConstraints.NORTH;
        optionsConstraints.insets = new Insets(10, 20, 0, 0);
        optionsLayout.setConstraints(duplexCheck, optionsConstraints);
        optionsTab.add(duplexCheck);

        pane.addTab(StringDecoder.decode(strings[34]), optionsTab);


        rootConstraints.gridx = 0;
        rootConstraints.gridy = 0;
        rootConstraints.gridwidth = 1;
        rootConstraints.gridheight = 1;
        rootConstraints.fill = GridBagConstraints.NONE;
        rootConstraints.weightx = 0;
        rootConstraints.weighty = 0;
        rootConstraints.anchor = GridBagConstraints.WEST;
        rootLayout.setConstraints(pane, rootConstraints);
        rootPanel.add(pane);

        // ---------------- button row -------------------
        JPanel buttonPanel = new JPanel();
        GridBagLayout buttonLayout = new GridBagLayout();
        GridBagConstraints buttonConstraints = new GridBagConstraints();
        buttonPanel.setLayout(buttonLayout);

        JButton previewButton = new JButton(StringDecoder.decode(strings[43]));
        buttonConstraints.gridx = 0;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0;
        buttonConstraints.weighty = 0;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(previewButton, buttonConstraints);
        buttonPanel.add(previewButton);

        JButton refreshButton = new JButton(StringDecoder.decode(strings[37]));
        buttonConstraints.gridx = 1;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0;
        buttonConstraints.weighty = 0;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(refreshButton, buttonConstraints);
        buttonPanel.add(refreshButton);

        JButton okButton = new JButton(StringDecoder.decode(strings[33]));
        buttonConstraints.gridx = 2;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0;
        buttonConstraints.weighty = 0;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(okButton, buttonConstraints);
        buttonPanel.add(okButton);

        JButton cancelButton = new JButton(StringDecoder.decode(strings[45]));
        buttonConstraints.gridx = 3;
        buttonConstraints.gridy = 0;
        buttonConstraints.gridwidth = 1;
        buttonConstraints.gridheight = 1;
        buttonConstraints.fill = GridBagConstraints.NONE;
        buttonConstraints.weightx = 0;
        buttonConstraints.weighty = 0;
        buttonConstraints.anchor = GridBagConstraints.NORTH;
        buttonConstraints.insets = new Insets(10, 7, 0, 7);
        buttonLayout.setConstraints(cancelButton, buttonConstraints);
        buttonPanel.add(cancelButton);

        rootConstraints.gridx = 0;
        rootConstraints.gridy = 1;
        rootConstraints.gridwidth = 1;
        rootConstraints.gridheight = 1;
        rootConstraints.fill = GridBagConstraints.HORIZONTAL;
        rootConstraints.weightx = 0;
        rootConstraints.weighty = 0;
        rootConstraints.anchor = GridBagConstraints.NORTH;
        rootLayout.setConstraints(buttonPanel, rootConstraints);
        rootPanel.add(buttonPanel);

        // Each listener receives this instance and reaches the private actions through the static
        // on* hooks at the end of the class.
        okButton.addActionListener(new OkButtonListener(this));

        cancelButton.addActionListener(new CancelButtonListener(this));

        refreshButton.addActionListener(new RefreshButtonListener(this));

        previewButton.addActionListener(new PreviewButtonListener(this));

        // Attaches a range verifier with bounds 1 to 100 to the percent field only; the page count
        // field has none.
        percentField.setInputVerifier(new RangeInputVerifier(1, 100));

        // Must stay after every control is created, since populateFields writes to all of them.
        populateFields();

        return rootPanel;
    }

    /**
     * Shows the stored point values in inches by dividing by 72. Right and bottom margins are
     * rebuilt from page size minus content size minus the opposite margin. For example, with page
     * width 612, content width 468 and left margin 72, the left field shows 1.0 and the right
     * field shows (612 - 468 - 72) / 72 = 1.0.
     */
    private void populateFields() {
        if (selectedIndex == null || selectedIndex.length() == 0) {
            selectedIndex = "";
        }

        // The saved row must parse as an integer within the combo's range, since
        // JComboBox.setSelectedIndex throws for any index below -1 or past the last row.
        int iIndex = Integer.parseInt(selectedIndex);
        entryCombo.setSelectedIndex(iIndex);

        double dLeftMargin = leftMargin / 72;
        double dTopMargin = topMargin / 72;

        double dRightMargin = 0;
        // A zero page width, which collectFields stores with a zero content width, shows a right
        // margin of 0 instead of a negative value.
        if (pageWidth != 0) {
            dRightMargin = (pageWidth - contentWidth - leftMargin) / 72;
        }

        double dBottomMargin = (pageHeight - contentHeight - topMargin) / 72;

        leftField.setText(Double.toString(dLeftMargin));
        topField.setText(Double.toString(dTopMargin));
        rightField.setText(Double.toString(dRightMargin));
        bottomField.setText(Double.toString(dBottomMargin));

        // Orientation is inferred from the stored dimensions, because collectFields swaps width
        // and height for landscape. For example, 792 by 612 is shown as landscape.
        if (pageWidth > pageHeight) {
            landscapeRadio.setSelected(true);
            portraitRadio.setSelected(false);
        } else {
            portraitRadio.setSelected(true);
            landscapeRadio.setSelected(false);
        }

        // Table entry 58 is passed through StringDecoder here and in collectFields, so the stored
        // mode and this comparison go through the same step.
        boolean bPer = mode.equals(StringDecoder.decode(strings[58]));
        percentRadio.setSelected(bPer);
        pagesRadio.setSelected(!bPer);

        percentField.setText(Integer.toString(percent));

        // Compared with table entry 57 directly, matching the raw value collectFields stores for
        // pages down; every other mode shows the pages-across count with combo row 0.
        if (mode.equals(strings[57])) {
            pagesField.setText(Integer.toString(pagesDown));
            pagesDirectionCombo.setSelectedIndex(1);
        } else {
            pagesField.setText(Integer.toString(pagesAcross));
            pagesDirectionCombo.setSelectedIndex(0);
        }

        headerCheck.setSelected(showHeader);

        paperSizeCombo.setSelectedItem(paperSize);

        duplexCheck.setSelected(duplex);
    }

    /**
     * Reads every control back into the fields and returns 0, or -1 after warning about a number
     * it could not parse. Each stage has its own try block, so a failure in one stage is logged
     * and the later stages still run. Fields are updated in memory even when -1 is returned, but
     * the settings are written only on 0.
     */
    private int collectFields() {
        int iResult = 0;

        int iIndex = 0;
        try {
            // getSelectedIndex returns -1 when no row is selected; entries.get(-1) then throws,
            // which is logged here, and the page size keeps its previous values.
            iIndex = entryCombo.getSelectedIndex();
            int iLen = entries.size();
            // With an empty entry list the page size is left as it was loaded, not reset.
            if (iLen > 0) {
                PrinterOption opRec = (PrinterOption) entries.get(iIndex);
                pageWidth = opRec.getWidth();
                pageHeight = opRec.getHeight();
            }
        } catch (Exception e) {
            logError(strings[67], strings[65]
                    + e.getClass().getName() + strings[20] + e.getMessage());
        }

        try {
            // Landscape swaps the entry's dimensions; for example, 612 by 792 becomes width 792
            // and height 612. The width check skips the swap when no page size is known.
            if (landscapeRadio.isSelected()
                    && pageWidth > 0) {
                double dHelper = pageWidth;
                pageWidth = pageHeight;
                pageHeight = dHelper;
                setIndex(PageFormat.LANDSCAPE);
            } else {
                setIndex(PageFormat.PORTRAIT);
            }
        } catch (Exception e) {
            logError(strings[67], strings[64]
                    + e.getClass().getName() + strings[20] + e.getMessage());
        }

        double dLeftInches = 0;
        double dRightInches = 0;
        double dTopInches = 0;
        double dBottomInches = 0;
        try {
            String sLeftTxt = leftField.getText();
            String sRightTxt = rightField.getText();
            String sTopTxt = topField.getText();
            String sBottomTxt = bottomField.getText();

            dLeftInches = 0;
            dRightInches = 0;
            dTopInches = 0;
            dBottomInches = 0;
            // The four fields are parsed in the order left, right, top, bottom, and the first
            // failure stops the rest. For example, if the right field fails, top and bottom stay 0
            // while left keeps its parsed value.
            try {
                dLeftInches = Double.parseDouble(sLeftTxt);
                dRightInches = Double.parseDouble(sRightTxt);
                dTopInches = Double.parseDouble(sTopTxt);
                dBottomInches = Double.parseDouble(sBottomTxt);
            } catch (NumberFormatException eNF) {
                Alerts.showWarning(StringDecoder.decode(strings[63]));
                iResult = -1;
            }
        } catch (Exception e) {
            logError(strings[67], strings[69]
                    + e.getClass().getName() + strings[20] + e.getMessage());
        }

        try {
            // For example, a 1.0 inch left margin becomes 72 points. On a 612-point page with 1.0
            // inch left and right margins, the content width is 612 - 72 - 72 = 468.
            double dFactor = 72; // converts inches into printable points
            // (1/72 of an inch)
            leftMargin = dLeftInches * dFactor;
            topMargin = dTopInches * dFactor;
            // With no known page width, content width is stored as 0; populateFields then shows a
            // right margin of 0.
            if (pageWidth <= 0) {
                contentWidth = 0;
            } else {
                contentWidth = pageWidth - dLeftInches * dFactor
                        - dRightInches * dFactor;
            }

            // Content height has no matching guard and is always page height minus the top and
            // bottom margins.
            contentHeight = pageHeight - dTopInches * dFactor
                    - dBottomInches * dFactor;
        } catch (Exception e) {
            logError(strings[67], strings[59]
                    + e.getClass().getName() + strings[20] + e.getMessage());
        }

        // Only the count for the chosen scaling mode is read. For example, in percent mode
        // pagesAcross and pagesDown keep their loaded values and are saved unchanged.
        if (percentRadio.isSelected()) {
            try {
                mode = StringDecoder.decode(strings[58]);
                String sPer = percentField.getText();
                try {
                    percent = Integer.parseInt(sPer);
                } catch (NumberFormatException ePer) {
                    Alerts.showWarning(StringDecoder.decode(strings[62]));
                    iResult = -1;
                }
            } catch (Exception e) {
                logError(strings[67], strings[66]
                        + e.getClass().getName() + strings[20] + e.getMessage());
            }
        } else {
            String sPages = pagesField.getText();
            // Combo row 0 means across and stores table entry 71 as the mode; any other row means
            // down and stores entry 57.
            if (pagesDirectionCombo.getSelectedIndex() == 0) {
                try {
                    mode = strings[71];
                    try {
                        pagesAcross = Integer.parseInt(sPages);
                    } catch (NumberFormatException ex) {
                        Alerts.showWarning(StringDecoder.decode(strings[60]));
                        iResult = -1;
                    }
                } catch (Exception e) {
                    logError(strings[67], strings[72]
                            + e.getClass().getName() + strings[20] + e.getMessage());
                }
            } else {
                try {
                    mode = strings[57];
                    try {
                        pagesDown = Integer.parseInt(sPages);
                    } catch (NumberFormatException ex) {
                        Alerts.showWarning(StringDecoder.decode(strings[68]));
                        iResult = -1;
                    }
                } catch (Exception e) {
                    logError(strings[67], strings[61]
                            + e.getClass().getName() + strings[20] + e.getMessage());
                }
            }
        }

        showHeader = headerCheck.isSelected();

        try {
            // The selected paper item is one of the two texts built in buildPanel, cast back to
            // String.
            paperSize = (String) paperSizeCombo.getSelectedItem();
            duplex = duplexCheck.isSelected();
        } catch (Exception e) {
            logError(strings[67], strings[70]
                    + e.getClass().getName() + strings[20] + e.getMessage());
        }

        // Saves every setting under its table key only after a clean pass, so a warning leaves the
        // stored settings untouched. Both the orientation constant and the chosen combo row are
        // saved.
        if (iResult == 0) {
            PreferenceStore.putSetting(strings[14], mode);
            PreferenceStore.putSetting(strings[7],
                    Integer.toString(percent));
            PreferenceStore.putSetting(strings[2],
                    Integer.toString(pagesAcross));
            PreferenceStore.putSetting(strings[1],
                    Integer.toString(pagesDown));
            PreferenceStore.putSetting(strings[9], ((showHeader) ? "" : ""));
            PreferenceStore.putSetting(strings[11], paperSize);
            PreferenceStore.putSetting(strings[0], ((duplex) ? "" : ""));
            PreferenceStore.putSetting(strings[8],
                    Double.toString(pageWidth));
            PreferenceStore.putSetting(strings[3],
                    Double.toString(pageHeight));
            PreferenceStore.putSetting(strings[13],
                    Double.toString(leftMargin));
            PreferenceStore.putSetting(strings[5],
                    Double.toString(topMargin));
            PreferenceStore.putSetting(strings[4],
                    Double.toString(contentWidth));
            PreferenceStore.putSetting(strings[10],
                    Double.toString(contentHeight));

            PreferenceStore.putSetting(strings[12], Integer.toString(index));
            PreferenceStore.putSetting(strings[6], Integer.toString(iIndex));
        }

        return iResult;
    }

    /**
     * Saves the controls and, on success, hides the window and rebuilds any visible preview from
     * page 0. After a warning the window stays open so the user can correct the input.
     */
    private void apply() {
        int iResult = collectFields();

        if (iResult == 0) {
            hideAndRepaint();

            if (null != Controller.previewFrame && Controller.previewFrame.isVisible()) {
                Controller.previewFrame.setPage(0);
                Controller.previewFrame.rebuild();
                Controller.previewFrame.refresh();
                Controller.previewFrame.setVisible(true);
            }
        }
    }

    /**
     * Puts the fields back to the snapshot taken at open and hides the window without saving. The
     * orientation index is not copied back, and the controls keep their text until the next open
     * reloads them.
     */
    private void restoreState() {
        leftMargin = lastInstance.getLeftMargin();
        topMargin = lastInstance.getTopMargin();
        contentHeight = lastInstance.getContentHeight();
        contentWidth = lastInstance.getContentWidth();
        pageWidth = lastInstance.getPageWidth();
        pageHeight = lastInstance.getPageHeight();
        selectedIndex = lastInstance.getSelectedIndex();
        mode = lastInstance.getMode();
        percent = lastInstance.getPercent();
        pagesAcross = lastInstance.getPagesAcross();
        pagesDown = lastInstance.getPagesDown();
        paperSize = lastInstance.getPaperSize();
        duplex = lastInstance.isDuplex();
        showHeader = lastInstance.isShowHeader();

        hideAndRepaint();
    }

    /**
     * Saves without hiding the window. It then redraws either the visible preview, starting from
     * page 0, or, when there is none, the main frame's view.
     */
    private void applyAndRefresh() {
        int iResult = collectFields();

        if (iResult == 0) {
            if (null != Controller.previewFrame && Controller.previewFrame.isVisible()) {
                Controller.previewFrame.setPage(0);
                Controller.previewFrame.rebuild();
                Controller.previewFrame.refresh();
                Controller.previewFrame.setVisible(true);
            } else {
                Controller.mainFrame.refreshView();
            }
        }
    }

    /**
     * Saves and, on success, hands control to ModeSwitch.switchMode; the window stays as it is.
     */
    private void applyAndPreview() {
        int iResult = collectFields();
        if (iResult == 0) {
            ModeSwitch.switchMode();
        }
    }

    /**
     * Rereads the entries file and then every saved setting. Each numeric setting must be stored
     * as a parseable number, since none of these parses is guarded, and both the constructor and
     * open call this.
     */
    private void loadSettings() {
        entries = loadEntries();
        selectedIndex = PreferenceStore.getSetting(strings[6]);

        // Stored widths, heights and margins are in points, as written by collectFields.
        pageWidth = Double.parseDouble(PreferenceStore.getSetting(strings[8]));

        pageHeight = Double.parseDouble(PreferenceStore.getSetting(strings[3]));

        leftMargin = Double.parseDouble(PreferenceStore.getSetting(strings[13]));

        topMargin = Double.parseDouble(PreferenceStore.getSetting(strings[5]));

        contentWidth = Double.parseDouble(PreferenceStore.getSetting(strings[4]));

        contentHeight = Double.parseDouble(PreferenceStore.getSetting(strings[10]));

        mode = PreferenceStore.getSetting(strings[14]);

        percent = Integer.parseInt(PreferenceStore.getSetting(strings[7]));

        pagesAcross = Integer.parseInt(PreferenceStore.getSetting(strings[2]));

        pagesDown = Integer.parseInt(PreferenceStore.getSetting(strings[1]));

        paperSize = PreferenceStore.getSetting(strings[11]);

        duplex = (PreferenceStore.getSetting(strings[0]).equals(""));

        showHeader = (PreferenceStore.getSetting(strings[9]).equals(""));

        index = Integer.parseInt(PreferenceStore.getSetting(strings[12]));
    }

    /**
     * Prefixes every log line with table entries 15 and 16 around the title and passes the result
     * to Controller.log.
     */
    private static void logError(String title, String error) {
        Controller.log(strings[15] + title + strings[16] + error);
    }

    /**
     * These package-level static hooks let the listener classes run the private actions on a given
     * instance.
     */
    static void onApply(PageSetup pageSetup) {
        pageSetup.apply();
    }

    static void onRestore(PageSetup pageSetup) {
        pageSetup.restoreState();
    }

    static void onApplyRefresh(PageSetup pageSetup) {
        pageSetup.applyAndRefresh();
    }

    static void onPreview(PageSetup pageSetup) {
        pageSetup.applyAndPreview();
    }

    /**
     * Returns the input's characters and changes them only when the input has exactly one
     * character; that single character is XOR-ed with 108. Any other length, including zero,
     * leaves the loop at the first check and returns the array unchanged.
     */
    private static char[] toXorChars(String raw) {
        char[] chars = raw.toCharArray();
        char[] data = chars;

        do {
            if (data.length != 1) {
                return chars;
            }
            chars = data;
            data = data;
        } while (data.length == 0);

        char[] output = chars;
        // The array is changed in place; output, chars and data all refer to the same array here.
        output[0] = (char) (output[0] ^ 108);

        return chars;

    }

    /**
     * XORs each character in place with a key that cycles through five values by position: 82, 44,
     * 41, 86, 108, then repeats. For example, position 7 uses 41 because 7 % 5 is 2. Applying the
     * same pass twice gives back the input.
     */
    private static String xorDecode(char[] encoded) {
        char[] data = encoded;
        int length = encoded.length;
        int k = 0;

        // every character is xor-ed with a rotating five-value key
        while (k < length) {
            char c = data[k];
            int d = 0;

            switch (k % 5) {
                case 0: {
                    d = 82;
                    break;
                }
                case 1: {
                    d = 44;
                    break;
                }
                case 2: {
                    d = 41;
                    break;
                }
                case 3: {
                    d = 86;
                    break;
                }
                default: {
                    d = 108;
                    break;
                }
            }

            // Writes into the caller's array, so the argument is changed as well as the result.
            data[k] = (char) (c ^ d);
            k++;
        }

        // intern returns the pooled instance, so equal results share one String object.
        return new String(data).intern();
    }
}
