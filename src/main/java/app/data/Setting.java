package app.data;

/**
 * One row of the Setting table: a name (also called key) and its value. model.Setting and
 * app.model.Setting, which SettingDao fills, are this same record.
 */
public class Setting {

    private String id;
    private String describe;
    private String settingName;
    private String settingValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getName() {
        return settingName;
    }

    public String getKey() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }
}
