/*
 * Pairs a display text with its numeric value, starting as empty text and 0.
 */
package com.meltedor.report.entity;

public class BearTextValue
{
    public String text;
    public double value;

    public BearTextValue()
    {
        this.text = "";
        this.value = 0;
    }
}
