package com.meltedor.entity;

import model.CarInfo;

/** A vehicle as CarLocHandler and XmlDataHandler read it: the same record as model.CarInfo. */
public class Vehicle extends CarInfo {

    public void setMobile_status(String mobileStatus) {
        setMobileStatus(mobileStatus);
    }

    public void setCall_no(String callNo) {
        setCallNo(callNo);
    }

    public void setCar_kind_in_law(String carKindInLaw) {
        setCarKindInLaw(carKindInLaw);
    }
}
