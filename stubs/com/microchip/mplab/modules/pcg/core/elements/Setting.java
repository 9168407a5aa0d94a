package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

/**
 * Stand-in for the host's setting, written from its callers: one bit field of a register and its
 * options. The first option is the default; an option's field value is its place in the list.
 */
public class Setting {

    private final String name; // the name is also the alias
    private final int position;
    private final int width;
    private final List<String> options;

    public Setting(String name, int position, int width, List<String> options) {
        this.name = name;
        this.position = position;
        this.width = width;
        this.options = options;
    }

    public String getName() {
        return name;
    }

    public List<String> getOptions() {
        return options;
    }

    /**
     * The register bits that the option sets; an option the setting doesn't have sets none.
     */
    public int getBits(String option) {
        int value = options.indexOf(option);
        return value < 0 ? 0 : (value & ((1 << width) - 1)) << position;
    }
}
