/*
 * Modal, single-instance text prompt that reports its outcome through static fields rather than a
 * return value. showDialog builds the dialog on first use, sets the label and cancel options,
 * resets result to 2 and shows it; because the dialog is modal, that call blocks until a button
 * hides it. actionPerformed stores the trimmed text and sets result to 1 on OK, sets 2 on cancel,
 * fills the field from the clipboard on paste, and opens links for help and info. Callers check
 * result first and then read getInput.
 */
package com.brabeza.options;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class InputDialog extends JDialog
    implements ActionListener
{
    /**
     * Returns the text from the most recent OK. Cancel does not clear it, so after a cancel it
     * still holds earlier input (initially ""), and callers must check result before using it.
     */
    public static String getInput()
    {
        return inputText;
    }

    /**
     * Only showDialog constructs the dialog. HIDE_ON_CLOSE keeps the instance for reuse, and
     * closing through the window frame leaves result at 2.
     */
    private InputDialog(Frame dialogOwner)
    {
        super(dialogOwner);
        buildLayout();
        pack();
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    /**
     * The frame is used as the owner only when the dialog is first created; later calls reuse the
     * same instance and its original owner. The flags are set before construction because
     * buildLayout reads showInputLabel.
     */
    public static void showDialog(Component component, boolean showInputLabel, boolean allowCancel)
    {
        boolean debug = Flags.debug;
        Frame frame = JOptionPane.getFrameForComponent(component);
        InputDialog.showInputLabel = showInputLabel;
        InputDialog.allowCancel = allowCancel;
        if(instance == null)
            instance = new InputDialog(frame);
        // buildLayout runs only once, so after the label is removed here, it does not come back
        // even if a later call passes showInputLabel as true.
        if(inputLabel != null && !showInputLabel)
        {
            panel.remove(inputLabel);
            inputLabel = null;
            instance.pack();
        }
        instance.setLocationRelativeTo(frame);
        // Reset before showing, so a dialog closed without pressing OK reports 2.
        result = 2;
        // Blocks here until the dialog is hidden, because buildLayout made it modal.
        instance.setVisible(true);
        if(debug)
            Controller.counter++;
    }

    private void buildLayout()
    {
        // Modality is what makes setVisible(true) in showDialog wait for the user.
        setModal(true);
        setResizable(false);
        JButton buttonCancel = createButton(cancelCommand);
        JButton buttonOk = createButton(okCommand);
        JButton buttonPaste = createButton(pasteCommand);
        JButton buttonInfo = createButton(infoCommand);
        JButton buttonHelp = createButton(helpCommand);
        input = new JTextField();
        JLabel label = new JLabel(StringDecoder.decode(encodedStrings[2]));
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Reads the static flag that showDialog set just before constructing the dialog.
        if(showInputLabel)
        {
            inputLabel = new JLabel(StringDecoder.decode(encodedStrings[4]));
            panel.add(inputLabel);
        }
        panel.add(label);
        panel.add(input);
        JPanel panelButtons = new JPanel();
        panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.LINE_AXIS));
        panelButtons.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // The leading glue pushes the buttons to the right, and each rigid area keeps a 10-pixel
        // gap between neighbours.
        panelButtons.add(Box.createHorizontalGlue());
        panelButtons.add(buttonPaste);
        panelButtons.add(Box.createRigidArea(new Dimension(10, 0)));
        panelButtons.add(buttonInfo);
        panelButtons.add(Box.createRigidArea(new Dimension(10, 0)));
        panelButtons.add(buttonHelp);
        panelButtons.add(Box.createRigidArea(new Dimension(10, 0)));
        panelButtons.add(buttonOk);
        panelButtons.add(Box.createRigidArea(new Dimension(10, 0)));
        panelButtons.add(buttonCancel);
        Container contentPane = getContentPane();
        // The panels are placed with layout constraints taken from encodedStrings[0] and [1].
        contentPane.add(panel, encodedStrings[0]);
        contentPane.add(panelButtons, encodedStrings[1]);
        // Pressing Enter in the text field triggers OK.
        getRootPane().setDefaultButton(buttonOk);
        getContentPane().add(panel, encodedStrings[0]);
        setTitle(StringDecoder.decode(encodedStrings[3]));
    }

    /**
     * The label doubles as the action command, which actionPerformed compares against the command
     * constants. Two buttons with equal text could therefore not be told apart.
     */
    private JButton createButton(String actionCommand)
    {
        JButton button = new JButton(actionCommand);
        button.setActionCommand(actionCommand);
        button.addActionListener(this);
        return button;
    }

    /**
     * The branches are tested in order, and each handled command normally returns right away.
     */
    public void actionPerformed(ActionEvent e)
    {
        boolean debug = Flags.debug;
        String command = e.getActionCommand();
        if(command.equals(cancelCommand))
        {
            // Even when cancel is not allowed, an alert is shown, and the dialog still closes with
            // result 2.
            if(!allowCancel)
                Alerts.show(20, encodedStrings[11]);
            result = 2;
            setVisible(false);
            if(!debug)
                return;
        }
        if(command.equals(okCommand))
        {
            // Leading and trailing whitespace is removed before the text is stored.
            inputText = input.getText().trim();
            result = 1;
            setVisible(false);
            if(!debug)
                return;
        }
        if(command.equals(infoCommand))
        {
            UiSettings.openUrl(StringDecoder.decode(encodedStrings[10]));
            if(!debug)
                return;
        }
        if(command.equals(helpCommand))
        {
            UiSettings.openUrl(StringDecoder.decode(encodedStrings[9]));
            if(!debug)
                return;
        }
        if(command.equals(pasteCommand))
            pasteFromClipboard();
    }

    /**
     * Puts the trimmed clipboard text into the field and shows an alert with the untrimmed text
     * after a prefix. Non-text clipboard content raises UnsupportedFlavorException and gets its
     * own alert; I/O failures and any other exception, such as an unavailable clipboard, show an
     * error with the exception message.
     */
    private void pasteFromClipboard()
    {
        try
        {
            String text = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this).getTransferData(DataFlavor.stringFlavor);
            if(null != text)
            {
                input.setText(text.trim());
                Alerts.show(encodedStrings[5] + text);
            }
        }
        catch(UnsupportedFlavorException e)
        {
            Alerts.show(20, encodedStrings[8]);
        }
        catch(IOException e)
        {
            Alerts.showError(encodedStrings[6] + e.getMessage());
        }
        catch(Exception e)
        {
            Alerts.showError(encodedStrings[7] + e.getMessage());
        }
    }

    private static InputDialog instance;
    /**
     * 1 after OK, 2 after cancel or a plain window close.
     */
    public static int result = 2;
    private static final String cancelCommand;
    private static final String okCommand;
    private static final String pasteCommand;
    private static final String helpCommand;
    private static final String infoCommand;
    private static JPanel panel;
    private static JTextField input;
    private static JLabel inputLabel;
    private static String inputText;
    private static boolean showInputLabel;
    private static boolean allowCancel;
    private static String encodedStrings[] = {
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), 
        decodeString(decodeChars("")), decodeString(decodeChars(""))
    };

    static 
    {
        cancelCommand = StringDecoder.decode(decodeString(decodeChars("")));
        okCommand = StringDecoder.decode(decodeString(decodeChars("")));
        pasteCommand = StringDecoder.decode(decodeString(decodeChars("")));
        helpCommand = StringDecoder.decode(decodeString(decodeChars("")));
        infoCommand = StringDecoder.decode(decodeString(decodeChars("")));
        panel = null;
        input = null;
        inputLabel = null;
        inputText = "";
        showInputLabel = false;
        allowCancel = false;
    }

    // First decoding step: a single character gets an extra mask
    private static char[] decodeChars(String str)
    {
        // Only a one-character input gets the extra mask; any other length is returned as is.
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
        // XOR with a key picked by position modulo 5, using a different key set from the one in
        // DateFormats; the result is interned.
        int i = 0;
        while(i < chars.length)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 92;
                break;

            case 1:
                key = 81;
                break;

            case 2:
                key = 41;
                break;

            case 3:
                key = 115;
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
