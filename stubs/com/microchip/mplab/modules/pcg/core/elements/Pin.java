package com.microchip.mplab.modules.pcg.core.elements;

/**
 * Stand-in for the host's pin, written from its callers: a pin function of the device and how
 * the module that uses it configures it.
 */
public class Pin {

    public static final int INPUT = 1;
    public static final int OUTPUT = 0;

    private final String function;
    private final boolean hasWPU;
    private String customName;
    private int direction = INPUT;
    private boolean digital;
    private boolean startingValue;
    private boolean wpuEnable;

    public Pin(String function, boolean hasWPU) {
        this.function = function;
        this.hasWPU = hasWPU;
    }

    /** The function the module uses the pin for, e.g. "C1INA". */
    public String getNameInUsingModule() {
        return function;
    }

    public boolean getHasWPU() {
        return hasWPU;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public void setStartingValue(boolean startingValue) {
        this.startingValue = startingValue;
    }

    public void setWpuEnable(boolean wpuEnable) {
        this.wpuEnable = wpuEnable;
    }
}
