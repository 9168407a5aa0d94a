package com.microchip.mplab.modules.pcg.core.events;

/**
 * Stand-in for the host's viewer event, written from its callers: a panel's "action" or
 * "setting" change, the property it concerns and its value.
 */
public class ViewerEvent {

    private final String type;
    private final String property;
    private final Object value;

    public ViewerEvent(String type, String property, Object value) {
        this.type = type;
        this.property = property;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getProperty() {
        return property;
    }

    public Object getValue() {
        return value;
    }
}
