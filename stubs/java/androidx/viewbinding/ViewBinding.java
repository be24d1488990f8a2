/*
 * Stand-in of androidx.viewbinding.ViewBinding (Android Gradle plugin's view binding runtime), for
 * this build: that library is not served by the registries reached here. Only the member the
 * generated bindings use.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A type which binds the views in a layout XML to fields. */
public interface ViewBinding {
    /** Returns the outermost view in the associated layout file. */
    @NonNull
    View getRoot();
}
