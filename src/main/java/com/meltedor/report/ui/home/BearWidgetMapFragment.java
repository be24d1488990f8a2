/*
 * Shows a small map of shelters and hospitals around the user inside a parent fragment, with a way
 * to start AR navigation to a chosen place. Once the map is ready it sets its UI options, moves to
 * a default point and polls every 300 ms for a GPS fix from the host activity's tracker. When a
 * fix appears, or after 2000 polls, DrawMarker clears all markers, draws the user, moves the
 * camera and requests place data. The callback caches or reloads that data and adds one marker per
 * recognised category, recording each in MarkerMap. Showing an info window selects its marker, and
 * the two AR buttons read that selection to open navigation.
 */
package com.meltedor.report.ui.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.databinding.BearFragmentWidgetMapBinding;
import com.meltedor.report.entity.BearConfig;
import com.meltedor.report.entity.BearOfflineMapData;
import com.meltedor.report.entity.BearShelterHospitalData;
import com.meltedor.report.utility.BearApi;
import com.meltedor.report.utility.BearFunction;
import com.meltedor.report.utility.BearSupportMapFragment;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 小區塊地圖
 */
public class BearWidgetMapFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Log tag passed to every BearLog call in this class.
     */
    private final static String TAG = BearWidgetMapFragment.class.getSimpleName();
    /**
     * Static, so every instance shares the parent given to the most recent newInstance call; the
     * map touch listener uses it to reach the parent's scroll view.
     */
    public static Fragment mParentFagment;
    //視圖層
    private BearFragmentWidgetMapBinding binding;
    /**
     * Set in onCreateView; supplies the GPS tracker, user icon, i18n text and OpenArNavigation
     * used throughout.
     */
    private BearMainActivity mActivity;
    private BearWidgetMapFragment mFragment;
    /**
     * Null until onMapReady, which is why the location button checks it before redrawing.
     */
    private GoogleMap mMap;
    /**
     * Keyed by the marker's own id, "_" and a category id; the same string is stored as the marker
     * tag, so a tag read from an info window finds its entry here.
     */
    public HashMap<String, Marker> MarkerMap = new HashMap<String, Marker>();
    /**
     * Camera target at zoom 18 used before any GPS fix is known.
     */
    private LatLng DefaultLatLng = new LatLng(24.983619655092696, 121.54158877226104);
    //MARKER固定參數
    private String mMyLocationMarkerId = "myLocation";
    /**
     * Category ids are compared with the server's ename after trim and lowercase, so the server's
     * casing and spacing don't matter.
     */
    private String mShelterId = "shelter";
    private String mHospitalId = "hospital";
    private String mPoliceShelterId = "police_shelter"; //防空避難處所
    private String mFloodsiteId = "floodsite"; //配售站
    private String mWarsafeId = "warsafe"; //災民救濟站
    private String mMhospitalId = "mhospital"; //急救站
    private String mTsunamiShelterId = "tsunami_shelter"; //海嘯避難收容處所
    /**
     * Key of the marker whose info window is showing; empty means none, and the AR buttons then do
     * nothing.
     */
    private String mCurrentShowMarkerId = "";
    /**
     * When non-empty, GetOfflineIcon reads from this list instead of loading the downloaded list.
     */
    List<BearOfflineMapData> OfflineDataList;
    /**
     * Joins address and notes in a snippet; Html.fromHtml renders it as line breaks, and the AR
     * click handler splits on it to read the second part.
     */
    private String mSplitTag = "<br/>";
    //檢查GPS抓取
    private Handler mCheckGpsHandler = null;
    /**
     * Number of polls done without a fix; at 2000 polls, roughly 600 s at 300 ms each, polling
     * ends.
     */
    private int mCheckGps = 0;

    //成員函式
    public static BearWidgetMapFragment newInstance(Fragment parent) {
        // No argument bundle is set; the parent is kept only in the static field.
        BearWidgetMapFragment f = new BearWidgetMapFragment();
        mParentFagment = parent;
        return f;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        binding = BearFragmentWidgetMapBinding.inflate(inflater, container, false);
        mFragment = this;
        // The cast throws ClassCastException if the host activity is not a BearMainActivity.
        mActivity = (BearMainActivity) getActivity();
        //重新取得位置
        binding.imgMylocation.setOnClickListener(v -> {
            if (mMap != null) {
                // DrawMarker itself does nothing without a usable fix, so tapping before GPS is
                // ready leaves the map unchanged.
                DrawMarker();
            }
        });
        //AR路徑
        binding.btnArSortPath.setOnClickListener(btnClickEvent);
        // Both AR buttons share one listener, which tells them apart by view id.
        binding.btnArAnnNoPath.setOnClickListener(btnClickEvent);

        BearSupportMapFragment mapFragment = (BearSupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.fragment_widget_map);

        if (mapFragment != null) {
            // On touch, the parent's nested scroll view is told not to intercept, so a drag pans
            // the map instead of scrolling the page.
            mapFragment.setListener(new BearSupportMapFragment.OnTouchListener() {
                @Override
                public void onTouch() {
                    if (mParentFagment != null && mParentFagment instanceof BearHomeEmicFragment) {
                        ((BearHomeEmicFragment) mParentFagment)
                                .getNestedScrollView()
                                .requestDisallowInterceptTouchEvent(true);
                    }
                }
            });
        }
        //呼叫 onMapReady
        mapFragment.getMapAsync(this);
        return binding.getRoot();
    }

    /**
     * 地圖載入完成後執行
     *
     * @param googleMap
     */
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The built-in location dot is off; the user is drawn as an ordinary marker by
        // DrawMyLcationMarker.
        mMap.setMyLocationEnabled(false);
        mMap.setTrafficEnabled(true);         //顯示即時交通狀況圖層
        mMap.setBuildingsEnabled(false);    //是否顯示3D建築物
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false); //旋轉手勢
        mMap.getUiSettings().setTiltGesturesEnabled(false); //傾斜手勢
        mMap.getUiSettings().setCompassEnabled(false); //指南針
        mMap.getUiSettings().setIndoorLevelPickerEnabled(false); // 關閉該按钮

        // Tapping an open info window closes it and clears the selection, hiding the AR buttons
        // again.
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // InfoWindow點擊判斷執行
                marker.hideInfoWindow();
                mCurrentShowMarkerId = "";
                binding.ViewbtnArPath.setVisibility(View.GONE);
            }
        });

        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            public View getInfoWindow(Marker marker) {
                // A fresh view is inflated each time a window is shown; because this method
                // returns non-null, getInfoContents is not used.
                View v = mActivity.getLayoutInflater().inflate(R.layout.bear_marker_info, null);

                AppCompatTextView InfoTitle = (AppCompatTextView) v.findViewById(R.id.infoTitle);
                AppCompatTextView infoContent = (AppCompatTextView) v.findViewById(R.id.infoContent);

                // The snippet holds <br/> separators, so it is parsed as HTML to show each part on
                // its own line.
                Spanned spanned = Html.fromHtml(marker.getSnippet(), Html.FROM_HTML_MODE_COMPACT);

                InfoTitle.setText(marker.getTitle());
                infoContent.setText(spanned);
                //如果支援ARCore才做
                if (BearFunction.isSupportedDeviceOrFinish()) {
                    //target tag (markerGuid_markerId)
                    if (marker != null && marker.getTag() != null) {
                        // The tag has the MarkerMap key form, so the AR click handler can look up
                        // this marker from it.
                        mCurrentShowMarkerId = marker.getTag().toString();
                        binding.ViewbtnArPath.setVisibility(View.VISIBLE);
                    } else {
                        mCurrentShowMarkerId = "";
                        binding.ViewbtnArPath.setVisibility(View.GONE);
                    }
                } else {
                    // Without ARCore support no marker is selected and the AR buttons stay hidden.
                    mCurrentShowMarkerId = "";
                    binding.ViewbtnArPath.setVisibility(View.GONE);
                }

                return v;
            }

            public View getInfoContents(Marker marker) {
                return null;
            }
        });


        //預設跳至預設點
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DefaultLatLng, 18));
        //開啟檢查計時器GPS是否開啟(每300毫秒)
        mCheckGpsHandler = new Handler();
        // First poll runs 300 ms after the map is ready; later polls are reposted by the runnable
        // itself.
        mCheckGpsHandler.postDelayed(mCheckGpsRunnable, 300);
    }

    /**
     * 繪製我的位置
     */
    public void DrawMyLcationMarker() {
        //清除我的位置MARKER
        ClearMarkerById(mMyLocationMarkerId);
        //繪製MARK
        if (mActivity.mGpsTracker != null && mActivity.mGpsTracker.getLatitude() != 0 && mActivity.mGpsTracker.getLongitude() != 0) {
            //繪製我的位置
            addMarker(mActivity.mUserRunData.getGenderIcon(),
                    String.valueOf(mActivity.mGpsTracker.getLatitude()),
                    String.valueOf(mActivity.mGpsTracker.getLongitude()),
                    "目前位置", "", mMyLocationMarkerId, 99,null);
        } else {
            // Reached when there is no tracker or the latitude or longitude is exactly 0, which is
            // treated as no fix.
            BearFunction.ShowSnackbar(getView(), getString(R.string.bear_get_gps_fail));
        }
    }

    /**
     * 重新繪製Maker(清除掉原本的位置全部重新繪製)
     */
    public void DrawMarker() {

        // A fix needs a location object and non-zero coordinates; otherwise existing markers stay
        // untouched. Order: clear all, draw the user, move the camera to zoom 15, then request
        // data whose callback adds place markers later.
        if (mActivity.mGpsTracker != null && mActivity.mGpsTracker.location != null && mActivity.mGpsTracker.getLatitude() != 0 && mActivity.mGpsTracker.getLongitude() != 0) {
            //清除所有Marker後重新繪製
            ClearAllMarker();
            //畫我的位置
            DrawMyLcationMarker();
            //照相機跳至GPS點
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mActivity.mGpsTracker.getLatitude(), mActivity.mGpsTracker.getLongitude()), 15));
            //取得避難收容MARKER
            BearApi.getGPSDATA(mActivity.mGpsTracker.getLatitude(), mActivity.mGpsTracker.getLongitude(), getGPSDATACallback);
        }
    }

    /**
     * SERVER 避難收容資料回呼
     */
    public BearApi.Callback getGPSDATACallback = new BearApi.Callback() {
        @Override
        public void callback(String txtJson) {
            // Any failure while parsing the whole response is logged below and leaves only the
            // user marker on the map.
            try {
                //如果是在線模式則儲存到檔案，如果是離線模式則直接從檔案讀出來
                if (txtJson != null && txtJson.length() >0) {
                    // A non-empty server response overwrites the cached file, so an empty or null
                    // response later replays the last good data.
                    BearFunction.SaveStringToFile(txtJson, BearConfig.SheltHospDataName, "");
                } else {
                    //離線模式抓取檔案資料
                    txtJson = BearFunction.loadFileToString(BearConfig.SheltHospDataName, "");

                    //sdcard空資料
                    if (txtJson.equals("")) {
                        txtJson = "";
                    }
                }

                // If neither server nor cache gave text, no place markers are drawn.
                if (txtJson.length() != 0) {
                    // The text must be an object with a DATA array; any other shape throws
                    // JSONException, caught below.
                    JSONObject menu = new JSONObject(txtJson);
                    JSONArray array = menu.getJSONArray("DATA");

                    Type listType = new TypeToken<List<BearShelterHospitalData>>(){}.getType();
                    // Gson maps each DATA element onto BearShelterHospitalData fields.
                    ArrayList<BearShelterHospitalData> yourList = new Gson().fromJson(array.toString(), listType);
                    if (yourList!=null && yourList.size()>0) {
                        for (BearShelterHospitalData s : yourList) {
                            try {
                            // Only the seven known category ids get a marker; entries with any
                            // other ename are skipped.
                            if (s.ename.trim().toLowerCase().equals(mShelterId) || s.ename.trim().toLowerCase().equals(mHospitalId)
                                    || s.ename.trim().toLowerCase().equals(mPoliceShelterId) || s.ename.trim().toLowerCase().equals(mFloodsiteId)
                                    || s.ename.trim().toLowerCase().equals(mWarsafeId) || s.ename.trim().toLowerCase().equals(mMhospitalId)
                                    || s.ename.trim().toLowerCase().equals(mTsunamiShelterId)
                            ) {
                                String Title = "";
                                int DrawableId = 0;

                                // Each branch picks a title fallback and an icon for one category.
                                if (s.ename.trim().toLowerCase().equals(mShelterId)) {
                                    // An empty typename falls back to the default label for the
                                    // category. Any exception while handling an entry, such as a
                                    // null field, is caught for that entry alone, so later
                                    // entries are still drawn.
                                    Title = !s.typename.equals("") ? s.typename : "避難場所";
                                    DrawableId = R.drawable.bear_marker_shelter;
                                } else if (s.ename.trim().toLowerCase().equals(mPoliceShelterId)) {
                                    Title = !s.typename.equals("") ? s.typename : "防空避難處所";
                                    DrawableId = R.drawable.bear_marker_police_shelter;
                                } else if (s.ename.trim().toLowerCase().equals(mFloodsiteId)) {
                                    Title = !s.typename.equals("") ? s.typename : "配售站";
                                    DrawableId = R.drawable.bear_marker_floodsite;
                                } else if (s.ename.trim().toLowerCase().equals(mWarsafeId)) {
                                    Title = !s.typename.equals("") ? s.typename : "災民救濟站";
                                    DrawableId = R.drawable.bear_marker_warsafe;
                                } else if (s.ename.trim().toLowerCase().equals(mMhospitalId)) {
                                    Title = !s.typename.equals("") ? s.typename : "急救站";
                                    DrawableId = R.drawable.bear_marker_mhospital;
                                } else if (s.ename.trim().toLowerCase().equals(mTsunamiShelterId)) {
                                    Title = !s.typename.equals("") ? s.typename : "海嘯避難收容處所";
                                    DrawableId = R.drawable.bear_marker_tsunami_sherter;
                                } else {
                                    // The outer filter admits seven ids and six are tested above,
                                    // so only the hospital id reaches this branch.
                                    Title = !s.typename.equals("") ? s.typename : "急救醫院";
                                    DrawableId = R.drawable.bear_marker_hospital;
                                }

                                // Title becomes "name(Title)", snippet is address, note and note1
                                // joined by <br/>, category is the normalised ename, and zIndex 1
                                // keeps places under the user marker at 99.
                                addMarker(DrawableId,
                                        s.lat,
                                        s.lon,
                                        s.name + "(" + Title + ")",
                                        s.address + mSplitTag + s.note + mSplitTag + s.note1,
                                        s.ename.trim().toLowerCase(), 1,null);

                            }
                            } catch (Exception e) {
                                // A failing entry is logged and skipped; the loop goes on with the
                                // next entry.
                                BearFunction.BearLog(TAG, "getGPSDATACallback item: " + e.toString());
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                // Covers JSON, Gson and file errors for the whole response; markers added before
                // the failure stay.
                BearFunction.BearLog(TAG, "getGPSDATACallback: " + ex.toString());
            }
        }
    };

    /**
     * 繪製Marker
     *
     * @param MarkerId 分類主鍵
     */
    private void addMarker(int IconDrawable, String lat, String lon, String Title, String Content, String MarkerId, float zIndex,Bitmap iconBitmap) {
        try {
            // The icon is scaled to 127×127 px; a passed bitmap overrides the drawable, and every
            // call here passes null, so the drawable is used.
            Bitmap anotherIcon = Bitmap.createScaledBitmap(iconBitmap==null? BitmapFactory.decodeResource(mActivity.getResources(), IconDrawable) : iconBitmap, 127, 127, false);

            // Coordinates arrive as text; a non-numeric value makes parseDouble throw and the
            // marker is skipped.
            LatLng latlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromBitmap(anotherIcon));
            options.position(latlng);
            options.title(Title);
            options.snippet(Content);
            //將Marker更新到地圖上
            Marker marker = mMap.addMarker(options);
            //儲存標籤(markerGuid_markerId)
            marker.setTag(marker.getId() + "_" + MarkerId);
            // Higher zIndex draws on top: the user marker at 99 stays above place markers at 1.
            marker.setZIndex(zIndex);
            //將Marker放到暫存器
            MarkerMap.put(marker.getId() + "_" + MarkerId, marker);

        } catch (Exception ex) {
            // On failure only the message is logged; nothing is put into MarkerMap for this
            // marker.
            BearFunction.BearLog(TAG, "addMarker:" + ex.getMessage());
        }
    }

    /**
     * 清除所有MARKER
     */
    private void ClearAllMarker() {
        // Each marker is removed from the map before the whole MarkerMap is emptied.
        if (MarkerMap.size() != 0) {
            for (Map.Entry<String, Marker> entry : MarkerMap.entrySet()) {
                MarkerMap.get(entry.getKey()).remove();
            }
            MarkerMap.clear();
        }
    }

    /**
     * 清除指定type的Marker
     *
     * @param markerId marker id
     */
    private void ClearMarkerById(String markerId) {
        if (MarkerMap.size() != 0) {
            // Matching keys are collected first and removed after the loop, because removing from
            // a HashMap while iterating its entrySet throws ConcurrentModificationException.
            List<String> MarkerKeyToBeRemove = new ArrayList<>();
            for (Map.Entry<String, Marker> entry : MarkerMap.entrySet()) {
                //符合指定id的Marker
                if (String.valueOf(entry.getKey()).contains(markerId)) {
                    MarkerMap.get(entry.getKey()).remove();
                    MarkerKeyToBeRemove.add(String.valueOf(entry.getKey()));
                }
            }
            //從MarkerMap移除指定的key
            MarkerKeyToBeRemove.forEach(key -> MarkerMap.remove(key));
        }
    }

    View.OnClickListener btnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens until an info window has set a selection.
            if (mCurrentShowMarkerId.length() > 0) {
                Marker marker = MarkerMap.get(mCurrentShowMarkerId);
                //尋找符合的Marker
                if (marker != null) {
                    //如果支援ARCore(AR操作)
                    if (BearFunction.isARCoreSupportedAndUpToDate(mActivity)) {
                        int PathType = 0;
                        // PathType is 1 for the sort-path button and 2 for the no-path button; any
                        // other view leaves 0 and skips navigation.
                        if (v.getId() == R.id.btnArSortPath) {
                            PathType = 1;
                        } else if (v.getId() == R.id.btnArAnnNoPath) {
                            PathType = 2;
                        }
                        //可容納人數
                        String[] markerInfo = marker.getSnippet() != null ? marker.getSnippet().toString().split(mSplitTag) : null;
                        String HumanNum = "";
                        if (markerInfo != null && markerInfo.length > 1 && (markerInfo[1].trim().contains("可容納人數") || markerInfo[1].trim().contains("可收容人數"))) {
                            // The 可收容人數 label is split on spaces instead of commas.
                            String separator = markerInfo[1].trim().contains("可容納人數") ? "," : " ";
                            List<String> strings = Arrays.stream(markerInfo[1].split(separator)).collect(Collectors.toList());
                            String tmpNum = strings != null ? strings.stream().filter(item -> item.contains("可容納人數") || item.contains("可收容人數")).findFirst().orElse(null) : "";
                            // Non-digits are stripped, so a label with no number gives an empty
                            // HumanNum.
                            HumanNum = tmpNum != null && !tmpNum.equals("") ? tmpNum.replaceAll("[^0-9]", "") : "";
                        }

                        // Opens AR navigation with the path type, the marker position and title,
                        // and the parsed capacity, which may be empty.
                        if (PathType > 0) {
                            //導航到AR路徑
                            mActivity.OpenArNavigation(PathType, marker.getPosition().latitude, marker.getPosition().longitude, marker.getTitle(), HumanNum, "", false);

                        }
                    } else {
                        BearFunction.ShowSnackbar(getView(), mActivity.mConfigI18n.ARCoreInstallendMsg);
                    }
                }
            }
        }
    };

    /**
     * GPS 檢查計時器
     * 每300毫秒檢查GPS
     */
    final Runnable mCheckGpsRunnable = new Runnable() {
        // Once a fix exists or the poll limit is reached, DrawMarker runs once and the runnable
        // stops reposting itself.
        public void run() {
            //查詢是否有GPS資訊 || 次數>=指定次數則SKIP
            if ((mActivity.mGpsTracker != null && mActivity.mGpsTracker.location != null)
                    || mCheckGps >= 2000) {
                //重新繪製MARKER
                DrawMarker();
            } else {
                mCheckGps++;
                // Reposts itself, so polls continue until the fix or the limit, or until
                // onDestroyView removes it.
                mCheckGpsHandler.postDelayed(this, 300);//每300毫秒
            }
        }
    };




    //region 離線模式再制

    /**
     * 取得離線圖示
     *
     * @param ename 分類名稱
     * @return Bitmap
     */
    public Bitmap GetOfflineIcon(String ename) {
        // Finds the first entry whose ENAME matches ename ignoring case and surrounding spaces,
        // then decodes its icon file from the offline icon folder; any exception, missing entry or
        // file yields null.
        try {
            List<BearOfflineMapData> list;
            if (OfflineDataList != null && OfflineDataList.size() > 0) {
                list = OfflineDataList;
            } else {
                // Used only when the in-memory list is null or empty.
                list = BearOffLineFragment.GetDownloadOfflineMapData();
            }
            if (list != null && !list.isEmpty()) {
                for (BearOfflineMapData s : list) {
                    if (s.ENAME.trim().toLowerCase().equals(ename.trim().toLowerCase())) {
                        break;
                    }
                }
                List<BearOfflineMapData> NList = list.stream().filter(item -> ename.trim().toLowerCase().equals(item.ENAME.trim().toLowerCase())).collect(Collectors.toList());
                BearOfflineMapData entity = NList.stream().findFirst().orElse(null);
                if (entity == null) {
                    return null;
                } else if (entity.ICONNAME == null || entity.ICONURL == null || entity.ICONNAME.trim().equals("") || entity.ICONURL.trim().equals("")) {
                    return null;
                }
                //取得專有檔案目錄
                File SubDictory_file = BearFunction.getFile(entity.ICONNAME, BearConfig.OfflineEasymapIconDiv);
                //判斷檔案是否存在
                if (SubDictory_file != null && SubDictory_file.exists()) {
                    // BitmapFactory returns null when the file cannot be decoded.
                    return BitmapFactory.decodeFile(SubDictory_file.getAbsolutePath());
                }
            }
        } catch (Exception ex) {
            //忽略例外，回傳null
        }
        return null;
    }


    //endregion

    //view離開現場進行釋放
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending poll stops DrawMarker from running after this view is gone.
        if (mCheckGpsHandler != null) {
            mCheckGpsHandler.removeCallbacks(mCheckGpsRunnable);
        }
        //指定GC
        BearFunction.freedMemory();
    }

    //item被清除前執行
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMap != null) {
            // Removes every marker, polyline and overlay from the map before the fragment is
            // destroyed.
            mMap.clear();
        }
    }

}
