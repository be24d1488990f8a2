/*
 * Static helpers for an Android screen that puts records on a Google map, plus three small
 * utilities: a confirm-and-exit dialog, a tablet check and a number derived from the clock.
 * setMarkerOpt turns string fields (id, type code, status, coordinates, heading) into a
 * MarkerOptions. It picks a drawable by type code, by status group and by 45-degree heading
 * sector, then passes it through resizeSmall, which scales it to a square bitmap sized from a dp
 * threshold and the screen density. The only shared state is a static LanguageUtility field that
 * exitApp overwrites on each call. The other methods depend only on their arguments, the clock or
 * resources, so the methods can be called in any order.
 */
package com.zallalio.util;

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

/**
 * Holds only static members; apart from the field below it keeps no state between calls.
 */
public class AppUtility {
	/**
	 * Overwritten with a new LanguageUtility built from the caller's Context each time exitApp
	 * runs.
	 */
	private static LanguageUtility languageUtilitys;

	/**
	 * Shows a modal confirm dialog and returns at once; the exit itself happens later, in the OK
	 * handler on the UI thread. aContext must be an MPG02010101 instance, because the handler
	 * casts it to that type to start the next screen and close the task. Any other Context gives a
	 * ClassCastException, but only when OK is pressed. The message is the AppUtility_2 string
	 * formatted with app_name as its argument, so that resource needs a matching format
	 * placeholder.
	 */
	public static void exitApp(final Context aContext){
		languageUtilitys = new LanguageUtility(aContext);
		// Built and shown in one chain; show() returns the dialog, which is kept so its
		// touch-outside flag can be set afterwards.
		AlertDialog alertDialog = new AlertDialog.Builder(aContext)
				.setTitle(aContext.getString(R.string.AppUtility_1))
				.setMessage(String.format(aContext.getString(R.string.AppUtility_2),aContext.getResources().getString(R.string.app_name)))
				.setPositiveButton(aContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both outcomes end in finishAffinity, so pressing OK closes the current
						// activity stack whether or not the target class is found.
						try {
							// The target activity is looked up by its fully qualified name at
							// runtime, so a missing class shows up as ClassNotFoundException in
							// the catch below rather than as a build error.
							Class<?> root = Class.forName("com.meltedor.report.BearMainActivity");
							// The new activity is launched before finishAffinity tears down this
							// activity and the ones below it with the same affinity, so the user
							// lands on the target screen.
							Intent intent = new Intent(aContext, root);
							((MPG02010101)aContext).startActivity(intent);
							((MPG02010101)aContext).finishAffinity();
						} catch (ClassNotFoundException e) {
							((MPG02010101)aContext).finishAffinity();
						}
					}})
				.setNeutralButton(aContext.getString(R.string.AppUtility_3), null)
				.show();
		// Applied after show(): a tap outside the dialog no longer dismisses it, though the back
		// key still can, since setCancelable is left at its default. The neutral button has a null
		// listener, so it only closes the dialog and the app keeps running.
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * aWidth and aHeight come from the caller, not from the display, and are compared as given.
	 * Both must reach their thresholds, so the result depends on which dimension the caller passes
	 * as width.
	 */
	public static boolean isTablet(Context context, int aWidth, int aHeight) {
		// Verifies if the Generalized Size of the device is at least LARGE to be
     	// considered a Tablet
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        // If large enough, checks that the screen is at least 800x1280 pixels
        if (xlarge) {
        	// Example: a large-layout device reporting 800 by 1280 returns true, but the same
        	// device passing 1280 by 800 returns false because 800 is below 1280.
        	if (aWidth >= 800 && aHeight >= 1280){
        		return true;
        	}
        }
        // Reached for small and normal layouts whatever the pixel size, and for large or bigger
        // layouts that fall short of either threshold.
        return false;
    } 
	
	/**
	 * Returns, as a decimal string, 17 times the hour plus 7 times the minute plus 5 times the
	 * second of the current local time. The value changes each second and lies between 0 and 1099
	 * (23:59:59 gives 391 + 413 + 295). Different times can give the same result: 00:05:00 and
	 * 00:00:07 both give 35.
	 */
	public static String getV(){
		String jh = "";
		Date date = new Date();
		// HH is the 24-hour field, 00 to 23, and the formatter uses the default time zone, so the
		// hour follows the device setting.
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");
		String nowTime = sdfTime.format(date);
		// Splitting the HH:mm:ss text on the colon yields exactly three fields, in order: hour,
		// minute, second.
		String []j = nowTime.split(":");
		
		// weighted sum of the current hour, minute and second
		int jhH = 17 * Integer.valueOf(j[0]);
		int jhM = 7 * Integer.valueOf(j[1]);
		int jhS = 5 * Integer.valueOf(j[2]);
		
		// Example: at 10:20:30 the sum is 170 + 140 + 150 = 460, returned as "460".
		jh = String.valueOf(jhH+jhM+jhS);
		
		return jh;
	}

	/**
	 * Builds the MarkerOptions for one record without adding it to a map: position from
	 * Lati/Longi, title from JobID, and an icon and snippet chosen by Type, Status and Angle.
	 * Type, Status, Angle, Lati and Longi are all dereferenced or parsed, so a null in any of them
	 * throws NullPointerException. Non-numeric coordinates or heading throw NumberFormatException
	 * from Double.parseDouble. dpi is only passed on to resizeSmall, which uses it as a threshold.
	 */
	public static MarkerOptions setMarkerOpt(String JobID,String Type,String Status,
			String Longi,String Lati,String Angle,Context context,float dpi)
	{
		MarkerOptions MrkOpt = new MarkerOptions();

		// LatLng takes latitude first, so Lati is read before Longi, the reverse of the parameter
		// order. LatLng clamps latitude to -90..90 and wraps longitude into -180..180.
		MrkOpt.position(new LatLng(Double.parseDouble(Lati), Double.parseDouble(Longi)));
		// The title is the raw JobID, shown as the heading of the marker's info window.
		MrkOpt.title(JobID);

		// heading in degrees; an empty value falls back to 270
		Angle = Angle.equals("")?"270":Angle;

		// Parsed once and shared by every sector test below. Values outside [0, 360), and NaN,
		// match no sector, so each branch keeps its initial _270 drawable: -10 and 360 both render
		// like 270.
		double d_Angle = Double.parseDouble(Angle);

		// Type codes are compared as exact strings, so "1" or " 01" do not match "01" and fall
		// through to the final else, which uses the app01030_other drawables.
		if (Type.equals("01")){
			// The two status values 已返隊 and 已離開 form one group; every other status, including an
			// empty one, takes this first branch.
			if (!Status.equals("已返隊") && !Status.equals("已離開")) {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_01_o_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_01_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_01_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_01_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_01_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_01_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_01_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_01_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_01_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("直線雲梯消防車" + "[出勤中]");
				}else if("ttfd".equals("ttfd")){
					// Both literals are equal, so this is the branch taken for type 01 with a
					// status outside the group. It starts from _r_270, which stays only when no
					// sector matches.
					int drawableid = R.drawable.app01030_01_r_270;

					// Sectors are half-open with inclusive lower bounds: 0 up to 45 maps to _0, 45
					// up to 90 to _45, and so on in 45-degree steps to 315 up to 360 for _315.
					// Example: a heading of 100 fails the first two tests and matches 90 <= 100 <
					// 135, giving _r_90.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_01_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_01_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_01_r_90;
					}else if(d_Angle >= 135&& d_Angle < 180){
						drawableid = R.drawable.app01030_01_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_01_r_180;
					}else if(d_Angle >= 225&& d_Angle < 270){
						drawableid = R.drawable.app01030_01_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_01_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_01_r_315;
					}

					// The drawable is loaded from resources, scaled by resizeSmall to a square
					// bitmap, then wrapped as the marker icon. A drawable that is not a
					// BitmapDrawable throws ClassCastException inside resizeSmall.
					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					// The snippet is the type label followed by the raw Status in brackets, so a
					// status X reads 直線雲梯消防車[X].
					MrkOpt.snippet("直線雲梯消防車" + "[" + Status + "]");
				}
			} else {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_01_r_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_01_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_01_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_01_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_01_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_01_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_01_r_225;
					}else if(d_Angle >= 270  && d_Angle < 315){
						drawableid = R.drawable.app01030_01_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_01_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("直線雲梯消防車" + "[返隊中]");
				}else if("ttfd".equals("ttfd")){
					// Type 01 with status 已返隊 or 已離開 lands here and uses the _o drawable set
					// instead of _r, again starting from _o_270.
					int drawableid = R.drawable.app01030_01_o_270;

					// Example: heading 200 matches 180 <= 200 < 225 and selects _o_180; exactly 45
					// selects _o_45 because lower bounds are inclusive.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_01_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_01_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_01_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_01_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_01_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_01_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_01_o_270;
					}else if(d_Angle >= 315  && d_Angle < 360){
						drawableid = R.drawable.app01030_01_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					// The snippet still shows the actual Status inside the brackets, so each of
					// the two grouped statuses appears as received.
					MrkOpt.snippet("直線雲梯消防車" + "[" + Status + "]" );
				}
			}
		}else if (Type.equals("02")){
			// Type 02 follows the same scheme as 01 with the app01030_02 drawables and its own
			// label; only the status group decides between the _r and _o sets.
			if (!Status.equals("已返隊") && !Status.equals("已離開")) {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_02_o_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_02_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_02_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_02_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_02_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_02_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_02_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_02_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_02_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("曲折雲梯消防車" + "[出勤中]");
				}else if("ttfd".equals("ttfd")){
					// Taken for type 02 with any status outside the group; _r_270 is the result
					// for headings no sector accepts.
					int drawableid = R.drawable.app01030_02_r_270;

					// Example: 315 and 359.5 both fall in the last sector and give _r_315, while
					// 360 matches nothing and stays at _r_270.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_02_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_02_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_02_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_02_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_02_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_02_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_02_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_02_r_315;
					}

					// The icon size depends only on the dpi threshold and the screen density, not
					// on the drawable's own pixel size.
					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					// Type 02 label plus the received Status in brackets.
					MrkOpt.snippet("曲折雲梯消防車" + "[" + Status + "]" );
				}
			} else {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_02_r_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_02_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_02_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_02_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_02_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_02_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_02_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_02_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_02_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("曲折雲梯消防車" + "[返隊中]");
				}else if("ttfd".equals("ttfd")){
					// Type 02 with a grouped status takes the _o set, starting from _o_270.
					int drawableid = R.drawable.app01030_02_o_270;

					// Example: 134.9 is below 135, so it matches the 90 sector and gives _o_90;
					// 135 itself moves to _o_135.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_02_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_02_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_02_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_02_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_02_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_02_o_225;
					}else if(d_Angle >= 270  && d_Angle < 315){
						drawableid = R.drawable.app01030_02_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_02_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("曲折雲梯消防車" + "[" + Status + "]");
				}
			}
		}else if (Type.equals("03")){
			// Type 03 uses the app01030_03 drawables. The structure and sector bounds are the same
			// as for the types above, so a change to any boundary has to be repeated in every copy
			// to keep icons consistent across types.
			if (!Status.equals("已返隊") && !Status.equals("已離開")) {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_03_o_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_03_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_03_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_03_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_03_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_03_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_03_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_03_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_03_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("化學消防車" + "[出勤中]");
				}else if("ttfd".equals("ttfd")){
					// Type 03 with a status outside the group; _r_270 covers unmatched headings.
					int drawableid = R.drawable.app01030_03_r_270;

					// Example: a heading of 0 matches the first test and gives _r_0; a heading of
					// -0.5 matches none and gives _r_270.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_03_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_03_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_03_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_03_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_03_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_03_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_03_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_03_r_315;
					}

					// Same scaling step as the other types; resizeSmall receives the caller's dpi
					// unchanged.
					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					// Type 03 label plus the received Status in brackets.
					MrkOpt.snippet("化學消防車" + "[" + Status + "]" );
				}
			} else {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_03_r_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_03_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_03_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_03_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_03_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_03_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_03_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_03_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_03_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("化學消防車" + "[返隊中]");
				}else if("ttfd".equals("ttfd")){
					// Type 03 with a grouped status takes the _o set.
					int drawableid = R.drawable.app01030_03_o_270;

					// Example: 270 matches 270 <= 270 < 315 and selects _o_270, the same drawable
					// as the default.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_03_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_03_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_03_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_03_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_03_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_03_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_03_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_03_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("化學消防車" + "[" + Status + "]" );
				}
			}
		}else if (Type.equals("04")){
			// Type 04 uses the app01030_04 drawables with the same status split and 45-degree
			// sectors.
			if (!Status.equals("已返隊") && !Status.equals("已離開")) {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_04_o_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_04_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_04_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_04_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_04_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_04_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_04_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_04_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_04_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("水箱消防車" + "[出勤中]");
				}else if("ttfd".equals("ttfd")){
					// Type 04 with a status outside the group; starts from _r_270.
					int drawableid = R.drawable.app01030_04_r_270;

					// Example: 89.99 stays in the 45 sector and gives _r_45; 90 moves to _r_90.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_04_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_04_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_04_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_04_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_04_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_04_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_04_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_04_r_315;
					}

					// The resized bitmap becomes the marker icon for type 04.
					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("水箱消防車" + "[" + Status + "]" );
				}
			} else {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_04_r_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_04_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_04_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_04_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_04_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_04_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_04_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_04_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_04_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("水箱消防車" + "[返隊中]");
				}else if("ttfd".equals("ttfd")){
					// Type 04 with a grouped status takes the _o set, starting from _o_270.
					int drawableid = R.drawable.app01030_04_o_270;

					// Example: a heading of 225 gives _o_225; a blank heading became 270 earlier
					// and gives _o_270.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_04_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_04_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_04_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_04_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_04_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_04_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_04_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_04_o_315;
					}

					// The snippet keeps the received Status text.
					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("水箱消防車" + "[" + Status + "]" );
				}
			}
		}else if (Type.equals("05")){
			// Type 05 uses the app01030_05 drawables, again split by the status group first and by
			// heading second.
			if (!Status.equals("已返隊") && !Status.equals("已離開")) {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_05_o_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_05_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_05_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_05_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_05_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_05_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_05_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_05_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_05_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("水庫消防車" + "[出勤中]");
				}else if("ttfd".equals("ttfd")){
					// Type 05 with a status outside the group; unmatched headings keep _r_270.
					int drawableid = R.drawable.app01030_05_r_270;

					// Example: 180 matches 180 <= 180 < 225 and gives _r_180; 179.9 gives _r_135.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_05_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_05_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_05_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_05_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_05_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_05_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_05_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_05_r_315;
					}

					// Scaling and icon assignment as for every other type.
					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					// Type 05 label plus the received Status in brackets.
					MrkOpt.snippet("水庫消防車" + "[" + Status + "]" );
				}
			} else {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_05_r_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_05_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_05_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_05_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_05_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_05_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_05_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_05_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_05_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("水庫消防車" + "[返隊中]");
				}else if("ttfd".equals("ttfd")){
					// Type 05 with a grouped status takes the _o set.
					int drawableid = R.drawable.app01030_05_o_270;

					// Example: 30 matches the first sector and gives _o_0, since each sector is
					// keyed by its lower bound, not the nearest multiple of 45.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_05_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_05_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_05_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_05_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_05_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_05_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_05_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_05_o_315;
					}

					// Icon for type 05 in the grouped statuses.
					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("水庫消防車" + "[" + Status + "]" );
				}
			}
		}else if (Type.equals("11")){
			// Type 11 uses the app01030_11 drawables with the same two-level selection.
			if (!Status.equals("已返隊") && !Status.equals("已離開")) {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_11_o_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_11_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_11_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_11_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_11_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_11_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_11_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_11_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_11_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("救助器材車" + "[出勤中]");
				}else if("ttfd".equals("ttfd")){
					// Type 11 with a status outside the group; _r_270 stands for unmatched
					// headings.
					int drawableid = R.drawable.app01030_11_r_270;

					// Example: 400 is beyond every sector, so the icon stays _r_270; headings
					// above 360 are not reduced modulo 360.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_11_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_11_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_11_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_11_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_11_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_11_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_11_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_11_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					// Type 11 label plus the received Status in brackets.
					MrkOpt.snippet("救助器材車" + "[" + Status + "]" );
				}
			} else {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_11_r_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_11_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_11_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_11_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_11_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_11_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_11_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_11_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_11_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("救助器材車" + "[返隊中]");
				}else if("ttfd".equals("ttfd")){
					// Type 11 with a grouped status takes the _o set.
					int drawableid = R.drawable.app01030_11_o_270;

					// Example: 44.9 gives _o_0 and 45 gives _o_45.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_11_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_11_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_11_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_11_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_11_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_11_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_11_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_11_o_315;
					}

					// Icon for type 11 in the grouped statuses.
					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("救助器材車" + "[" + Status + "]" );
				}
			}
		}else if (Type.equals("18")){
			// Type 18 uses the app01030_18 drawables with the same status split and sectors.
			if (!Status.equals("已返隊") && !Status.equals("已離開")) {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_18_o_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_18_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_18_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_18_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_18_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_18_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_18_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_18_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_18_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("化學災害處理車" + "[出勤中]");
				}else if("ttfd".equals("ttfd")){
					// Type 18 with a status outside the group; starts from _r_270.
					int drawableid = R.drawable.app01030_18_r_270;

					// Example: 300 matches 270 <= 300 < 315 and gives _r_270, the same drawable an
					// out-of-range heading would get.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_18_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_18_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_18_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_18_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_18_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_18_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_18_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_18_r_315;
					}

					// Resized icon and bracketed Status snippet for type 18.
					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("化學災害處理車" + "[" + Status + "]" );
				}
			} else {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_18_r_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_18_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_18_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_18_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_18_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_18_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_18_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_18_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_18_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("化學災害處理車" + "[返隊中]");
				}else if("ttfd".equals("ttfd")){
					// Type 18 with a grouped status takes the _o set.
					int drawableid = R.drawable.app01030_18_o_270;

					// Example: 320 matches the last sector and gives _o_315.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_18_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_18_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_18_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_18_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_18_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_18_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_18_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_18_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("化學災害處理車" + "[" + Status + "]" );
				}
			}
		}else if (Type.equals("21")){
			// Type 21 uses the app01030_21 drawables with the same two-level selection.
			if (!Status.equals("已返隊") && !Status.equals("已離開")) {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_21_o_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_21_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_21_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_21_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_21_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_21_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_21_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_21_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_21_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("一般型救護車" + "[出勤中]");
				}else if("ttfd".equals("ttfd")){
					// Type 21 with a status outside the group; starts from _r_270.
					int drawableid = R.drawable.app01030_21_r_270;

					// Example: 150 matches 135 <= 150 < 180 and gives _r_135.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_21_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_21_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_21_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_21_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_21_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_21_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_21_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_21_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					// Type 21 label plus the received Status in brackets.
					MrkOpt.snippet("一般型救護車" + "[" + Status + "]" );
				}
			} else {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_21_r_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_21_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_21_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_21_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_21_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_21_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_21_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_21_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_21_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("一般型救護車" + "[返隊中]");
				}else if("ttfd".equals("ttfd")){
					// Type 21 with a grouped status takes the _o set.
					int drawableid = R.drawable.app01030_21_o_270;

					// Example: 60 matches 45 <= 60 < 90 and gives _o_45.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_21_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_21_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_21_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_21_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_21_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_21_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_21_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_21_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("一般型救護車" + "[" + Status + "]" );
				}
			}
		}else if (Type.equals("22")){
			// Type 22 uses the app01030_22 drawables, the last type code tested explicitly.
			if (!Status.equals("已返隊") && !Status.equals("已離開")) {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_22_o_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_22_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_22_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_22_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_22_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_22_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_22_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_22_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_22_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("加長型救護車" + "[出勤中]");
				}else if("ttfd".equals("ttfd")){
					// Type 22 with a status outside the group; starts from _r_270.
					int drawableid = R.drawable.app01030_22_r_270;

					// Example: 250 matches 225 <= 250 < 270 and gives _r_225.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_22_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_22_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_22_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_22_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_22_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_22_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_22_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_22_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					// Type 22 label plus the received Status in brackets.
					MrkOpt.snippet("加長型救護車" + "[" + Status + "]" );
				}
			} else {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_22_r_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_22_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_22_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_22_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_22_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_22_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_22_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_22_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_22_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("加長型救護車" + "[返隊中]");
				}else if("ttfd".equals("ttfd")){
					// Type 22 with a grouped status takes the _o set.
					int drawableid = R.drawable.app01030_22_o_270;

					// Example: 95 matches 90 <= 95 < 135 and gives _o_90.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_22_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_22_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_22_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_22_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_22_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_22_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_22_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_22_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("加長型救護車" + "[" + Status + "]" );
				}
			}
		}else{
			// Any Type not listed above, including an empty code, lands here and uses the
			// app01030_other drawables with the same status split and sectors.
			if (!Status.equals("已返隊") && !Status.equals("已離開")) {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_other_o_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_other_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_other_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_other_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_other_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_other_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_other_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_other_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_other_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("其他" + "[出勤中]");
				}else if("ttfd".equals("ttfd")){
					// Unlisted type with a status outside the group; starts from _r_270.
					int drawableid = R.drawable.app01030_other_r_270;

					// Example: 10 matches the first sector and gives _r_0.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_other_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_other_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_other_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_other_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_other_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_other_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_other_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_other_r_315;
					}

					// Icon for unlisted types, scaled like every other.
					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					// The snippet uses the generic 其他 label with the received Status in brackets.
					MrkOpt.snippet("其他" + "[" + Status + "]" );
				}
			} else {
				if("ttfd".equals("tyfd")){
					int drawableid = R.drawable.app01030_other_r_270;

					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_other_r_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_other_r_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_other_r_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_other_r_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_other_r_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_other_r_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_other_r_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_other_r_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					MrkOpt.snippet("其他" + "[返隊中]");
				}else if("ttfd".equals("ttfd")){
					// Unlisted type with a grouped status takes the _o set.
					int drawableid = R.drawable.app01030_other_o_270;

					// Example: 190 matches 180 <= 190 < 225 and gives _o_180.
					if (d_Angle >= 0 && d_Angle < 45){
						drawableid = R.drawable.app01030_other_o_0;
					}else if(d_Angle >= 45 && d_Angle < 90){
						drawableid = R.drawable.app01030_other_o_45;
					}else if(d_Angle >= 90 && d_Angle < 135){
						drawableid = R.drawable.app01030_other_o_90;
					}else if(d_Angle >= 135 && d_Angle < 180){
						drawableid = R.drawable.app01030_other_o_135;
					}else if(d_Angle >= 180 && d_Angle < 225){
						drawableid = R.drawable.app01030_other_o_180;
					}else if(d_Angle >= 225 && d_Angle < 270){
						drawableid = R.drawable.app01030_other_o_225;
					}else if(d_Angle >= 270 && d_Angle < 315){
						drawableid = R.drawable.app01030_other_o_270;
					}else if(d_Angle >= 315 && d_Angle < 360){
						drawableid = R.drawable.app01030_other_o_315;
					}

					MrkOpt.icon(BitmapDescriptorFactory.fromBitmap(resizeSmall(ContextCompat.getDrawable(context, drawableid), dpi, context)));
					// Generic label with the received Status in brackets.
					MrkOpt.snippet("其他" + "[" + Status + "]" );
				}
			}
		}

		// Every path reaches here with position and title set. Icon and snippet are also set on
		// every path, because each type and status combination runs a branch that assigns both.
		return MrkOpt;
	}


	/**
	 * Returns a square bitmap whose side is 35 dp when dpi exceeds 18 and 25 dp otherwise,
	 * converted to pixels with the display density. The incoming dpi is used only for that
	 * comparison and is then replaced.
	 */
	public static Bitmap resizeSmall(Drawable image, float dpi, Context context) {

		// The test is strict: a dpi of 18 gives 25 dp, and 18.01 gives 35 dp.
		if(dpi>18){
			dpi= 35;
		}else{
			dpi= 25;
		}

		//convert dp to pixels
		float mPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, context.getResources().getDisplayMetrics());

		// image must be a BitmapDrawable: any other drawable type throws ClassCastException here,
		// and a null drawable throws NullPointerException on getBitmap.
		Bitmap b = ((BitmapDrawable)image).getBitmap();
		// Both sides use the same truncated pixel value, so a non-square source is stretched to a
		// square; filter false selects nearest-neighbour sampling. Example: density 2.0 with dpi
		// 20 gives 35 dp, or 70 px, so the bitmap is 70x70; density 1.5 with 25 dp gives 37.5,
		// truncated to 37.
		return Bitmap.createScaledBitmap(b, (int) mPixel, (int) mPixel,	false);
	}
}
