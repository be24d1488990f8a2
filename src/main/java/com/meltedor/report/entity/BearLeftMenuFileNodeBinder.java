/*
 * Binds leaf rows of the left-menu tree: each TreeNode's content is cast to BearLeftMenuFile and
 * its item's name becomes the row title; the layout id matches the one BearLeftMenuFile reports.
 */
package com.meltedor.report.entity;

import android.view.View;
import android.widget.TextView;

import com.meltedor.report.R;

import tellh.com.recyclertreeview_lib.TreeNode;
import tellh.com.recyclertreeview_lib.TreeViewBinder;

public class BearLeftMenuFileNodeBinder extends TreeViewBinder<BearLeftMenuFileNodeBinder.ViewHolder> {

    @Override
    public ViewHolder provideViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, int position, TreeNode node) {
        // Content of another type throws ClassCastException here, and a null item throws
        // NullPointerException on the next line.
        BearLeftMenuFile treeNode = (BearLeftMenuFile)node.getContent();
        holder.txtTitle.setText(treeNode.getItem().name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.bear_leftmenu_file;
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the binder that made it.
     */
    public class ViewHolder extends TreeViewBinder.ViewHolder {

        public View LeftMenuContainer;
        public TextView txtTitle;

        public ViewHolder(View rootView) {
            super(rootView);
            LeftMenuContainer = rootView;
            txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        }

    }
}
