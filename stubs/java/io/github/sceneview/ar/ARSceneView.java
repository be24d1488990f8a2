/*
 * Stand-in of SceneView's AR view (io.github.sceneview.ar.ARSceneView) for this build: the library
 * is not served by Maven Central (arsceneview 2.2.1, 2.0.3, 1.2.6, 0.10.0 tried), and an AR renderer
 * and camera device are not rebuilt here. A plain view that lets the layout inflate.
 */
package io.github.sceneview.ar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ARSceneView extends FrameLayout {

    public ARSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
