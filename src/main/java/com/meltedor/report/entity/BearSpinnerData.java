/*
 * Holds one entry of a selectable list: val is the value stored or passed on when chosen, and text
 * is the label shown for it.
 */
package com.meltedor.report.entity;

/**
 * 設定頁-語系or字型大小列表項目資料
 */
public class BearSpinnerData
{
    public String val;
    public String text;

    public BearSpinnerData(String aVal, String aText)
    {
        this.val = aVal;
        this.text = aText;
    }
}
