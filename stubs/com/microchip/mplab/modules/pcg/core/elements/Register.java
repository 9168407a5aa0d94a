package com.microchip.mplab.modules.pcg.core.elements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's register, written from its callers: its settings and the option each
 * one has selected.
 */
public class Register {

    private final String name;
    private final List<Setting> settings;
    private final Map<String, String> options = new LinkedHashMap<>();

    public Register(String name, List<Setting> settings) {
        this.name = name;
        this.settings = settings;
        for (Setting setting : settings) {
            options.put(setting.getName(), setting.getOptions().get(0));
        }
    }

    /**
     * A copy of this register with its settings at their defaults, for one initializer.
     */
    public Register getRegisterInterface() {
        return new Register(name, settings);
    }

    public String getName() {
        return name;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    /** The selected option of each setting, by setting name. */
    public Map<String, String> getOptions() {
        return options;
    }

    /**
     * The register's value from the bit fields of the selected options, e.g. "0x8000".
     */
    public String getValue() {
        int value = 0;
        for (Setting setting : settings) {
            value |= setting.getBits(options.get(setting.getName()));
        }
        return String.format("0x%04X", value);
    }
}
