package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the host's save data, written from its callers: what a module saves of its
 * configuration (its initializers, other settings and save properties), written to a file as
 * properties: initializer.N.name, initializer.N.comment, initializer.N.option.SETTING,
 * setting.SETTING and property.PROPERTY.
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

    public void write(File file) {
        Properties saved = new Properties();
        for (int i = 0; i < initializers.size(); i++) {
            Initializer initializer = initializers.get(i);
            saved.setProperty("initializer." + i + ".name", initializer.getName());
            saved.setProperty("initializer." + i + ".comment", initializer.getComment());
            for (Register register : initializer.getRegisters()) {
                for (Map.Entry<String, String> option : register.getOptions().entrySet()) {
                    saved.setProperty("initializer." + i + ".option." + option.getKey(), option.getValue());
                }
            }
        }
        settings.forEach((setting, option) -> saved.setProperty("setting." + setting, option));
        properties.forEach((property, value) -> saved.setProperty("property." + property, value));
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            saved.store(out, "saved module configuration");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
