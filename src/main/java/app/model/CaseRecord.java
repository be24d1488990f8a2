package app.model;

/**
 * One case position from the case-location XML: case number, kind, and X (longitude) and Y
 * (latitude) as text. model.CaseRecord, which PointInfoParser makes, is this same record.
 */
public class CaseRecord {

    private String caseNo;
    private String kind;
    private String x;
    private String y;

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getType() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getLongitude() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getLatitude() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
