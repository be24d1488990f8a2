package model;

import android.graphics.Bitmap;

/** One page of the help pager: its text, its picture resource and, once taken, a snapshot of it. */
public class ListItem {

    private final String text;
    private final int imageResId;
    private Bitmap bitmap;

    public ListItem(String text, int imageResId) {
        this.text = text;
        this.imageResId = imageResId;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return text;
    }

    public int getImageResource() {
        return imageResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getImage() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
