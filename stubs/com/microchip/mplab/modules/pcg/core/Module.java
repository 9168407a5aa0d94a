package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;

/**
 * Stand-in for the host's module, written from its callers: one instance of a peripheral, e.g.
 * "CMP1", and its data from the device.
 */
public class Module {

    private final String name;
    private final ModuleData data;

    public Module(String name, ModuleData data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public ModuleData getData() {
        return data;
    }
}
