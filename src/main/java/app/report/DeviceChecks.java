/*
 * Static checks of the runtime environment: installed package names against a fixed list, Build
 * fields that point to an emulator, JVM proxy properties, and one file whose presence signals
 * root. Each check returns a boolean on its own. None of them caches a result or depends on
 * another, so callers may run them in any order.
 */
package app.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 裝置安全檢查工具類別
 * 提供裝置環境檢查功能
 * 
 * 功能：
 *   1. Root狀態檢測
 *   2. 網路代理設定檢查
 *   3. 模擬器環境識別
 *   4. 可疑應用程式掃描
 */
public abstract class DeviceChecks {

    /**
     * 檢查可疑應用程式
     * 掃描已安裝的應用程式清單，比對已知的套件名稱
     * 
     * @param context 應用程式 Context
     * @return 如果發現可疑應用程式則返回true，否則false
     */
    public static boolean containsSuspiciousApp(Context context) {
        // 定義已知的可疑應用程式套件名稱
        List suspiciousPackages = Arrays.asList(
                "com.guoshi.httpcanary",
                "com.charles.proxy",
                "com.mwr.dz",
                "com.evbadroid.wicap",
                "org.strongswan.android");

        final List<ApplicationInfo> packages = context
                .getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo oneP : packages) {
            for (Iterator<String> iterator = suspiciousPackages.iterator(); iterator.hasNext(); ) {
                String suspiciousPackage = iterator.next();
                // Matching is by substring, so a package whose name only contains a listed name
                // also counts. The first match returns true.
                if (oneP.packageName.contains(suspiciousPackage)) {
                    return oneP.packageName.contains(suspiciousPackage);
                }
            }
        }
        return false;
    }

    /**
     * 檢查裝置是否為模擬器環境
     * 透過硬體特徵和設定參數識別模擬器
     * 
     * @return 如果是模擬器環境則返回true，否則false
     */
    public static boolean isEmulator() {
        String brand = Build.BRAND;
        String dev = Build.DEVICE;
        String prod = Build.PRODUCT;
        String model = Build.MODEL;
        String hard = Build.HARDWARE;
        // One hint is enough. Matching is case-sensitive, so a model containing "emulator" in
        // lower case does not match.
        return brand.startsWith("generic")
                || dev.startsWith("generic")
                || prod.contains("sdk")
                || model.contains("Emulator")
                || hard.contains("goldfish")
                || hard.contains("ranchu");

    }

    /**
     * 檢查網路是否設定代理伺服器
     * 檢測系統層級的HTTP代理設定
     * 
     * @return 如果已设定代理伺服器則返回true，否則false
     */
    public static boolean isProxyConfigured() {
        final String proxyHost = System.getProperty("http.proxyHost");
        final String proxyPort = System.getProperty("http.proxyPort");
        // Both host and port must be non-empty, so a host without a port gives false. Only JVM
        // system properties are read.
        return !TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort);
    }

    /**
     * 檢查裝置是否已取得Root權限
     * 透過檢測 Superuser.apk 檔案存在與否判斷
     * 
     * @return 如果裝置已Root則返回true，否則false
     */
    public static boolean isRooted() {
        // This one path is the only thing checked; if it is absent the result is false.
        return new File("/system/app/Superuser.apk").exists();
    }
}
