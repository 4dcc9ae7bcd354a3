/*
 * Swing action for a status combo box. It maps the chosen item to a filter from StatusFilters and
 * hands it to the owning context under the status category. The cost choice first asks for a
 * threshold in a modal input dialog. Restricted contexts get no filter for the cost, third and
 * fifth choices.
 */
package com.brabeza.options;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

/**
 * Listener for each status selection item.
 */
class ItemSelectAction extends AbstractAction {

	final Context owner;

	ItemSelectAction(Context owner, String cmd) {
		super(cmd);
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent ae) {

		// nothing is filtered until the owner has its list
		if (null != Context.getItems(owner)) {
			String selection = (String) ((JComboBox) ae.getSource()).getSelectedItem();

			LinkedList filter = null;
			// With the all choice and flowFlag unset, filter stays null, so the status filter is
			// cleared.
			if (!selection.equals(Context.STATUS_ALL) || Context.flowFlag) {

				if (selection.equals(Context.STATUS_FIRST)) {
					filter = com.brabeza.StatusFilters.firstStatus();
				} else if (selection.equals(Context.STATUS_SECOND)) {
					filter = com.brabeza.StatusFilters.secondStatus();
				} else if (selection.equals(Context.STATUS_COST)) {
					if (!Context.isRestricted(owner)) {
						InputDialog.showDialog(Controller.instance, true, true);
						int selected = InputDialog
								.result;
						// Any other dialog result returns without applying or clearing a filter.
						if (selected != 1) return;

						// Non-numeric input makes Double.valueOf throw NumberFormatException,
						// which is not caught here; an entry of -2.5 becomes a threshold of 0.0.
						double threshold = Double.valueOf(
								InputDialog.getInput()
						).doubleValue();

						// negative thresholds are raised to zero
						filter = com.brabeza.StatusFilters.withCostThreshold(new Double(Math.max(0, threshold)));
					}
				} else if (selection.equals(Context.STATUS_THIRD)) {
					if (!Context.isRestricted(owner)) {
						filter = com.brabeza.StatusFilters.thirdStatus();
					}
				} else if (selection.equals(Context.STATUS_FOURTH)) {
					filter = com.brabeza.StatusFilters.fourthStatus();
				} else if (selection.equals(Context.STATUS_FIFTH)) {
					if (!Context.isRestricted(owner)) {
						filter = com.brabeza.StatusFilters.fifthStatus();
					}
				} else if (selection.equals(Context.STATUS_SIXTH)) {
					filter = com.brabeza.StatusFilters.sixthStatus();
				} else {
					filter = null;  // no filter
				}

			}
			Context.applyFilter(owner, Category.STATUS, filter);
		}
	}
}
