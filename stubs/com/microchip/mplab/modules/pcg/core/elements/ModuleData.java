package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the host's module data, written from its callers: the registers of one module
 * as the device data describes them.
 */
public class ModuleData {

    private final List<Register> registers;

    public ModuleData(List<Register> registers) {
        this.registers = registers;
    }

    public Iterator<Register> getRegistersIterator() {
        return registers.iterator();
    }

    public Setting getSettingByAlias(String alias) {
        for (Register register : registers) {
            for (Setting setting : register.getSettings()) {
                if (setting.getName().equals(alias)) {
                    return setting;
                }
            }
        }
        return null;
    }
}
