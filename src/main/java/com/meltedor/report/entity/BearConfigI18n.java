/*
 * Resolves seven user-facing strings from resources once, in the constructor, through the given
 * Activity, so each text follows the language active when the instance is built; after a locale
 * change a new instance is needed to get the new texts.
 */
package com.meltedor.report.entity;

import android.app.Activity;

import com.meltedor.report.R;

//---------------------------------------
//多語系有另外要顯示
//---------------------------------------
public class BearConfigI18n
{
    //---------------------------------------
    public String ErrorNetworkMessage = "";
    public String ARCoreSupportErrMsg = "";
    public String ARCoreInstallendMsg = "";
    public String TownNameGps = "";
    public String Topic119APPtxt = "";
    public String TopicWalkieTalkieApptxt = "";
    public String TopicOfflineMaptxt = "";

    //---------------------------------------
    public BearConfigI18n(Activity activity)
    {
        // Every field starts as "" and is overwritten here, so after construction none of them is
        // left empty.
        ErrorNetworkMessage = activity.getString(R.string.bear_not_network);
        ARCoreSupportErrMsg = activity.getString(R.string.bear_not_support_ar);
        ARCoreInstallendMsg = activity.getString(R.string.bear_not_installed_arcore);
        TownNameGps = activity.getString(R.string.bear_gps_postion_town);
        Topic119APPtxt = activity.getString(R.string.bear_oneonenine_app);
        TopicWalkieTalkieApptxt = activity.getString(R.string.bear_walkietalkie_app);
        TopicOfflineMaptxt = activity.getString(R.string.bear_offlinemap);
    }
}
