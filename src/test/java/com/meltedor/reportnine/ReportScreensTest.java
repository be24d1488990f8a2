package com.meltedor.reportnine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.view.View;
import android.widget.AbsSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowLooper;


/** Each report screen opens as the app reaches it and shows its layout. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportScreensTest.PhoneSpinner.class)
public class ReportScreensTest {

    /**
     * A spinner as on a phone: setSelection reports the new item at the next layout, not at once
     * (Robolectric's own spinner reports it inside the call).
     */
    @Implements(AbsSpinner.class)
    public static class PhoneSpinner extends ShadowAbsSpinner {
        @RealObject AbsSpinner spinner;

        @Implementation
        @Override
        protected void setSelection(int position) {
            reflector(SpinnerReflector.class, spinner).setSelection(position);
        }
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }

    private static void assertShown(android.app.Activity activity, int... ids) {
        for (int id : ids) {
            View view = activity.findViewById(id);
            assertNotNull(activity.getResources().getResourceEntryName(id), view);
            assertTrue(activity.getResources().getResourceEntryName(id), view.isShown());
        }
    }

    @Test
    public void welcomeOpensTheMainScreen() {
        WEL02010101 welcome = Robolectric.buildActivity(WEL02010101.class).setup().get();
        assertShown(welcome, R.id.ivWelcome);

        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(MPG02010101.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MPG02010101 main = Robolectric.buildActivity(MPG02010101.class, next).setup().get();
        assertShown(main, R.id.ivCallFire, R.id.ivCallAmbulance, R.id.ivSMS, R.id.ivReportRecord, R.id.ivSearch);
    }

    /** Clicks the button on the activity and opens the screen it starts. */
    private static android.app.Activity openFrom(android.app.Activity from, int button, Class<? extends android.app.Activity> expected) {
        from.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void mainScreenButtonsOpenTheirScreens() {
        MPG02010101 main = Robolectric.buildActivity(MPG02010101.class).setup().get();
        assertShown(openFrom(main, R.id.ivExplain, HLP02010102.class), R.id.ivConfirm, R.id.page1);
        assertShown(openFrom(main, R.id.ivReportRecord, REC02010101.class), R.id.lvCaseRecord, R.id.tvReportCaseRecord);
        assertShown(openFrom(main, R.id.ivsetting, COF02010101.class), R.id.editCallName, R.id.editCallTel, R.id.imgBtnBack);
        assertShown(openFrom(main, R.id.ivSMS, SMS02010101.class), R.id.spnKind, R.id.txtcity);
        assertShown(openFrom(main, R.id.btnevent, IMD02010102.class), R.id.webview, R.id.tvImd);
        assertShown(openFrom(main, R.id.ivSearch, IMD02010101.class), R.id.webview, R.id.tvImd);
    }
}
