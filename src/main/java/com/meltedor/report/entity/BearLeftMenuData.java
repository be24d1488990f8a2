/*
 * Holds the left menu as a two-level tree. At the top are a success flag, a message and a list of
 * group items. Each group has an id, a name, label strings in fields en through km, and a list of
 * child entries. Child entries add a sort value, group id, action, value, link and icon strings,
 * and an untyped para object. The fields of both item classes are public, each with a matching
 * get_ accessor, and default to empty strings or empty lists rather than null.
 */
package com.meltedor.report.entity;

import java.util.ArrayList;

/*
 *  程式說明： 左列選單資料的樹狀結構
 * */
public class BearLeftMenuData {
    public Boolean Success = false;
    public String sReturnMsg = "";
    public ArrayList<DataItem> DATA = new ArrayList<DataItem>();

    /**
     * Package-private, so only code in this package can call it directly.
     */
    BearLeftMenuData() {

    }


    /**
     * DataItem is an inner, non-static class, so each instance needs an enclosing
     * BearLeftMenuData. childrenItem is static and can be created on its own.
     */
    public class DataItem {
        public String id = "";
        public String name = "";
        public String en = "";
        public String ja = "";
        public String ko = "";
        public String vi = "";
        public String inc = "";
        public String th = "";
        public String my = "";
        public String de = "";
        public String fr = "";
        public String es = "";
        public String ms = "";
        public String tl = "";
        public String hi = "";
        public String af = "";
        public String ru = "";
        public String nl = "";
        public String km = "";

        /**
         * Starts as an empty list, so a group with no children can be iterated without a null
         * check.
         */
        public ArrayList<childrenItem> children = new ArrayList<childrenItem>();

        DataItem() {
        }

        public String get_id() {
            return this.id;
        }

        public String get_name() {
            return this.name;
        }

        public String get_en() {
            return this.en;
        }

        public String get_ja() {
            return this.ja;
        }

        public String get_ko() {
            return this.ko;
        }

        public String get_vi() {
            return this.vi;
        }

        public String get_inc() {
            return this.inc;
        }

        public String get_th() {
            return this.th;
        }

        public String get_my() {
            return this.my;
        }

        public String get_de() {
            return this.de;
        }

        public String get_fr() {
            return this.fr;
        }

        public String get_es() {
            return this.es;
        }

        public String get_ms() {
            return this.ms;
        }

        public String get_tl() {
            return this.tl;
        }

        public String get_hi() {
            return this.hi;
        }

        public String get_af() {
            return this.af;
        }

        public String get_ru() {
            return this.ru;
        }

        public String get_nl() {
            return this.nl;
        }

        public String get_km() {
            return this.km;
        }


        /**
         * Returns the list itself, so changes made through it alter this group's children.
         */
        public ArrayList<childrenItem> get_children() {
            return this.children;
        }

    }

    public static class childrenItem {

        public String id = "";
        public String name = "";
        /**
         * -1 is kept when no sort value has been set.
         */
        public int asort = -1;//排序
        public String group_id = "";
        public String action = "";
        public String value = "";
        public String link_url = "";
        public String icon_url = "";
        /**
         * Defaults to a plain Object rather than null, so get_para returns a non-null value until
         * the field is assigned.
         */
        public Object para = new Object();
        public String en = "";
        public String ja = "";
        public String ko = "";
        public String vi = "";
        public String inc = "";
        public String th = "";
        public String my = "";
        public String de = "";
        public String fr = "";
        public String es = "";
        public String ms = "";
        public String tl = "";
        public String hi = "";
        public String af = "";
        public String ru = "";
        public String nl = "";
        public String km = "";

        public String get_id() {
            return this.id;
        }

        public String get_name() {
            return this.name;
        }

        public int get_asort() {
            return this.asort;
        }

        public String get_group_id() {
            return this.group_id;
        }

        public String get_action() {
            return this.action;
        }

        public String get_value() {
            return this.value;
        }

        public String get_link_url() {
            return this.link_url;
        }

        public String get_icon_url() {
            return this.icon_url;
        }

        public Object get_para() {
            return this.para;
        }

        public String get_en() {
            return this.en;
        }

        public String get_ja() {
            return this.ja;
        }

        public String get_ko() {
            return this.ko;
        }

        public String get_vi() {
            return this.vi;
        }

        public String get_inc() {
            return this.inc;
        }

        public String get_th() {
            return this.th;
        }

        public String get_my() {
            return this.my;
        }

        public String get_de() {
            return this.de;
        }

        public String get_fr() {
            return this.fr;
        }

        public String get_es() {
            return this.es;
        }

        public String get_ms() {
            return this.ms;
        }

        public String get_tl() {
            return this.tl;
        }

        public String get_hi() {
            return this.hi;
        }

        public String get_af() {
            return this.af;
        }

        public String get_ru() {
            return this.ru;
        }

        public String get_nl() {
            return this.nl;
        }

        public String get_km() {
            return this.km;
        }
    }

}
