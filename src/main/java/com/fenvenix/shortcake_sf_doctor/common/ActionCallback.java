package com.fenvenix.shortcake_sf_doctor.common;

/**
 * A screen's wait indicator while a request runs: start shows it, stop hides it.
 */
public interface ActionCallback {
    
    public abstract void start();

    public abstract void stop();

}
