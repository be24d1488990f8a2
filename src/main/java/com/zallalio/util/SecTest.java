/*
 * Static checks that each report one sign of a changed or inspected runtime: an HTTP proxy in
 * system properties, known traffic-capture packages, root traces, a debugger, emulator build
 * values, the signing certificate, the classes.dex checksum and developer options. The methods
 * share no state and can be called in any order. Most return true when their sign is found. Errors
 * inside the signature and checksum checks fall back to true, while a failed su lookup falls back
 * to false.
 */
package com.zallalio.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SecTest {
    /**
     * 檢查是否使用代理
     */
    public static boolean isUsingProxy() {
        // Both host and port must be non-empty; a host with no port counts as no proxy.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");

        return !TextUtils.isEmpty(host) && !TextUtils.isEmpty(port);
    }

    /**
     * 靜態檢查 - 監聽工具
     */
    public static boolean detectSnifferApps(Context context) {
        // Matching is by substring, so any installed package whose name contains one of these
        // entries also counts; the loop stops at the first hit.
        List<String> packages = Arrays.asList(
                "com.guoshi.httpcanary",
                "com.charles.proxy",
                "com.mwr.dz",
                "com.evbadroid.wicap",
                "org.strongswan.android"
        );
        List<ApplicationInfo> appList = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo info : appList) {
            for (String app : packages) {
                if (info.packageName.contains(app)) {
                    return info.packageName.contains(app);
                }
            }
        }
        return false;
    }

    /**
     * 檢查是否有 root 權限
     */
    // 方法1
    public static boolean isDeviceRooted() {
        // Only this one fixed path is checked, and the file's existence alone gives true.
        File rootFile = new File("/system/app/Superuser.apk");
        return rootFile.exists();
    }

    // 方法2
    public static boolean checkSuCommand() {
        try {
            // Asks which to locate su; any output line means su was found. If the process cannot
            // start, for example because which is absent, the throw is caught below and gives
            // false.
            Process process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                return in.readLine() != null;
            } finally {
                in.close();
                process.destroy();
            }
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * 檢測是否在調試模式
     */
    public static boolean isDebugging() {
        // 判斷模式
        boolean isDebugging = false;
        // Either an attached debugger or a wait for one counts as debugging.
        boolean isDebuggerConnected = Debug.isDebuggerConnected();
        boolean waitingForDebugger = Debug.waitingForDebugger();
        if (isDebuggerConnected || waitingForDebugger) {
            isDebugging = true;
        }
        return isDebugging;
    }

    /**
     * 檢查是否在虛擬機上啟動
     * 僅僅檢查目前比較通用的數據
     */
    public static boolean isEmulator() {
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String product = Build.PRODUCT;
        String model = Build.MODEL;
        String hardware = Build.HARDWARE;
        // Any single match is enough; for example HARDWARE "ranchu" gives true even if every other
        // value looks like a real phone.
        boolean isEmulator = (brand.startsWith("generic") || device.startsWith("generic")) ||
                product.contains("sdk") || model.contains("Emulator") || hardware.contains("goldfish") ||
                hardware.contains("ranchu");
        return isEmulator;
    }

    /**
     * 檢查是否假簽名
     * **/
    public static boolean isSignatureValid(final Context context) {
        try {
            PackageInfo pi = null;
            Signature[] sigs = null;
            // API 28 and later reads signers through signingInfo; earlier versions use the older
            // signatures field.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageManager pm = context.getPackageManager();
                pi = pm.getPackageInfo(
                        context.getPackageName(),
                        PackageManager.GET_SIGNING_CERTIFICATES
                );
                sigs = pi.signingInfo.getApkContentsSigners();
            } else {
                PackageManager pm = context.getPackageManager();
                pi = pm.getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);
                sigs = pi.signatures;
            }
            if (sigs.length > 0) {
                // Only the first signer is hashed, with the "SHA" algorithm, then Base64-encoded
                // without line breaks.
                byte[] cert = sigs[0].toByteArray();
                MessageDigest md = MessageDigest
                        .getInstance("SHA");
                byte[] publicKey = md.digest(cert);
                String s = new String(Base64.encodeToString(publicKey, Base64.NO_WRAP));

                return !s.equals("");
            }
        } catch (Exception e) {
        }
        // Reached when an exception is thrown or no signers are returned, so both cases give true.
        return true;
    }

    /**
     * 檢查原始碼是否被修改
     */
    public static boolean check_crc(Context context) {
        long dex_crc = 0;
        final String DEX_NAME = "classes.dex";
        ZipFile zf = null;
        try {
            // Opens the installed APK as a zip; getCrc reads the CRC-32 stored for the entry
            // rather than recomputing it.
            zf = new ZipFile(context.getPackageCodePath());
            ZipEntry ze = zf.getEntry(DEX_NAME);
            // If the entry is missing, ze is null and the resulting exception is caught, giving
            // true.
            dex_crc = ze.getCrc();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            // Runs on both the success and exception paths; close errors are ignored.
            if (zf != null) {
                try {
                    zf.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Only an exact match with this constant gives false; any other value gives true.
        if (dex_crc == 345678L) { // CRC SUM
            return false;
        }
        return true;
    }

    /**
     * 檢查開發者選項是否開啟
     */
    public static boolean isDeveloperModeEnabled(Context context) {
        // A missing setting reads as 0, so the result is true only when the stored value is
        // exactly 1.
        int enabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
        return enabled == 1;
    }

}
