/*
 * Drives a two-stage settings panel inside BearMainActivity: a first grid where the user picks a
 * home-page theme, then a tabbed pager whose four tabs depend on that theme. Edits go into the
 * activity's mUserSetData; the confirm button copies them into mUserRunData and saves them, while
 * either close button drops them by cloning mUserRunData back. On confirm it compares the old and
 * new locale, font size, mode type and info type to choose between a server call, an interface
 * reload, a topic reload or a plain home-page refresh. initView brings the panel back to the first
 * stage.
 */
package com.meltedor.report.ui.rightsetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.databinding.BearRightsettingFragmentBinding;
import com.meltedor.report.entity.BearAdapterSettingTab;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearWidgetA_ItemAdapter;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearFunction;
import com.meltedor.report.utility.BearUserAppSetData;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;

public class BearRightSettingFragment extends Fragment {
    private static final String TAG = "BearRightSettingFragment";
    private BearRightsettingFragmentBinding binding;
    public BearMainActivity mActivity;
    private BearRightSettingFragment mFragment;
    /**
     * Adapter of the first-stage theme grid; initView rebinds it so the grid shows the current
     * selection again.
     */
    BearWidgetA_ItemAdapter mFragmentAdapter;
    /**
     * Pager adapter, null until the first confirm and replaced by a new one on each later confirm;
     * initView asks it to refresh all its pages.
     */
    public BearAdapterSettingTab mBearAdapterSettingTab;

