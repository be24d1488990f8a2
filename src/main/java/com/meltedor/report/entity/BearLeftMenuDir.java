/*
 * A tree-view node for one left-menu folder: it holds an id and a display name and is drawn with
 * the bear_leftmenu_dir layout.
 */
package com.meltedor.report.entity;

import com.meltedor.report.R;

import tellh.com.recyclertreeview_lib.LayoutItemType;

/*
 *  程式說明： 左列menu的資料節點物件
 * */

public class BearLeftMenuDir implements LayoutItemType {
    public String id;
    public String dirName;

    public BearLeftMenuDir(String id, String dirName) {
        this.id = id;
        this.dirName = dirName;
    }


    @Override
    public int getLayoutId() {
        return R.layout.bear_leftmenu_dir;
    }

}
