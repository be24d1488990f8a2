/*
 * Stand-in of ARCore (com.google.ar.core) for this build: the AR device and its library are not
 * served here (core 1.41.0, 1.33.0, 1.45.0 tried). Only the members the AR navigation fragment calls,
 * written from its calls; no camera, tracking or light estimation is done.
 */
package com.google.ar.core;

public class Frame {

    private final LightEstimate lightEstimate = new LightEstimate();

    /** The stand-in device measures no light: the estimate is never valid. */
    public LightEstimate getLightEstimate() {
        return lightEstimate;
    }
}
