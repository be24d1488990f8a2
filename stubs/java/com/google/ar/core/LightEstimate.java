/*
 * Stand-in of ARCore (com.google.ar.core) for this build: the AR device and its library are not
 * served here (core 1.41.0, 1.33.0, 1.45.0 tried). Only the members the AR navigation fragment calls,
 * written from its calls; no camera, tracking or light estimation is done.
 */
package com.google.ar.core;

public class LightEstimate {

    public enum State { NOT_VALID, VALID }

    public State getState() {
        return State.NOT_VALID;
    }

    public float[] getEnvironmentalHdrMainLightDirection() {
        return new float[] {0f, -1f, 0f};
    }

    public float[] getEnvironmentalHdrMainLightIntensity() {
        return new float[] {0f, 0f, 0f};
    }
}
