/*
 * Holds the app's shared constants as public static fields: server URLs, page paths, file and
 * folder names, preference keys, push tags, topic ids, locale codes and widget actions. Every
 * value is set once, when the class is first loaded, and the domain fields read string resources
 * through BearAppActivity.getAppContext(), so the first access to any field must come after that
 * context is available. Static fields initialize in declaration order, so a URL can only be built
 * from fields declared above it. The directions and town routes pass their base through
 * replace("bear3", "bear"), which rewrites every "bear3" in the whole string, domain included.
 */
package com.meltedor.report.entity;

import com.meltedor.report.BearAppActivity;
import com.meltedor.report.R;

//---------------------------------------
//移植和修改設定檔
//---------------------------------------
public class BearConfig
{
    //---------------------------------------
    //APP名稱
    public static String BearAppName = BearAppActivity.getAppContext().getString(R.string.bear_app_name);
    //---------------------------------------
    //Web網域設定
    public static String WebDomain = BearAppActivity.getAppContext().getString(R.string.bear_web_domain);
    //---------------------------------------
    //主要的WebURL
    public static String WebBaerUrl = WebDomain + "/MY2";
    /**
     * WebBaerUrl is the base for web pages and WebBaerApi the base for most api routes below;
     * "/bearback" contains no "bear3", so a replace on this base only alters the domain part.
     * Because the fields are not final but are concatenated once at load, assigning a new
     * WebDomain later leaves every URL already built from it unchanged.
     */
    public static String WebBaerApi = WebDomain + "/bearback";
    //---------------------------------------
    //主要功能頁面
    //首頁
    public static String WebBaerHome = "/home";
    //地圖
    public static String WebBaerMap = "/map";
    //個人設定
    public static String WebBaerSetting = "/account";
    //公告
    public static String WebBaerAnn = "/disasterInfo";
    //專題
    public static String WebBaerSubject = "/topic";
    //---------------------------------------
    //功能頁面網頁網址
    public static String HomeUrl = WebBaerUrl + WebBaerHome + "?native=android";
    /**
     * Each page URL is base, then page path, then the native=android query; the map page, for
     * example, becomes the domain followed by "/MY2/map?native=android". Since a query string is
     * already present, any further parameter has to be joined with "&", not a second "?".
     */
    public static String MapUrl = WebBaerUrl + WebBaerMap + "?native=android";
    public static String SettingUrl = WebBaerUrl + WebBaerSetting + "?native=android";
    public static String AnnUrl = WebBaerUrl + WebBaerAnn + "?native=android";
    public static String SubjectUrl = WebBaerUrl + WebBaerSubject + "?native=android";
    //---------------------------------------
    //單獨網頁網址
    //推播通知
    public static String CardAnnNoticeUrl = WebBaerUrl + "/inform?native=android";
    //AR地圖目的地資訊網址
    public static String ArMapDestInfoUrl = WebBaerUrl + "/streetView";
    //---------------------------------------
    //左側滑動選單
    //首頁
    public static String LeftMenuHomeId = "-1";
    //我的最愛
    public static String LeftMenuMyLoveId = "0";
    //---------------------------------------
    //拍照暫存資料夾名稱
    public static String FileproviderId = "com.meltedor.report.fileprovider";
    /**
     * These are bare folder names with no parent path or separator, so they have to be joined to a
     * base directory before use.
     */
    public static String PhotoTempSaveDir = "PhotoTemp";

    //留言板要上傳圖片暫存位置
    public static String TopicTempSaveDir = "TopicImgTemp";

    //---------------------------------------
    //寫入內部目錄的json檔案
    public static String BearAssetsName = "bear";
    /**
     * The file names below are all distinct, so each cached dataset gets its own file; the ".json"
     * extension is part of each name.
     */
    public static String TopicDataName = "BearTopic.json";
    public static String MarqueeDataName = "BearMarquee.json";
    public static String TodayWeatherDataName = "BearTodayWeather.json";
    public static String HomeNewsDataName = "BearHomeNews.json";
    public static String SheltHospDataName = "BearSheltHosp.json";
    public static String UserAppSetDataName = "BearUserAppSetData.json";
    public static String DefaultTownName = "新北市新店區";
    //---------------------------------------
    //主Fragment的tag名稱
    public static String HomeFragmnetTAG = "BearHome4321";

