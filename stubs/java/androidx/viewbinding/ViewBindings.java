/*
 * Stand-in of androidx.viewbinding.ViewBindings (Android Gradle plugin's view binding runtime), for
 * this build: that library is not served by the registries reached here. Only the member the
 * generated bindings use.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Utility methods for view binding. */
public final class ViewBindings {

    private ViewBindings() {
    }

    /**
     * Like {@link View#findViewById(int)} but skips the view itself: returns the first descendant
     * of {@code rootView} with the given id, or null when there is none.
     */
    @Nullable
    public static <T extends View> T findChildViewById(@NonNull View rootView, @IdRes int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            T view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
