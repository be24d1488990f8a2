/*
 * Gathers static helpers for the whole app. They cover debug-gated logging, snackbars and slide
 * animations, edge-to-edge insets, string and number checks, and a file cache under the external
 * files directory. They also cover date parsing over a fixed format list, language, font and mode
 * tables, season and weather icons, map distances and marker bitmaps, TTS and alarm playback, two
 * AES schemes and push-token upload. Many helpers reach resources through
 * BearAppActivity.getAppContext() rather than a passed context. Settings live as strings in one
 * SharedPreferences file, which several helpers read for locale, font and push token. Failures are
 * logged and turned into "", null, false or a default rather than thrown.
 */
package com.meltedor.report.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltedor.report.BearAppActivity;
import com.meltedor.report.R;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearLeftMenuData;
import com.meltedor.report.entity.BearSpinnerData;
import com.meltedor.report.entity.BearTodayWeatherData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 共用功能: log, snackbar, preferences, the file cache under the external files dir, dates,
 * languages and font sizes, backgrounds and weather icons, topics, distances, TTS and alarm sound,
 * the AES of the sDATA/Body and logindata payloads, and the push-token registration.
 */
public class BearFunction {

    private static final String TAG = "BearFunction";

    //---------------------------------------
    // log / UI
    //---------------------------------------
    public static void BearLog(String tag, String msg) {
        // Messages are dropped unless BearConfig.Debugging is on; String.valueOf turns a null msg
        // into the text "null" before it reaches Log.d.
        if (BearConfig.Debugging) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void ShowSnackbar(View view, String msg) {
        // A null view returns quietly; exceptions from Snackbar.make, such as when it finds no
        // suitable parent, are only logged.
        if (view == null) return;
        try {
            Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            BearLog(TAG, "ShowSnackbar: " + e.toString());
        }
    }

    public static Animation AnimationPushLeftIn() {
        // Starts one parent-width to the right (fromX 1) and ends in place (toX 0), with no
        // vertical move, over 300 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(300);
        return animation;
    }

    public static Animation AnimationPushRightOut() {
        // Mirror of AnimationPushLeftIn: from its place out to one parent-width right, also 300
        // ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(300);
        return animation;
    }

    // 全螢幕, 導覽列淺色
    public static void applyFullscreenWithLightNavigation(Window window, View view) {
        // The status bar is hidden but can be swiped back for a moment; light navigation bars ask
        // for dark icons on the navigation bar.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, view);
        controller.hide(WindowInsetsCompat.Type.statusBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.setAppearanceLightNavigationBars(true);
    }

    // 內容延伸到系統列下方, 並以系統列的大小留白
    public static void setupEdgeToEdge(Window window, View view) {
        // Once the decor no longer fits system windows, content draws under the bars, so the
        // padding listener is what keeps it clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        applySystemBarPadding(view);
    }

    public static void applySystemBarPadding(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Padding is replaced rather than added to, so padding set in the layout for this view
            // is overwritten; the insets are returned unconsumed so children still receive them.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }

    public static float convertDpToPx(float dp) {
        // Scales by the app's display density, e.g. 16 dp on a density 2.0 screen gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                BearAppActivity.getAppContext().getResources().getDisplayMetrics());
    }

    public static int DptoPx(int dp) {
        // Rounds to the nearest pixel, e.g. 10.5 px becomes 11.
        return Math.round(convertDpToPx(dp));
    }

    public static void freedMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
    }

    //---------------------------------------
    // SharedPreferences (BearConfig.SharedPrefName)
    //---------------------------------------
    public static String SharedPrefGetValue(String key) {
        SharedPreferences pref = BearAppActivity.getAppContext().getSharedPreferences(BearConfig.SharedPrefName, Context.MODE_PRIVATE);
        String value = pref.getString(key, "");
        // A missing key reads as "", and the extra check means callers get "" rather than null.
        return (value == null) ? "" : value;
    }

    public static void SharedPrefWrite(HashMap<String, String> values) {
        // All entries share one editor; apply writes to disk in the background, while reads in
        // this process see the new values at once.
        SharedPreferences.Editor editor = BearAppActivity.getAppContext().getSharedPreferences(BearConfig.SharedPrefName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    //---------------------------------------
    // 判斷
    //---------------------------------------
    public static boolean isEmpty(String str) {
        // Whitespace-only text such as "   " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNumber(String str) {
        // Any finite double passes, so "1.5", "-3" and "1e3" are all numbers.
        return isDouble(str);
    }

    public static boolean isDouble(String str) {
        if (isEmpty(str)) return false;
        try {
            double d = Double.parseDouble(str.trim());
            // Double.parseDouble accepts "NaN" and "Infinity", which are rejected here; "1e400"
            // parses to infinity and so also returns false.
            return !Double.isNaN(d) && !Double.isInfinite(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isInteger(String str) {
        if (isEmpty(str)) return false;
        try {
            // Only the int range passes: "2147483648" throws and gives false, and a decimal such
            // as "1.0" also fails.
            Integer.parseInt(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isJSONValid(String str) {
        if (isEmpty(str)) return false;
        try {
            // An object is tried first and, only if that throws, an array; success of either
            // returns true.
            new JSONObject(str);
        } catch (Exception ex) {
            try {
                new JSONArray(str);
            } catch (Exception ex1) {
                return false;
            }
        }
        return true;
    }

    // 網址或網站內的路徑 (以 / 開頭, TopicUrlProcess 補上網站位址)
    public static boolean isUrl(String str) {
        // A leading slash counts as a site path without any pattern match; other text must match
        // Patterns.WEB_URL as a whole.
        return !isEmpty(str) && (str.trim().startsWith("/") || Patterns.WEB_URL.matcher(str.trim()).matches());
    }

    // 專題資料: 可轉成BearLeftMenuData且Success
    public static boolean isTopicData(String str) {
        BearLeftMenuData data = ToTopicClass(str);
        // Success is a Boolean object, so null and false both give false, as does JSON that Gson
        // cannot turn into BearLeftMenuData.
        return data != null && data.Success != null && data.Success;
    }

    // 本站連結
    public static boolean isBearWebLink(String url) {
        // A plain prefix test against BearConfig.WebDomain, so scheme and case must match it
        // exactly.
        return url != null && url.startsWith(BearConfig.WebDomain);
    }

    // appKey: "twitter", "line", "other"(pkg)
    public static boolean isInstallApp(String appKey, String pkg) {
        String packageName = pkg;
        // Two app keys map to fixed package names; any other key checks pkg as given.
        if (BearConfig.OtherLoginTwitterName.equals(appKey)) {
            packageName = "com.twitter.android";
        } else if (BearConfig.OtherLoginLineName.equals(appKey)) {
            packageName = "jp.naver.line.android";
        }
        if (isEmpty(packageName)) return false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is the
            // false case.
            BearAppActivity.getAppContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isOpenGps() {
        LocationManager lm = (LocationManager) BearAppActivity.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough, so network location alone makes this true.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    // ARCore: 裝置支援且已安裝 Google Play Services for AR
    public static boolean isARCoreSupportedAndUpToDate(Activity activity) {
        // The device checks run first; the lookup after them only confirms that the package is
        // installed.
        if (!isSupportedDeviceOrFinish()) return false;
        try {
            activity.getPackageManager().getPackageInfo("com.google.ar.core", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // AR需要 Android 7.0 以上及 OpenGL ES 3.0
    public static boolean isSupportedDeviceOrFinish() {
        // Below API 24 the method returns false without reading the GL configuration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false;
        ActivityManager am = (ActivityManager) BearAppActivity.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in the high 16 bits and the minor in the low 16,
        // so 0x30000 is 3.0 and 0x30002 is 3.2.
        return info != null && info.reqGlEsVersion >= 0x30000;
    }

    public static boolean isEffectiveDate(Date now, Date start, Date end) {
        // Both bounds are inclusive to the millisecond; otherwise now must lie strictly between
        // them, so a start later than end gives false for every now except the two bounds.
        if (now.getTime() == start.getTime() || now.getTime() == end.getTime()) return true;
        return now.after(start) && now.before(end);
    }

    //---------------------------------------
    // 檔案 (external files dir)
    //---------------------------------------
    public static String getExternalFilesDir() {
        Context context = BearAppActivity.getAppContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir can return null when shared storage is not available, and the
        // internal files directory is used instead.
        if (dir == null) dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }

    public static File getFile(String name, String subDir) {
        File dir = isEmpty(subDir) ? new File(getExternalFilesDir()) : new File(getExternalFilesDir(), subDir);
        return new File(dir, name);
    }

    public static String loadFileToString(String name, String subDir) {
        File file = getFile(name, subDir);
        // A missing file reads as "" just like a failed read, so callers cannot tell the two
        // apart.
        if (!file.exists()) return "";
        try (InputStream in = new java.io.FileInputStream(file)) {
            return InputStreamToString(in);
        } catch (Exception e) {
            BearLog(TAG, "loadFileToString: " + e.toString());
            return "";
        }
    }

    public static void SaveStringToFile(String data, String name, String subDir) {
        File file = getFile(name, subDir);
        // Missing parent directories are created first; the stream then truncates any existing
        // file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, false)) {
            // A null data throws here after the file was opened, so the exception is logged and
            // the file is left empty.
            out.write(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            BearLog(TAG, "SaveStringToFile: " + e.toString());
        }
    }

    public static String getFileNameFromURL(String url) {
        if (url == null) return "";
        String path = url;
        int q = path.indexOf('?');
        if (q >= 0) path = path.substring(0, q);
        int h = path.indexOf('#');
        if (h >= 0) path = path.substring(0, h);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static void SaveBitmap(Bitmap bitmap, String name, String subDir) {
        File file = getFile(name, subDir);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, false)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            BearLog(TAG, "SaveBitmap: " + e.toString());
        }
    }

    // assets/bear/{assetName} -> {destDir}/{assetName}
    public static boolean copyAssetsToFilesystem(String assetName, String destDir) {
        File dest = new File(destDir, assetName);
        dest.getParentFile().mkdirs();
        // The asset path is relative to the BearConfig.BearAssetsName folder under assets, and the
        // copy keeps the same relative name under destDir.
        try (InputStream in = BearAppActivity.getAppContext().getAssets().open(BearConfig.BearAssetsName + "/" + assetName);
             OutputStream out = new FileOutputStream(dest, false)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            BearLog(TAG, "copyAssetsToFilesystem: " + e.toString());
            // On any failure the partly written destination is deleted, so no truncated copy is
            // left behind.
            dest.delete();
            return false;
        }
    }

    public static void copyDrawableToFile(Context context, int resId, File file) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // decodeResource returns null for resources it cannot decode as bitmaps, such as vector
        // drawables, and then nothing is written.
        if (bitmap == null) return;
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, false)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            BearLog(TAG, "copyDrawableToFile: " + e.toString());
        }
    }

    // 圖片存到暫存資料夾, 回傳FileProvider的Uri
    public static Uri getBitmaptoImgUri(Bitmap bitmap, String fileName) {
        SaveBitmap(bitmap, fileName, BearConfig.PhotoTempSaveDir);
        // The same fileName overwrites the previous temp image; getUriForFile throws
        // IllegalArgumentException if the file is not under a path that the provider with
        // authority BearConfig.FileproviderId shares.
        return FileProvider.getUriForFile(BearAppActivity.getAppContext(), BearConfig.FileproviderId, getFile(fileName, BearConfig.PhotoTempSaveDir));
    }

    public static String InputStreamToString(InputStream in) {
        try {
            // The whole stream is buffered in memory and decoded as UTF-8; the stream is not
            // closed here, so the caller keeps ownership of it.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            BearLog(TAG, "InputStreamToString: " + e.toString());
            return "";
        }
    }

    public static void unzip(File zip, File destDir) {
        try (ZipInputStream zis = new ZipInputStream(new java.io.FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // Entries whose canonical path does not lie inside destDir, such as names with
                // "../", are skipped. The appended separator stops a sibling directory like
                // "dest2" from passing a check meant for "dest".
                if (!out.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                    zis.closeEntry();
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // File entries get their parent directories created, since an archive need not
                    // list directory entries before the files inside them.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out, false)) {
                        int n;
                        while ((n = zis.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
                zis.closeEntry();
            }
        } catch (Exception e) {
            // Any error ends the whole extraction, and files written before it stay on disk.
            BearLog(TAG, "unzip: " + e.toString());
        }
    }

    //---------------------------------------
    // 日期 / 文字
    //---------------------------------------
    private static final String[] DateTimeFormats = {"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    // 0: yyyy-MM-dd HH:mm:ss, 1: yyyy-MM-dd
    public static String getCurrentTime(int fmt) {
        // fmt 1 picks index 5 (yyyy-MM-dd) and any other value picks index 0; Locale.US keeps
        // ASCII digits whatever the device language.
        return new SimpleDateFormat(DateTimeFormats[(fmt == 1) ? 5 : 0], Locale.US).format(new Date());
    }

    public static Date getDateTime(String str) {
        if (isEmpty(str)) return null;
        // Formats are tried in table order. For example, a value with minutes but no seconds fails
        // the first three and matches yyyy-MM-dd HH:mm.
        for (String format : DateTimeFormats) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                // With leniency off, out-of-range fields such as month 13 fail instead of rolling
                // over into the next year.
                sdf.setLenient(false);
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date date = sdf.parse(str.trim(), pos);
                // The whole trimmed string must be consumed, so text with anything after the date
                // does not match a shorter date-only format.
                if (date != null && pos.getIndex() == str.trim().length()) return date;
            } catch (Exception e) {
                BearLog(TAG, "getDateTime: " + e.toString());
            }
        }
        return null;
    }

    // 0: yyyy-MM-dd HH:mm:ss, 1: yyyy-MM-dd; "" when str is no date
    public static String getDateTimeString(String str, int fmt) {
        Date date = getDateTime(str);
        // Unparsable or empty input gives "" rather than null.
        if (date == null) return "";
        return new SimpleDateFormat(DateTimeFormats[(fmt == 1) ? 5 : 0], Locale.US).format(date);
    }

    public static Date addDay(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar carries over months and years, and a negative day count goes back in time.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return calendar.getTime();
    }

    public static String getWeekOfDate(Date date) {
        String[] weekDays = {"(日)", "(一)", "(二)", "(三)", "(四)", "(五)", "(六)"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so minus one indexes the array
        // starting at Sunday.
        return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String htmlTotext(String html) {
        if (html == null) return "";
        // Tags are stripped and entities decoded, then surrounding whitespace is trimmed.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    // 導航步驟: 說明在<div>之前, 限制說明在<div>之中
    public static String getStepTitle(String html) {
        if (html == null) return "";
        // The first "<div" in any letter case splits the title from the restriction text; html
        // without a div is all title.
        int div = html.toLowerCase().indexOf("<div");
        return htmlTotext((div >= 0) ? html.substring(0, div) : html);
    }

    public static String getRestrictTxt(String step) {
        if (step == null) return "";
        int div = step.toLowerCase().indexOf("<div");
        // Without a div there is no restriction and the result is ""; otherwise the div and
        // everything after it is converted to text.
        return (div >= 0) ? htmlTotext(step.substring(div)) : "";
    }

    // 一小時降雨預測: 負值表示無資料
    public static String GetRainfallForecastText(double mm, Context context) {
        if (mm < 0) return "-";
        // The pattern 0.# keeps at most one decimal, e.g. 2.46 gives "2.5 mm" and 3.0 gives "3
        // mm". DecimalFormat uses the default locale's decimal separator.
        return new java.text.DecimalFormat("0.#").format(mm) + " mm";
    }

    //---------------------------------------
    // 語系 / 字體
    //---------------------------------------
    private static final String[][] LocaleTable = {
            {BearConfig.LocaleDefault, BearConfig.LocaleChineseText}, {BearConfig.LocaleEnglish, BearConfig.LocaleEnglishText},
            {BearConfig.LocaleJapanese, BearConfig.LocaleJapaneseText}, {BearConfig.LocaleKorean, BearConfig.LocaleKoreanText},
            {BearConfig.LocaleVietnamese, BearConfig.LocaleVietnameseText}, {BearConfig.LocaleIndonesian, BearConfig.LocaleIndonesianText},
            {BearConfig.LocaleThai, BearConfig.LocaleThaiText}, {BearConfig.LocaleMyanmar, BearConfig.LocaleMyanmarText},
            {BearConfig.LocaleGerman, BearConfig.LocaleGermanText}, {BearConfig.LocaleFrench, BearConfig.LocaleFrenchText},
            {BearConfig.LocaleSpanish, BearConfig.LocaleSpanishText}, {BearConfig.LocaleMalay, BearConfig.LocaleMalayText},
            {BearConfig.LocalePhilippines, BearConfig.LocalePhilippinesText}, {BearConfig.LocaleIndian, BearConfig.LocaleIndianText},
            {BearConfig.LocaleAfrikaans, BearConfig.LocaleAfrikaansText}, {BearConfig.LocaleRussian, BearConfig.LocaleRussianText},
            {BearConfig.LocaleDutch, BearConfig.LocaleDutchText}, {BearConfig.LocaleKhmer, BearConfig.LocaleKhmerText}};

    /**
     * LocaleTable order sets the spinner order, with BearConfig.LocaleDefault first.
     */
    public static ArrayList<BearSpinnerData> getLanguageData() {
        ArrayList<BearSpinnerData> list = new ArrayList<>();
        for (String[] locale : LocaleTable) {
            list.add(new BearSpinnerData(locale[0], locale[1]));
        }
        return list;
    }

    // code "" = the stored locale
    public static String getLanguageText(String code) {
        // An empty code falls back to the stored locale; a code missing from LocaleTable returns
        // the Chinese text.
        String aCode = isEmpty(code) ? SharedPrefGetValue(BearConfig.SharedPrefKeyLocale) : code;
        for (String[] locale : LocaleTable) {
            if (locale[0].equals(aCode)) return locale[1];
        }
        return BearConfig.LocaleChineseText;
    }

    public static int getLanguageFlags(String code) {
        return android.R.drawable.ic_menu_mapmode;
    }

    /**
     * FontCodes, FontTexts and FontScales are parallel arrays, with index i of each describing the
     * same size. Index 2, the middle size with scale 1.0, is the fallback for unknown codes.
     */
    private static final String[] FontCodes = {BearConfig.FontExtraSmall, BearConfig.FontSmall, BearConfig.FontMiddle, BearConfig.FontBig, BearConfig.FontExtraBig};
    private static final int[] FontTexts = {R.string.bear_font_size_extra_small, R.string.bear_font_size_small, R.string.bear_font_size_middle,
            R.string.bear_font_size_big, R.string.bear_font_size_extra_big};
    private static final float[] FontScales = {0.8f, 0.9f, 1.0f, 1.15f, 1.3f};

    // 畫面上的文字用App選的語系 (如 BearMainActivity.attachBaseContext), 不是裝置的
    private static Context appLocaleContext() {
        // Wraps the app context with the stored locale so getString returns text in the language
        // chosen in the app.
        return BearLocaleContextWrapper.changeLang(BearAppActivity.getAppContext(), SharedPrefGetValue(BearConfig.SharedPrefKeyLocale));
    }

    public static ArrayList<BearSpinnerData> getFontSizeData() {
        ArrayList<BearSpinnerData> list = new ArrayList<>();
        Context context = appLocaleContext();
        for (int i = 0; i < FontCodes.length; i++) {
            list.add(new BearSpinnerData(FontCodes[i], context.getString(FontTexts[i])));
        }
        return list;
    }

    public static int getFontSizeText(String code) {
        int i = Arrays.asList(FontCodes).indexOf(code);
        // An unknown or null code gives index 2, the middle size.
        return FontTexts[(i < 0) ? 2 : i];
    }

    public static float GetFontSizeVal(String code) {
        int i = Arrays.asList(FontCodes).indexOf(code);
        // For example, the FontBig code is index 3 and gives 1.15.
        return FontScales[(i < 0) ? 2 : i];
    }

    // 依字體大小放在標題前的空白
    public static String GetFontSizeEmpty() {
        int i = Arrays.asList(FontCodes).indexOf(SharedPrefGetValue(BearConfig.SharedPrefKeyFont));
        StringBuilder sb = new StringBuilder();
        // The number of spaces equals the font index, with an unknown stored value counted as 2:
        // extra small gives none, extra big gives four.
        for (int n = 0; n < ((i < 0) ? 2 : i); n++) sb.append(' ');
        return sb.toString();
    }

    /**
     * ModeCodes with ModeTexts, and InfoCodes with InfoTexts, are parallel arrays, and each text
     * row holds the title id and then the message id.
     */
    private static final String[] ModeCodes = {BearConfig.ModeType1, BearConfig.ModeType2, BearConfig.ModeType3, BearConfig.ModeType4};
    private static final int[][] ModeTexts = {{R.string.bear_mode_type1_title, R.string.bear_mode_type1_msg},
            {R.string.bear_mode_type2_title, R.string.bear_mode_type2_msg}, {R.string.bear_mode_type3_title, R.string.bear_mode_type3_msg},
            {R.string.bear_mode_type4_title, R.string.bear_mode_type4_msg}};
    private static final String[] InfoCodes = {BearConfig.InfoType1, BearConfig.InfoType2, BearConfig.InfoType3, BearConfig.InfoType4,
            BearConfig.InfoType5, BearConfig.InfoType6};
    private static final int[][] InfoTexts = {{R.string.bear_info_type1_title, R.string.bear_info_type1_msg},
            {R.string.bear_info_type2_title, R.string.bear_info_type2_msg}, {R.string.bear_info_type3_title, R.string.bear_info_type3_msg},
            {R.string.bear_info_type4_title, R.string.bear_info_type4_msg}, {R.string.bear_info_type5_title, R.string.bear_info_type5_msg},
            {R.string.bear_info_type6_title, R.string.bear_info_type6_msg}};

    public static ArrayList<BearSpinnerData> getModeTypeData() {
        ArrayList<BearSpinnerData> list = new ArrayList<>();
        Context context = appLocaleContext();
        for (int i = 0; i < ModeCodes.length; i++) {
            // The spinner shows only the title of each row.
            list.add(new BearSpinnerData(ModeCodes[i], context.getString(ModeTexts[i][0])));
        }
        return list;
    }

    public static ArrayList<BearSpinnerData> getInfoTypeData() {
        ArrayList<BearSpinnerData> list = new ArrayList<>();
        Context context = appLocaleContext();
        for (int i = 0; i < InfoCodes.length; i++) {
            list.add(new BearSpinnerData(InfoCodes[i], context.getString(InfoTexts[i][0])));
        }
        return list;
    }

    public static HashMap<String, Integer> getModeTypeText(String code) {
        // Unlike the font lookups, an unknown code falls back to index 0, the first type.
        int i = Math.max(0, Arrays.asList(ModeCodes).indexOf(code));
        HashMap<String, Integer> map = new HashMap<>();
        map.put(BearConfig.HashMapKeyTitle, ModeTexts[i][0]);
        map.put(BearConfig.HashMapKeyMsg, ModeTexts[i][1]);
        map.put(BearConfig.HashMapKeyIcon, android.R.drawable.ic_popup_reminder);
        map.put(BearConfig.HashMapKeyTxtIcon, android.R.drawable.ic_dialog_info);
        return map;
    }

    public static HashMap<String, Integer> getInfoTypeText(String code) {
        int i = Math.max(0, Arrays.asList(InfoCodes).indexOf(code));
        HashMap<String, Integer> map = new HashMap<>();
        map.put(BearConfig.HashMapKeyTitle, InfoTexts[i][0]);
        map.put(BearConfig.HashMapKeyMsg, InfoTexts[i][1]);
        // Only the text icon is set, so this map has no HashMapKeyIcon entry.
        map.put(BearConfig.HashMapKeyTxtIcon, android.R.drawable.ic_dialog_info);
        return map;
    }

    // 依語系取名稱, 無翻譯時用name
    private static String localeName(String name, Map<String, String> translations) {
        String locale = SharedPrefGetValue(BearConfig.SharedPrefKeyLocale);
        String text = translations.get(locale);
        // A locale absent from the map, or a blank translation, falls back to name.
        return isEmpty(text) ? name : text;
    }

    private static Map<String, String> translations(String en, String ja, String ko, String vi, String inc, String th, String my,
                                                    String de, String fr, String es, String ms, String tl, String hi, String af,
                                                    String ru, String nl, String km) {
        // Each parameter lands under the locale key beside it, so callers must pass the fields in
        // exactly this order; for example, inc goes to LocaleIndonesian and tl to
        // LocalePhilippines.
        Map<String, String> map = new HashMap<>();
        map.put(BearConfig.LocaleEnglish, en); map.put(BearConfig.LocaleJapanese, ja); map.put(BearConfig.LocaleKorean, ko);
        map.put(BearConfig.LocaleVietnamese, vi); map.put(BearConfig.LocaleIndonesian, inc); map.put(BearConfig.LocaleThai, th);
        map.put(BearConfig.LocaleMyanmar, my); map.put(BearConfig.LocaleGerman, de); map.put(BearConfig.LocaleFrench, fr);
        map.put(BearConfig.LocaleSpanish, es); map.put(BearConfig.LocaleMalay, ms); map.put(BearConfig.LocalePhilippines, tl);
        map.put(BearConfig.LocaleIndian, hi); map.put(BearConfig.LocaleAfrikaans, af); map.put(BearConfig.LocaleRussian, ru);
        map.put(BearConfig.LocaleDutch, nl); map.put(BearConfig.LocaleKhmer, km);
        return map;
    }

    public static String getLocaleMenuDirName(BearLeftMenuData.DataItem f) {
        // Passes the item's per-language fields in the order translations expects.
        return localeName(f.name, translations(f.en, f.ja, f.ko, f.vi, f.inc, f.th, f.my, f.de, f.fr, f.es, f.ms, f.tl, f.hi, f.af, f.ru, f.nl, f.km));
    }

    public static String getLocaleTopicName(BearLeftMenuData.childrenItem c) {
        return localeName(c.name, translations(c.en, c.ja, c.ko, c.vi, c.inc, c.th, c.my, c.de, c.fr, c.es, c.ms, c.tl, c.hi, c.af, c.ru, c.nl, c.km));
    }

    //---------------------------------------
    // 背景 / 天氣圖示
    //---------------------------------------
    // 季節背景: 春(3-5) 夏(6-8) 秋(9-11) 冬(12-2)
    public static int GetSeasonbg() {
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; months 12, 1 and 2 reach the
        // last return.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (month >= 3 && month <= 5) return R.drawable.bear_bg_1;
        if (month >= 6 && month <= 8) return R.drawable.bear_bg_2;
        if (month >= 9 && month <= 11) return R.drawable.bear_bg_3;
        return R.drawable.bear_bg_4;
    }

    // 天氣現象代碼Wx -> 動畫, 非數字為0
    public static int GetWatherIcon(String wx) {
        if (!isNumber(wx)) return 0;
        // Non-numeric codes give 0, which is no drawable; decimals are cut, so "4.0" maps as 4.
        // Codes not listed, such as 8 to 17, fall to bear_anim_e_00.
        switch ((int) Double.parseDouble(wx)) {
            case 1: return R.drawable.bear_anim_a_00;
            case 2: case 3: case 24: case 25: case 26: return R.drawable.bear_anim_d_00;
            case 4: case 5: case 27: return R.drawable.bear_anim_b_00;
            case 6: case 7: case 28: return R.drawable.bear_anim_c_00;
            case 18: return R.drawable.bear_anim_f_00;
            case 19: case 20: case 21: case 22: case 29: case 31: case 33: case 35: return R.drawable.bear_anim_g_00;
            case 42: return R.drawable.bear_anim_h_00;
            default: return R.drawable.bear_anim_e_00;
        }
    }

    //---------------------------------------
    // 專題 / 網址
    //---------------------------------------
    public static BearLeftMenuData ToTopicClass(String json) {
        try {
            // Malformed JSON throws, which is logged and turned into null; Gson also returns null
            // for empty input.
            return new Gson().fromJson(json, BearLeftMenuData.class);
        } catch (Exception e) {
            BearLog(TAG, "ToTopicClass: " + e.toString());
            return null;
        }
    }

    // 站內相對路徑是網頁App的路由: 補上 WebBaerUrl ({domain}/MY2)
    public static String TopicUrlProcess(String url) {
        if (url == null) return "";
        String aUrl = url.trim();
        // Only leading-slash paths get the prefix, e.g. "/news/1" becomes WebBaerUrl followed by
        // "/news/1", while full URLs pass through trimmed.
        if (aUrl.startsWith("/")) return BearConfig.WebBaerUrl + aUrl;
        return aUrl;
    }

    //---------------------------------------
    // 地圖 / AR
    //---------------------------------------
    public static float getDistance(LatLng from, LatLng to) {
        float[] results = new float[1];
        // distanceBetween writes the distance in metres to results[0], so one slot is enough here.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    public static float getBearing(LatLng from, LatLng to) {
        float[] results = new float[2];
        // The bearing needs a two-slot array; results[1] receives the initial bearing in degrees.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[1];
    }

    // 鄉鎮的經緯度取自今日天氣資料 [0]=經度 [1]=緯度
    public static double[] getCityTownGPS(String town) {
        try {
            String json = loadFileToString(BearConfig.TodayWeatherDataName, "");
            // Reads the cached today-weather file and expects Root.Data to be an array. A missing
            // file gives "", which makes JSONObject throw, and the method then returns null.
            JSONArray data = new JSONObject(json).getJSONObject("Root").getJSONArray("Data");
            List<BearTodayWeatherData> list = new Gson().fromJson(data.toString(), new TypeToken<List<BearTodayWeatherData>>(){}.getType());
            for (BearTodayWeatherData item : list) {
                // The first entry with an exact town name and parseable coordinates wins; an entry
                // with a null locationName throws and ends the search with null.
                if (item.locationName.equals(town) && isDouble(item.T_LONG) && isDouble(item.T_LAT)) {
                    return new double[]{Double.parseDouble(item.T_LONG), Double.parseDouble(item.T_LAT)};
                }
            }
        } catch (Exception e) {
            BearLog(TAG, "getCityTownGPS: " + e.toString());
        }
        return null;
    }

    public static Bitmap getMarkerCircle(int colorRes) {
        // Draws a 16 dp square bitmap with a circle filling it; colorRes is a color resource id,
        // not a color value.
        int size = DptoPx(16);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(BearAppActivity.getAppContext(), colorRes));
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return bitmap;
    }

    public static Bitmap getMarkerCircleText(int bgColorRes, int txtColorRes, String text) {
        int size = DptoPx(28);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(BearAppActivity.getAppContext(), bgColorRes));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(ContextCompat.getColor(BearAppActivity.getAppContext(), txtColorRes));
        paint.setTextSize(size * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is 60% of the bitmap size. Subtracting half of descent plus ascent centres the
        // glyphs vertically, e.g. ascent -20 and descent 5 put the baseline 7.5 px below the
        // centre.
        canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        return bitmap;
    }

    // 圓角裁切路徑: top/bottom 表示上方或下方的角為圓角
    public static Path CreateClipPath(float radius, boolean top, boolean bottom, int width, int height) {
        float tl = top ? radius : 0f, bl = bottom ? radius : 0f;
        Path path = new Path();
        // The radii array holds x,y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so the first four values round both top corners and the last four
        // both bottom corners.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{tl, tl, tl, tl, bl, bl, bl, bl}, Path.Direction.CW);
        return path;
    }

    //---------------------------------------
    // 語音 / 警報音
    //---------------------------------------
    public static void PlayTTS(TextToSpeech tts, String text) {
        if (tts == null || isEmpty(text)) return;
        // QUEUE_FLUSH drops whatever is queued or still speaking, so the newest text cuts off the
        // old.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "BearTTS");
    }

    public static void StopTTS(TextToSpeech tts) {
        if (tts != null && tts.isSpeaking()) {
            tts.stop();
        }
    }

    public static void OpenAlarmSound(MediaPlayer mediaPlayer) {
        if (mediaPlayer == null) return;
        // Looping keeps the sound going until the caller stops or releases the player.
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
    }

    //---------------------------------------
    // AES: 金鑰為與伺服器共用的設定 R.string.bear_aes_key
    //---------------------------------------
    private static String AesKey() {
        // AesEncrypt and the JsAes pair derive their keys from this same passphrase, so changing
        // it changes every payload.
        return BearAppActivity.getAppContext().getString(R.string.bear_aes_key);
    }

    // AES/CBC, IV 0, Base64 (VerifyToken, logindata)
    public static String AesEncrypt(String data) {
        try {
            // SHA-256 of the passphrase gives exactly 32 bytes, so the cipher runs as AES-256.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(AesKey().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            // NO_WRAP keeps the Base64 text free of line breaks.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            BearLog(TAG, "AesEncrypt: " + e.toString());
            return "";
        }
    }

    public static String JsAesEncrypt(String data) {
        return JsAesEncrypt(data, AesKey());
    }

    public static String JsAesDecrypt(String data) {
        return JsAesDecrypt(data, AesKey());
    }

    // Passphrase AES as the web side's JS does it: Base64("Salted__" + salt + AES-256-CBC), key and
    // IV from the passphrase and salt (OpenSSL EVP_BytesToKey, MD5).
    public static String JsAesEncrypt(String data, String passphrase) {
        try {
            byte[] salt = new byte[8];
            // A fresh random salt per call means the same text encrypts differently each time.
            new SecureRandom().nextBytes(salt);
            Cipher cipher = JsAesCipher(Cipher.ENCRYPT_MODE, passphrase, salt);
            byte[] enc = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[16 + enc.length];
            // Output layout: the 8 ASCII bytes "Salted__", then the 8 salt bytes, then the
            // ciphertext from byte 16 on.
            System.arraycopy("Salted__".getBytes(StandardCharsets.US_ASCII), 0, out, 0, 8);
            System.arraycopy(salt, 0, out, 8, 8);
            System.arraycopy(enc, 0, out, 16, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            BearLog(TAG, "JsAesEncrypt: " + e.toString());
            return "";
        }
    }

    // "" when data is no such payload or the key does not fit
    public static String JsAesDecrypt(String data, String passphrase) {
        try {
            byte[] in = Base64.decode(data, Base64.DEFAULT);
            // The shortest valid input is 32 bytes, 16 of header plus one 16-byte AES block;
            // shorter or unmarked data returns "" without decrypting.
            if (in.length < 32 || !new String(in, 0, 8, StandardCharsets.US_ASCII).equals("Salted__")) return "";
            Cipher cipher = JsAesCipher(Cipher.DECRYPT_MODE, passphrase, Arrays.copyOfRange(in, 8, 16));
            // A wrong passphrase usually fails the PKCS5 padding check and throws, which is logged
            // and gives "".
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            BearLog(TAG, "JsAesDecrypt: " + e.toString());
            return "";
        }
    }

    private static Cipher JsAesCipher(int mode, String passphrase, byte[] salt) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] pass = passphrase.getBytes(StandardCharsets.UTF_8);
        byte[] keyIv = new byte[48];
        byte[] block = new byte[0];
        // Each MD5 round hashes the previous block (empty the first time), the passphrase and the
        // salt, giving 16 bytes. filled goes 0, 16, 32, 48, so three rounds fill the array.
        for (int filled = 0; filled < 48; filled += block.length) {
            md5.update(block);
            md5.update(pass);
            md5.update(salt);
            block = md5.digest();
            System.arraycopy(block, 0, keyIv, filled, Math.min(block.length, 48 - filled));
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Bytes 0 to 31 become the AES-256 key and bytes 32 to 47 the IV.
        cipher.init(mode, new SecretKeySpec(keyIv, 0, 32, "AES"), new IvParameterSpec(keyIv, 32, 16));
        return cipher;
    }

    // 下載網址帶入的sDATA: 加密的使用者token與時間
    public static String CreateEncStrP_USR_SN(String token) {
        try {
            JSONObject json = new JSONObject();
            json.put("sP_USR_SN", token);
            json.put("times", getCurrentTime(0));
            // The JSON holds the token and the current time as yyyy-MM-dd HH:mm:ss. It is
            // encrypted with the passphrase scheme, then URL-encoded so the Base64 characters +, /
            // and = survive in a query string.
            return URLEncoder.encode(JsAesEncrypt(json.toString()), "UTF-8");
        } catch (Exception e) {
            BearLog(TAG, "CreateEncStrP_USR_SN: " + e.toString());
            return "";
        }
    }

    //---------------------------------------
    // 推播 token
    //---------------------------------------
    public static void QueryFireBaseToken() {
        // Runs asynchronously: the token is stored only when the task completes, so reading
        // SharedPrefKeyPushToken right after this call may still give the earlier or empty value.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful() || task.getResult() == null) {
                BearLog(TAG, "QueryFireBaseToken: no token");
                return;
            }
            HashMap<String, String> values = new HashMap<>();
            values.put(BearConfig.SharedPrefKeyPushToken, task.getResult());
            SharedPrefWrite(values);
        });
    }

    // action: "3" 登入, "4" 登出
    public static void UpdateDeviceToken(String token, String action) {
        String deviceToken = SharedPrefGetValue(BearConfig.SharedPrefKeyPushToken);
        // Nothing is sent until a push token has been stored, for example by QueryFireBaseToken.
        if (isEmpty(deviceToken)) return;
        BearApi.PushNotifyToken(token, deviceToken, action);
    }

    public static void UpdateDeviceTokenforTedpc(String token, String action) {
        String deviceToken = SharedPrefGetValue(BearConfig.SharedPrefKeyPushToken);
        // Uses the same guard as UpdateDeviceToken but goes through the other BearApi call.
        if (isEmpty(deviceToken)) return;
        BearApi.PushNotifyTokenforTedpc(token, deviceToken, action);
    }

    public static void UpdateUnLoginPughToken() {
        String deviceToken = SharedPrefGetValue(BearConfig.SharedPrefKeyPushToken);
        if (isEmpty(deviceToken)) return;
        String locale = SharedPrefGetValue(BearConfig.SharedPrefKeyLocale);
        // An unset locale is sent as BearConfig.LocaleDefault.
        BearApi.PushUnLoginToken(deviceToken, isEmpty(locale) ? BearConfig.LocaleDefault : locale);
    }
}
