/*
 * RecyclerView adapter that fills pageitem rows from a list of ListItem. mode chooses the layout:
 * mode 5 shows each item's bitmap, mode 4 gives rows 0 and 1 their own panels, and other modes
 * show a resource image with text. Row 0 in mode 4 parses its text as HTML and draws every inline
 * image as a button rendered offscreen. The context used for that rendering is captured in
 * onCreateViewHolder, which RecyclerView calls before any bind.
 */
package app.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltedor.reportnine.R;

import model.ListItem;

import java.util.List;

public class PageAdapter2 extends RecyclerView.Adapter<PageAdapter2.PageViewHolder> {

    /**
     * Raw list; every element is cast to ListItem when bound.
     */
    List items;
    int mode;
    Context context;

    public PageAdapter2(List list, int mode, String url) {
        items = list;

        this.mode = mode;
    }

    class PageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView message;
        TextView uploadButton;
        TextView uploadTimeText;
        LinearLayout layout41;
        LinearLayout layout42;

        public PageViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img);
            message = (TextView) view.findViewById(R.id.msg);

            layout41 = (LinearLayout) view.findViewById(R.id.page41);
            layout42 = (LinearLayout) view.findViewById(R.id.page42);
            uploadButton = (TextView) view.findViewById(R.id.ivUpload);
            uploadTimeText = (TextView) view.findViewById(R.id.txtUploadTime);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(PageViewHolder viewHolder, int position) {
        // Holders are recycled, so both panels are hidden first; otherwise a panel shown for row 0
        // or 1 would stay visible on a later row.
        viewHolder.layout41.setVisibility(View.INVISIBLE);
        viewHolder.layout42.setVisibility(View.INVISIBLE);
        if (mode != 5) {
            if (mode != 4) {
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.image.setImageResource(((ListItem) items.get(position)).getImageResource());
                viewHolder.message.setText(((ListItem) items.get(position)).getText());
            } else if (position == 0) {
                viewHolder.layout41.setVisibility(View.VISIBLE);
                viewHolder.layout42.setVisibility(View.INVISIBLE);
                viewHolder.image.setVisibility(View.INVISIBLE);

                // Renders inline <img> tags as an "upload media" button image.
                Html.ImageGetter imgg = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {

                        // The source argument is ignored, so every img tag in the text turns into
                        // the same button.
                        TextView tv = new TextView(context);
                        tv.setText(context.getString(R.string.mdupl));
                        tv.setBackgroundResource(R.drawable.uploadmediabtn);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(Color.WHITE);
                        // Sizes are converted with the screen density; at density 2.0 the minimum
                        // height is 53px (26.6 x 2 truncated) and the width is 180px.
                        tv.setMinHeight((int) dpToPixels(26.6f, context));
                        tv.setPadding((int) dpToPixels(10.0f, context), 0, (int) dpToPixels(10.0f, context), 0);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                        tv.setWidth((int) dpToPixels(90.0f, context));
                        // The height follows the measured text and the 26.6dp minimum.
                        tv.setLayoutParams(new LinearLayout.LayoutParams((int) dpToPixels(90.0f, context), LinearLayout.LayoutParams.WRAP_CONTENT));

                        Bitmap b = renderToBitmap(tv);

                        Drawable drawable = new BitmapDrawable(context.getResources(), b);
                        // The bounds match the bitmap, so the span reserves exactly the button's
                        // pixel size within the text.
                        drawable.setBounds(0, 0, b.getWidth(), b.getHeight());
                        return drawable;
                    }
                };
                viewHolder.message.setText(Html.fromHtml(((ListItem) items.get(position)).getText(), Html.FROM_HTML_MODE_LEGACY, imgg, null));
            } else if (position == 1) {
                viewHolder.layout41.setVisibility(View.INVISIBLE);
                viewHolder.layout42.setVisibility(View.VISIBLE);
                viewHolder.image.setVisibility(View.INVISIBLE);
                viewHolder.uploadTimeText.setText(FormatUtils.formatDateTime("20240915180509"));
                viewHolder.message.setText(((ListItem) items.get(position)).getText());
            } else {
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.image.setImageResource(((ListItem) items.get(position)).getImageResource());
                viewHolder.message.setText(((ListItem) items.get(position)).getText());
            }
        } else {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.image.setImageBitmap(((ListItem) items.get(position)).getBitmap());
            viewHolder.message.setText(((ListItem) items.get(position)).getText());


        }
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for the image getter and the dp conversions used while binding.
        context = parent.getContext();
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new PageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.pageitem, parent, false));
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public Bitmap renderToBitmap(View v) {
        // UNSPECIFIED lets the view take its preferred size: the fixed width set above and a
        // height from its text and minimum height.
        int specSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(specSize, specSize);
        // Until layout runs, getWidth and getHeight are 0, and createBitmap rejects a zero size.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap result = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(result));
        return result;
    }

    public static float dpToPixels(float dp, Context context) {
        // Pixels are dp times density, so 10dp at density 3.0 is 30px.
        return dp * getDensity(context);
    }
}
