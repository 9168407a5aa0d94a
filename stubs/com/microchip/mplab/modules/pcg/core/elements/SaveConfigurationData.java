package com.microchip.mplab.modules.pcg.core.elements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's save data, written from its callers: what a module saves of its
 * configuration (its initializers, other settings and save properties).
 */
public class SaveConfigurationData {

    private final List<Initializer> initializers;
    private final Map<String, String> settings = new LinkedHashMap<>();
    private final Map<String, String> properties = new LinkedHashMap<>();

    public SaveConfigurationData(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    public void addSetting(String setting, String option) {
        settings.put(setting, option);
    }

    public void setSaveProperty(String property, String value) {
        properties.put(property, value);
    }
}
