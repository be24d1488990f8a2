/*
 * Stand-in of SceneView (io.github.sceneview), the 3D and AR view library, for this build: not served
 * here (arsceneview 2.2.1, 2.0.3, 1.2.6, 0.10.0 and sceneview 2.2.1 tried), and its renderer and AR
 * camera are not rebuilt. Only the members the AR navigation fragment calls, written from its calls:
 * the scene keeps its nodes and their positions, and nothing is drawn.
 */
package io.github.sceneview.node

import dev.romainguy.kotlin.math.Float3
import io.github.sceneview.collision.Ray
import kotlin.math.sqrt

/** The scene's camera: at the origin looking down -Z, a 90 degree view across the given view size. */
class CameraNode(private val viewSize: () -> Pair<Int, Int>) : Node() {

    fun screenPointToRay(x: Float, y: Float): Ray {
        val (w, h) = viewSize()
        val aspect = if (h > 0) w.toFloat() / h else 1f
        val dx = if (w > 0) (2f * x / w - 1f) * aspect else 0f
        val dy = if (h > 0) 1f - 2f * y / h else 0f
        val len = sqrt(dx * dx + dy * dy + 1f)
        return Ray(worldPosition, Float3(dx / len, dy / len, -1f / len))
    }
}
