/*
 * Stand-in of SceneView (io.github.sceneview), the 3D and AR view library, for this build: not served
 * here (arsceneview 2.2.1, 2.0.3, 1.2.6, 0.10.0 and sceneview 2.2.1 tried), and its renderer and AR
 * camera are not rebuilt. Only the members the AR navigation fragment calls, written from its calls:
 * the scene keeps its nodes and their positions, and nothing is drawn.
 */
package io.github.sceneview.loaders

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.filament.Engine
import com.google.android.filament.gltfio.FilamentAsset

/** Loads a model file from the app's assets; the model is not parsed. */
class ModelLoader(val engine: Engine, val context: Context) {

    /** Reads [fileLocation] on a worker thread and hands the asset, or null if it can't be read, to [onResult] on the main thread. */
    fun loadModelAsync(fileLocation: String, onResult: (FilamentAsset?) -> Unit) {
        Thread {
            val asset = try {
                FilamentAsset(context.assets.open(fileLocation).use { it.readBytes() })
            } catch (e: java.io.IOException) {
                null
            }
            Handler(Looper.getMainLooper()).post { onResult(asset) }
        }.start()
    }
}
