package com.microchip.mplab.modules.pcg.core.events;

/**
 * Stand-in for the host's viewer listener, written from its callers.
 */
public interface ViewerEventListener {

    void viewerChanged(ViewerEvent ve);
}
