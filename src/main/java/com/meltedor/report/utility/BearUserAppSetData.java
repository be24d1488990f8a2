/*
 * Holds the user's app settings and keeps them in a JSON file in the external files directory.
 * getAppSetData copies a default file from assets when none exists, parses the file with Gson into
 * a temporary instance and copies its fields onto this one, taking locale and font size from
 * shared preferences instead. SaveAppSetData serializes the whole object back over that file.
 * info_type must parse to 1–6 and mode_type to 1–4; otherwise both the setters and loading store
 * "1". clone gives the copy its own home page, background and widget list.
 */
package com.meltedor.report.utility;

import android.util.Log;

import com.google.gson.Gson;
import com.meltedor.report.R;
import com.meltedor.report.entity.BearConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 用戶設定資料
 */
public class BearUserAppSetData implements Cloneable {
    /** 性別 */
    public String gender;
    /** 推播token */
    public String token;
    /** 鄰里 */
    public String townName;
    /** 鄰里list */
    public ArrayList<String> townList;
    /** 首頁 */
    public HomePage homePage;
    /** 背景 */
    public Background background;
    /** widgets */
    public ArrayList<Widget> widgets;
    /** locale */
    public String local;
    /** fontsize */
    public String fontsize;
    /** info_type */
    public String info_type;
    /** mode_type 1~4 */
    public String mode_type;

    /**
     * 建構子
     */
    public BearUserAppSetData() {
        // Every field starts non-null, so the icon and background getters can run before any file
        // is loaded.
        this.gender = "";
        this.token = "";
        this.townName = "";
        this.townList = new ArrayList<>();
        this.homePage = new HomePage();
        this.background = new Background();
        this.widgets = new ArrayList<>();
        this.local = "";
        this.fontsize = "";
        this.info_type = "";
        this.mode_type = "";
    }

    /**
     * 設定使用者性別
     *
     * @param gender the gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * 設定推播Token
     *
     * @param token the token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 設定info_type
     *
     * @param info_type the info_type
     */
    public void setInfoType(String info_type) {
        // Invalid input is replaced, not rejected: "7" or "abc" stores "1", while "4" is stored as
        // given.
        if(!checkInfoType(info_type)) {
            this.info_type = "1";
        }else {
            this.info_type = info_type;
        }
    }

    /**
     * 設定mode_type
     *
     * @param mode_type the mode_type
     */
    public void setModeType(String mode_type) {
        // Same rule with the range 1–4: "5" stores "1", and "2" is kept.
        if(!checkModeType(mode_type)) {
            this.mode_type = "1";
        }else {
            this.mode_type = mode_type;
        }
    }

    /**
     * 設定鄰里
     *
     * @param townName the town name
     */
    public void setTownName(String townName) {
        this.townName = townName;
    }

    /**
     * 設定鄰里List
     *
     * @param townList the town list
     */
    public void setTownList(ArrayList<String> townList) {
        // The list is stored by reference, so later changes the caller makes to it show up here.
        this.townList = townList;
    }

