/*
 * Stand-in of RecyclerTreeView (tellh.com.recyclertreeview_lib) for this build: the library is not
 * served by Maven Central. Written from the app's callers: one node of the tree, holding its content,
 * its children and whether it is expanded.
 */
package tellh.com.recyclertreeview_lib;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<T extends LayoutItemType> {
    private final T content;
    private TreeNode parent;
    private final List<TreeNode> childList = new ArrayList<>();
    private boolean expand;

    public TreeNode(T content) {
        this.content = content;
    }

    public void addChild(TreeNode node) {
        node.parent = this;
        childList.add(node);
    }

    public T getContent() {
        return content;
    }

    public List<TreeNode> getChildList() {
        return childList;
    }

    public boolean isLeaf() {
        return childList.isEmpty();
    }

    public boolean isExpand() {
        return expand;
    }

    void setExpand(boolean expand) {
        this.expand = expand;
    }

    /** Depth below the roots (0 for a root), used to indent a row. */
    int depth() {
        int d = 0;
        for (TreeNode p = parent; p != null; p = p.parent) d++;
        return d;
    }
}
