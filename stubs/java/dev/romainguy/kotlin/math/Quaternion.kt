/*
 * Stand-in of kotlin-math (dev.romainguy.kotlin.math), SceneView's vector maths, for this build: not
 * served here (kotlin-math 1.5.3, 1.6.0, 1.4.0 tried). Only the members the AR navigation fragment
 * calls, written from its calls.
 */
package dev.romainguy.kotlin.math

import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** A rotation as a unit quaternion; angles in degrees. */
data class Quaternion(var x: Float = 0f, var y: Float = 0f, var z: Float = 0f, var w: Float = 1f) {

    /** The rotation as angles about X, Y and Z, in degrees. */
    fun toEulerAngles(): Float3 {
        val sinp = (2f * (w * x - y * z)).coerceIn(-1f, 1f)
        val ax = asin(sinp)
        val ay = atan2(2f * (w * y + x * z), 1f - 2f * (x * x + y * y))
        val az = atan2(2f * (w * z + x * y), 1f - 2f * (x * x + z * z))
        return Float3(Math.toDegrees(ax.toDouble()).toFloat(), Math.toDegrees(ay.toDouble()).toFloat(), Math.toDegrees(az.toDouble()).toFloat())
    }

    companion object {
        /** The rotation by [angle] degrees about [axis]. */
        fun fromAxisAngle(axis: Float3, angle: Float): Quaternion {
            val len = sqrt(axis.x * axis.x + axis.y * axis.y + axis.z * axis.z)
            val half = Math.toRadians(angle.toDouble()).toFloat() * 0.5f
            val s = if (len > 0f) sin(half) / len else 0f
            return Quaternion(axis.x * s, axis.y * s, axis.z * s, cos(half))
        }
    }
}
