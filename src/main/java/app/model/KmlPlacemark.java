package app.model;

/**
 * One KML Placemark: its name and its coordinates text "lon,lat[,alt]". model.KmlPlacemark, which
 * PlacemarkParser makes, is this same record.
 */
public class KmlPlacemark {

    private String name;
    private String coordinates = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCoordinates(String coordinates) {
        this.coordinates = coordinates.trim();
    }

    public String getLongitude() {
        return part(0);
    }

    public String getLatitude() {
        return part(1);
    }

    private String part(int index) {
        String[] parts = coordinates.split(",");
        return index < parts.length ? parts[index].trim() : "";
    }
}
