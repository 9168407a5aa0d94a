package com.microchip.mplab.modules.pcg.core.elements;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's reload data, written from its callers: a module's saved configuration
 * handed back to it.
 */
public class ReloadModuleData {

    private final List<ReloadedInitializer> initializers;
    private final Map<String, String> otherSettings;

    public ReloadModuleData(List<ReloadedInitializer> initializers, Map<String, String> otherSettings) {
        this.initializers = initializers;
        this.otherSettings = otherSettings;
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
