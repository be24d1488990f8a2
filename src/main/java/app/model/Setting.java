package app.model;

/** A Setting row as SettingDao returns it: the same class as model.Setting. */
public class Setting extends model.Setting {
}
