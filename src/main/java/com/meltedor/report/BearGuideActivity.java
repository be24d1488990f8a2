/*
 * Shows a swipeable first-run guide of 22 image slides grouped by feature, then hands over to the
 * main screen. onCreate builds every slide in display order and then configures paging, colors,
 * system bars, buttons and the progress indicator. Pressing Skip on any slide and pressing Done on
 * the last slide both end in OpenMainActivity. That method stores the guide key with value "1",
 * starts BearMainActivity and closes this activity.
 */
package com.meltedor.report;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro2;
import com.github.appintro.AppIntroFragment;
import com.github.appintro.AppIntroPageTransformerType;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.utility.BearFunction;

import java.util.HashMap;

public class BearGuideActivity extends AppIntro2 {

    /**
     * Six color resource IDs, valid indexes 0 to 5, chosen per section: index 5 for the opening
     * slide and the AR section, 0 for settings and the 119 section, 1 to 4 for the sections
     * between. An index above 5 would throw ArrayIndexOutOfBoundsException during onCreate.
     */
    private int[] mBgCollr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** APP教學頁  圖片引導說明範例 1 */
        mBgCollr = new int[]{
                R.color.bear_guide_bg1, R.color.bear_guide_bg2,
                R.color.bear_guide_bg3, R.color.bear_guide_bg4,
                R.color.bear_guide_bg5, R.color.bear_guide_bg6
        };
        // createInstance takes the title, description, image drawable, background color resource,
        // title and description color resources, then title and description font resources. The
        // two zeros leave the text color resources unset, and the same bold font is used for both
        // texts.
        addSlide(
                AppIntroFragment.createInstance(
                        "App介紹說明",
                        "" ,
                        R.drawable.bear_guide_home,
                        mBgCollr[5],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        /** APP教學頁  圖片引導說明範例 1 */
        /** APP教學頁  圖片引導說明範例 2 */
        addSlide(
                AppIntroFragment.createInstance(
                        "App設定",
                        "設定 APP主題、桌布、消防署資訊版小工具",
                        R.drawable.bear_guide_a1,
                        mBgCollr[0],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        // Slides in one section reuse the same background color, so with color transitions enabled
        // the background only shifts when the guide moves into a new section.
        addSlide(
                AppIntroFragment.createInstance(
                        "App設定",
                        "自訂您喜好首頁主題\n1.消防署資訊版\n2.個人化資訊版",
                        R.drawable.bear_guide_a2,
                        mBgCollr[0],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "App設定",
                        "自訂您喜好的首頁桌布",
                        R.drawable.bear_guide_a3,
                        mBgCollr[0],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "App設定",
                        "自訂您喜好消防署資訊版小工具",
                        R.drawable.bear_guide_a4,
                        mBgCollr[0],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        /** APP教學頁  圖片引導說明範例 2 */
        /** APP教學頁  圖片引導說明範例 3 */
        addSlide(
                AppIntroFragment.createInstance(
                        "功能選單與語系",
                        "開啟功能選單",
                        R.drawable.bear_guide_b1,
                        mBgCollr[1],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "功能選單與語系",
                        "切換語系",
                        R.drawable.bear_guide_b2,
                        mBgCollr[1],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "功能選單與語系",
                        "選擇您想要的語系",
                        R.drawable.bear_guide_b3,
                        mBgCollr[1],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        /**APP教學頁  圖片引導說明範例 3 */
        /** APP教學頁  圖片引導說明範例 4 */
        addSlide(
                AppIntroFragment.createInstance(
                        "登入與個人資料設定",
                        "登入或註冊系統",
                        R.drawable.bear_guide_c1,
                        mBgCollr[2],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        // Each \n starts a new line in the description, so the five profile items show on three
        // lines.
        addSlide(
                AppIntroFragment.createInstance(
                        "登入與個人資料設定",
                        "個人資料設定\n1.我的設定 2.訂閱項目\n3.我的防災卡 4.緊急避難包\n5.平安簡訊 ",
                        R.drawable.bear_guide_c2,
                        mBgCollr[2],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "登入與個人資料設定",
                        "設定您的行政區與訂閱推播通知",
                        R.drawable.bear_guide_c3,
                        mBgCollr[2],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "登入與個人資料設定",
                        "點擊行政區，開啟行政區切換",
                        R.drawable.bear_guide_c4,
                        mBgCollr[2],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "登入與個人資料設定",
                        "切換至您想要的行政區",
                        R.drawable.bear_guide_c5,
                        mBgCollr[2],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        /** APP教學頁  圖片引導說明範例 4 */
        /** APP教學頁  圖片引導說明範例 5 */
        addSlide(
                AppIntroFragment.createInstance(
                        "通知與回報",
                        "開啟通知訊息，需登入App",
                        R.drawable.bear_guide_d1,
                        mBgCollr[3],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "通知與回報",
                        "通知訊息、回報歷程、災情訂閱資訊",
                        R.drawable.bear_guide_d2,
                        mBgCollr[3],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        /** APP教學頁  圖片引導說明範例 5 */
        /** APP教學頁  圖片引導說明範例 6 */
        addSlide(
                AppIntroFragment.createInstance(
                        "即時訊息",
                        "點擊即時訊息資訊",
                        R.drawable.bear_guide_e1,
                        mBgCollr[4],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "即時訊息",
                        "可查看目前全部的即時訊息",
                        R.drawable.bear_guide_e2,
                        mBgCollr[4],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        /** APP教學頁  圖片引導說明範例 6 */
        /** APP教學頁  圖片引導說明範例 7 */
        addSlide(
                AppIntroFragment.createInstance(
                        "AR導航",
                        "點擊地圖上的地標圖示，開啟AR導航功能",
                        R.drawable.bear_guide_f1,
                        mBgCollr[5],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "AR導航",
                        "啟動AR導航目的地",
                        R.drawable.bear_guide_f2,
                        mBgCollr[5],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "AR導航",
                        "AR導航目的地",
                        R.drawable.bear_guide_f3,
                        mBgCollr[5],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        /** APP教學頁  圖片引導說明範例 7 */

        /** APP教學頁  圖片引導說明範例 8 */
        addSlide(
                AppIntroFragment.createInstance(
                        "119報案App",
                        "點擊 119報案App",
                        R.drawable.bear_guide_g1,
                        mBgCollr[0],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        addSlide(
                AppIntroFragment.createInstance(
                        "119報案App",
                        "開啟 119報案App",
                        R.drawable.bear_guide_g2,
                        mBgCollr[0],
                        0, 0,
                        R.font.bear_montserrat_bold, R.font.bear_montserrat_bold
                ));
        /** APP教學頁  圖片引導說明範例 8*/

        /** APP教學頁  圖片引導說明範例設定 */
        setTransformer(new AppIntroPageTransformerType.Parallax());//內建頁面切換動畫
        // Passing false hides the status bar while the guide is on screen.
        showStatusBar(false);//顯視狀態列
        // A factor of 2 makes the page-change animation take twice its default duration.
        setScrollDurationFactor(2);//頁面切換速率
        // While swiping, the background blends from one slide's color to the next. For example, it
        // goes from bg6 (index 5) on the first slide to bg1 (index 0) on the second.
        setColorTransitionsEnabled(true);//頁面背景顏色
        // With false, the system back key is not blocked while the guide is showing.
        setSystemBackButtonLocked(false);//返回鍵是否有作動
        // Wizard mode off keeps a Skip button on the left rather than a Back button.
        setWizardMode(false);//是否為精靈模式
        // Keeps Skip available, which is the route to onSkipPressed before the last slide.
        setSkipButtonEnabled(true);//跳過鈕是否有作動
        // Immersive mode hides the system bars so the slide images can use the full screen.
        setImmersive(true);//是否沉浸式內容
        setIndicatorEnabled(true);//頁面指示器是否存在
        setButtonsEnabled(true);//是否有動作鈕

        // Replaces the default dot indicator with a progress-style indicator. It runs after
        // indicators are enabled on the line above.
        setProgressIndicator();//進度指示器
        /** APP教學頁  圖片引導說明範例設定 */
    }

    /**
     * Skipping ends the same way as finishing, so the guide is marked as seen even when not every
     * slide was viewed.
     */
    @Override
    protected void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        OpenMainActivity();
    }

    @Override
    protected void onDonePressed(Fragment currentFragment) {
        // The base class is called first, then control moves to the main screen.
        super.onDonePressed(currentFragment);
        OpenMainActivity();
    }

    /**
     * Shared exit path for Skip and Done. It records that the guide was completed, then opens the
     * main screen in place of this one.
     */
    private void OpenMainActivity(){
        // A one-entry map pairing the guide key from BearConfig with the value "1", in the
        // key-to-value form that SharedPrefWrite accepts.
        HashMap<String, String> mStorageInfo = new HashMap<>();
        mStorageInfo.put(
                BearConfig.SharedPrefKeyGuide,
                "1"
        );
        // The record is written before navigation starts, so it is stored before finish() ends
        // this activity.
        BearFunction.SharedPrefWrite(mStorageInfo);

        Intent intent = new Intent(this, BearMainActivity.class);
        // If a BearMainActivity already exists in the task, FLAG_ACTIVITY_CLEAR_TOP removes the
        // activities above it and brings it forward instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish removes the guide from the back stack, so pressing Back on the main screen does
        // not bring the slides back.
        finish();
    }
}
