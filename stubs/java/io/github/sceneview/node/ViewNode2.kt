/*
 * Stand-in of SceneView (io.github.sceneview), the 3D and AR view library, for this build: not served
 * here (arsceneview 2.2.1, 2.0.3, 1.2.6, 0.10.0 and sceneview 2.2.1 tried), and its renderer and AR
 * camera are not rebuilt. Only the members the AR navigation fragment calls, written from its calls:
 * the scene keeps its nodes and their positions, and nothing is drawn.
 */
package io.github.sceneview.node

import android.content.Context
import android.view.View
import com.google.android.filament.Engine
import io.github.sceneview.loaders.MaterialLoader

/** A node showing an Android view ([layout]) in the scene. */
class ViewNode2(
    val engine: Engine,
    val windowManager: WindowManager,
    val materialLoader: MaterialLoader,
    val layout: View,
    val unlit: Boolean,
    val invertFrontFaceWinding: Boolean
) : Node() {
    var isShadowCaster: Boolean = true
    var isShadowReceiver: Boolean = true

    /** Holds the views that view nodes show. */
    class WindowManager(val context: Context)
}
