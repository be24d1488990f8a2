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
     * The layout id is kept in the fragment arguments, so every instance inflates the layout
     * passed to its own newInstance call, also after the fragment is restored.
     */
    private static int _layoutId =0;
    private static final String ARG_LAYOUT_ID = "layoutId";

    public static BearEmicWidgetFramA newInstance(int layoutId) {
        _layoutId = layoutId;
        BearEmicWidgetFramA fragment = new BearEmicWidgetFramA();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_ID, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        int layoutId = args != null ? args.getInt(ARG_LAYOUT_ID, _layoutId) : _layoutId;
        return inflater.inflate(layoutId, container, false);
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
