package com.meltedor.entity;

/** A Setting row as SettingDAO reads it: the same record as app.model.Setting. */
public class Setting extends app.model.Setting {

    public void set_id(String id) {
        setId(id);
    }
}
