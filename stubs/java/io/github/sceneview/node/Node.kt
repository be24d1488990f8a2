/*
 * Stand-in of SceneView (io.github.sceneview), the 3D and AR view library, for this build: not served
 * here (arsceneview 2.2.1, 2.0.3, 1.2.6, 0.10.0 and sceneview 2.2.1 tried), and its renderer and AR
 * camera are not rebuilt. Only the members the AR navigation fragment calls, written from its calls:
 * the scene keeps its nodes and their positions, and nothing is drawn.
 */
package io.github.sceneview.node

import dev.romainguy.kotlin.math.Float3

/** A node of the scene: where it is, how it is turned and sized. Nodes here sit in the scene itself, so world and local values are one. */
open class Node {
    var position: Float3 = Float3()
    var rotation: Float3 = Float3()
    var scale: Float3 = Float3(1f, 1f, 1f)
    var isVisible: Boolean = true
    var isHittable: Boolean = true

    var worldPosition: Float3
        get() = position
        set(value) { position = value }

    var worldRotation: Float3
        get() = rotation
        set(value) { rotation = value }
}
