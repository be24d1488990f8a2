package com.meltedor.entity;

/** One column of a table, as PRAGMA table_info gives it. */
public class SQLiteFieldInfo {

    private int cid;
    private String name;
    private String type;
    private int notnull;
    private Object dflt_value;
    private int pk;

    public SQLiteFieldInfo(int cid, String name, String type, int notnull, Object dflt_value, int pk) {
        this.cid = cid;
        this.name = name;
        this.type = type;
        this.notnull = notnull;
        this.dflt_value = dflt_value;
        this.pk = pk;
    }
}
