package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the host's mode base class, written from its callers: what the host does for a
 * mode (alerts, the generate list, focus, interrupt sources, modules requested from others) and
 * what it asks of a mode. Each host action is printed.
 */
public abstract class ModuleMode {

    protected Module moduleBase;
    private final String modeName;
    private final Map<Integer, String> alerts = new TreeMap<>();
    private final Map<String, String> interrupts = new LinkedHashMap<>();

    public ModuleMode(Module moduleBase, String modeName) {
        this.moduleBase = moduleBase;
        this.modeName = modeName;
    }

    public ModuleData getModuleData() {
        return moduleBase.getData();
    }

    public String getModuleName() {
        return moduleBase.getName();
    }

    public String getModeName() {
        return modeName;
    }

    /** The alerts that are up, by id. */
    public Map<Integer, String> getAlerts() {
        return alerts;
    }

    /** The module's interrupt sources: name and display name. */
    public Map<String, String> getInterrupts() {
        return interrupts;
    }

    public void reportAlert(int id, String message) {
        if (!message.equals(alerts.put(id, message))) {
            PCGManager.log(moduleBase, "alert raised: " + message);
        }
    }

    public void removeAlert(int id) {
        String message = alerts.remove(id);
        if (message != null) {
            PCGManager.log(moduleBase, "alert retracted: " + message);
        }
    }

    public void addToGenerateList() {
        if (PCGManager.getManager().getGenerateList().add(this)) {
            PCGManager.log(moduleBase, "put on the generate list");
        }
    }

    public void removeFromGenerateList() {
        if (PCGManager.getManager().getGenerateList().remove(this)) {
            PCGManager.log(moduleBase, "taken off the generate list");
        }
    }

    /** Brings this module's tab to the front. */
    public void needsFocus() {
        PCGManager.getManager().setFocusedMode(this);
    }

    public void addToIntSrcList(String name, String display, String function) {
        getDataModel().setInterruptFunction(function);
        if (interrupts.put(name, display) == null) {
            PCGManager.log(moduleBase, "interrupt " + name + " (" + display + ") added");
        }
    }

    public void removeFromIntSrcList(String name) {
        getDataModel().setInterruptFunction(null);
        if (interrupts.remove(name) != null) {
            PCGManager.log(moduleBase, "interrupt " + name + " removed");
        }
    }

    public void removeAllInterrupts() {
        for (String name : interrupts.keySet().toArray(new String[0])) {
            removeFromIntSrcList(name);
        }
    }

    /**
     * Asks the host for another module, e.g. "CVR"; the host would set it up with the mode name
     * and data given, where this stand-in only records who requested it.
     */
    public void requestModule(String name, String modeName, Object data) {
        if (PCGManager.getManager().getRequestedModules().computeIfAbsent(name, k -> new LinkedHashSet<>()).add(this)) {
            PCGManager.log(moduleBase, "module " + name + " requested");
        }
    }

    public void releaseModule(String name, ModuleMode requester) {
        Set<ModuleMode> requesters = PCGManager.getManager().getRequestedModules().get(name);
        if (requesters != null && requesters.remove(requester)) {
            if (requesters.isEmpty()) {
                PCGManager.getManager().getRequestedModules().remove(name);
            }
            PCGManager.log(moduleBase, "module " + name + " released");
        }
    }

    public abstract String pinAllocated(Pin pin);

    public abstract void pinDeallocated(Pin pin);

    public abstract ModeContainer getViewer();

    public abstract void enableMode();

    public abstract void additionalActions();

    public abstract void cleanUp();

    public abstract SaveConfigurationData getSaveConfiguration();

    public abstract String getConfigurationDescription();

    public abstract void codeGenerationSuccessful();

    public abstract void codeGenerationFailed();

    public abstract ModuleConfigurationModel getDataModel();

    public abstract String reloadConfiguration(ReloadModuleData data);

    public abstract String getCTemplate();

    public abstract String getHTemplate();

    public abstract void pcgSettingChanged(PCGEvent event);
}
