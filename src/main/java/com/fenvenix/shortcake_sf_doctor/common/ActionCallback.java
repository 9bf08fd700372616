package com.fenvenix.shortcake_sf_doctor.common;

/**
 * Implementers must provide both start2 and stop.
 */
public interface ActionCallback {
    
    public abstract void start2();

    public abstract void stop();

}
