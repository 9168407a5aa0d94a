package com.microchip.mplab.modules.pcg.core.events;

import java.util.EventObject;

/**
 * Stand-in for the host's event, written from its callers: a change in the host, such as
 * "cfgBitChanged", and who sent it.
 */
public class PCGEvent extends EventObject {

    private final String eventType;

    public PCGEvent(Object source, String eventType) {
        super(source);
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
