package com.microchip.mplab.modules.pcg.core.events;

/**
 * Stand-in for the host's module event, written from its callers, which only name it.
 */
public class ModuleEvent {
}
