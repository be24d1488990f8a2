/*
 * Stand-in of RecyclerTreeView (tellh.com.recyclertreeview_lib) for this build: the library is not
 * served by Maven Central. Written from the app's callers: a tree-node content or row binder names the
 * row layout it uses.
 */
package tellh.com.recyclertreeview_lib;

public interface LayoutItemType {
    int getLayoutId();
}
