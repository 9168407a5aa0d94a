package com.microchip.mplab.modules.pcg.core.elements;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the host's reload data, written from its callers: a module's saved configuration
 * handed back to it, read from a file that SaveConfigurationData wrote.
 */
public class ReloadModuleData {

    private final List<ReloadedInitializer> initializers;
    private final Map<String, String> otherSettings;

    public ReloadModuleData(List<ReloadedInitializer> initializers, Map<String, String> otherSettings) {
        this.initializers = initializers;
        this.otherSettings = otherSettings;
    }

    public static ReloadModuleData read(File file) {
        Properties saved = new Properties();
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            saved.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<ReloadedInitializer> initializers = new ArrayList<>();
        for (int i = 0; saved.containsKey("initializer." + i + ".name"); i++) {
            String prefix = "initializer." + i + ".";
            ReloadedInitializer initializer = new ReloadedInitializer(saved.getProperty(prefix + "name"),
                    saved.getProperty(prefix + "comment", ""));
            for (String key : saved.stringPropertyNames()) {
                if (key.startsWith(prefix + "option.")) {
                    initializer.options.put(key.substring(prefix.length() + 7), saved.getProperty(key));
                }
            }
            initializers.add(initializer);
        }
        Map<String, String> otherSettings = new HashMap<>();
        for (String key : saved.stringPropertyNames()) {
            if (key.startsWith("setting.")) {
                otherSettings.put(key.substring(8), saved.getProperty(key));
            }
        }
        return new ReloadModuleData(initializers, otherSettings);
    }

    public Iterator<ReloadedInitializer> getInitializersIterator() {
        return initializers.iterator();
    }

    /** The saved option of a setting outside the initializers, or null when none was saved. */
    public String getOtherSettingOption(String setting) {
        return otherSettings.get(setting);
    }

    /** One saved initializer: its name, comment and the option of each setting. */
    public static class ReloadedInitializer {

        private final String name;
        private final String comment;
        private final Map<String, String> options = new LinkedHashMap<>();

        public ReloadedInitializer(String name, String comment) {
            this.name = name;
            this.comment = comment;
        }

        public String getName() {
            return name;
        }

        public String getComment() {
            return comment;
        }

        public Iterator<String> getSettings() {
            return options.keySet().iterator();
        }

        public String getOption(String setting) {
            return options.get(setting);
        }
    }
}
