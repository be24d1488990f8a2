/*
 * Holds the home screen's emergency data together with two groups of flags and a pair of counters.
 * The lists keep weather, rain, shelter and hospital, and marquee entries, plus a one-hour rain
 * text. The isUpdate flags mark which shown sections changed, and UpdateAllFalse clears them. The
 * isSync flags track the state of each source, and SyncAllFalse clears them. syncCount and
 * syncedCount are compared by isSyncSuccess, and CheckSyncTopicID tells whether a topic id is one
 * of the synced sources.
 */
package com.meltedor.report.entity;

import java.util.ArrayList;

/*
 *  程式說明： 首頁緊急資訊資料
 * */
public class BearHomeEmicViewModel {

    public Boolean isUpdateTownNameData = false;                //Boolean 更新地址資訊
    public Boolean isUpdateWeatherData = false;                 //Boolean 更新氣象資訊
    public Boolean isUpdateRainData = false;                    //Boolean 更新降雨資訊
    public Boolean isUpdateSlterHositData = false;              //Boolean 更新避難收容與醫療資訊
    public Boolean isUpdateOneHourFcstRain = false;             //Boolean 更新未來1小時降雨資訊
    public Boolean isUpdateMarqueeData = false;             //Boolean 更新跑馬燈資訊

    public Boolean isSyncWeatherAQIData = false;
    public Boolean isSyncWeatherWindData = false;
    public Boolean isSyncWeatherUVData = false;
    public Boolean isSyncRain24Data = false;
    public Boolean isSyncRainTenData = false;
    public Boolean isSyncRainHourData = false;
    public Boolean isSyncSlterData = false;
    public Boolean isSyncHositData = false;
    public Boolean isSyncOneHourFcstRain = false;

    /**
     * Both counters start at 0, and equal counts read as success, so a model with no syncs started
     * counts as complete.
     */
    public int syncCount = 0;     // 同步數量
    public int syncedCount = 0;   // 已同步數量

    public ArrayList<BearTodayWeatherData> WeatherData = new ArrayList<BearTodayWeatherData>();//所有天氣
    public ArrayList<BearTodayRainData> RainData = new ArrayList<BearTodayRainData>();//所有防災降雨
    public ArrayList<BearShelterHospitalData> SlterHositData = new ArrayList<BearShelterHospitalData>();//所有避難收容與醫療
    public String OneHourFcstRain = ""; //降雨資訊
    public ArrayList<BearMarqueeData> MarqueeData = new ArrayList<BearMarqueeData>();//跑馬燈資料


    public BearHomeEmicViewModel() {
        syncCount = 0;     // 同步數量
        syncedCount = 0;   // 已同步數量

    }


    /**
     * Clears the six update flags only; the data lists, sync flags and counters are left
     * unchanged.
     */
    public void UpdateAllFalse() {
        isUpdateTownNameData = false;
        isUpdateWeatherData = false;
        isUpdateRainData = false;
        isUpdateSlterHositData = false;
        isUpdateOneHourFcstRain = false;
        isUpdateMarqueeData = false;
    }

    /**
     * Clears the nine sync flags only; the counters and lists keep their values.
     */
    public void SyncAllFalse() {
        isSyncWeatherAQIData = false;
        isSyncWeatherWindData = false;
        isSyncWeatherUVData = false;
        isSyncRain24Data = false;
        isSyncRainTenData = false;
        isSyncRainHourData = false;
        isSyncSlterData = false;
        isSyncHositData = false;
        isSyncOneHourFcstRain = false;
    }

    public boolean CheckSyncTopicID(String sTopicID) {
        boolean bSync = false;

        // Returns true when the id equals one of the nine BearConfig topic ids. Because equals is
        // called on the constants, a null id is simply false rather than an exception.
        if (BearConfig.TopicIdAir.equals(sTopicID)) bSync = true;
        else if (BearConfig.TopicIdRainHour.equals(sTopicID)) bSync = true;
        else if (BearConfig.TopicIdRain24.equals(sTopicID)) bSync = true;
        else if (BearConfig.TopicIdRainForeHour.equals(sTopicID)) bSync = true;
        else if (BearConfig.TopicIdWind.equals(sTopicID)) bSync = true;
        else if (BearConfig.TopicIdUV.equals(sTopicID)) bSync = true;
        else if (BearConfig.TopicIdHospital.equals(sTopicID)) bSync = true;
        else if (BearConfig.TopicIdShelter.equals(sTopicID)) bSync = true;
        else if (BearConfig.TopicIdRainTen.equals(sTopicID)) bSync = true;

        return bSync;
    }

    /**
     * Compares only the counts: for example, syncCount 4 with syncedCount 4 is success, while 4
     * with 3 is not.
     */
    public Boolean isSyncSuccess(){
        return (syncCount == syncedCount);
    }


}
