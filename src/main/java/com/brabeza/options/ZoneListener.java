package com.brabeza.options;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps a zone chosen: where the zone combo loses its selection, the saved zone is chosen again.
 */
class ZoneListener implements ItemListener {
  final OptionsDialog dialog;
  final String timeZone;

  ZoneListener(OptionsDialog dialog, String timeZone) {
    this.dialog = dialog;
    this.timeZone = timeZone;
  }

  public void itemStateChanged(ItemEvent e) {
    if (OptionsDialog.getZoneCombo().getSelectedItem() == null)
      OptionsDialog.getZoneCombo().setSelectedItem(timeZone);
  }
}
