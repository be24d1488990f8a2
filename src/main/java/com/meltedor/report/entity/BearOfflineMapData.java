/*
 * Offline map package record: ids, version, names, download and icon URLs, size and sort text, the
 * previous version and name, plus four flags for download, update, display and icon-download
 * state, all false at first.
 */
package com.meltedor.report.entity;

public class BearOfflineMapData {
    public String SN = "";
    public String ID = "";
    public String VER = "";
    public String NAME = "";
    public String ENAME = "";
    public String URL = "";
    public String ATYPE = "";
    public String BTYPE = "";
    public String SORT = "";
    public String SIZE = "";
    public String REQUIRED = "";
    public String ICONURL = "";
    public String ICONNAME = "";
    public String OLD_VER = "";
    public String OLD_ENAME = "";
    public boolean IS_DOWNLOAD = false;
    public boolean IS_UPDATE = false;
    public boolean IS_SHOW = false;
    public boolean IS_ICONDOWN = false;

}
