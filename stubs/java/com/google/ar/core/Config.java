/*
 * Stand-in of ARCore (com.google.ar.core) for this build: the AR device and its library are not
 * served here (core 1.41.0, 1.33.0, 1.45.0 tried). Only the members the AR navigation fragment calls,
 * written from its calls; no camera, tracking or light estimation is done.
 */
package com.google.ar.core;

public class Config {

    public enum DepthMode { DISABLED, AUTOMATIC }

    public enum InstantPlacementMode { DISABLED, LOCAL_Y_UP }

    public enum LightEstimationMode { DISABLED, AMBIENT_INTENSITY, ENVIRONMENTAL_HDR }

    private DepthMode depthMode = DepthMode.DISABLED;
    private InstantPlacementMode instantPlacementMode = InstantPlacementMode.DISABLED;
    private LightEstimationMode lightEstimationMode = LightEstimationMode.AMBIENT_INTENSITY;

    public DepthMode getDepthMode() { return depthMode; }

    public Config setDepthMode(DepthMode mode) { depthMode = mode; return this; }

    public InstantPlacementMode getInstantPlacementMode() { return instantPlacementMode; }

    public Config setInstantPlacementMode(InstantPlacementMode mode) { instantPlacementMode = mode; return this; }

    public LightEstimationMode getLightEstimationMode() { return lightEstimationMode; }

    public Config setLightEstimationMode(LightEstimationMode mode) { lightEstimationMode = mode; return this; }
}
