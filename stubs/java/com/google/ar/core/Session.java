/*
 * Stand-in of ARCore (com.google.ar.core) for this build: the AR device and its library are not
 * served here (core 1.41.0, 1.33.0, 1.45.0 tried). Only the members the AR navigation fragment calls,
 * written from its calls; no camera, tracking or light estimation is done.
 */
package com.google.ar.core;

/** A session of the stand-in device: no depth sensor; each update gives a new frame. */
public class Session {

    public boolean isDepthModeSupported(Config.DepthMode mode) {
        return mode == Config.DepthMode.DISABLED;
    }

    public Frame update() {
        return new Frame();
    }
}
