/*
 * Pairs a locale value with the text a spinner shows for it.
 */
package com.meltedor.report.entity;

public class BearLocaleSpinnerData {
    public String val;
    public String text;

    public BearLocaleSpinnerData(String aVal, String aText)
    {
        val = aVal;
        text = aText;
    }
}
