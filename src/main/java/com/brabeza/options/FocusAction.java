/*
 * Swing action that, when fired, resets the current controller, switches the Controller to mode 9
 * with no argument, and moves keyboard focus to the view's focus target.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class FocusAction extends AbstractAction
{
    final Controller owner;

    FocusAction(Controller controller, String name, Icon icon)
    {
        super(name, icon);
        owner = controller;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        Controller.getCurrent().reset();
        Controller.setMode(9, null);
        Controller.view.getFocusTarget().requestFocus();
    }
}
