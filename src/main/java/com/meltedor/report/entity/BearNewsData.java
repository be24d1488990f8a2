/*
 * News group: an id, a name and its items, all empty by default.
 */
package com.meltedor.report.entity;

import java.util.ArrayList;

public class BearNewsData {
    public String id = "";
    public String name = "";
    public ArrayList<BearNewsItemData> items = new ArrayList<>();
}
