/*
 * Shows rainfall figures for the user's town, read from the view model held by the parent home
 * fragment. A refresh resets the four text fields to placeholders and starts a main-thread Handler
 * loop that calls RainProcess once a second. Each field is written at most once per refresh,
 * guarded by its own flag. The loop stops when all four flags are set or when the run limit is
 * reached. clearHandlerRunnable tears the loop down, and it is called before each refresh and when
 * the view is destroyed.
 */
package com.meltedor.report.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meltedor.report.BearMainActivity;
import com.meltedor.report.databinding.BearFragmentWidgetRainBinding;
import com.meltedor.report.entity.BearHomeEmicViewModel;
import com.meltedor.report.entity.BearTodayRainData;
import com.meltedor.report.utility.BearFunction;

import java.util.List;
import java.util.stream.Collectors;

public class BearWidgetRainFragment extends Fragment {

    private static final String TAG = "BearWidgetRainFragment";
    private BearFragmentWidgetRainBinding binding;
    private BearWidgetRainFragment mFragment;
    /**
     * Static field, set by newInstance and read by RainProcess on each tick, so newInstance must
     * run before the view is created. Creating another instance replaces it for every instance.
     */
    public static BearHomeEmicFragment mParentFagment;
    private BearMainActivity mActivity;
    private Runnable _Runnable;
    private Handler _Handler;
    private int _RunableProcessNum = 0;
    /**
     * The counter starts at 0 and is checked after it is incremented, so RainProcess runs at most
     * 31 times, about 30 seconds. The 30th run still posts again; the 31st sees 31 and stops.
     */
    private static int _RunableMaxNum = 30;

    public BearWidgetRainFragment() {

    }
    public static BearWidgetRainFragment newInstance(Fragment parentFragment){
        BearWidgetRainFragment fragment = new BearWidgetRainFragment();
        mParentFagment = (BearHomeEmicFragment) parentFragment;
        return fragment;
    }

    /**
     * Per-field flags, reset by RainRefresh, so each value is written once and later ticks never
     * overwrite it.
     */
    private boolean isUpTenMin=false;
    private boolean isUpOneHr=false;
    private boolean isUpTowfourHr=false;
    private boolean isRallfallFcst=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = BearFragmentWidgetRainBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        mFragment = this;
        mActivity = (BearMainActivity) this.getActivity();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RainRefresh();
    }

    public void RainRefresh(){
        // Cancelling first keeps a second refresh from leaving an earlier loop posting alongside
        // the new one.
        clearHandlerRunnable();
        binding.txtRainTenMin.setText("-\nmm");
        binding.txtRainOneHr.setText("-\nmm");
        binding.txtRainTwofourHr.setText("-\nmm");
        binding.txtRainNextOneHr.setText("-");
        isUpTenMin=false;
        isUpOneHr=false;
        isUpTowfourHr=false;
        isRallfallFcst=false;
        _RunableProcessNum=0;
        _Handler = new Handler(Looper.getMainLooper());
        // poll once a second until the data is shown or the limit is reached
        _Runnable = () -> {
            _RunableProcessNum++;
            RainProcess();
            // RainProcess sets the counter to 99 when it finishes, which makes this check fail.
            // That matters because clearHandlerRunnable has already set _Handler to null by then.
            if(_RunableProcessNum<=_RunableMaxNum)
                _Handler.postDelayed(_Runnable, 1000);
        };
        _Handler.post(_Runnable);
    }

    public void RainProcess(){
        String myCity = mActivity.mUserRunData.townName;
        BearHomeEmicViewModel mBearHomeEmicViewModel = mParentFagment.mBearHomeEmicViewModel;
        // Nothing is shown until the view model exists, its rain data is marked updated and is
        // non-empty, and the user has a town name. Until then each tick does nothing and the loop
        // keeps polling.
        if(mBearHomeEmicViewModel!=null && mBearHomeEmicViewModel.isUpdateRainData
                && mBearHomeEmicViewModel.RainData!=null && !mBearHomeEmicViewModel.RainData.isEmpty() && !myCity.equals("")){
            // Entries with an empty DATE are skipped, and CITY+TOWN must equal the town name
            // exactly.
            List<BearTodayRainData> townRainData = mBearHomeEmicViewModel.RainData.stream().filter(p -> !p.DATE.equals("")&& (p.CITY+p.TOWN).equals(myCity)).collect(Collectors.toList());
            // only the first matching entry is used
            for (BearTodayRainData oData : townRainData) {
                if(!isUpTenMin){
                    isUpTenMin=true;
                    binding.txtRainTenMin.setText(oData.M10+"\nmm");
                }
                if(!isUpOneHr){
                    isUpOneHr=true;
                    binding.txtRainOneHr.setText(oData.H1+"\nmm");
                }
                if(!isUpTowfourHr){
                    isUpTowfourHr=true;
                    binding.txtRainTwofourHr.setText(oData.H24+"\nmm");
                }
                break;
            }
            // The forecast does not depend on the station data. It is taken once
            // isUpdateOneHourFcstRain is set and the text is non-empty.
            if(!isRallfallFcst){
                if(mBearHomeEmicViewModel.isUpdateOneHourFcstRain && !mBearHomeEmicViewModel.OneHourFcstRain.equals("")){
                    isRallfallFcst=true;
                    binding.txtRainNextOneHr.setText(mBearHomeEmicViewModel.OneHourFcstRain);
                }
            }
            if(isUpTenMin && isUpOneHr && isUpTowfourHr && isRallfallFcst){
                _RunableProcessNum = 99;
                clearHandlerRunnable();
            }
        }
    }

    /**
     * Each step checks for null, so calling this with no loop running does nothing.
     * removeCallbacksAndMessages(null) also drops any other posts on this Handler.
     */
    private void clearHandlerRunnable(){
        if (_Runnable != null) {
            if(_Handler != null)_Handler.removeCallbacks(_Runnable);
            _Runnable=null;
        }
        if(_Handler != null){
            _Handler.removeCallbacksAndMessages(null);
            _Handler =null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the loop so that no later tick writes to the binding of a destroyed view.
        clearHandlerRunnable();
        BearFunction.freedMemory();
    }
}
