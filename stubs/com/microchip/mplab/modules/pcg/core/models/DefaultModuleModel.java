/*
 * Keeps a module's initializers in a list with a selected index, which the selected-initializer
 * methods read, edit or remove by, and an interrupt function name whose null makes getUseInterrupt
 * false; cleanUp empties the list and clears that name.
 */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's default model, written from its callers: a module's initializers, the
 * selected one, the interrupt, and the function names for the templates.
 */
public class DefaultModuleModel implements ModuleConfigurationModel {

    private final String moduleName;
    private final String instanceNumber;
    private String functionPrefix = "";
    private final List<Initializer> initializers = new ArrayList<>();
    private int selected;
    private String interruptFunction;

    public DefaultModuleModel(String moduleType, String instanceNumber) {
        this.moduleName = moduleType + instanceNumber;
        this.instanceNumber = instanceNumber;
    }

    public void setFunctionPrefix(String functionPrefix) {
        this.functionPrefix = functionPrefix;
    }

    /** The function name for the templates, e.g. "drv_CMP1_Initialize". */
    public String getFunctionName(String name) {
        return functionPrefix + moduleName + "_" + name;
    }

    public String getInstanceNumber() {
        return instanceNumber;
    }

    public List<Initializer> getInitializers() {
        return initializers;
    }

    public void addInitializer(Initializer initializer) {
        initializers.add(initializer);
    }

    public Initializer getSelectedInitializer() {
        return initializers.get(selected);
    }

    public int getSelectedInitializerIndex() {
        return selected;
    }

    public void setSelectedInitializer(int index) {
        selected = index;
    }

    /**
     * Removes the selected initializer and selects the one before it; the only one stays.
     */
    public void removeSelectedInitializer() {
        if (initializers.size() > 1) {
            initializers.remove(selected);
            selected = Math.max(0, selected - 1);
        }
    }

    public void setSelectedInitializerName(String name) {
        getSelectedInitializer().setName(name);
    }

    public void setSelectedInitializerComment(String comment) {
        getSelectedInitializer().setComment(comment);
    }

    public void updateSelectedInitializer(String setting, String option) {
        getSelectedInitializer().setOption(setting, option);
    }

    public void updateSelectedInitializerByAlias(String alias, String option) {
        // setting names are their aliases here
        getSelectedInitializer().setOption(alias, option);
    }

    public boolean anyInitializerExceptSelectedUsesByAlias(String alias, String option) {
        for (int i = 0; i < initializers.size(); i++) {
            if (i != selected && option.equals(initializers.get(i).getOptionByAlias(alias))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setInterruptFunction(String function) {
        interruptFunction = function;
    }

    public String getInterruptFunction() {
        return interruptFunction;
    }

    public boolean getUseInterrupt() {
        return interruptFunction != null;
    }

    public void cleanUp() {
        initializers.clear();
        interruptFunction = null;
    }
}
