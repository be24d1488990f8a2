/*
 * Reports the device's network state through a ConnectivityManager taken from the application
 * context. getNetworkInfo fetches the manager once, keeps it in a static field and returns the
 * active network, or null. getNetworkType maps that network's type to NetworkType, and the Wi-Fi
 * and mobile checks combine the type with the connected flag. isConnected does its own lookup and
 * accepts Wi-Fi, mobile or VPN types.
 */
package com.meltedor.report.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltedor.report.BearAppActivity;

/**
 * 網路功能
 */
public class BearNetworkUtil {

    /** mConnectivityManager */
    private static ConnectivityManager mConnectivityManager;

    /**
     * 取得網路資訊
     *
     * @return network info
     */
    private static NetworkInfo getNetworkInfo() {
        try {
            if (mConnectivityManager == null) {
                // Fetched once and kept for the life of the process; a failure here or in the
                // lookup below is printed and null is returned, which callers treat as no network.
                mConnectivityManager = (ConnectivityManager) BearAppActivity.getAppContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            return mConnectivityManager.getActiveNetworkInfo();
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * 取得網路協議
     *
     * @return network type
     */
    public static NetworkType getNetworkType() {
        NetworkInfo info = getNetworkInfo();
        if (info == null) return NetworkType.NO_NETWORK;

        // Any type not listed, such as VPN, maps to OTHER; a null info has already mapped to
        // NO_NETWORK above.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;

            case ConnectivityManager.TYPE_BLUETOOTH:
                return NetworkType.BLUETOOTH;

            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;

            case ConnectivityManager.TYPE_WIMAX:
                return NetworkType.WIMAX;

            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;

            default:
                return NetworkType.OTHER;
        }
    }

    /**
     * Is wifi connected boolean.
     *
     * @return the boolean
     */
    public static Boolean isWIFIConnected() {
        NetworkInfo info = getNetworkInfo();
        if(info == null) return false;

        // getNetworkType looks up the active network a second time, so the type and the connected
        // flag come from two separate calls.
        return (getNetworkType() == NetworkType.WIFI && info.isConnected());
    }

    /**
     * Is mobile connected boolean.
     *
     * @return the boolean
     */
    public static Boolean isMobileConnected() {
        NetworkInfo info = getNetworkInfo();
        if(info == null) return false;

        return (getNetworkType() == NetworkType.MOBILE && info.isConnected());
    }

    /**
     * 檢查網路是否有網路
     *
     * @param c the c
     * @return the network connected
     */
    public static Boolean isConnected(Context c){
        try {
            ConnectivityManager manager = (ConnectivityManager) BearAppActivity.getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo networkinfo = manager.getActiveNetworkInfo();
                if (networkinfo != null) {
                    // Only the type is checked, not isConnected, so an active network that is
                    // still connecting counts; other types such as Ethernet or Bluetooth give
                    // false.
                    return (networkinfo.getType() == ConnectivityManager.TYPE_WIFI
                            || networkinfo.getType() == ConnectivityManager.TYPE_MOBILE
                            || networkinfo.getType() == ConnectivityManager.TYPE_VPN);
                }
            }
        }catch (Exception ex) {}

        return false;
    }

    /**
     * 網路協議
     */
    public enum NetworkType{
        /** 網路狀態 */
        MOBILE,
        /** 網路狀態 */
        WIFI,
        /** 網路狀態 */
        WIMAX,
        /** 網路狀態 */
        ETHERNET,
        /** 網路狀態 */
        BLUETOOTH,
        /** 網路狀態 */
        OTHER,
        /** 網路狀態 */
        NO_NETWORK,
    }
}
