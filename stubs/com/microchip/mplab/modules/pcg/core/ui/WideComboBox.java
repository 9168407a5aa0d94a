package com.microchip.mplab.modules.pcg.core.ui;

import javax.swing.JComboBox;

/**
 * Stand-in for the host's combo box, written from its callers: a plain JComboBox, whose
 * setSelectedItem sends an action event.
 */
public class WideComboBox extends JComboBox<String> {
}
