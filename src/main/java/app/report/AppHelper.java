/*
 * Static helpers for a map-and-report Android screen: a restart prompt, a large-screen check, a
 * clock-derived numeric code, and building Google Maps markers whose icon depends on a
 * vehicle-type code, a status text and a compass heading. createMarkerOptions picks one drawable
 * resource per call and hands it to scaleIconBitmap, which turns it into a fixed-size square
 * bitmap sized by map zoom. The only shared state is the static stringLoader, written by
 * showRestartDialog. The other methods keep no state between calls, so any of them can be called
 * in any order.
 */
package app.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meltedor.reportnine.MPG02010101;
import com.meltedor.reportnine.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Declared abstract and holds only static members, so callers use it through the class name and
 * never create an instance.
 */
public abstract class AppHelper {

    /**
     * Static, so one instance is shared by every caller in the process; it stays null until the
     * first showRestartDialog call.
     */
    private static LanguageStrings stringLoader;

    /**
     * Shows a dialog offering to restart the app. The context must be an MPG02010101, because the
     * OK handler casts it to that type; any other context throws ClassCastException when OK is
     * tapped. Each call replaces the static stringLoader with a new LanguageStrings built from this
     * context.
     */
    public static void showRestartDialog(final Context context) {
        // Built on each call from the context passed in, so after a language change the next
        // dialog builds a fresh instance instead of reusing one from an earlier context.
        stringLoader = new LanguageStrings(context);
        // The message resource is a format string whose placeholder receives the app name, so that
        // resource must hold exactly one compatible format specifier, or String.format throws or
        // leaves text unfilled. The neutral button has a null listener, so tapping it only closes
        // the dialog, because AlertDialog buttons dismiss by default.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.AppUtility_1))
                .setMessage(String.format(context.getString(R.string.AppUtility_2),context.getResources().getString(R.string.app_name)))
                .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    // Runs on the UI thread when OK is tapped; both paths end the current task, so
                    // after OK the calling screen never stays open.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The target class is looked up by name at run time rather than referenced
                        // directly, so this code still compiles and runs in builds that lack that
                        // class; in that case only the catch path runs and the app closes without
                        // relaunching.
                        try {
                            // Open the main activity if it is available in this build
                            Class cls = Class.forName("com.meltedor.report.BearMainActivity");
                            // The new activity is requested before finishAffinity, so the launch
                            // is queued first; finishAffinity then finishes this activity and the
                            // ones below it in the task that share its affinity, leaving the newly
                            // started activity as the entry point.
                            Intent intent = new Intent(context,cls);
                            ((MPG02010101)context).startActivity(intent);
                            ((MPG02010101) context).finishAffinity();
                        } catch (ClassNotFoundException e) {
                            ((MPG02010101) context).finishAffinity();
                        }

                    }
                }).setNeutralButton(context.getString(R.string.AppUtility_3), null);
        // show() both builds and displays the dialog and returns it, so the touch-outside setting
        // can only be applied afterwards; the back button can still cancel it, because
        // setCancelable is left unchanged.
        AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * True for a large (or bigger) screen layout of at least 800 x 1280.
     */
    public static boolean isLargeScreen(Context context,int densityDpi, int Height) {
        // screenLayout packs several flags into one int; the size class sits in the bits selected
        // by SCREENLAYOUT_SIZE_MASK.
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        // Size classes are ordered small=1, normal=2, large=3, xlarge=4, so the >= test accepts
        // both large and xlarge and rejects normal and small phones.
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Both bounds are inclusive: densityDpi 800 with Height 1280 returns true, while 799
            // with 1280, or 800 with 1279, returns false. Only when the size class already passed
            // does this check run at all.
            if (densityDpi >= 800 && Height >= 1280) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the current device-local time as a weighted sum hour*17 + min*7 + sec*5, as a
     * decimal string. The value ranges from 0 at 00:00:00 to 1099 at 23:59:59 (391 + 413 + 295).
     * Different times can give the same result: 00:05:00 and 00:00:07 both give 35.
     */
    public static String timeCode() {
        int hour, min, sec;
        Date d = new Date();
        // Locale.US keeps the digits ASCII so Integer.valueOf can parse each part; HH is the
        // 24-hour field, so the hour part runs 0 to 23 rather than restarting at 12.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        String nwdate = sf.format(d);
        String[] strarray = nwdate.split(":");
        // Worked example at 13:45:30: 13*17 = 221, 45*7 = 315, 30*5 = 150, so the method returns
        // "686". Leading zeros such as "05" parse as 5.
        hour = Integer.valueOf(strarray[0]) * 17;
        min = Integer.valueOf(strarray[1]) * 7;
        sec = Integer.valueOf(strarray[2]) * 5;
        return String.valueOf(hour + min + sec);
    }

    /**
     * Builds marker options at the given position, with SqNo as title. The icon is chosen by three
     * keys: AgencyType selects a drawable family, Status selects its "r" or "o" variant, and
     * OrienCode selects one of eight 45-degree heading buckets. The snippet is the type's label
     * followed by Status in square brackets. All string arguments must be non-null, and lat, lon
     * and a non-empty OrienCode must parse as doubles, or the call throws before returning.
     */
    public static MarkerOptions createMarkerOptions(String SqNo, String AgencyType, String Status, String lon, String lat, String OrienCode, Context context, float zoom) {
        MarkerOptions options = new MarkerOptions();
        // Note the argument order: LatLng takes latitude first, while this method's parameters
        // list lon before lat. The Maps LatLng constructor clamps latitude to [-90, 90] and wraps
        // longitude into [-180, 180), so out-of-range text still yields a position rather than an
        // error.
        LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));

        options.position(latLng);
        // The marker title is the raw SqNo, so an empty SqNo gives a marker with an empty title.
        options.title(SqNo);

        double d;

        // An empty heading falls back to 270, which lands in the 270 bucket; a null OrienCode
        // throws NullPointerException here, because equals is called on it.
        if (OrienCode.equals("")) {
            d = Double.parseDouble("270");
        } else {
            d = Double.parseDouble(OrienCode);
        }

        // The codes are compared as exact strings, so "1" or " 01" does not match "01" and falls
        // through to the final else branch with the generic icon family.
        if (AgencyType.equals("01")) {
            // Exactly the two status texts listed here select the "o" icon set; every other
            // Status, including an empty string, selects the "r" set. Any new status that needs
            // the "o" icons must be added to this test in every branch.
            if (!Status.equals("已返隊") && !Status.equals("已離開")) {
                // The starting value is the 270 icon, so any heading the ladder below does not
                // match keeps it: negative values such as -10, values of 360 or more such as 360
                // itself, and NaN all show the 270 icon rather than being wrapped around.
                int res = R.drawable.app01030_01_r_270;
                // Buckets are half-open, 45 degrees wide, lower bound included: 0 to 44.99 gives
                // the 0 icon and 100 gives the 90 icon (90 ≤ 100 < 135). 359.9 gives the 315 icon.
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_01_r_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_01_r_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_01_r_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_01_r_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_01_r_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_01_r_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_01_r_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_01_r_315;
                }
                // The zoom value is passed through unchanged, so the icon size reflects the zoom
                // at the moment this marker is built, not later camera changes.
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                // Both status variants of a type share this label; only the icon differs between
                // them.
                options.snippet("直線雲梯消防車[" + Status + "]");
            } else {
                // Same heading ladder as above, drawing from the "o" set; the default again is the
                // 270 icon, used for headings outside 0 to 360.
                int res = R.drawable.app01030_01_o_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_01_o_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_01_o_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_01_o_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_01_o_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_01_o_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_01_o_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_01_o_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_01_o_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("直線雲梯消防車[" + Status + "]");
            }
        } else if (AgencyType.equals("02")) {
            if (!Status.equals("已返隊") && !Status.equals("已離開")) {
                int res = R.drawable.app01030_02_r_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_02_r_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_02_r_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_02_r_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_02_r_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_02_r_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_02_r_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_02_r_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_02_r_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("曲折雲梯消防車[" + Status + "]");
            } else {
                int res = R.drawable.app01030_02_o_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_02_o_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_02_o_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_02_o_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_02_o_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_02_o_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_02_o_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_02_o_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_02_o_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("曲折雲梯消防車[" + Status + "]");
            }
        } else if (AgencyType.equals("03")) {
            if (!Status.equals("已返隊") && !Status.equals("已離開")) {
                int res = R.drawable.app01030_03_r_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_03_r_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_03_r_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_03_r_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_03_r_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_03_r_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_03_r_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_03_r_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_03_r_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("化學消防車[" + Status + "]");
            } else {
                int res = R.drawable.app01030_03_o_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_03_o_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_03_o_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_03_o_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_03_o_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_03_o_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_03_o_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_03_o_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_03_o_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("化學消防車[" + Status + "]");
            }
        } else if (AgencyType.equals("04")) {
            if (!Status.equals("已返隊") && !Status.equals("已離開")) {
                int res = R.drawable.app01030_04_r_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_04_r_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_04_r_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_04_r_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_04_r_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_04_r_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_04_r_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_04_r_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_04_r_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("水箱消防車[" + Status + "]");
            } else {
                int res = R.drawable.app01030_04_o_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_04_o_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_04_o_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_04_o_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_04_o_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_04_o_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_04_o_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_04_o_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_04_o_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("水箱消防車[" + Status + "]");
            }
        } else if (AgencyType.equals("05")) {
            if (!Status.equals("已返隊") && !Status.equals("已離開")) {
                int res = R.drawable.app01030_05_r_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_05_r_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_05_r_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_05_r_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_05_r_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_05_r_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_05_r_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_05_r_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_05_r_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("水庫消防車[" + Status + "]");
            } else {
                int res = R.drawable.app01030_05_o_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_05_o_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_05_o_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_05_o_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_05_o_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_05_o_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_05_o_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_05_o_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_05_o_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("水庫消防車[" + Status + "]");
            }
        } else if (AgencyType.equals("11")) {
            if (!Status.equals("已返隊") && !Status.equals("已離開")) {
                int res = R.drawable.app01030_11_r_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_11_r_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_11_r_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_11_r_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_11_r_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_11_r_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_11_r_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_11_r_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_11_r_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("救助器材車[" + Status + "]");
            } else {
                int res = R.drawable.app01030_11_o_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_11_o_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_11_o_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_11_o_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_11_o_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_11_o_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_11_o_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_11_o_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_11_o_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("救助器材車[" + Status + "]");
            }
        } else if (AgencyType.equals("18")) {
            if (!Status.equals("已返隊") && !Status.equals("已離開")) {
                int res = R.drawable.app01030_18_r_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_18_r_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_18_r_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_18_r_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_18_r_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_18_r_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_18_r_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_18_r_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_18_r_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("化學災害處理車[" + Status + "]");
            } else {
                int res = R.drawable.app01030_18_o_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_18_o_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_18_o_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_18_o_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_18_o_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_18_o_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_18_o_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_18_o_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_18_o_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("化學災害處理車[" + Status + "]");
            }
        } else if (AgencyType.equals("21")) {
            if (!Status.equals("已返隊") && !Status.equals("已離開")) {
                int res = R.drawable.app01030_21_r_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_21_r_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_21_r_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_21_r_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_21_r_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_21_r_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_21_r_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_21_r_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_21_r_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("一般型救護車[" + Status + "]");
            } else {
                int res = R.drawable.app01030_21_o_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_21_o_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_21_o_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_21_o_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_21_o_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_21_o_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_21_o_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_21_o_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_21_o_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("一般型救護車[" + Status + "]");
            }
        } else if (AgencyType.equals("22")) {
            if (!Status.equals("已返隊") && !Status.equals("已離開")) {
                int res = R.drawable.app01030_22_r_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_22_r_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_22_r_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_22_r_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_22_r_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_22_r_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_22_r_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_22_r_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_22_r_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("加長型救護車[" + Status + "]");
            } else {
                int res = R.drawable.app01030_22_o_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_22_o_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_22_o_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_22_o_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_22_o_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_22_o_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_22_o_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_22_o_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_22_o_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("加長型救護車[" + Status + "]");
            }
        } else {
            if (!Status.equals("已返隊") && !Status.equals("已離開")) {
                int res = R.drawable.app01030_other_r_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_other_r_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_other_r_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_other_r_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_other_r_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_other_r_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_other_r_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_other_r_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_other_r_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("其他[" + Status + "]");
            } else {
                int res = R.drawable.app01030_other_o_270;
                if (d >= 0.0 && d < 45.0) {
                    res = R.drawable.app01030_other_o_0;
                } else if (d >= 45.0 && d < 90.0) {
                    res = R.drawable.app01030_other_o_45;
                } else if (d >= 90.0 && d < 135.0) {
                    res = R.drawable.app01030_other_o_90;
                } else if (d >= 135.0 && d < 180.0) {
                    res = R.drawable.app01030_other_o_135;
                } else if (d >= 180.0 && d < 225.0) {
                    res = R.drawable.app01030_other_o_180;
                } else if (d >= 225.0 && d < 270.0) {
                    res = R.drawable.app01030_other_o_225;
                } else if (d >= 270.0 && d < 315.0) {
                    res = R.drawable.app01030_other_o_270;
                } else if (d >= 315.0 && d < 360.0) {
                    res = R.drawable.app01030_other_o_315;
                }
                options.icon(BitmapDescriptorFactory.fromBitmap(scaleIconBitmap(ContextCompat.getDrawable(context, res), zoom, context)));
                options.snippet("其他[" + Status + "]");
            }
        }
        // The options are only returned; the caller still has to add them to a map, and nothing
        // here keeps a reference to them.
        return options;
    }

    /**
     * Returns a square bitmap, width and height equal, of 35 dp when zoom is above 18 and 25 dp
     * otherwise, converted to pixels with the device's display metrics. At density 3.0 that is 105
     * or 75 pixels, and zoom exactly 18 still gets the smaller size. The drawable must be a
     * BitmapDrawable, since it is cast to one; other Drawable types throw ClassCastException, and
     * a null drawable throws NullPointerException. Non-square sources are stretched to the square.
     * The filter flag is false, so scaling uses nearest-neighbour sampling and edges can look
     * blocky.
     */
    public static Bitmap scaleIconBitmap(Drawable d, float zoom, Context context) {
        // Icon size in pixels: larger when zoomed in beyond level 18
        float scalex = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                zoom > 18.0 ? 35 : 25,
                context.getResources().getDisplayMetrics());

        //将Drawable转换为Bitmap
        Bitmap bitMap = ((BitmapDrawable) d).getBitmap();

        //按照指定大小创建缩略图
        return Bitmap.createScaledBitmap(bitMap, (int) scalex, (int) scalex, false);
    }
}
