/*
 * Stand-in of SceneView (io.github.sceneview), the 3D and AR view library, for this build: not served
 * here (arsceneview 2.2.1, 2.0.3, 1.2.6, 0.10.0 and sceneview 2.2.1 tried), and its renderer and AR
 * camera are not rebuilt. Only the members the AR navigation fragment calls, written from its calls:
 * the scene keeps its nodes and their positions, and nothing is drawn.
 */
package io.github.sceneview

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import androidx.lifecycle.Lifecycle
import com.google.android.filament.Engine
import com.google.android.filament.Scene
import io.github.sceneview.loaders.MaterialLoader
import io.github.sceneview.node.CameraNode
import io.github.sceneview.node.Node
import io.github.sceneview.node.ViewNode2

/** A view showing a 3D scene: here it keeps the scene's nodes and camera; nothing is drawn on its surface. */
open class SceneView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs) {

    val engine = Engine()
    val scene = Scene()
    val materialLoader = MaterialLoader(engine)
    val cameraNode = CameraNode { Pair(width, height) }
    var viewNodeWindowManager: ViewNode2.WindowManager? = null

    var isKeepScreenOn: Boolean
        get() = keepScreenOn
        @JvmName("setKeepScreenOnState") set(value) { keepScreenOn = value }

    private val nodes = mutableListOf<Node>()
    val childNodes: List<Node> get() = nodes

    fun addChildNode(node: Node) {
        if (node !in nodes) nodes.add(node)
    }

    fun removeChildNode(node: Node) {
        nodes.remove(node)
    }

    /** The lifecycle the view follows (resume, pause, destroy). */
    open fun setLifecycle(lifecycle: Lifecycle) {
    }

    open fun destroy() {
        nodes.clear()
    }

    companion object {
        @JvmStatic
        fun createViewNodeManager(context: Context) = ViewNode2.WindowManager(context)
    }
}
