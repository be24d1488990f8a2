package com.meltedor.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import com.meltedor.report.entity.BearAlarmDialogFragment;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearMsgDialogFragment;
import com.meltedor.report.entity.BearMsgDialogFragmentList;
import com.meltedor.report.entity.BearProgressFragment;
import com.meltedor.report.ui.home.BearHomeEmicFragment;
import com.meltedor.report.ui.home.BearHomeFragment;
import com.meltedor.report.ui.home.BearWidgetMapFragment;
import com.meltedor.report.ui.home.BearWidgetNewsFragment;
import com.meltedor.report.ui.home.BearWidgetRainFragment;
import com.meltedor.report.ui.web.BearWebFragment;
import com.meltedor.report.utility.BearFunction;
import com.meltedor.report.utility.BearUserAppSetData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import bearserver.BearServerStandIn;

/**
 * The jobs of the main screen, each run from the start (launcher, main screen at BearStart's
 * position) against the server stand-in; the map is the stand-in of Play services' map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowServiceWorkerController.class, BearMapStandIn.MapFragment.class, BearBiometricStandIn.Prompt.class})
public class BearMainJobsTest {

    private BearServerStandIn server;
    private BearMainActivity main;
    private BearStart.Home home;

    @Before
    public void start() throws Exception {
        server = BearServer.start();
        home = BearStart.run(BearStart.launcherIntent(), 30000);
        main = (BearMainActivity) home.mainActivity;
        assertNotNull(home.topics.toString(), main);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Job 1: tiles from the poller, marquee list, news/map/rain cards, and a town from the picker. */
    @Test
    public void homeShowsTilesCardsAndThePickedTownsWeather() throws Exception {
        BearHomeEmicFragment home = homeFragment();
        // tiles: AQI, wind, UV (358.json), hourly rain (207.json), nearest shelter and hospital (GPSDATA)
        assertTrue(tiles(home).toString(), BearServer.idleUntil(() -> tiles(home).equals(List.of(
                "8=42", "9=6.0 mm", "12=2", "13=3", "23=新店綜合醫院", "24=新店國小活動中心")), 20000));

        ((ViewGroup) home.binding.MarqueeRunMessage).getChildAt(0).performClick();
        BearServer.idleUntil(() -> false, 100);
        assertTrue(home.getChildFragmentManager().findFragmentByTag("MsgAlertListDialog") instanceof BearMsgDialogFragmentList);
        // a marquee row with a link shows the word "open link" (rows bound as the list binds them)
        RecyclerView rows = home.getChildFragmentManager().findFragmentByTag("MsgAlertListDialog").getView().findViewById(R.id.recyclerViewAlretList);
        RecyclerView.Adapter marquee = rows.getAdapter();
        RecyclerView.ViewHolder row = marquee.createViewHolder(rows, 0);
        marquee.bindViewHolder(row, 0);
        View rowLink = row.itemView.findViewById(R.id.btnOpenLink);
        assertOpenLinkShown(rowLink);

        // news card: the town's news and alerts and those for everyone, newest first
        BearWidgetNewsFragment news = child(home, BearWidgetNewsFragment.class);
        assertTrue(BearServer.idleUntil(() -> news.mBearAdapterNews != null, 10000));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < news.mBearAdapterNews.getCount(); i++) titles.add(news.mBearAdapterNews.getItem(i).title);
        assertEquals(List.of("新店區開設緊急應變小組", "新北市新店區淹水警戒", "低溫特報", "冬季防災宣導"), titles);
        ListView list = news.getView().findViewById(R.id.List_News);
        // the list is shown on the card, apart from the "no news" view that the refresh hides
        assertTrue(BearServer.idleUntil(() -> list.isShown() && list.getChildCount() > 0, 5000));
        assertEquals(View.GONE, news.getView().findViewById(R.id.News_HideView).getVisibility());
        // an item without a link has no "open link"; one with an in-site route opens it in the notices tab
        list.performItemClick(null, 2, 2);
        BearServer.idleUntil(() -> false, 100);
        assertEquals(View.GONE, news.getChildFragmentManager().findFragmentByTag("MsgAlertDialog").getView().findViewById(R.id.btnOpenLink).getVisibility());
        list.performItemClick(null, 1, 1);
        BearServer.idleUntil(() -> false, 100);
        Fragment item = news.getChildFragmentManager().findFragmentByTag("MsgAlertDialog");
        assertTrue(item instanceof BearMsgDialogFragment);
        View openLink = item.getView().findViewById(R.id.btnOpenLink);
        assertOpenLinkShown(openLink);

        // map card: the places around the position as markers; rain card: the town's station and the next hour
        BearWidgetMapFragment map = child(home, BearWidgetMapFragment.class);
        assertTrue(BearServer.idleUntil(() -> markerTitles(map).contains("新店綜合醫院(醫院)"), 10000));
        assertTrue(markerTitles(map).toString(), markerTitles(map).contains("新店國小活動中心(避難收容處所)"));
        assertFalse(markerTitles(map).toString(), markerTitles(map).contains("西屯區中港醫院(醫院)"));
        View rain = child(home, BearWidgetRainFragment.class).getView();
        assertTrue(BearServer.idleUntil(() -> text(rain, R.id.txtRainNextOneHr).equals("6 mm"), 10000));
        assertEquals("48.0\nmm", text(rain, R.id.txtRainTwofourHr));

        // the user's towns come from the account page; the picker shows them, and a town picked there is shown
        BearWebFragment web = openTab(R.id.navigation_setting);
        bridge(web).UserTown("新北市新店區,臺北市中正區");
        home.binding.ViewWeather.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ListView towns = picker.findViewById(R.id.TownListView);
        assertEquals(3, towns.getAdapter().getCount());
        towns.performItemClick(null, 2, 2);
        assertTrue(BearServer.idleUntil(() -> text(home.getView(), R.id.TownViewName).equals("臺北市中正區"), 10000));
        assertEquals("18°", text(home.getView(), R.id.TownViewTemperature));

        openLink.performClick();
        BearServer.idleUntil(() -> false, 500);
        assertEquals(R.id.navigation_ann, main.binding.navView.getSelectedItemId());
        ShadowWebView notices = shadowOf((WebView) web.mWebview);
        assertTrue(notices.getLastLoadedUrl() + " " + notices.getLastEvaluatedJavascript(), (notices.getLastLoadedUrl() + notices.getLastEvaluatedJavascript()).contains("/disasterInfo?id=ncdr1"));
        // the marquee row's link opens its route there too
        rowLink.performClick();
        BearServer.idleUntil(() -> false, 500);
        assertTrue(notices.getLastEvaluatedJavascript(), notices.getLastEvaluatedJavascript().contains("/disasterInfo?id=101"));
    }

    /** A shown "open link" button reads its word in the app's language and takes room once laid out. */
    private static void assertOpenLinkShown(View button) {
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("開啟連結", ((TextView) button).getText().toString());
        button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertTrue(button.getMeasuredWidth() > 0);
    }

    /** Job 2: the web tabs load the stand-in's pages; the page's AndroidApp calls reach the app. */
    @Test
    public void webTabsLoadTheirPagesAndThePagesCallsReachTheApp() throws Exception {
        BearWebFragment web = openTab(R.id.navigation_map);
        // the bottom bar: each item shows its word, readable on the bar, the selected one in a colour of its own
        List<TextView> labels = barLabels();
        assertEquals(5, labels.size());
        int bar = ((MaterialShapeDrawable) main.binding.navView.getBackground()).getFillColor().getDefaultColor();
        for (int i = 0; i < labels.size(); i++) {
            TextView label = labels.get(i);
            assertEquals(main.binding.navView.getMenu().getItem(i).getTitle().toString(), label.getText().toString());
            assertTrue(label.getText() + " on the bar", ColorUtils.calculateContrast(label.getCurrentTextColor(), bar) >= 4.5);
            assertEquals(label.getText().toString(), i == 1, label.getCurrentTextColor() != labels.get(0).getCurrentTextColor());
        }
        ShadowWebView page = shadowOf((WebView) web.mWebview);
        assertEquals(BearConfig.MapUrl, page.getLastLoadedUrl());
        assertEquals(BearStart.FIX_LATITUDE + "," + BearStart.FIX_LONGITUDE, bridge(web).GetGps());
        openTab(R.id.navigation_ann);   // the loaded page changes its own route
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("App.routerLink('/disasterInfo?native=android'"));
        bridge(web).RouterChageUrl(BearConfig.SubjectUrl);
        BearServer.idleUntil(() -> false, 500);
        assertEquals(R.id.navigation_subject, main.binding.navView.getSelectedItemId());
        bridge(web).RouterChageUrl("/disasterInfo?id=101");   // a notice's route, as the pages give it: the notices tab
        BearServer.idleUntil(() -> false, 500);
        assertEquals(R.id.navigation_ann, main.binding.navView.getSelectedItemId());
        assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("App.routerLink('/disasterInfo?id=101'"));

        startedActivities();
        bridge(web).OpenNewWindows("https://www.example.org/notice");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.org/notice", view.getDataString());
        bridge(web).PlayTTS("請立即避難");
        BearServer.idleUntil(() -> false, 100);
        assertEquals("請立即避難", shadowOf(main.mTTS).getLastSpokenText());
        bridge(web).OpenOfflineMap();
        BearServer.idleUntil(() -> false, 100);
        assertEquals(main.getString(R.string.bear_offlinemap), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // signed in on the account page: the device token is registered for the user and the bell shows the invitations
        web = openTab(R.id.navigation_setting);
        bridge(web).UserLogin("U1001", "1", "2", "1");
        assertTrue(BearServer.idleUntil(() -> main.binding.bearToolActionInformCount.getVisibility() == View.VISIBLE, 10000));
        assertEquals("2", main.binding.bearToolActionInformCount.getText().toString());
        JSONObject registered = server.received("/bearback/Api/WS_P/push_devicetoken");
        assertEquals("U1001|3", registered.getString("token") + "|" + registered.getString("action"));
        main.binding.bearToolActionInform.performClick();   // the bell: the notices page in the slide-in panel
        BearWebFragment panel = (BearWebFragment) main.getSupportFragmentManager().findFragmentById(R.id.OtherWebFragmentView);
        assertEquals(BearConfig.CardAnnNoticeUrl, shadowOf((WebView) panel.mWebview).getLastLoadedUrl());
        assertEquals(View.GONE, main.binding.bearToolActionInformCount.getVisibility());
        // a language chosen on the page is kept for the user, and the main screen starts again in it
        bridge(web).ChangeLanguage(BearConfig.LocaleEnglish);
        assertTrue(BearServer.idleUntil(main::isFinishing, 10000));
        assertEquals("en", server.received("/bearback/Api/WS_P/set_usr_language").getString("LANG"));
        assertEquals(BearMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 3: the drawer's tree menu of the topics routes each kind of entry. */
    @Test
    public void drawerMenuRoutesItsEntries() throws Exception {
        main.binding.bearToolActionMenu.performClick();
        RecyclerView menu = main.binding.navLeftviewReclycerview;
        clickRow(menu, "其他");
        clickRow(menu, "警報音");
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MsgAlarmDialog") instanceof BearAlarmDialogFragment);
        clickRow(menu, "防災公告全文");
        Fragment full = main.getSupportFragmentManager().findFragmentByTag("FullWebviewDialog");
        assertEquals(BearConfig.WebDomain + "/MY2/disasterInfo?id=501&showfull=1", shadowOf((WebView) full.getView().findViewById(R.id.myWebview)).getLastLoadedUrl());
        BearWebFragment panel = (BearWebFragment) main.getSupportFragmentManager().findFragmentById(R.id.OtherWebFragmentView);
        clickRow(menu, "防災地圖App");   // another app, not installed here: its page in the slide-in panel
        assertEquals(BearConfig.WebDomain + "/MY2/topic?app=81", shadowOf((WebView) panel.mWebview).getLastLoadedUrl());
        clickRow(menu, "防災通報");   // a page of the same site: the loaded page changes its route
        assertTrue(shadowOf((WebView) panel.mWebview).getLastEvaluatedJavascript().contains("App.routerLink('/inform?topic=82'"));
        assertEquals(View.VISIBLE, main.binding.OtherWebOpenView.getVisibility());
        clickRow(menu, "氣象");
        clickRow(menu, "空氣品質");
        assertEquals(R.id.navigation_map, main.binding.navView.getSelectedItemId());
        BearWebFragment map = (BearWebFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
        assertEquals(BearConfig.WebDomain + "/MY2/map?topic=8", shadowOf((WebView) map.mWebview).getLastLoadedUrl());

        clickRow(menu, main.getString(R.string.bear_myfavorite));
        clickRow(menu, main.mConfigI18n.TopicOfflineMaptxt);
        assertEquals(main.getString(R.string.bear_offlinemap), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        startedActivities();
        clickRow(menu, main.mConfigI18n.Topic119APPtxt);
        assertEquals("com.meltedor.reportnine.WEL02010101", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Job 4: the settings panel's tabs B-E; Confirm saves the choices and the main screen starts again in them (its labels and lists in the chosen language, not the device's). */
    @Test
    @Config(qualifiers = "en")
    public void settingsPanelSavesTheChoicesAndStartsAgainInThem() throws Exception {
        // the panel opens by itself on the first start (the settings guide); the toolbar button opens it too
        assertTrue(BearServer.idleUntil(() -> "1".equals(BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyGuide)), 10000));
        main.binding.bearToolActionSettings.performClick();
        View panel = main.binding.RightSettingFragmentView;
        assertEquals(View.VISIBLE, panel.getVisibility());
        panel.findViewById(R.id.btnSureFirst).performClick();   // the emergency edition (the current theme): tabs B-E
        clickItem(panel, 0, main.getString(R.string.bear_wallpaper_technology));
        clickItem(panel, 1, main.getString(R.string.bear_widget_news_name));   // off
        clickItem(panel, 1, main.getString(R.string.bear_widget_news_name));   // on again: now the last card
        clickItem(panel, 2, BearConfig.LocaleEnglishText);
        clickItem(panel, 3, main.getString(BearFunction.getFontSizeText(BearConfig.FontSmall)));
        assertEquals("首頁|語言", labels(main));   // the default locale zh-TW (values/)
        startedActivities();
        panel.findViewById(R.id.btnSure).performClick();

        BearUserAppSetData saved = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(BearFunction.getExternalFilesDir(), BearConfig.UserAppSetDataName)), StandardCharsets.UTF_8), BearUserAppSetData.class);
        assertEquals(1, saved.background.index);
        assertEquals(List.of(1, 2, 0), saved.widgets.stream().map(w -> w.index).collect(Collectors.toList()));
        assertEquals("en|1", BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyLocale) + "|" + BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyFont));
        assertTrue(main.isFinishing());
        Intent again = shadowOf(main).getNextStartedActivity();
        assertEquals(BearMainActivity.class.getName(), again.getComponent().getClassName());
        // the main screen started again shows the app's labels in English (values-en/)
        main = Robolectric.buildActivity(BearMainActivity.class, again).setup().get();
        assertEquals("Home|Language", labels(main));

        // 日本語 chosen on that screen's panel: the main screen starts again in Japanese (values-ja/)
        main.binding.bearToolActionSettings.performClick();
        panel = main.binding.RightSettingFragmentView;
        panel.findViewById(R.id.btnSureFirst).performClick();
        TabLayout tabs = panel.findViewById(R.id.SettingTabs);
        assertEquals("Wallpaper|Widgets|Language|Font size", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText() + "|" + tabs.getTabAt(3).getText());
        tabs.getTabAt(1).select();   // the pager's smooth scroll over two pages does not settle here: through tab 1, as above
        BearServer.idleUntil(() -> false, 300);
        clickItem(panel, 2, BearConfig.LocaleJapaneseText);
        clickItem(panel, 3, "Small");
        startedActivities();
        panel.findViewById(R.id.btnSure).performClick();
        assertEquals("ja", BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyLocale));
        assertTrue(main.isFinishing());
        main = Robolectric.buildActivity(BearMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("ホーム|言語", labels(main));
        main.binding.bearToolActionSettings.performClick();
        panel = main.binding.RightSettingFragmentView;
        panel.findViewById(R.id.btnSureFirst).performClick();
        tabs = panel.findViewById(R.id.SettingTabs);
        tabs.getTabAt(1).select();
        BearServer.idleUntil(() -> false, 300);
        tabs.getTabAt(2).select();
        BearServer.idleUntil(() -> false, 300);
        clickItem(panel, 3, "極小");
    }

    /** The bottom bar's home title and the drawer's language button of a main screen. */
    private static String labels(BearMainActivity activity) {
        return activity.binding.navView.getMenu().findItem(R.id.navigation_home).getTitle() + "|" + activity.binding.btnSelectLocale.getText();
    }

    /** Job 4, signed in: the personal edition's mode and info type (in the app's language) are posted by set_usr_language; the home is then the web home. */
    @Test
    @Config(qualifiers = "en")
    public void settingsPanelOfASignedInUserPostsModeAndInfoTypeAndShowsTheWebHome() throws Exception {
        assertTrue(BearServer.idleUntil(() -> "1".equals(BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyGuide)), 10000));
        bridge(openTab(R.id.navigation_setting)).UserLogin("U1001", "1", "1", "1");
        BearServer.idleUntil(() -> false, 500);
        main.binding.bearToolActionSettings.performClick();
        View panel = main.binding.RightSettingFragmentView;
        BearServer.idleUntil(() -> findText(panel, main.getString(R.string.bear_theme_person_edition)) != null, 3000);
        findText(panel, main.getString(R.string.bear_theme_person_edition)).performClick();
        panel.findViewById(R.id.btnSureFirst).performClick();   // the personal edition's tabs F, G, D, E
        clickItem(panel, 0, main.getString(BearFunction.getModeTypeText(BearConfig.ModeType2).get(BearConfig.HashMapKeyTitle)));
        clickItem(panel, 1, main.getString(BearFunction.getInfoTypeText(BearConfig.InfoType2).get(BearConfig.HashMapKeyTitle)));
        panel.findViewById(R.id.btnSure).performClick();

        assertTrue(BearServer.idleUntil(() -> server.received("/bearback/Api/WS_P/set_usr_language") != null, 10000));
        JSONObject posted = server.received("/bearback/Api/WS_P/set_usr_language");
        assertEquals("U1001|2|2", posted.getString("sP_USR_SN") + "|" + posted.getString("INFO_TYPE") + "|" + posted.getString("MODE_TYPE"));
        // the first Confirm also keeps the language and font (none were kept yet): the main screen starts again, with the web home
        assertTrue(BearServer.idleUntil(main::isFinishing, 5000));
        BearMainActivity again = Robolectric.buildActivity(BearMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        BearServer.idleUntil(() -> false, 500);
        BearHomeFragment home = (BearHomeFragment) again.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
        BearWebFragment webHome = (BearWebFragment) home.getChildFragmentManager().findFragmentByTag(BearConfig.HomeFragmnetTAG);
        assertEquals(BearConfig.HomeUrl, shadowOf((WebView) webHome.mWebview).getLastLoadedUrl());
    }

    /** Job 4: the drawer's font button chooses a size in its list dialog (in the app's language, not the device's); the main screen starts again in it. */
    @Test
    @Config(qualifiers = "en")
    public void drawerFontButtonChangesTheFontSize() throws Exception {
        main.binding.btnSelectFont.performClick();
        BearServer.idleUntil(() -> false, 200);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("SpinnerFontSizeDialog").getView();
        ListView sizes = dialog.findViewById(R.id.lvDataView);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < sizes.getAdapter().getCount(); i++) words.add(((TextView) sizes.getAdapter().getView(i, null, sizes).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(List.of("特小", "小", "中", "大", "特大"), words);
        sizes.setItemChecked(4, true);
        startedActivities();
        dialog.findViewById(R.id.btnSure).performClick();
        assertEquals(BearConfig.FontExtraBig, BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyFont));
        assertTrue(main.isFinishing());
        assertEquals(BearMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 6: the campaign after the first start, the download progress of the offline map's library, the guide slides. */
    @Test
    public void dialogsOfTheMainScreenAndTheGuide() throws Exception {
        // campaign.json's dates hold today: the campaign shows once, and its button opens the campaign's page
        assertTrue(BearServer.idleUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MsgCampaignDialog") != null, 5000));
        // turned while it shows: the dialog comes back on the new screen, and works there
        main = (BearMainActivity) home.mainController.recreate().get();
        main.getSupportFragmentManager().findFragmentByTag("MsgCampaignDialog").getView().findViewById(R.id.btnOpen).performClick();
        BearWebFragment panel = (BearWebFragment) main.getSupportFragmentManager().findFragmentById(R.id.OtherWebFragmentView);
        assertEquals(BearConfig.WebDomain + "/MY2/campaign", shadowOf((WebView) panel.mWebview).getLastLoadedUrl());

        // the home's offline-map tile: the map library is downloaded from the stand-in with its progress shown, then unpacked
        List<Fragment> shown = new ArrayList<>();
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentStarted(FragmentManager fm, Fragment f) {
                shown.add(f);
            }
        }, false);
        homeFragment().binding.ViewTopic.findViewWithTag(BearConfig.TopicIdOfflineMap).performClick();
        BearServer.idleUntil(() -> false, 100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File easymap = new File(BearFunction.getExternalFilesDir(), BearConfig.OfflineDirName + "/" + BearConfig.OfflineEasymapLibaryDir + "/easymap.js");
        assertTrue(BearServer.idleUntil(easymap::exists, 20000));
        assertTrue(shown.toString(), shown.stream().anyMatch(f -> f instanceof BearProgressFragment));

        // the guide, started by its intent: its slides, then the main screen
        BearGuideActivity guide = Robolectric.buildActivity(BearGuideActivity.class, new Intent(main, BearGuideActivity.class)).setup().get();
        assertNotNull(findText(guide.getWindow().getDecorView(), "App介紹說明"));
        TextView next = findText(guide.getWindow().getDecorView(), "NEXT");
        while (next.getText().toString().equals("NEXT")) {
            next.performClick();
            BearServer.idleUntil(() -> false, 50);
        }
        next.performClick();   // DONE
        assertEquals("1", BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyGuide));
        assertEquals(BearMainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    /** Job 5: sign-in on the account page through the other apps (stand-ins and offline packages: no one signs in) and the server's answer for an account. */
    @Test
    public void otherAppSignInFromTheAccountPage() throws Exception {
        BearWebFragment web = openTab(R.id.navigation_setting);
        startedActivities();
        bridge(web).OtherLoginApp(BearConfig.OtherLoginLineName);
        ShadowActivity.IntentForResult line = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(line.intent, Activity.RESULT_OK, new Intent());   // the LINE stand-in: cancelled
        bridge(web).OtherLoginApp(BearConfig.OtherLoginGoogleName);
        ShadowActivity.IntentForResult google = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(google.intent.getAction(), google.intent.getAction().startsWith("com.google.android.gms.auth."));
        shadowOf(main).receiveResult(google.intent, Activity.RESULT_CANCELED, null);   // no Play services account here
        // Android creates the manifest's providers as the process starts, Robolectric only when one is asked for: Facebook's init provider
        main.getContentResolver().acquireContentProviderClient(main.getPackageName() + ".FacebookInitProvider").close();
        startedActivities();
        bridge(web).OtherLoginApp(BearConfig.OtherLoginFacebookName);   // the package's sign-in screen (it can't sign in here: no network)
        BearServer.idleUntil(() -> false, 300);
        ShadowActivity.IntentForResult facebook = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        assertEquals(List.of(), snackbars());
        bridge(web).OtherLoginApp(BearConfig.OtherLoginTwitterName);    // the app is not installed
        BearServer.idleUntil(() -> false, 300);
        assertEquals(List.of(main.getString(R.string.bear_no_install) + "twitter" + main.getString(R.string.bear_login_fail)), snackbars());
        assertEquals(null, server.received("/bearback/Api/app_other_login"));

        // an account signed in by Google: the server's user for it is handed to the page
        web.CallApiOtherLoginApp(BearConfig.OtherLoginGoogleName, "google-id-token-1001", "");
        ShadowWebView page = shadowOf((WebView) web.mWebview);
        assertTrue(BearServer.idleUntil(() -> String.valueOf(page.getLastEvaluatedJavascript()).contains("openerHandler"), 10000));
        JSONObject user = new JSONObject(page.getLastEvaluatedJavascript().replaceAll("^javascript:App.openerHandler\\((.*), function \\(\\) \\{ \\}\\);$", "$1"));
        assertEquals("google|U1001|王小明", user.getString("source") + "|" + user.getString("token") + "|" + user.getString("name"));
    }

    /** Job 5: biometric sign-in from the account page: enabled for the signed-in user, then signing in by the finger alone. */
    @Test
    public void biometricSignInFromTheAccountPage() throws Exception {
        BearBiometricStandIn.install();
        try {
            ShadowBiometricManager sensor = Shadow.extract(main.getSystemService(android.hardware.biometrics.BiometricManager.class));
            sensor.setCanAuthenticate(true);
            BearWebFragment web = openTab(R.id.navigation_setting);
            ShadowWebView page = shadowOf((WebView) web.mWebview);
            bridge(web).OpenBiometric("U1001", "ming@example.com");   // the signed-in page enables it
            assertTrue(BearServer.idleUntil(BearBiometricStandIn.Prompt::showing, 5000));
            BearBiometricStandIn.Prompt.succeed();
            assertTrue(BearServer.idleUntil(() -> server.received("/bearback/Api/app_biometric_login") != null, 10000));
            assertEquals("1", server.received("/bearback/Api/app_biometric_login").getString("action"));
            assertTrue(BearServer.idleUntil(() -> "App.checkBiometric('1');".equals(page.getLastEvaluatedJavascript()), 5000));

            bridge(web).OpenBiometric("undefined", "undefined");   // the signed-out page signs in by the finger
            assertTrue(BearServer.idleUntil(BearBiometricStandIn.Prompt::showing, 5000));
            BearBiometricStandIn.Prompt.succeed();
            assertTrue(BearServer.idleUntil(() -> String.valueOf(page.getLastEvaluatedJavascript()).contains("openerHandler"), 10000));
            assertTrue(page.getLastEvaluatedJavascript(), page.getLastEvaluatedJavascript().contains("\"source\":\"biometric\",\"token\":\"U1001\""));
        } finally {
            BearBiometricStandIn.uninstall();
        }
    }

    private BearHomeEmicFragment homeFragment() {
        BearHomeFragment parent = (BearHomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_home);
        return (BearHomeEmicFragment) parent.getChildFragmentManager().findFragmentByTag(BearConfig.HomeFragmnetTAG);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        return (T) parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    /** The topic tiles that show a value, as id=value. */
    private static List<String> tiles(BearHomeEmicFragment home) {
        List<String> tiles = new ArrayList<>();
        collectTiles(home.binding.ViewTopic, tiles);
        return tiles.stream().sorted((a, b) -> Integer.parseInt(a.split("=")[0]) - Integer.parseInt(b.split("=")[0])).collect(Collectors.toList());
    }

    private static void collectTiles(View view, List<String> tiles) {
        if (view instanceof TextView && view.getTag() != null && ((TextView) view).getText().length() > 0) {
            tiles.add(view.getTag() + "=" + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTiles(((ViewGroup) view).getChildAt(i), tiles);
        }
    }

    private static List<String> markerTitles(BearWidgetMapFragment map) {
        BearMapStandIn.Map state = BearMapStandIn.of(map.getChildFragmentManager().findFragmentById(R.id.fragment_widget_map));
        return state == null ? List.of() : state.markers.stream().map(m -> m.title).collect(Collectors.toList());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Selects the bottom navigation's tab, as the user does, and returns the web fragment that shows it. */
    private BearWebFragment openTab(int itemId) throws InterruptedException {
        main.binding.navView.setSelectedItemId(itemId);
        BearServer.idleUntil(() -> false, 400);
        return (BearWebFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_map);
    }

    /** The word each item of the bottom bar shows, in the menu's order. */
    private List<TextView> barLabels() {
        List<TextView> labels = new ArrayList<>();
        ViewGroup items = (ViewGroup) main.binding.navView.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            List<TextView> shown = new ArrayList<>();
            collectShownTexts(items.getChildAt(i), shown);
            labels.addAll(shown);
        }
        return labels;
    }

    private static void collectShownTexts(View view, List<TextView> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectShownTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Lays the menu out as the open drawer shows it and clicks the row that shows the text. */
    private static void clickRow(RecyclerView menu, String text) throws InterruptedException {
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 6000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collectTexts(menu.getChildAt(i), texts);
            if (texts.contains(text)) {
                menu.getChildAt(i).performClick();
                BearServer.idleUntil(() -> false, 400);
                return;
            }
            rows.addAll(texts);
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Selects the panel's tab and clicks the item that shows the text on its page. */
    private static void clickItem(View panel, int tab, String text) throws InterruptedException {
        ((TabLayout) panel.findViewById(R.id.SettingTabs)).getTabAt(tab).select();
        ViewPager2 pager = panel.findViewById(R.id.SettingPager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        BearServer.idleUntil(() -> {
            if (findText(pages.getLayoutManager().findViewByPosition(tab), text) != null) return true;
            pager.requestLayout();   // the page's list is laid out with the next frame
            return false;
        }, 3000);
        TextView item = findText(pages.getLayoutManager().findViewByPosition(tab), text);
        if (item == null) throw new AssertionError("no item " + text + " on tab " + tab);
        item.performClick();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the snackbars shown on the main screen. */
    private List<String> snackbars() {
        List<String> texts = new ArrayList<>();
        collectSnackbars(main.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectSnackbars(View view, List<String> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectSnackbars(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Takes the activities started so far off the record. */
    private void startedActivities() {
        while (shadowOf(main).getNextStartedActivity() != null || shadowOf(main).getNextStartedActivityForResult() != null) {
            // earlier starts
        }
    }

    /** The page's AndroidApp object: the web page calls its methods (WebView runs no script here). */
    private static BearWebFragment.WebViewJavaScriptInterface bridge(BearWebFragment web) {
        return (BearWebFragment.WebViewJavaScriptInterface) shadowOf((WebView) web.mWebview).getJavascriptInterface("AndroidApp");
    }
}
