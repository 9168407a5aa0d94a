package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the host's manager, written from its callers: the device (read from device.txt),
 * its Pin Manager (which module holds which pin function, which configuration bits lock one),
 * the listeners, the generate list and code generation, focus and the modules requested from
 * others.
 */
public class PCGManager {

    private static PCGManager manager;

    private final Map<String, String> device = new LinkedHashMap<>();
    private final Map<String, Pin> pins = new LinkedHashMap<>();
    private final Set<String> ppsFunctions = new HashSet<>();
    private final Set<String> lockedFunctions = new HashSet<>();
    private final Map<Pin, Module> holders = new HashMap<>();
    private final List<ModuleMode> listeners = new ArrayList<>();
    private final Set<ModuleMode> generateList = new LinkedHashSet<>();
    private final Map<String, Set<ModuleMode>> requestedModules = new LinkedHashMap<>();
    private ModuleMode focusedMode;

    private PCGManager() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PCGManager.class.getResourceAsStream("/device.txt"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                int equals = line.indexOf('=');
                if (!line.startsWith("#") && equals > 0) {
                    device.put(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String pin : device.get("pins").split(",\\s*")) {
            String function = pin.split(" ")[0];
            pins.put(function, new Pin(function, pin.endsWith(" wpu")));
            if (pin.endsWith(" pps")) {
                ppsFunctions.add(function);
            }
        }
    }

    public static PCGManager getManager() {
        if (manager == null) {
            manager = new PCGManager();
        }
        return manager;
    }

    static void log(Module module, String action) {
        System.out.println("[host] " + module.getName() + ": " + action);
    }

    /**
     * Builds a module of the device, e.g. "CMP1", with its register and settings.
     */
    public Module createModule(String name) {
        if (!Arrays.asList(device.get("modules").split(",\\s*")).contains(name)) {
            throw new IllegalArgumentException("the device has no module " + name);
        }
        String instance = name.replaceAll("\\D", "");
        List<Setting> settings = new ArrayList<>();
        for (Map.Entry<String, String> entry : device.entrySet()) {
            if (entry.getKey().startsWith("setting ")) {
                // e.g. "15 1: disabled, enabled": lowest bit, width, options
                String[] field = entry.getValue().replace("<n>", instance).split(":\\s*", 2);
                String[] bits = field[0].split(" ");
                settings.add(new Setting(entry.getKey().substring(8), Integer.parseInt(bits[0]),
                        Integer.parseInt(bits[1]), Arrays.asList(field[1].split(",\\s*"))));
            }
        }
        Register register = new Register(device.get("register").replace("<n>", instance), settings);
        return new Module(name, new ModuleData(List.of(register)));
    }

    public Set<String> getPinFunctions() {
        return pins.keySet();
    }

    /**
     * A function is available when the device has it, no other module holds it and no
     * configuration bit locks it.
     */
    public boolean isPinAvailable(String function, Module module) {
        Pin pin = pins.get(function);
        Module holder = holders.get(pin);
        return pin != null && !lockedFunctions.contains(function) && (holder == null || holder == module);
    }

    public boolean isPPSFunction(String function, Module module) {
        return ppsFunctions.contains(function);
    }

    /**
     * Gives the function's pin to the module, or null when it isn't available.
     */
    public Pin requestPin(String function, Module module) {
        if (!isPinAvailable(function, module)) {
            return null;
        }
        Pin pin = pins.get(function);
        if (holders.put(pin, module) == null) {
            log(module, "pin " + function + " requested");
        }
        return pin;
    }

    /** Takes the pin back from whoever holds it; null or a pin nobody holds changes nothing. */
    public void releasePin(Pin pin) {
        Module holder = pin == null ? null : holders.remove(pin);
        if (holder != null) {
            log(holder, "pin " + pin.getNameInUsingModule() + " released");
        }
    }

    /** The Pin Manager: the user gives the function's pin to the mode's module. */
    public void allocatePin(String function, ModuleMode mode) {
        Pin pin = pins.get(function);
        releasePin(pin);
        holders.put(pin, mode.moduleBase);
        log(mode.moduleBase, "pin " + function + " allocated in the Pin Manager");
        mode.pinAllocated(pin);
    }

    /** The Pin Manager: the user takes the function's pin away from the mode's module. */
    public void deallocatePin(String function, ModuleMode mode) {
        Pin pin = pins.get(function);
        releasePin(pin);
        mode.pinDeallocated(pin);
    }

    /**
     * A configuration bit change that locks or unlocks a pin function; tells the listeners.
     */
    public void setConfigBit(String function, boolean locks) {
        if (locks) {
            lockedFunctions.add(function);
        } else {
            lockedFunctions.remove(function);
        }
        System.out.println("[host] configuration bit: " + function + (locks ? " locked" : " unlocked"));
        PCGEvent event = new PCGEvent(this, "cfgBitChanged");
        for (ModuleMode listener : new ArrayList<>(listeners)) {
            listener.pcgSettingChanged(event);
        }
    }

    /**
     * Code generation: renders the C and H templates of each module on the generate list with
     * the mode's data model into <module>.c and <module>.h in the folder, then tells the mode.
     */
    public void generate(File folder) {
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
        configuration.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        folder.mkdirs();
        for (ModuleMode mode : new ArrayList<>(generateList)) {
            configuration.setClassForTemplateLoading(mode.getClass(), "/");
            String name = mode.getModuleName().toLowerCase();
            try {
                render(configuration, mode.getCTemplate(), mode, new File(folder, name + ".c"));
                render(configuration, mode.getHTemplate(), mode, new File(folder, name + ".h"));
            } catch (IOException | TemplateException e) {
                log(mode.moduleBase, "code generation failed: " + e.getMessage());
                mode.codeGenerationFailed();
                continue;
            }
            log(mode.moduleBase, "code generated: " + new File(folder, name + ".c") + ", " + name + ".h");
            mode.codeGenerationSuccessful();
        }
    }

    private static void render(Configuration configuration, String template, ModuleMode mode, File file)
            throws IOException, TemplateException {
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            configuration.getTemplate(template).process(mode.getDataModel(), out);
        }
    }

    public void addPCGListener(ModuleMode listener) {
        listeners.add(listener);
    }

    public void removePCGListener(ModuleMode listener) {
        listeners.remove(listener);
    }

    public Set<ModuleMode> getGenerateList() {
        return generateList;
    }

    public Map<String, Set<ModuleMode>> getRequestedModules() {
        return requestedModules;
    }

    public ModuleMode getFocusedMode() {
        return focusedMode;
    }

    void setFocusedMode(ModuleMode mode) {
        focusedMode = mode;
    }
}
