package model;

import com.meltedor.entity.CallList;

/**
 * One row of CallList (and of the case-state XML), under the names the screens and adapters use.
 * The fields are those of the older CallList; app.model.CallRecord, which CallDao fills, is this
 * same record.
 */
public class CallRecord extends CallList {

    public String getCityCode() {
        return getCitycode();
    }

    public void setCityCode(String cityCode) {
        setCitycode(cityCode);
    }

    public String getCityName() {
        return getCityname();
    }

    public void setCityName(String cityName) {
        setCityname(cityName);
    }

    /** The city whose server took the call: the code its web pages are looked up under. */
    public String getIncomingCity() {
        return getIncominglinecitycode();
    }

    public void setIncomingLineCity(String incomingLineCity) {
        setIncominglinecitycode(incomingLineCity);
    }

}
