package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Setting;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Stand-in for the host's combo model, written from its callers: the options of a setting.
 */
public class SettingComboBoxModel extends DefaultComboBoxModel<String> {

    public SettingComboBoxModel(Setting setting) {
        super(new Vector<>(setting.getOptions()));
    }
}
