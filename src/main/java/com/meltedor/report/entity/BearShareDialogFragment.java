/*
 * Shares the user's position together with an image: the dialog shows the static image URI, and
 * the confirm button reverse-geocodes the activity's GPS position, renders a sentence with the
 * address and coordinates into a white PNG, and sends that PNG plus the image through a share
 * chooser. Errors are logged and leave the dialog open; the close button only dismisses.
 */
package com.meltedor.report.entity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.meltedor.report.BearAppActivity;
import com.meltedor.report.BearMainActivity;
import com.meltedor.report.R;
import com.meltedor.report.utility.BearFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Share dialog for position and image; the URI is static and shared, the activity is the one the
 * dialog is shown on.
 */
public class BearShareDialogFragment extends DialogFragment {
    private static final String TAG = BearShareDialogFragment.class.getSimpleName();
    private BearMainActivity mActivity;
    private static Uri mUri;

    public AppCompatButton btnClose;
    public AppCompatButton btnSure;
    public ImageView imgShareImage;

    public BearShareDialogFragment() {
    }

    /**
     * Only the URI is kept, in a static field that onCreateView and the confirm click read.
     */
    public static BearShareDialogFragment newInstance(BearMainActivity aActivity, Uri aUri) {
        BearShareDialogFragment pf = new BearShareDialogFragment();
        mUri = aUri;
        return pf;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bear_shareposition_alertdialog, container, false);
        mActivity = (BearMainActivity) requireActivity();

        imgShareImage = (ImageView) v.findViewById(R.id.imgShareImage);
        imgShareImage.setImageURI(mUri);

        btnClose = v.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(view -> {
            dismiss();
        });

        btnSure = v.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(view -> {
            try {
                // With a null URI nothing is shared and the dialog just closes.
                if (mUri != null) {
                    Geocoder geocoder = new Geocoder(BearAppActivity.getAppContext(), Locale.getDefault());
                    List<Address> address = null;
                    try {
                        // Asks for one result; a geocoder failure is logged and the address stays
                        // empty, so the sentence is still built from the coordinates.
                        address = geocoder.getFromLocation(mActivity.mGpsTracker.getLatitude(), mActivity.mGpsTracker.getLongitude(), 1);
                    } catch (Exception ge) {
                        BearFunction.BearLog(TAG, "getFromLocation:" + ge.getMessage());
                    }
                    String addressline = "";
                    if (address != null && address.size() > 0) {
                        addressline = address.get(0).getAddressLine(0);
                    }

                    // The sentence gives the address, then longitude and latitude, and says the
                    // user is safe; it is both drawn into the image and sent as EXTRA_TEXT.
                    String str = "我現在位於" + addressline + "坐標經度" + mActivity.mGpsTracker.getLongitude() + "緯度" + mActivity.mGpsTracker.getLatitude() + "，目前平安";

                    TextPaint tpaint = new TextPaint();
                    tpaint.setAntiAlias(true);
                    // Text size scales with screen density: 40 times density, so 120 px at density
                    // 3.
                    tpaint.setTextSize(40 * getResources().getDisplayMetrics().density);
                    tpaint.setColor(Color.BLACK);
                    // Wrap width is half the text's one-line width, so it breaks into roughly two
                    // lines; a 2000 px line gives a 1000 px wide layout.
                    StaticLayout layout = new StaticLayout(str, tpaint, (int) tpaint.measureText(str) / 2, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0.0f, false);

                    //創建和文字版面一樣大小的bitmap
                    Bitmap alteredBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(alteredBitmap);
                    //畫背景，白色的
                    canvas.drawColor(Color.WHITE);
                    //畫文字
                    layout.draw(canvas);

                    // The rendered bitmap becomes the first shared URI, ahead of the original
                    // image.
                    Uri uri = BearFunction.getBitmaptoImgUri(alteredBitmap, "MyPositionMessage.png");

                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(uri);
                    uris.add(mUri);
                    // Both images go in EXTRA_STREAM and the sentence in EXTRA_TEXT; the read
                    // grant lets the chosen app open the URIs.
                    Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("image/png");
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    intent.putExtra(Intent.EXTRA_TEXT, str);
                    // setFlags replaces all flags with NEW_TASK, which is why the read grant is
                    // added afterwards with addFlags.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "簡訊定位"));
                }
                // Reached only if nothing above threw; an exception is logged and leaves the
                // dialog open.
                dismiss();
            } catch (Exception e) {
                BearFunction.BearLog(TAG, "btnSure click:" + e.getMessage());
            }
        });
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, so this comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the message dialogs, a touch outside doesn't close this one.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(R.layout.bear_shareposition_alertdialog);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Bottom gravity and full width and height override the wrap_content size set a few lines
        // above.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        return dialog;
    }
}
