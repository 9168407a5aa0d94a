package com.microchip.mplab.modules.pcg.core.events;

/**
 * Stand-in for the host's module listener, written from its callers.
 */
public interface ModuleEventListener {

    void moduleChanged(ModuleEvent me);
}
