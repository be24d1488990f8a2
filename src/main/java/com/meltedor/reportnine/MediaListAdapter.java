/*
 * Binds a list of UploadRecord entries to list rows, each showing a thumbnail, the formatted
 * upload time and an upload-status icon and label. getView inflates one of two row layouts
 * depending on the compact flag, keeps the row's child views in a MediaViewHolder, and reuses them
 * when the ListView hands back a recycled row. Thumbnails are requested from a ThumbnailLoader
 * keyed by the row position as a string, and the same string is set as the photo ImageView's tag
 * so the callback can find the matching view in the ListView. In the callback, records whose type
 * is not "1" get a scaled play icon drawn over the thumbnail before it is shown.
 */
package com.meltedor.reportnine;

import model.UploadRecord;
import app.report.FormatUtils;
import app.report.LanguageStrings;
import app.report.ThumbnailLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class MediaListAdapter extends BaseAdapter {
    private Context context;
    private LanguageStrings stringLoader;
    /**
     * Raw list: getView casts every element to UploadRecord, so it must hold only UploadRecord
     * objects.
     */
    private List items;
    private LayoutInflater inflater;
    private boolean compactLayout;
    /**
     * One loader per adapter, shared by every row's thumbnail request.
     */
    private ThumbnailLoader thumbnailCache;
    /**
     * Used by the thumbnail callback to search the rows currently attached to the list by tag,
     * rather than holding on to the view that made the request.
     */
    private ListView listView;

    public MediaListAdapter(Context context, List items, boolean compact, ListView listView) {

        inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        compactLayout = compact;
        this.listView = listView; // 需要 ListView 引用
        thumbnailCache = new ThumbnailLoader();

        stringLoader = new LanguageStrings(context);

    }
    /**
     * Stretches the bitmap to exactly targetWidth by targetHeight, scaling each axis on its own so
     * the aspect ratio is not kept; for example a 200x50 bitmap with target 100x100 gets factors
     * 0.5 and 2.0. Passing true to createBitmap turns on filtering for smoother scaling.
     */
    protected Bitmap scaleBitmap(Bitmap originalBitmap, int targetWidth, int targetHeight) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        // 計算縮放比例
        float scaleWidth = ((float) targetWidth) / width;
        float scaleHeight = ((float) targetHeight) / height;

        // 創建縮放矩陣
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 執行縮放操作
        return Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Builds a new row or reuses convertView, then fills it from the UploadRecord at position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        MediaViewHolder holder;
        if (convertView == null) {
            if (compactLayout) {
                v = inflater.inflate(R.layout.rec02020702, null);
            } else {
                v = inflater.inflate(R.layout.rec02020502, null);
            }
            holder = new MediaViewHolder();

            holder.originalTimeText = (TextView) v
                    .findViewById(R.id.txtuploadTimeOri);
            // The original time, type and exist views stay hidden but are still filled on every
            // bind, so the row carries those values without showing them.
            holder.originalTimeText.setVisibility(View.GONE);
            holder.typeText = (TextView) v
                    .findViewById(R.id.txttype);
            holder.typeText.setVisibility(View.GONE);
            holder.existText = (TextView) v
                    .findViewById(R.id.txtExist);
            holder.existText.setVisibility(View.GONE);
            holder.photoView = (ImageView) v.findViewById(R.id.imgViewPhoto);
            holder.uploadTimeText = (TextView) v.findViewById(R.id.txtUploadTime);
            holder.statusIcon = (ImageView) v.findViewById(R.id.imgViewStatus);
            holder.statusText = (TextView) v
                    .findViewById(R.id.txtStatus);

            // Storing the holder as the row's tag lets the recycled path below get the child views
            // back without calling findViewById again.
            v.setTag(holder);
        } else {
            holder = (MediaViewHolder) convertView.getTag();
            v = convertView;
        }

        holder.originalTimeText.setText(((UploadRecord) items.get(position)).getTime().toString());
        holder.typeText.setText(((UploadRecord) items.get(position)).getType().toString());

        final String type = ((UploadRecord) items.get(position)).getType();
        // 設置 ImageView 的 Tag
        holder.photoView.setTag(String.valueOf(position));
        Bitmap bitmap = null;
        // Only records whose file exists on disk get a thumbnail request; the hidden exist field
        // records Y or N. loadThumbnail receives the path, the type, the position tag and a
        // callback, and its return value is kept for immediate display.
        if (fileExists(((UploadRecord) items.get(position)).getFilePath().toString())){
            holder.existText.setText("Y");
            // 異步載入縮圖
            bitmap = thumbnailCache.loadThumbnail(((UploadRecord) items.get(position)).getFilePath().toString(), type, String.valueOf(position), new ThumbnailLoader.ThumbnailCallback() {
                @Override
                public void onThumbnailLoaded(Bitmap bitmap, String tag) {
                    // Searches the whole ListView at callback time; if no attached row carries
                    // this tag any more, the result is null and nothing is drawn.
                    ImageView imageView = listView.findViewWithTag(tag);
                    if (imageView != null && bitmap != null) {
                        // Type "1" shows the thumbnail as is; any other type gets the play
                        // overlay.
                        if (type.equals("1")){
                            imageView.setImageBitmap(bitmap);
                        }else{
                            // The play icon is decoded and scaled to 100x100 on every callback,
                            // then drawn at the thumbnail's top-left corner by overlayBitmap.
                            Bitmap videoBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.videoplay);
                            videoBitmap = scaleBitmap(videoBitmap, 100, 100);
                            Bitmap overlayedBitmap = overlayBitmap(bitmap, videoBitmap);
                            imageView.setImageBitmap(overlayedBitmap);
                        }
                    }
                }
            });
        }else{
            holder.existText.setText("N");
        }

        // A bitmap returned directly by loadThumbnail is shown now; otherwise the image is cleared
        // so a recycled row does not keep the previous record's picture while the callback is
        // pending.
        if (bitmap != null) {
            holder.photoView.setImageBitmap(bitmap);
        }else{
            holder.photoView.setImageBitmap(null);
        }

        holder.uploadTimeText.setText(FormatUtils.formatDateTime(((UploadRecord) items.get(position)).getTime()));

        String uploadStatus = ((UploadRecord) items.get(position)).getUploadStatus();
        String uploadStatusStr = "";

        // Status "0" means not uploaded, "1" success and "2" fail; "0" and "2" share the light_2
        // icon. Any other value leaves the label empty and does not touch the icon, so the view
        // keeps whatever icon it already had.
        if (uploadStatus.equals("0")){
            uploadStatusStr = context.getString(R.string.Not_uploaded);
            holder.statusIcon.setImageResource(R.drawable.light_2);
        }else if (uploadStatus.equals("1")){
            uploadStatusStr = context.getString(R.string.SUCCESS);
            holder.statusIcon.setImageResource(R.drawable.light_1);
        }else if (uploadStatus.equals("2")){
            holder.statusIcon.setImageResource(R.drawable.light_2);
            uploadStatusStr = context.getString(R.string.FAIL);
        }

        holder.statusText.setText(uploadStatusStr);

        return v;
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of bottomBitmap with topBitmap drawn over it from
     * the top-left corner; a null bottom gives null. Any part of topBitmap past the bottom's edges
     * is clipped: a 100x100 icon on a 64x64 thumbnail shows only its top-left 64x64.
     */
    private Bitmap overlayBitmap(Bitmap bottomBitmap, Bitmap topBitmap) {

        if (null == bottomBitmap){
            return null;
        }

        int width = bottomBitmap.getWidth();
        int height = bottomBitmap.getHeight();
        int width2 = topBitmap.getWidth();
        int height2 = topBitmap.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bottomBitmap, 0, 0, null);
        canvas.drawBitmap(topBitmap, 0, 0, null);
        canvas.save();
        canvas.restore();

        return bitmap;
    }

    /**
     * Holds one row's child views; attached with setTag so recycled rows skip the lookups.
     */
    class MediaViewHolder {
        TextView originalTimeText;
        TextView typeText;
        TextView existText;
        ImageView photoView;
        TextView uploadTimeText;
        ImageView statusIcon;
        TextView statusText;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the item id, so ids are not stable if the list changes.
        return pos;
    }

    /**
     * True only when something, file or directory, exists at the path; any exception raised while
     * creating the File or checking it, such as for a null path, gives false.
     */
    public boolean fileExists(String filePath) {

        boolean fileExist = false;
        try {
            File file = new File(filePath);
            fileExist = file.exists();
            if(!fileExist){
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
