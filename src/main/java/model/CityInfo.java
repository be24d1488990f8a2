package model;

import com.meltedor.entity.City;

/**
 * One fire department (fire_dept row, or the city found at a position), under the names the
 * screens use. The fields are those of the older City; app.model.CityInfo is this same record.
 * Related city codes are fire_dept.deptnear: quoted, comma-separated city codes.
 */
public class CityInfo extends City {

    public String getCityCode() {
        return getCode();
    }

    public void setCityCode(String cityCode) {
        setCode(cityCode);
    }

    public String getCityName() {
        return getCityname();
    }

    public void setCityName(String cityName) {
        setCityname(cityName);
    }

    public String getName() {
        return getCityname();
    }

    public String getSmsNumber() {
        return getSmsnumber();
    }

    public void setDeptSmsNum(String smsNumber) {
        setSmsnumber(smsNumber);
    }

    public String getHost() {
        return getIp();
    }

    public void setDeptIp(String ip) {
        setIp(ip);
    }

    /** "Y" when the department has its own web pages (fire_dept.isweb). */
    public String getIsWeb() {
        return getIsweb();
    }

    public void setIsWeb(String isWeb) {
        setIsweb(isWeb);
    }

    public String getRelatedCityCodes() {
        return getNearcity();
    }

    public void setDeptNear(String nearCodes) {
        setNearcity(nearCodes);
    }
}
