package model;

/** A Setting row under the name the screens import: the same class as app.data.Setting. */
public class Setting extends app.data.Setting {
}
