/*
 * Keeps static references to the instance whose onCreate ran last and to its application context,
 * so other code can reach both through static getters without being handed a Context.
 */
package com.meltedor.report;

import android.content.Context;

import com.meltedor.reportnine.COM02010201;

public class BearAppActivity extends COM02010201 {

    //全局變數
    private static BearAppActivity mInstance;
    //全局Context
    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Both static fields stay null until this onCreate runs, so callers reached earlier,
        // including the superclass's own onCreate, get null from the getters.
        mInstance=this;
        setAppContext(getApplicationContext());
    }

    /**
     * 靜態取得自身實體方法
     * @return
     */
    public static BearAppActivity getInstance(){
        return mInstance;
    }

    /**
     * 靜態取得ApplicationContext方法
     * @return
     */
    public static Context getAppContext() {
        return mAppContext;
    }

    /**
     * 設定ApplicationContext
     * @param mAppContext
     */
    public void setAppContext(Context mAppContext) {
        BearAppActivity.mAppContext = mAppContext;
    }
}