    /**
     * 讀取AppSet
     */
    public void getAppSetData() {
        try {
            String rootPath = BearFunction.getExternalFilesDir();
            String filePath = rootPath + File.separator + BearConfig.UserAppSetDataName;
            File file = new File(filePath);

            // 沒有此檔案 複製一份
            Boolean ready = true;
            // On first run the default settings file from assets is copied into the same
            // directory; if the copy fails, the method returns and the current field values stay.
            if(!file.exists()){
                ready = BearFunction.copyAssetsToFilesystem(BearConfig.UserAppSetDataName, rootPath);
            }
            if(!ready){
                return;
            }

            // 讀取檔案
            if(file.exists()) {
                InputStream userDataInput = new FileInputStream(file);
                try {

                String userDataJson = BearFunction.InputStreamToString(userDataInput);
                //取出locale
                String locale = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyLocale);
                String fontsize = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyFont);
                // load json
                BearUserAppSetData userAppSetData = new Gson().fromJson(userDataJson, BearUserAppSetData.class);
                this.gender = userAppSetData.gender;
                this.token = userAppSetData.token;
                this.townName = userAppSetData.townName;
                this.townList = userAppSetData.townList;
                this.homePage = userAppSetData.homePage;
                this.background = userAppSetData.background;
                this.widgets = userAppSetData.widgets;
                // The locale and font size stored in the file are not used; shared preferences
                // take priority, and an empty preference falls back to the configured defaults.
                this.local = locale.isEmpty() ? BearConfig.LocaleDefault : locale; //從Prefernce放
                this.fontsize = fontsize.isEmpty() ? BearConfig.FontMiddle : fontsize; //從Prefernce放
                // Values read from the file get the same range checks as the setters.
                this.info_type = checkInfoType(userAppSetData.info_type) ? userAppSetData.info_type : "1";
                this.mode_type = checkModeType(userAppSetData.mode_type) ? userAppSetData.mode_type : "1";

                } finally {
                    // The stream is closed whether reading and parsing succeed or throw.
                    userDataInput.close();
                }
            }
        }catch (FileNotFoundException e){
            Log.e("BearUserAppSetData", "getAppSetData" + e.toString());
        }catch (IOException e) {
            Log.e("BearUserAppSetData", "getAppSetData" + e.toString());
        }
    }

    /**
     * 取得用戶性別Icon
     *
     * @return gender icon
     */
    public int getGenderIcon(){
        // "0" picks the female marker and "1" the male one; any other value, including the empty
        // default, uses the other marker.
        if(this.gender.equals("0")){
            return R.drawable.bear_marker_female_a;
        }else if(this.gender.equals("1")){
            return R.drawable.bear_marker_male_a;
        }

        return R.drawable.bear_marker_other;
    }

    /**
     * 取得用戶性別Icon Circle 給Widget用
     *
     * @return gender icon circle
     */
    public int getGenderIconCircle(){
        if(this.gender.equals("0")){
            return R.drawable.bear_appwidget_icon_female_a;
        }else if(this.gender.equals("1")){
            return R.drawable.bear_appwidget_icon_male_a;
        }

        return R.drawable.bear_appwidget_icon_other;
    }

    /**
     * 取得背景圖
     *
     * @return background img
     */
    public int getBackgroundImg(){
        int tempIndex = this.background.index;
        if(tempIndex == 0) {
            // Index 0 means random: Math.random() lies in [0,1), so the result is 1 to 8, e.g. 0.5
            // gives 5; each call can pick a different image.
            tempIndex = (int)(Math.random() * 8 + 1);
        }

        if (tempIndex == 1){
            return R.drawable.bear_bg_1;
        } else if (tempIndex == 2){
            return R.drawable.bear_bg_2;
        } else if (tempIndex == 3){
            return R.drawable.bear_bg_3;
        } else if (tempIndex == 4){
            return R.drawable.bear_bg_4;
        } else if (tempIndex == 5){
            return R.drawable.bear_bg_5;
        } else if (tempIndex == 6){
            return R.drawable.bear_bg_6;
        } else if (tempIndex == 7){
            return R.drawable.bear_bg_7;
        } else if (tempIndex == 8){
            return R.drawable.bear_bg_8;
        } else {
            // Indices outside 0 to 8 use the sixth background.
            return R.drawable.bear_bg_6;
        }
    }

    /**
     * Check info type boolean.
     *
     * @param infoType the info type
     * @return the boolean
     */
    private boolean checkInfoType(String infoType){
        int typeNum = -1;
        // Non-numeric text keeps -1 and so fails the range test.
        if(BearFunction.isInteger(infoType)){ typeNum = Integer.parseInt(infoType); }
        if(typeNum < 1 || typeNum > 6){
            return false;
        }else{
            return true;
        }
    }

    /**
     * Check mode type boolean.
     *
     * @param modeType the mode type
     * @return the boolean
     */
    private boolean checkModeType(String modeType){
        int typeNum = -1;
        if(BearFunction.isInteger(modeType)){ typeNum = Integer.parseInt(modeType); }
        if(typeNum < 1 || typeNum > 4){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 儲存AppSet
     */
    public void SaveAppSetData() {
        try {
            String rootPath = BearFunction.getExternalFilesDir();
            String filePath = rootPath + "/" + BearConfig.UserAppSetDataName;
            // false opens the file to overwrite rather than append; this is the same path
            // getAppSetData reads, since the Android file separator is "/".
            FileWriter fileWriter = new FileWriter(filePath, false);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            try {
            bufferedWriter.write("");
            bufferedWriter.flush();
            // Gson writes every public field of this object, including locale and font size, which
            // loading then replaces with the preference values.
            bufferedWriter.write(new Gson().toJson(this));
            bufferedWriter.flush();
            } finally {
                bufferedWriter.close();
            }
        }catch (IOException e) {
            Log.e("BearUserAppSetData", "SaveAppSetData" + e.toString());
        }
    }

    @Override
    public Object clone() {
        try {
            // 淺層複製後再個別複製物件欄位
            BearUserAppSetData tempUserInfo = (BearUserAppSetData)super.clone();
            // homePage, background and widgets get copies of their own, but the copied widget list
            // still holds the same Widget objects, and townList stays shared with the original.
            tempUserInfo.homePage = (HomePage)homePage.clone();
            tempUserInfo.background = (Background)background.clone();
            tempUserInfo.widgets = (ArrayList<Widget>)widgets.clone();

            return tempUserInfo;
        }catch (CloneNotSupportedException e) {
            Log.e("BearUserAppSetData", "clone" + e.toString());
            return null;
        }
    }

    /**
     * 首頁資料
     */
    public class HomePage implements Cloneable{
        /** 首頁排程 */
        public int index;
        /** 首頁名 */
        public String name;

        @Override
        public Object clone() {

            try {
                HomePage tempHomePage = (BearUserAppSetData.HomePage)super.clone();
                // The string is immutable, so copying its reference is enough for an independent
                // copy.
                tempHomePage.index = index;
                tempHomePage.name = name;
                return tempHomePage;
            }catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }

    /**
     * 背景資料
     */
    public class Background implements Cloneable{
        /** 排程 */
        public int index;
        /** 名稱 */
        public String name;

        @Override
        public Object clone() {

            try {
                BearUserAppSetData.Background tempBackground = (BearUserAppSetData.Background)super.clone();
                tempBackground.index = index;
                tempBackground.name = name;
                return tempBackground;
            }catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }

    /**
     * Widget資料
     */
    public static class Widget implements Cloneable{
        /** 排程 */
        public int order;
        /** 排程 */
        public int index;
        /** 名稱 */
        public String name;

        @Override
        public Object clone() {

            try {
                // Widget is a static nested class, so unlike HomePage and Background it holds no
                // reference to an outer settings object.
                Widget tempWidget = (Widget)super.clone();
                tempWidget.order = order;
                tempWidget.index = index;
                tempWidget.name = name;
                return tempWidget;
            }catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }
}
