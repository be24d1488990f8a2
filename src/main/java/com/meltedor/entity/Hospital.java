/*
 * Holds one hospital's name, phone, address, X and Y coordinates, a level value and a level name,
 * each as a String with a plain get/set pair. Nothing is validated or converted; a field never set
 * returns null from its getter.
 */
package com.meltedor.entity;

/**
 * Holds one hospital's values as Strings, including X and Y, which callers must parse themselves.
 * The fields are package-private, so other classes in com.meltedor.entity can bypass the accessors.
 */
public class Hospital {

    String ADG_HOSPITAL_NAME;
    String ADG_HOSPITAL_PHONE;
    String ADG_HOSPITAL_ADDR;
    String ADG_HOSPITAL_X;
    String ADG_HOSPITAL_Y;

    /**
     * Stored and returned as given; this class attaches no meaning or range to it.
     */
    String emc_level;

    /**
     * Kept separately from emc_level, so nothing here keeps the two in step.
     */
    String LEVE_NAME;

    public String getADG_HOSPITAL_NAME() {
        return ADG_HOSPITAL_NAME;
    }

    public void setADG_HOSPITAL_NAME(String ADG_HOSPITAL_NAME) {
        this.ADG_HOSPITAL_NAME = ADG_HOSPITAL_NAME;
    }

    public String getADG_HOSPITAL_PHONE() {
        return ADG_HOSPITAL_PHONE;
    }

    public void setADG_HOSPITAL_PHONE(String ADG_HOSPITAL_PHONE) {
        this.ADG_HOSPITAL_PHONE = ADG_HOSPITAL_PHONE;
    }

    public String getADG_HOSPITAL_ADDR() {
        return ADG_HOSPITAL_ADDR;
    }

    public void setADG_HOSPITAL_ADDR(String ADG_HOSPITAL_ADDR) {
        this.ADG_HOSPITAL_ADDR = ADG_HOSPITAL_ADDR;
    }

    public String getADG_HOSPITAL_X() {
        return ADG_HOSPITAL_X;
    }

    public void setADG_HOSPITAL_X(String ADG_HOSPITAL_X) {
        this.ADG_HOSPITAL_X = ADG_HOSPITAL_X;
    }

    public String getADG_HOSPITAL_Y() {
        return ADG_HOSPITAL_Y;
    }

    public void setADG_HOSPITAL_Y(String ADG_HOSPITAL_Y) {
        this.ADG_HOSPITAL_Y = ADG_HOSPITAL_Y;
    }

    public String getEmc_level() {
        return emc_level;
    }

    public void setEmc_level(String emc_level) {
        this.emc_level = emc_level;
    }

    public String getLEVE_NAME() {
        return LEVE_NAME;
    }

    public void setLEVE_NAME(String LEVE_NAME) {
        this.LEVE_NAME = LEVE_NAME;
    }
}
