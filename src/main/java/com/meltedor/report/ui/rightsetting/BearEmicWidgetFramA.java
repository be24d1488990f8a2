package com.meltedor.report.ui.rightsetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.appintro.SlidePolicy;
import com.meltedor.report.utility.BearFunction;

public class BearEmicWidgetFramA extends Fragment implements SlidePolicy {
    /**
     * The layout id is static, so every instance inflates the layout passed to the most recent
     * newInstance call; creating a second slide before the first inflates changes both.
     */
    private static int _layoutId =0;

    public static BearEmicWidgetFramA newInstance(int layoutId) {
        _layoutId = layoutId;
        return new BearEmicWidgetFramA();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(_layoutId, container, false);
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        //User pressed "Next" when she wasn't supposed to, show a warning message or something
        //if isPolicyRespected returns false, you should use this method to show the user why it needs to be respected
        BearFunction.ShowSnackbar(getView(), "未選擇");
    }

    @Override
    public boolean isPolicyRespected() {
        //true by default: not every slide has to enforce a policy.
        //The user will not be forced to do anything and can press "Next"
        return true;
    }

}
