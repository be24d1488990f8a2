package com.meltedor.report.utility;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * SupportMapFragment that reports touches on the map, so that a scrolling parent can be told to
 * leave the gesture to the map (bear_fragment_widget_map).
 */
public class BearSupportMapFragment extends SupportMapFragment {

    /** Told when a finger goes down on or moves over the map. */
    public interface OnTouchListener {
        void onTouch();
    }

    private OnTouchListener mListener;

    /**
     * 設定觸控監聽
     *
     * @param listener the listener
     */
    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper wrapper = new TouchableWrapper(requireContext());
        wrapper.addView(mapView);
        return wrapper;
    }

    /** Wraps the map view and passes its touches on to the listener before the map sees them. */
    private class TouchableWrapper extends FrameLayout {

        TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (mListener != null
                    && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)) {
                mListener.onTouch();
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
