/*
 * Stand-in of RecyclerTreeView (tellh.com.recyclertreeview_lib) for this build: the library is not
 * served by Maven Central. Written from the app's callers: a RecyclerView adapter over a tree. It shows
 * the roots and, below each expanded node, its children; a row's view type is its content's layout id,
 * and the binder with that layout id makes and fills the row. A click goes to the listener first; when
 * the listener does not consume it (returns false), a node with children expands or collapses.
 */
package tellh.com.recyclertreeview_lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TreeViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnTreeNodeListener {
        boolean onClick(TreeNode node, RecyclerView.ViewHolder holder);

        void onToggle(boolean isExpand, RecyclerView.ViewHolder holder);
    }

    private final List<TreeNode> displayNodes = new ArrayList<>();
    private final List<? extends TreeViewBinder> binders;
    private OnTreeNodeListener listener;

    public TreeViewAdapter(List<TreeNode> nodes, List<? extends TreeViewBinder> viewBinders) {
        this.binders = viewBinders;
        if (nodes != null) {
            for (TreeNode node : nodes) addVisible(node, displayNodes);
        }
    }

    public void setOnTreeNodeListener(OnTreeNodeListener onTreeNodeListener) {
        this.listener = onTreeNodeListener;
    }

    private static void addVisible(TreeNode node, List<TreeNode> out) {
        out.add(node);
        if (node.isExpand()) {
            for (Object child : node.getChildList()) addVisible((TreeNode) child, out);
        }
    }

    private TreeViewBinder binderFor(int layoutId) {
        for (TreeViewBinder binder : binders) {
            if (binder.getLayoutId() == layoutId) return binder;
        }
        throw new IllegalStateException("No TreeViewBinder for layout id 0x" + Integer.toHexString(layoutId));
    }

    @Override
    public int getItemViewType(int position) {
        return displayNodes.get(position).getContent().getLayoutId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return binderFor(viewType).provideViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TreeNode node = displayNodes.get(position);
        binderFor(holder.getItemViewType()).bindView(holder, position, node);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            TreeNode clicked = displayNodes.get(pos);
            if (listener != null && listener.onClick(clicked, holder)) return;
            if (!clicked.isLeaf()) toggle(clicked, pos);
        });
    }

    @Override
    public int getItemCount() {
        return displayNodes.size();
    }

    /** Expands or collapses the node shown at position, inserting or removing its visible descendants. */
    private void toggle(TreeNode node, int position) {
        if (node.isExpand()) {
            int count = 0;
            int depth = node.depth();
            while (position + 1 < displayNodes.size() && displayNodes.get(position + 1).depth() > depth) {
                displayNodes.remove(position + 1);
                count++;
            }
            node.setExpand(false);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            node.setExpand(true);
            List<TreeNode> shown = new ArrayList<>();
            for (Object child : node.getChildList()) addVisible((TreeNode) child, shown);
            displayNodes.addAll(position + 1, shown);
            notifyItemRangeInserted(position + 1, shown.size());
        }
    }
}