    public static BearRightSettingFragment newInstance() {
        return new BearRightSettingFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding is already set here because onCreateView runs before onViewCreated.
        BearFunction.applySystemBarPadding(binding.getRoot());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BearRightsettingFragmentBinding.inflate(inflater, container, false);
        mFragment = this;
        // The cast requires the host activity to be BearMainActivity, otherwise it throws
        // ClassCastException; every listener below reads and writes settings through mActivity.
        mActivity = (BearMainActivity) getActivity();

        binding.titleName.setText(getString(R.string.bear_rightsetting_taba_txt));
        startupFirstView();

        int screen_width = BearAppActivity.getAppContext().getResources().getDisplayMetrics().widthPixels;
        // Each button may take at most 45% of the screen width, e.g. 1080 px wide gives
        // Math.round(486.0) = 486 px.
        int back_width = Math.round(screen_width * 0.45f);
        binding.btnSureFirst.setMaxWidth(back_width);
        binding.btnSureFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home page chosen in the first grid picks the tab set: index 0 opens the
                // edition tabs (B, C, D, E), any other index opens the web tabs (F, G, D, E).
                if (mActivity.mUserSetData.homePage.index == 0) {
                    startupEmicTabView();
                } else {
                    startupWebTabView();
                }

                //設定TabLayout寬度以及Padding
                LinearLayout tabLinearLayout = (LinearLayout) binding.SettingTabs.getChildAt(0);
                // The cast above relies on TabLayout keeping its tab views in one LinearLayout
                // child. The outer tabs get 10 px on their outside edge and all other sides get 5
                // px. With a single tab only the first branch runs, so it gets 10 px left and 5 px
                // right.
                for (int i = 0; i < tabLinearLayout.getChildCount(); i++) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabLinearLayout.getChildAt(i).getLayoutParams();
                    if (i == 0) {
                        layoutParams.setMargins(10, 5, 5, 5);
                    } else if (i == tabLinearLayout.getChildCount() - 1) {
                        layoutParams.setMargins(5, 5, 10, 5);
                    } else {
                        layoutParams.setMargins(5, 5, 5, 5);
                    }
                }
            }
        });

        binding.btnCloseFirst.setMaxWidth(back_width);
        binding.btnCloseFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling at the first stage throws away the theme choice by replacing the
                // pending settings with a clone of the running ones.
                mActivity.mUserSetData = (BearUserAppSetData) mActivity.mUserRunData.clone();
                mActivity.ShowHideSettingView(false);
                BearFunction.freedMemory();
            }
        });
        binding.btnSure.setMaxWidth(back_width);
        binding.btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //當模式或語言與字型大小沒有變更時，就只刷新首頁
                int oldHomePage = mActivity.mUserRunData.homePage.index;
                // The old values must be read before mUserRunData is replaced below. Locale and
                // font come from shared preferences, while mode and info type come from the
                // running settings.
                String oldMode_type = mActivity.mUserRunData.mode_type;
                String oldInfo_type = mActivity.mUserRunData.info_type;
                String oldLocale = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyLocale);
                String oldFont = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyFont);

                //將暫存的Config值設定為執行中的值。
                mActivity.mUserRunData = (BearUserAppSetData) mActivity.mUserSetData.clone();
                // From this point the new settings are the running ones, whichever of the branches
                // below then runs.
                mActivity.mUserRunData.SaveAppSetData();

                String token = BearFunction.SharedPrefGetValue(BearConfig.SharedPrefKeyToken);

                int homePage = mActivity.mUserRunData.homePage.index;
                String mode_type = mActivity.mUserRunData.mode_type;
                String info_type = mActivity.mUserRunData.info_type;

                String local = mActivity.mUserRunData.local;
                String fontsize = mActivity.mUserRunData.fontsize;

                // isChangeInfoTypeMode starts true and is cleared only when both mode_type and
                // info_type are equal to the old values.
                Boolean isChangeInfoTypeMode = true;//是否改變訊息與模式值
                Boolean isChangInterFace = false;//是否改變界面語系或字型大小
                if (oldLocale.equals(local) && oldFont.equals(fontsize)) isChangInterFace = false;
                else isChangInterFace = true;
                if (oldMode_type.equals(mode_type) && oldInfo_type.equals(info_type)) {//訊息與模式值未變
                    isChangeInfoTypeMode = false;
                }

                final Boolean isChangLangFont = isChangInterFace;//界面用lambda,要用final值
                // A non-empty token counts as logged in. With a login and any change, the server
                // is told first and the UI is reloaded only in its callback. Example: logged in,
                // locale changes from one value to another, so isChangLangFont is true and the
                // callback calls CallChangeLangFontSize.
                if (!token.equals("") && (isChangInterFace || isChangeInfoTypeMode)) {//已經登入且有變更時
                    //有變更時,改往setUserLanguages去執行
                    String local1 = local;
                    BearApi.setUserLanguages(token, local, info_type, mode_type, result -> {
                        if (isChangLangFont) {//改語系或字型大小時,就會刷新本頁(包含選訊息與模式),并回本頁
                            mActivity.CallChangeLangFontSize(local1, fontsize);
                        } else {//只有選訊息與模式,就會回本頁
                            // Only mode or info type changed: topics are reloaded and the home
                            // page is refreshed with isToken true, which re-initialises home page
                            // 1.
                            mActivity.CallTopicApi();
                            refreshHomePagne(oldHomePage, mActivity.mUserRunData.homePage.index, true);
                        }
                    });
                } else {
                    // Reached when logged in with nothing changed, or logged out with nothing
                    // changed; either way only the home page is refreshed, with isToken false.
                    if (!token.equals("") || (!isChangInterFace && !isChangeInfoTypeMode)) {//已登入或都未改
                        refreshHomePagne(oldHomePage, mActivity.mUserRunData.homePage.index, false);
                    } else {//未登入且有改
                        // Logged out but something changed, so the mode and info type are applied
                        // locally with no server call. Example: mode_type changes while locale and
                        // font stay the same, so CallTopicApi runs and then the refresh.
                        mActivity.CallChangeInfoModeType(info_type, mode_type);
                        if (isChangInterFace) {//改語系或字型大小時,就會刷新本頁(包含選訊息與模式),并回本頁
                            mActivity.CallChangeLangFontSize(local, fontsize);
                        } else {//只有選訊息與模式,就會回本頁
                            mActivity.CallTopicApi();
                            refreshHomePagne(oldHomePage, mActivity.mUserRunData.homePage.index, false);
                        }
                    }
                }
            }
        });
        binding.btnClose.setMaxWidth(back_width);
        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //離開設定頁時，放棄未確認的修改，以執行中的資料還原暫存資料
                mActivity.mUserSetData = (BearUserAppSetData) mActivity.mUserRunData.clone();
                mActivity.ShowHideSettingView(false);
                BearFunction.freedMemory();
            }
        });
        return binding.getRoot();
    }

    private void startupFirstView() {
        // The first-stage grid is a DragListView whose callback refuses every drag and drop, so
        // its items can only be tapped.
        binding.SettingHonmeView.getRecyclerView().setVerticalScrollBarEnabled(true);
        binding.SettingHonmeView.setDragListCallback(new DragListView.DragListCallbackAdapter() {
            @Override
            public boolean canDragItemAtPosition(int dragPosition) {
                return false;
            }

            @Override
            public boolean canDropItemAtPosition(int dropPosition) {
                return false;
            }
        });
        //region SetupListRecyclerView
        ArrayList<Pair<Long, String>> mItemArray = new ArrayList<>();
        ArrayList<Pair<Long, Integer>> mItemImage = new ArrayList<>();
        // Builds exactly two theme items with ids 0 and 1. The text list and the image list share
        // these ids, so item 0 is the edition theme with home1 and item 1 is the person theme with
        // home2, e.g. text "<edition name>_0".
        for (int i = 0; i < 2; i++) {
            String txt0 = null;
            if (i == 0) {
                txt0 = getString(R.string.bear_theme_emic_edition) + "_" + i;
            } else {
                txt0 = getString(R.string.bear_theme_person_edition) + "_" + i;
            }
            int Image = R.drawable.bear_widget_home1;
            if (i == 0) Image = R.drawable.bear_widget_home1;
            else if (i == 1) Image = R.drawable.bear_widget_home2;
            mItemArray.add(new Pair<>((long) i, txt0));//ID,Value
            mItemImage.add(new Pair<>((long) i, Image));
        }

        // Two grid columns, so the two themes sit side by side in one row.
        binding.SettingHonmeView.setLayoutManager(new GridLayoutManager(BearAppActivity.getAppContext(), 2));
        mFragmentAdapter = new BearWidgetA_ItemAdapter(mItemArray, mItemImage, R.layout.bear_rightsetting_widget_item_a, R.id.image, false, mActivity, mFragment);
        mFragmentAdapter.notifyDataSetChanged();
        //宣告完本頁資料並初始
        binding.SettingHonmeView.setAdapter(mFragmentAdapter, true);
        binding.SettingHonmeView.setCanDragHorizontally(true);
        binding.SettingHonmeView.getRecyclerView().setVerticalScrollBarEnabled(true);
        //endregion SetupListRecyclerView
    }

    /**
     * Each call adds four more tabs and registers the listeners again; initView clears the tabs
     * and the page-change callback.
     */
    private void startupEmicTabView() {
        binding.titleName.setText(getString(R.string.bear_rightsetting_tabb_txt));
        binding.btnSure.setText(getString(R.string.bear_btn_sure));
        addTab(getString(R.string.bear_rightsetting_tabb_txt));
        addTab(getString(R.string.bear_rightsetting_tabc_txt));
        addTab(getString(R.string.bear_rightsetting_tabd_txt));
        addTab(getString(R.string.bear_rightsetting_tabe_txt));
        //region SetupListRecyclerView
        ArrayList<Fragment> frags = new ArrayList<>();
        frags.add(BearWidgetFragmentB.newInstance(0));
        frags.add(BearWidgetFragmentC.newInstance(1));
        frags.add(BearWidgetFragmentD.newInstance(2));
        frags.add(BearWidgetFragmentE.newInstance(3));
        mBearAdapterSettingTab = new BearAdapterSettingTab(getActivity(), frags);
        //endregion SetupListRecyclerView
        binding.SettingPager.setAdapter(mBearAdapterSettingTab);
        binding.SettingPager.registerOnPageChangeCallback(ViewPagerChangeEvent);
        binding.SettingTabs.addOnTabSelectedListener(TabSelectedEvent);
        binding.SettingPagerView.setVisibility(View.VISIBLE);
        binding.SettingNestedView.setVisibility(View.GONE);
        binding.ButtomView.setVisibility(View.GONE);
    }

    private void startupWebTabView() {
        binding.titleName.setText(getString(R.string.bear_rightsetting_tabf_txt));
        binding.btnSure.setText(getString(R.string.bear_btn_sure));

        addTab(getString(R.string.bear_rightsetting_tabf_txt));
        addTab(getString(R.string.bear_rightsetting_tabg_txt));
        addTab(getString(R.string.bear_rightsetting_tabd_txt));
        addTab(getString(R.string.bear_rightsetting_tabe_txt));
        //region SetupListRecyclerView
        ArrayList<Fragment> frags = new ArrayList<>();
        frags.add(BearWidgetFragmentF.newInstance(0));
        frags.add(BearWidgetFragmentG.newInstance(1));
        frags.add(BearWidgetFragmentD.newInstance(2));
        frags.add(BearWidgetFragmentE.newInstance(3));
        mBearAdapterSettingTab = new BearAdapterSettingTab(getActivity(), frags);
        //endregion SetupListRecyclerView
        binding.SettingPager.setAdapter(mBearAdapterSettingTab);
        binding.SettingPager.registerOnPageChangeCallback(ViewPagerChangeEvent);
        binding.SettingTabs.addOnTabSelectedListener(TabSelectedEvent);
        binding.SettingPagerView.setVisibility(View.VISIBLE);
        binding.SettingNestedView.setVisibility(View.GONE);
        binding.ButtomView.setVisibility(View.GONE);
    }

    /**
     * Tabs are appended in call order, so tab position i matches pager page i from the fragment
     * list built right after.
     */
    private void addTab(String title) {
        TabLayout.Tab newTab = binding.SettingTabs.newTab();
        newTab.setText(title);
        binding.SettingTabs.addTab(newTab);
    }

    /**
     * initView reverses the startup methods: it shows the first-stage grid and the bottom buttons,
     * hides the pager, and removes all tabs so the next confirm does not pile tabs on top of the
     * old ones. Each adapter call is guarded by a null check because initView may run before
     * either adapter exists.
     */
    public void initView() {
        if (mFragmentAdapter != null) mFragmentAdapter.notifyDataSetChanged();
        binding.SettingNestedView.setVisibility(View.VISIBLE);
        binding.ButtomView.setVisibility(View.VISIBLE);
        binding.SettingPagerView.setVisibility(View.GONE);
        binding.SettingTabs.removeAllTabs();
        binding.SettingPager.unregisterOnPageChangeCallback(ViewPagerChangeEvent);
        if (mBearAdapterSettingTab != null) mBearAdapterSettingTab.RefreshAllUi();
    }

    public void ChangeTitleName(String aName) {
        binding.titleName.setText(aName);
    }

    // 依所選主題，刷新頂部標題下方信息
    public void ChangeThemeTabMsg(String Idx) {
        // A value of "0" selects the first message and any other value selects the second. Idx
        // must not be null, or equals throws a NullPointerException.
        int msgResId = Idx.equals("0") ? R.string.bear_rightsetting_homemsg1 : R.string.bear_rightsetting_homemsg2;
        binding.SettingHonmeTabMsg.setText(getString(msgResId));
    }

    private TabLayout.OnTabSelectedListener TabSelectedEvent = new TabLayout.OnTabSelectedListener() {
        //Tab與ViewPager互相連動，一邊動過後，另一邊也會跟著動
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Choosing a tab moves the pager and makes that tab's text the title. The two
            // listeners do not loop, because setting the page that is already shown does not fire
            // onPageSelected, and selecting the tab that is already selected calls onTabReselected
            // instead of onTabSelected.
            binding.SettingPager.setCurrentItem(tab.getPosition()); // Tab 按下的監聽
            binding.titleName.setText(tab.getText());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
    private ViewPager2.OnPageChangeCallback ViewPagerChangeEvent = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            // Swiping the pager selects the tab at the same position, which in turn runs
            // onTabSelected above and updates the title.
            binding.SettingTabs.selectTab(binding.SettingTabs.getTabAt(position)); // ViewPager Page 换頁的監聽
        }
    };

    /**
     * Always updates the home background first, then closes the settings panel at the end. If the
     * home page changed, e.g. 0 → 1, the home fragment is swapped and a check runs on the main
     * thread after 1500 ms. If the page is the same, page 0 is always refreshed in place, while
     * page 1 is re-initialised only when isToken is true; any other index gets no extra refresh.
     */
    private void refreshHomePagne(int oldHomePage, int newHomePage, Boolean isToken) {
        mActivity.HomeBackgroundChange();
        if (oldHomePage != newHomePage) {//不同頁時
            mActivity.HomeFragmentChange();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                mActivity.checkWebLoadedChangeInfoModeTeype();//有變更就等1.5秒去刷新頁面
            }, 1500);
        } else {//相同頁時
            if (mActivity.mUserRunData.homePage.index == 0) {
                mActivity.HomeEmicUiRefresh(0, false);
            } else if (mActivity.mUserRunData.homePage.index == 1) {
                if (isToken) {//已登入時，讓首頁重新初始化
                    mActivity.HomeEmicUiRefresh(0, true);
                }
            }
        }
        mActivity.ShowHideSettingView(false);
        BearFunction.freedMemory();
    }
}
