package model;

/** A Placemark as PlacemarkParser makes it: the same class as app.model.KmlPlacemark. */
public class KmlPlacemark extends app.model.KmlPlacemark {
}