    //臺灣地址的sqlite
    public static String TaiwanSqliteName = "bear_taiwan20220311.data";
    //---------------------------------------
    //其它Fragment的tag名稱
    public static String LeftMenuWebFragmentViewTag = "LeftMenuWebFragmentView";
    //---------------------------------------
    //ArCore功能用
    //AR露營地圖
    public static String ArCoreFragmentViewTag = "ArCoreFragmentView";
    //---------------------------------------
    //SharedPreferences檔名
    public static String SharedPrefName = "BearUserData";
    /**
     * All SharedPrefKey values are keys inside the one preferences file named by SharedPrefName,
     * so they must stay unique there or one setting overwrites another; renaming a key leaves
     * values saved under the old name unreachable.
     */
    public static String SharedPrefKeyToken = "UserToken";
    public static String SharedPrefKeyLocale = "LocaleKey";
    public static String SharedPrefKeyFont = "FontKey";
    public static String SharedPrefKeyGuide = "GuideKey";
    public static String SharedPrefKeyInit = "initKey";
    //SharedPreferences存放指紋密碼加密用
    public static String SharedPrefKeyBiometric = "BearBiometricEncKey";
    //android更新資料json，如果為1表示資料發生改變需更新
    public static String SharedPrefKeyUpdateDataJson = "BearUpdateDataJson";
    public static String SharedPrefKeyPushToken = "pushTokenKey";
    /**
     * The update flag is kept and compared as the text "1", not as a number.
     */
    public static String PrefKeyUpdateDataJsonVal = "1";
    //---------------------------------------
    //其它App網頁連結開啟
    public static short OtherWebLinkRefreshTag = 0;                    //用戶連結跳轉刷新
    /**
     * The refresh and open tags are short values 0 and 1, and only need to differ from each other.
     */
    public static short OtherWebLinkOpenTag = 1;                       //用戶連結預設開啟
    public static String LineChannelID = "YOUR_LINE_CHANNEL_ID";       //Line Channel ID
    //---------------------------------------
    //其它登入資料key
    public static String OtherLoginGoogleName = "google";             //避免進行登入會另開一個視窗，需將此當作key值
    /**
     * Each login name is lowercase and distinct from the others and from OtherAppName, so a single
     * key lookup can tell which login flow or external link is being handled.
     */
    public static String OtherLoginLineName = "line";                 //避免進行登入會另開一個視窗，需將此當作key值
    public static String OtherLoginFacebookName = "facebook";         //避免進行登入會另開一個視窗，需將此當作key值
    public static String OtherLoginTwitterName = "twitter";           //避免進行登入會另開一個視窗，需將此當作key值
    public static String OtherLoginBiometricName = "biometric";       //指紋登入使用
    public static String OtherAppName = "other";                      //避免其它App的連結會另開一個視窗，需將此當作key值
    //---------------------------------------
    //FCM送出的Json data標籤
    public static String FcmDataTabTag = "TAB";                       //送出切換主選單
    /**
     * These upper-case tags are keys in the push message's data payload; the sending side must use
     * the exact same spelling, since map key lookup is case-sensitive.
     */
    public static String FcmDataUrlTag = "URL";                       //送出開啟連結網址
    public static String FcmDataShakeTag = "SHAKE";                   //送出開啟震動
    //---------------------------------------
    //訊息頁面裡的訂閱內容子標題->用於FCM判斷訂閱資料顯示問題
    public static String NewsMessactSubTitle = "訂閱內容";
    //---------------------------------------
    //其它App會用AlertDialog另開視窗問題
    public static String OtherOpenNewWeb1 = "youtube.com";             //避免youtube網站
    /**
     * These values are fragments rather than full addresses, and the last two are query pairs, so
     * they suit a containment check against a URL wherever the fragment appears in it.
     */
    public static String OtherOpenNewWeb2 = "line.naver.jp";           //避免LINE登入的網站
    public static String OtherOpenNewWeb3 = "showmenu=2";              //避免單列顯示公告內文的網站(點詳細會另開視窗)
    public static String OpenFullWeb = "showfull=1";                   //避免全螢幕公告內文的網站
    //---------------------------------------
    //AppWidget Provider相關設定
    //Action...名稱需一致，且還需設定在AndroidManifest.xml
    //按鈕功能
    public static String AppWidgetKeyRefresh = "com.meltedor.report.ui.widget.widget_refresh_button";
    /**
     * The three widget actions share one package-style prefix and differ only in the last segment;
     * an incoming intent action has to equal the full string, not just the suffix.
     */
    public static String AppWidgetKeyWidgetViewAction = "com.meltedor.report.ui.widget.widget_widgetview_action";
    public static String AppWidgetKeyWidgetAlarm = "com.meltedor.report.ui.widget.widget_Alarm_action";
    public static int AppWidgetNotificationID = 63163269;
    //Bundle功能區分FunkTag
    public static String AppWidgetBundleFunTypeKey = "AppWidtgetFunType";
    /**
     * The type key tells which widget function a Bundle is for, and the data key carries the value
     * that goes with it.
     */
    public static String AppWidgetBundleFunDataKey = "AppWidtgetFunData";
    //widget取得的json存放
    //用於快取天氣資訊
    public static String AppWidgetWeatherDataName = "BearAppWidgetWeatherData.json";
    //使用SharedPref快取天氣縣市鄉鎮資訊
    public static String AppWidgetSharedPrefKeyWeatherTown = "WidgetWeatherTown";

