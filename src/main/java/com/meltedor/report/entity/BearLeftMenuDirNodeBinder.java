/*
 * Binds directory rows of a RecyclerView tree menu: the tree library takes the row layout from
 * getLayoutId, wraps each inflated row in a ViewHolder, then calls bindView with a TreeNode whose
 * content must be a BearLeftMenuDir.
 */
package com.meltedor.report.entity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltedor.report.R;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public  class BearLeftMenuDirNodeBinder extends TreeViewBinder<BearLeftMenuDirNodeBinder.ViewHolder> {

    @Override
    public ViewHolder provideViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // A node with other content routed to this binder fails here with ClassCastException.
        BearLeftMenuDir treeNode = (BearLeftMenuDir)node.getContent();
        holder.txtTitle.setText(treeNode.dirName);
        // Only the home entry swaps the arrow icon; other rows get back the icon the layout
        // gave this holder.
        if(treeNode.id.equals(BearConfig.LeftMenuHomeId))
                holder.imgArrow.setImageResource(R.drawable.bear_leftmenu_home);
        else
                holder.imgArrow.setImageDrawable(holder.defaultArrow);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bear_leftmenu_dir;
    }

 
    public static class ViewHolder extends TreeViewBinder.ViewHolder {

        public View LeftMenuContainer;
        public ImageView imgArrow;
        public TextView txtTitle;
        /**
         * Read once in the constructor, before bindView ever changes the image, so it is the arrow
         * the layout declared; rows reused after showing the home icon are restored from it.
         */
        private Drawable defaultArrow;

        public ViewHolder(View rootView) {
            super(rootView);
            LeftMenuContainer = rootView;
            this.imgArrow = (ImageView) rootView.findViewById(R.id.imgArrow);
            this.defaultArrow = imgArrow.getDrawable();
            txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        }

    }
}
