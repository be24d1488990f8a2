/*
 * Stand-in of SceneView (io.github.sceneview), the 3D and AR view library, for this build: not served
 * here (arsceneview 2.2.1, 2.0.3, 1.2.6, 0.10.0 and sceneview 2.2.1 tried), and its renderer and AR
 * camera are not rebuilt. Only the members the AR navigation fragment calls, written from its calls:
 * the scene keeps its nodes and their positions, and nothing is drawn.
 */
package io.github.sceneview.ar

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.ar.core.Config
import com.google.ar.core.Frame
import com.google.ar.core.Session
import io.github.sceneview.SceneView

/**
 * The AR scene view. The stand-in AR device: while the lifecycle is resumed a session is open
 * (configured once by [sessionConfiguration]) and [onFrame] is called about 30 times a second, each
 * time after a new [frame]; no camera image is taken.
 */
class ARSceneView(context: Context, attrs: AttributeSet?) : SceneView(context, attrs) {

    var session: Session? = null
        private set
    var frame: Frame? = null
        private set
    var sessionConfiguration: ((session: Session, config: Config) -> Unit)? = null
    var onFrame: ((frameTimeNanos: Long) -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())
    private val frameLoop = object : Runnable {
        override fun run() {
            val s = session ?: return
            frame = s.update()
            onFrame?.invoke(SystemClock.elapsedRealtimeNanos())
            handler.postDelayed(this, 33)
        }
    }
    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> resume()
            Lifecycle.Event.ON_PAUSE -> pause()
            Lifecycle.Event.ON_DESTROY -> destroy()
            else -> {}
        }
    }

    override fun setLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(observer)
    }

    private fun resume() {
        if (session == null) {
            val s = Session()
            sessionConfiguration?.invoke(s, Config())
            session = s
        }
        handler.removeCallbacks(frameLoop)
        handler.postDelayed(frameLoop, 33)
    }

    private fun pause() {
        handler.removeCallbacks(frameLoop)
    }

    override fun destroy() {
        pause()
        session = null
        frame = null
        super.destroy()
    }
}
