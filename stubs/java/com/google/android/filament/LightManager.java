/*
 * Stand-in of Filament (com.google.android.filament), the renderer under SceneView, for this build:
 * not served here (filament-android 1.51.5, 1.31.0 and gltfio-android 1.51.5 tried), and a renderer
 * is not rebuilt. Only the members the AR navigation fragment calls, written from its calls; nothing
 * is drawn.
 */
package com.google.android.filament;

public class LightManager {

    public enum Type { SUN, DIRECTIONAL, POINT, FOCUSED_SPOT, SPOT }

    /** Takes a light's settings; nothing is lit, as nothing is drawn. */
    public static class Builder {

        public Builder(Type type) {
        }

        public Builder color(float r, float g, float b) {
            return this;
        }

        public Builder intensity(float intensity) {
            return this;
        }

        public Builder direction(float x, float y, float z) {
            return this;
        }

        public void build(Engine engine, int entity) {
        }
    }
}
