package model;

/**
 * One vehicle sent to a case, from the car-location XML. The map marker takes its call number as
 * title, its kind (carKindInLaw) as agency type, its mobile status as status and its angle as
 * heading.
 */
public class CarInfo {

    private String csno;
    private String carKindInLaw;
    private String latitude;
    private String longitude;
    private String angle;
    private String callNo;
    private String mobileStatus;

    public void setCsno(String csno) {
        this.csno = csno;
    }

    public String getStatus() {
        return carKindInLaw;
    }

    public void setCarKindInLaw(String carKindInLaw) {
        this.carKindInLaw = carKindInLaw;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getId() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getName() {
        return callNo;
    }

    public void setCallNo(String callNo) {
        this.callNo = callNo;
    }

    public String getUpdateTime() {
        return mobileStatus;
    }

    public void setMobileStatus(String mobileStatus) {
        this.mobileStatus = mobileStatus;
    }
}
