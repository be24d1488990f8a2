package com.meltedor.report.ui.arcore;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meltedor.report.BearMapStandIn;
import com.meltedor.report.BearServer;
import com.meltedor.report.R;
import com.meltedor.report.ShadowServiceWorkerController;
import com.meltedor.report.entity.BearAdapterStepKt;
import com.meltedor.report.utility.BearFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bearserver.BearServerStandIn;

/**
 * The AR navigation command (README, AR navigation): the app's start with the AR extras of a point
 * you give (-Dar.dest=LAT,LNG,NAME; by default 24.9669,121.5403,中興路避難處), the device at the
 * start's position, and what the AR navigation then shows: the destination, the distance and the
 * steps of the route from the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BearMapStandIn.MapFragment.class, ShadowServiceWorkerController.class})
public class ArNavigationStart {

    @Test
    public void start() throws Exception {
        String[] dest = System.getProperty("ar.dest", "24.9669,121.5403,中興路避難處").split(",", 3);
        BearServerStandIn server = BearServer.start();
        try {
            View ar = BearArNavigationTest.openArNavigation(dest[0].trim(), dest[1].trim(), dest[2].trim()).getView();
            System.out.println("AR navigation to " + dest[2].trim() + " (" + dest[0].trim() + "," + dest[1].trim() + ")");
            System.out.println("  Destination: " + BearArNavigationTest.text(ar, R.id.ContentNvaMessageTitle));
            System.out.println("  Distance: " + BearArNavigationTest.text(ar, R.id.ContentNvaMessageDistance));
            BearAdapterStepKt steps = (BearAdapterStepKt) ((RecyclerView) ar.findViewById(R.id.ContentRecyclerView)).getAdapter();
            for (int i = 0; steps != null && i < steps.getItemCount(); i++) {
                System.out.println("  " + (i + 1) + ". " + BearFunction.getStepTitle(steps.getItemData(i).getStep())
                        + (steps.getItemData(i).getDistance().isEmpty() ? "" : " (" + steps.getItemData(i).getDistance() + ")"));
            }
        } finally {
            server.stop();
        }
    }
}
