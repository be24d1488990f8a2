package app.model;

/** The fire_dept record as FireDeptDao returns it: the same class as model.CityInfo. */
public class CityInfo extends model.CityInfo {
}