    //---------------------------------------
    //路徑中的bear3改為bear
    //route
    public static String ApiRouterDirections = WebBaerApi.replace("bear3", "bear")   + "/map/Directions";

    //---------------------------------------
    public static String ApiRouterOtherLoginApp = WebBaerApi + "/Api/app_other_login";
    /**
     * Login and token-check routes sit directly under "/Api", while data routes sit under
     * "/Api/WS_P"; all of them are prefixed with WebBaerApi and therefore with "/bearback".
     */
    public static String ApiRouterBiometricLoginApp = WebBaerApi + "/Api/app_biometric_login";
    public static String ApiRouterTopicQuery = WebBaerApi + "/Api/WS_P/TopicQuery";
    public static String ApiRouterHomeNews = WebBaerApi + "/Api/WS_P/HomeNews";
    public static String ApiRouterNCDRITEM = WebBaerApi + "/Api/WS_P/NCDRITEM";
    public static String ApiRouterPushToken = WebBaerApi + "/Api/WS_P/push_devicetoken";
    public static String ApiRouterGetUnRepInvCount = WebBaerApi + "/Api/WS_P/report_invite_count";
    public static String ApiRouterSetUsrLanguage = WebBaerApi + "/Api/WS_P/set_usr_language";
    public static String ApiRouterChcekTokenAuth = WebBaerApi + "/Api/check_user_token";
    //---------------------------------------
    public static String ApiRouterMarquee = WebBaerApi + "/Api/Marquee";
    public static String ApiRouterGPSDATA = WebBaerApi + "/Api/GPSDATA";
    public static String ApiRouterOneHourFcstRain = WebBaerApi + "/Api/rain_hour";
    //注意名稱bear3改為bear
    public static String ApiRouterGetTown = WebDomain.replace("bear3", "bear")  + "/Identify/q.ashx";
    //---------------------------------------
    public static String ApiRouterCampaign = WebDomain + "/MY2/json/campaign.json";
    /**
     * Campaign, today-rain and today-weather are static json files fetched straight from
     * WebDomain, so they bypass the "/bearback" prefix used by the api routes.
     */
    public static String ApiRouterTodayRain = WebDomain + "/BEAR_DATA/207.json";
    public static String ApiRouterTodayWeather = WebDomain + "/BEAR_DATA/358.json";
    //---------------------------------------
    //(這邊分為二個POST分別提供GPS位置和訪客使用token)
    public static String ApiRouterGetTimes = WebBaerApi + "/Api/GetTimes";
    //APP-更新GPS Token快取記憶體
    public static String ApiRouterPushGpsToken = WebBaerApi + "/Api/push_gpstoken";
    //APP-無登入，更新APP Token快取記憶體
    public static String ApiRouterPushUnLoginToken = WebBaerApi + "/Api/push_apptoken";
    //---------------------------------------
    public static String TecpcWebDomain = BearAppActivity.getAppContext().getString(R.string.bear_tecpc_web_domain);
    //APP-更新推播Token
    public static String ApiRouterPushTokenTedpc = TecpcWebDomain + "/tedpc/api/mobile/app_update_pushtoken";
    /**
     * These routes use their own domain, the bear_tecpc_web_domain resource, not bear_web_domain.
     */
    public static String ApiRouterGetTimesTedpc = TecpcWebDomain + "/tedpc/api/mobile/gettimes";

