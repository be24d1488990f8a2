/*
 * Stand-in of Filament (com.google.android.filament), the renderer under SceneView, for this build:
 * not served here (filament-android 1.51.5, 1.31.0 and gltfio-android 1.51.5 tried), and a renderer
 * is not rebuilt. Only the members the AR navigation fragment calls, written from its calls; nothing
 * is drawn.
 */
package com.google.android.filament;

public class Engine {
}
