/*
 * Stand-in of RecyclerTreeView (tellh.com.recyclertreeview_lib) for this build: the library is not
 * served by Maven Central. Written from the app's callers: makes and fills the view holder of the rows
 * whose content has the same layout id as this binder.
 */
package tellh.com.recyclertreeview_lib;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TreeViewBinder<VH extends RecyclerView.ViewHolder> implements LayoutItemType {

    public abstract VH provideViewHolder(View itemView);

    public abstract void bindView(VH holder, int position, TreeNode node);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View rootView) {
            super(rootView);
        }
    }
}
