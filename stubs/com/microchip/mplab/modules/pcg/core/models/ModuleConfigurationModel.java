package com.microchip.mplab.modules.pcg.core.models;

/**
 * Stand-in for the host's configuration model, written from its callers: what a mode hands to
 * code generation. The host tells it which interrupt function the module's interrupt uses.
 */
public interface ModuleConfigurationModel {

    /** The function name of the module's interrupt, or null when the interrupt is not used. */
    void setInterruptFunction(String function);
}
