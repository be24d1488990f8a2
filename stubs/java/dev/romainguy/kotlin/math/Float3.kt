/*
 * Stand-in of kotlin-math (dev.romainguy.kotlin.math), SceneView's vector maths, for this build: not
 * served here (kotlin-math 1.5.3, 1.6.0, 1.4.0 tried). Only the members the AR navigation fragment
 * calls, written from its calls.
 */
package dev.romainguy.kotlin.math

data class Float3(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f)
