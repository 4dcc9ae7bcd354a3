/*
 * Swing action that, when fired, gives the owner's first view the bevel border and its second view
 * the empty border, and records this in the owner's shared switched flag. Once that flag is set,
 * later firings change nothing.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;

/**
 * Moves the bevel border to the owner's first view the first time it is triggered.
 */
class BorderToggleAction extends AbstractAction {

	final ModeSwitch owner;
	final BevelBorder bevelBorder;
	final EmptyBorder emptyBorder;

	BorderToggleAction(ModeSwitch owner, String cmd, Icon icon,
					   BevelBorder bevelBorder, EmptyBorder emptyBorder) {
		super(cmd, icon);

		this.owner = owner;
		this.bevelBorder = bevelBorder;
		this.emptyBorder = emptyBorder;
	}

	public void actionPerformed(ActionEvent ae) {
		// The flag is tested before it is flipped, so this method only ever moves it from false to
		// true.
		if (owner.switched) return;
		owner.switched = !owner.switched;
		if (owner.switched) {
			owner.firstView.setBorder(bevelBorder);
			owner.secondView.setBorder(emptyBorder);
			return;
		}
		owner.firstView.setBorder(emptyBorder);
		owner.secondView.setBorder(bevelBorder);
	}

}
