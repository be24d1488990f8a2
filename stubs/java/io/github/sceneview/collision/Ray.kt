/*
 * Stand-in of SceneView (io.github.sceneview), the 3D and AR view library, for this build: not served
 * here (arsceneview 2.2.1, 2.0.3, 1.2.6, 0.10.0 and sceneview 2.2.1 tried), and its renderer and AR
 * camera are not rebuilt. Only the members the AR navigation fragment calls, written from its calls:
 * the scene keeps its nodes and their positions, and nothing is drawn.
 */
package io.github.sceneview.collision

import dev.romainguy.kotlin.math.Float3

class Ray(val origin: Float3, val direction: Float3) {

    /** The point [distance] along the ray. */
    fun getPoint(distance: Float): Float3 =
        Float3(origin.x + direction.x * distance, origin.y + direction.y * distance, origin.z + direction.z * distance)
}
