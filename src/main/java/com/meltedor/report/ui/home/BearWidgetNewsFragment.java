/*
 * Shows a list of news items on the home screen, merged from two server feeds, with a spinner
 * while loading and a placeholder view when nothing matches. A refresh fetches the home news first
 * and falls back to a locally cached copy when the reply is empty. It starts the NCDR fetch inside
 * that first callback, and only after the NCDR reply does it build the list, so the merge runs
 * once both fetches have answered. The parsed results sit in mNewsDataList and mNcdrDataList, and
 * startUpNewsView filters them by the user's town name, removes duplicates, sorts them and hands
 * them to the adapter. Tapping a row opens a message dialog for that item.
 */
package com.meltedor.report.ui.home;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.databinding.BearFragmentWidgetNewsBinding;
import com.meltedor.report.entity.BearAdapterNews;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearMsgDialogFragment;
import com.meltedor.report.entity.BearNcdrData;
import com.meltedor.report.entity.BearNewsData;
import com.meltedor.report.entity.BearNewsItemData;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearFunction;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class BearWidgetNewsFragment extends Fragment {

    private static final String TAG = "BearWidgetNewsFragment";
    private BearFragmentWidgetNewsBinding binding;
    private BearWidgetNewsFragment mFragment;
    private BearMainActivity mActivity;
    /**
     * Opaque ARGB colour used for both the progress spinner and the refresh icon, so the two
     * match.
     */
    private int mLoadingColor = 0xFFF8813F;
    /**
     * Each successful parse replaces this list as a whole. A failed or empty parse leaves the
     * previous list in place, so an older result can still be merged in.
     */
    ArrayList<BearNewsData> mNewsDataList = new ArrayList<>();
    ArrayList<BearNcdrData> mNcdrDataList = new ArrayList<>();
    public BearAdapterNews mBearAdapterNews;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BearFragmentWidgetNewsBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        mFragment = this;
        // Because of this cast, only BearMainActivity can host this fragment. The token and town
        // name are read from its mUserRunData on every refresh.
        mActivity = (BearMainActivity) this.getActivity();
        binding.NewsProgressBar.getIndeterminateDrawable().setColorFilter(mLoadingColor, PorterDuff.Mode.MULTIPLY);
        binding.NewsImgRefresh.setColorFilter(mLoadingColor);
        binding.NewsImgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsRefresh();
            }
        });
        // load the news right away
        binding.NewsImgRefresh.performClick();
        return root;
    }

    /**
     * Hides the placeholder and shows the spinner, then chains the two requests. The NCDR call
     * starts only inside the home news callback, and startUpNewsView runs only after the NCDR
     * reply, whether or not that reply had content.
     */
    public void NewsRefresh(){
        binding.NewsHideView.setVisibility(View.GONE);
        binding.NewsProgressBar.setVisibility(View.VISIBLE);
        BearApi.getHomeNews(mActivity.mUserRunData.token,  new BearApi.Callback() {
            @Override
            public void callback(String Result) {
                // A null or blank reply counts as a failed fetch. The cached file is replayed with
                // SaveData false so the cache is not rewritten from itself, and an empty cache
                // leaves mNewsDataList as it was.
                if(Result==null || Result.trim().length() == 0){
                    // fall back to the locally cached news
                    String NewsLocalData = BearFunction.loadFileToString(BearConfig.HomeNewsDataName,"");
                    if(!NewsLocalData.equals("")){
                        SettingHomeNews(NewsLocalData,false);
                    }
                }else{
                    SettingHomeNews(Result,true);
                }
                BearApi.getNCDRITEM(mActivity.mUserRunData.token,
                        new BearApi.Callback() {
                            @Override
                            public void callback(String Result) {
                                // A blank NCDR reply skips parsing but still builds the view, so
                                // home news alone can fill the list.
                                if(Result!=null && Result.trim().length() > 0){
                                    SettingNcdrItem(Result);
                                }
                                startUpNewsView();
                            }
                        }
                );
            }
        });
    }

    /**
     * Expects a JSON object with a DATA array and maps that array into BearNewsData through Gson.
     * The whole raw reply, not just DATA, is written to the cache file, and only when SaveData is
     * true and at least one entry was parsed. Any JSON or Gson error is logged and swallowed, and
     * the previous list stays.
     */
    public void SettingHomeNews(String Result,boolean SaveData){
        try {
            JSONObject objHomeNews = new JSONObject(Result);
            JSONArray DATA = objHomeNews.getJSONArray("DATA");
            if(DATA!=null && DATA.length()!=0){
                Type listType = new TypeToken<List<BearNewsData>>(){}.getType();
                mNewsDataList = new Gson().fromJson(DATA.toString(), listType);
                if(mNewsDataList!=null && mNewsDataList.size() > 0){
                    if(SaveData){
                        BearFunction.SaveStringToFile(Result,BearConfig.HomeNewsDataName,"");
                    }
                }
            }
        }catch (Exception e){
            BearFunction.BearLog(TAG,"SettingHomeNews: " + e.toString());
        }
    }

    /**
     * Same parsing as SettingHomeNews but for the NCDR feed, and with no caching. An empty DATA
     * array or a parse error keeps the earlier mNcdrDataList.
     */
    public void SettingNcdrItem(String Result){
        try {
            JSONObject objNcdrItem = new JSONObject(Result);
            JSONArray DATA = objNcdrItem.getJSONArray("DATA");
            if(DATA!=null && DATA.length()!=0){
                Type listType = new TypeToken<List<BearNcdrData>>(){}.getType();
                mNcdrDataList = new Gson().fromJson(DATA.toString(), listType);
            }
        }catch (Exception e){
            BearFunction.BearLog(TAG,"SettingNcdrItem: " + e.toString());
        }
    }

    public void startUpNewsView(){
        try {
            // With both sources empty there is nothing to merge, so the placeholder replaces the
            // spinner straight away.
            if((mNewsDataList==null || mNewsDataList.size()==0) && (mNcdrDataList==null || mNcdrDataList.size()==0)){
                binding.NewsHideView.setVisibility(View.VISIBLE);
                binding.NewsProgressBar.setVisibility(View.GONE);
                return;
            }
            List<BearNewsItemData> allLists = new ArrayList<BearNewsItemData>();
            if(mNewsDataList!=null && mNewsDataList.size() > 0){
                for (BearNewsData dataNews : mNewsDataList) {
                    // keep items for the user's town or without a department
                    List<BearNewsItemData> townNewsItems = dataNews.items.stream().filter(s -> mActivity.mUserRunData.townName.equals(s.dept_name) || s.dept_name.equals("")).collect(Collectors.toList());
                    for (BearNewsItemData dataItem : townNewsItems) {
                        // Each item is tagged with its group's name. The objects are changed in
                        // place, so the tag also stays on the entries inside mNewsDataList.
                        dataItem.type_name = dataNews.name;
                        allLists.add(dataItem);
                    }
                }
            }
            if(mNcdrDataList!=null && mNcdrDataList.size() > 0){
                for (BearNcdrData dataNcdr : mNcdrDataList) {
                    // An NCDR entry counts as a duplicate when any item already in allLists has a
                    // title or meno equal to its NOTE2. NCDR items added earlier carry NOTE2 in
                    // meno, so a repeated NOTE2 within the NCDR feed is dropped as well.
                    boolean isExist = allLists.stream().filter(s -> s.title.equals(dataNcdr.NOTE2) || s.meno.equals(dataNcdr.NOTE2)).findAny().isPresent();
                    // CITY+TOWN must equal the user's town name exactly, unless CITY is ALL
                    // (ignoring case and padding), which matches every user.
                    if((mActivity.mUserRunData.townName.equals(dataNcdr.CITY+dataNcdr.TOWN) || dataNcdr.CITY.trim().toUpperCase().equals("ALL")) && !isExist){
                        BearNewsItemData newItem = new BearNewsItemData();
                        // The title leaves out any part that is ALL and then appends CATEGORY:
                        // CITY "ALL", TOWN " T1 ", CATEGORY "C" gives "T1C", while CITY "A", TOWN
                        // "ALL", CATEGORY "C" gives "AC".
                        String myCity = dataNcdr.CITY.trim().toUpperCase().equals("ALL") ? "" : dataNcdr.CITY.trim();
                        myCity += dataNcdr.TOWN.trim().toUpperCase().equals("ALL") ? "" : dataNcdr.TOWN.trim();
                        myCity += dataNcdr.CATEGORY;
                        newItem.type_name = getString(R.string.bear_new_subscribetxt);
                        newItem.id = "";
                        newItem.dn_sn = "";
                        newItem.title = myCity;
                        newItem.meno = dataNcdr.NOTE2;
                        newItem.dept_name = "";
                        newItem.url = dataNcdr.URL;
                        newItem.start_time = dataNcdr.EFFECTIVE;
                        allLists.add(newItem);
                    }
                }
            }
            // Filtering can still remove every entry, for example when no item matches the town,
            // so the emptiness check is repeated here.
            if(allLists.size()==0){
                binding.NewsHideView.setVisibility(View.VISIBLE);
                binding.NewsProgressBar.setVisibility(View.GONE);
                return;
            }
            // newest first
            allLists.sort(Comparator.comparing(BearNewsItemData::getStartTime).reversed());
            // The click handler below looks up allLists by row position, so it depends on the
            // adapter showing this same list in its sorted order.
            mBearAdapterNews = new BearAdapterNews(this.getActivity(), R.layout.bear_news_list,allLists);
            mBearAdapterNews.notifyDataSetChanged();
            binding.ListNews.setAdapter(mBearAdapterNews);
            binding.ListNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    // Any dialog still registered under MsgAlertDialog is removed in the same
                    // transaction, so only one message dialog exists at a time. addToBackStack
                    // lets Back undo the transaction.
                    Fragment prev = getChildFragmentManager().findFragmentByTag("MsgAlertDialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    BearNewsItemData clickDtData = allLists.get(position);
                    DialogFragment newFragment = BearMsgDialogFragment.newInstance(mActivity,clickDtData.start_time,clickDtData.title,clickDtData.meno,clickDtData.url);
                    newFragment.show(ft, "MsgAlertDialog");
                }
            });
            binding.NewsProgressBar.setVisibility(View.GONE);
        }catch (Exception e){
            binding.NewsProgressBar.setVisibility(View.GONE);
            binding.NewsHideView.setVisibility(View.VISIBLE);
            BearFunction.BearLog(TAG,"startUpNewsView: " + e.toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BearFunction.freedMemory();
    }
}
