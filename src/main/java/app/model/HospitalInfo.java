package app.model;

import com.meltedor.entity.Hospital;

/**
 * One hospital near a position, under the names the main screen uses. The fields are those of the
 * older Hospital: X is the longitude, Y the latitude.
 */
public class HospitalInfo extends Hospital {

    public String getName() {
        return getADG_HOSPITAL_NAME();
    }

    public String getPhone() {
        return getADG_HOSPITAL_PHONE();
    }

    public String getAddress() {
        return getADG_HOSPITAL_ADDR();
    }

    public String getLongitude() {
        return getADG_HOSPITAL_X();
    }

    public String getLatitude() {
        return getADG_HOSPITAL_Y();
    }
}