    //---------------------------------------
    //離線地圖
    //---------------------------------------
    public static String OfflineDirName = "OfflineMap";                   //離線地圖主資料夾
    /**
     * OfflineDirName is the root folder and OfflineEasymapLibaryDir the library folder inside it;
     * the derived paths are relative, e.g. OfflineEasymapIconDiv resolves to
     * "OfflineMap/easymap/offlineImgs".
     */
    public static String MapHtmlName = "OfflineMap.html";                  //離線地圖html
    public static String OfflineEasymapLibaryDir = "easymap";             //離線地圖主檔名
    public static String OfflineEasymapDownloadUrl = WebDomain + "/bear_data/offlinemap/easymap.zip";
    public static String OfflineEasymapIconDiv = OfflineDirName + "/" + OfflineEasymapLibaryDir + "/offlineImgs";
    public static String OfflineFragmentViewTag = "OfflineFragmentViewTag";    //也當tag名稱
    public static String OfflineDownloadDataName = "offlinemap.json";     //下載的json
    //---------------------------------------
    public static String OfflineSqliteTaiwanCarFolder = "taiwannav";        //臺灣省道導航sqlite資料夾
    public static String OfflineSqliteTaiwanCar = "taiwannav.sqlite";        //內容臺灣省道裡API的導航sqlite
    public static String OfflineSqliteTaiwanAddress = "taiwanddr.sqlite";    //內容臺灣地址裡API搜尋經緯度用sqlite
    public static String OfflineSqliteTaiwanCarProj = "proj.db";             //內容臺灣省道裡API的導航proj
    public static String OfflineSqliteTaiwanTown = "Town.sqlite";            //內容臺灣地址裡API搜尋鄉鎮市用sqlite
    //---------------------------------------
    public static String OfflineMapDataUrl = WebDomain + "/bear_data/" + OfflineDownloadDataName;
    /**
     * Resolves to "OfflineMap/easymap/pbf_fonts/NotoSansRegular", and the sprites path below to
     * "OfflineMap/easymap/sprites"; both hang off the same two folder constants, so renaming
     * either folder moves them together.
     */
    public static String OfflinePbfPath = OfflineDirName + "/" + OfflineEasymapLibaryDir + "/pbf_fonts/NotoSansRegular";//字體pbf目錄
    public static String OfflineSpritesPath = OfflineDirName + "/" + OfflineEasymapLibaryDir + "/sprites";    //sprites目錄
    //---------------------------------------
    public static Boolean OpenOffLineMap = true;                             //是否要開放離線地圖模式
    public static Boolean Debugging = true;                                  //除錯模式
    //---------------------------------------
    //首頁樹狀主題代號(首頁右下角會產生相對應的小圖)
    public static String TopicId119App = "-98";
    /**
     * Topic ids are strings; the three app entries use the negative values -97 to -99, which keeps
     * them apart from the positive ids, and all thirteen values are distinct, so a new topic id
     * has to avoid every one of them.
     */
    public static String TopicIdWalkieTalkieApp = "-99";
    public static String TopicIdOfflineMap = "-97";
    public static String TopicIdAir = "8";
    public static String TopicIdRainHour = "9";
    public static String TopicIdRain24 = "45";
    public static String TopicIdRainForeHour = "44";
    public static String TopicIdWind = "12";
    public static String TopicIdUV = "13";
    public static String TopicIdHospital = "23";
    public static String TopicIdShelter = "24";
    public static String TopicIdRainTen = "46";
    public static String TopicIdAlarmSuond = "72";
    //---------------------------------------
    //語系代號
    public static String LocaleEmpty = "empty"; //不存在
    /**
     * Codes are language tags, and only the default one carries a region part ("zh-TW");
     * LocaleEmpty holds the marker "empty", which matches none of the tags.
     */
    public static String LocaleDefault = "zh-TW";
    public static String LocaleEnglish = "en";
    public static String LocaleJapanese = "ja";
    public static String LocaleKorean = "ko";
    public static String LocaleVietnamese = "vi";
    public static String LocaleIndonesian = "id";
    public static String LocaleThai = "th";
    public static String LocaleMyanmar = "my"; //緬甸
    public static String LocaleGerman = "de"; //德語
    public static String LocaleFrench = "fr"; //法國
    public static String LocaleSpanish = "es"; //西班牙
    public static String LocaleMalay = "ms"; //馬來西亞
    public static String LocalePhilippines = "tl"; //菲律賓
    public static String LocaleIndian = "hi"; //印度
    public static String LocaleAfrikaans = "af"; //南非
    public static String LocaleRussian = "ru"; //俄國
    public static String LocaleDutch = "nl"; //荷蘭
    public static String LocaleKhmer = "km"; //高棉
    //---------------------------------------
    //語系代號文字版本(不顯示定義名稱，顯示語文文字，方便使用者選擇)
    public static String LocaleChineseText = "中文";
    /**
     * Each display text pairs with the code field of the same language in the list above, in the
     * same order; the Chinese text goes with LocaleDefault, not with a field named for Chinese.
     */
    public static String LocaleEnglishText = "English";
    public static String LocaleJapaneseText = "日本語";
    public static String LocaleKoreanText = "한국어";
    public static String LocaleVietnameseText = "Tiếng Việt";
    public static String LocaleIndonesianText = "Bahasa Indonesia";
    public static String LocaleThaiText = "อักษรไทย";
    public static String LocaleMyanmarText = "မြန်မာအက္ခရာ";
    public static String LocaleGermanText = "Deutsch"; //德語
    public static String LocaleFrenchText = "Français"; //法國
    public static String LocaleSpanishText = "Española"; //西班牙
    public static String LocaleMalayText = "Melayu"; //馬來西亞
    public static String LocalePhilippinesText = "Pilipino"; //菲律賓
    public static String LocaleIndianText = "हिन्दी"; //印度
    public static String LocaleAfrikaansText = "Afrikaans"; //南非
    public static String LocaleRussianText = "русский язык"; //俄國
    public static String LocaleDutchText = "Nederlands"; //荷蘭
    public static String LocaleKhmerText = "ភាសាខ្មែរ"; //高棉
    //---------------------------------------
    //其它App可帶入AR的參數名稱供抓取
    public static String OtherArOpenLatitudeTag = "ar_latitude";
    /**
     * These are parameter names looked up in another app's request; latitude and longitude arrive
     * as two separately named values rather than one combined field.
     */
    public static String OtherArOpenLongitudeTag = "ar_longitude";
    public static String OtherArOpenTitleTag = "ar_title";
    public static String OtherArOpenMaxnumberTag = "ar_maxnumber";
    public static String OtherArOpenPeopleTag = "ar_people";

