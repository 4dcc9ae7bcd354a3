/*
 * Swing action whose activation calls run on the Controller it was given; the name and icon go to
 * AbstractAction for use by buttons and menus.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class RunAction extends AbstractAction
{
    final Controller owner;
    final ModeSwitch modeSwitch;

    RunAction(ModeSwitch modeswitch, String name, Icon icon, Controller controller)
    {
        super(name, icon);
        modeSwitch = modeswitch;
        owner = controller;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        owner.run();
    }
}
