/*
 * Content of a leaf (file) row in the left-menu tree: keeps the parent id and the menu item shown,
 * and names the same row layout BearLeftMenuFileNodeBinder returns.
 */
package com.meltedor.report.entity;

import com.meltedor.report.R;

import tellh.com.recyclertreeview_lib.LayoutItemType;

public class BearLeftMenuFile implements LayoutItemType {
    public String pid;
    public  BearLeftMenuData.childrenItem item;

    public BearLeftMenuFile(String aPid, BearLeftMenuData.childrenItem aItem) {
        pid=aPid;
        item=aItem;
    }

    public String getPid() {
        return pid;
    }

    public BearLeftMenuData.childrenItem getItem()
    {
        return item;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bear_leftmenu_file;
    }
}