    //---------------------------------------
    //字體代號
    public static String FontExtraSmall = "0";
    /**
     * Font sizes are the digit strings "0" for smallest up to "4" for largest; because they are
     * strings, comparing two sizes by magnitude needs parsing first.
     */
    public static String FontSmall = "1";
    public static String FontMiddle = "2";
    public static String FontBig = "3";
    public static String FontExtraBig = "4";

    //---------------------------------
    //派工訊息夾層
    //---------------------------------
    //BaseWebViewActivity判斷類型
    public static String InfoType1 = "1";       //公告訊息
    /**
     * InfoType values "1" to "6" overlap the ModeType, DFragmentType and HashMapKey values, so a
     * value only has meaning together with the group it was taken from.
     */
    public static String InfoType2 = "2";       //訊息通知
    public static String InfoType3 = "3";       //訂閱內容
    public static String InfoType4 = "4";       //進行中
    public static String InfoType5 = "5";       //已完成
    public static String InfoType6 = "6";       //已撤銷
    //---------------------------------
    //MessageActivity事故種類預設顯示類別
    public static String ModeType1 = "1";       //推播模式
    public static String ModeType2 = "2";       //中繼模式
    public static String ModeType3 = "3";
    public static String ModeType4 = "4";

    //---------------------------------
    //DefaultDFragment
    //---------------------------------
    public static String DFragmentType0 = "0"; //正常
    /**
     * "0" is the normal mode and "1" the second mode; these are the only two values defined.
     */
    public static String DFragmentType1 = "1"; //開發車置中

    //---------------------------------
    //HashMap<String, String> map 的key
    //---------------------------------
    public static String HashMapKeyTitle = "0";
    /**
     * The four keys "0" to "3" are distinct, so title, message, icon and text icon can share one
     * map without clashing.
     */
    public static String HashMapKeyMsg = "1";
    public static String HashMapKeyIcon = "2";
    public static String HashMapKeyTxtIcon = "3";
}
