package com.microchip.mplab.modules.pcg.core.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's initializer, written from its callers: a named, commented set of
 * register copies whose options make one initialization function.
 */
public class Initializer {

    private String name;
    private String comment = "";
    private final List<Register> registers = new ArrayList<>();

    public Initializer(String name) {
        this.name = name;
    }

    /**
     * A name from base that no initializer of the list has: base, else base1, base2, ...
     */
    public static String getInitializerUniqueName(String base, List<Initializer> initializers) {
        String name = base;
        for (int i = 1; taken(name, initializers); i++) {
            name = base + i;
        }
        return name;
    }

    private static boolean taken(String name, List<Initializer> initializers) {
        for (Initializer initializer : initializers) {
            if (initializer.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void add(Register register) {
        registers.add(register);
    }

    public List<Register> getRegisters() {
        return registers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Selects the option of the setting in the register that has it.
     */
    public void setOption(String setting, String option) {
        for (Register register : registers) {
            if (register.getOptions().containsKey(setting)) {
                register.getOptions().put(setting, option);
            }
        }
    }

    /**
     * The selected option of the setting with this alias, or null when no register has it.
     */
    public String getOptionByAlias(String alias) {
        for (Register register : registers) {
            if (register.getOptions().containsKey(alias)) {
                return register.getOptions().get(alias);
            }
        }
        return null;
    }
}
