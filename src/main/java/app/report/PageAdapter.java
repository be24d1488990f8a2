/*
 * RecyclerView adapter that shows each ListItem in a pageitem2 row as an image with a title. At
 * every position the container view is set INVISIBLE, which keeps its layout space, and the image
 * is shown. Mode 5 takes the image from the item's bitmap, and any other mode takes it from the
 * item's drawable resource id. The constructor keeps the caller's list itself, so later changes
 * show once the adapter is notified.
 */
package app.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltedor.reportnine.R;

import java.util.List;

import model.ListItem;

public class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder; null until the first row is created.
     */
    Context context;
    List<ListItem> items;
    int mode;

    public PageAdapter(List<ListItem> data, int mode){
        this.items=data;
        this.mode=mode;
    }

    @Override
    public int getItemCount() {
        // items must be non-null, since the constructor stores it without a check.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
     // Positions 0 and 1 in mode 5 reach the same view state as the last branch: container hidden,
     // image shown, bitmap and title set.
     if(mode==5&&position==0) {
         holder.container.setVisibility(View.INVISIBLE);
         holder.image.setVisibility(View.VISIBLE);
         holder.image.setImageBitmap(items.get(position).getImage());
         holder.title.setText(items.get(position).getTitle());
        }
        else if(mode==5&&position==1){
            holder.container.setVisibility(View.INVISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            if(mode==5) {
                holder.image.setImageBitmap(items.get(position).getImage());
            }else {
                holder.image.setImageResource(items.get(position).getImageResId());
            }

            holder.title.setText(items.get(position).getTitle());
        }else {
                holder.container.setVisibility(View.INVISIBLE);
                holder.image.setVisibility(View.VISIBLE);

                if(mode==5) {
                    holder.image.setImageBitmap(items.get(position).getImage());
                }else {
                    holder.image.setImageResource(items.get(position).getImageResId());
                }

                holder.title.setText(items.get(position).getTitle());
        }
    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is kept from the parent so the inflater uses the RecyclerView's theme.
        context = parent.getContext();
        return new PageViewHolder(LayoutInflater.from(context).inflate(R.layout.pageitem2, parent, false));
    }

    class PageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        LinearLayout container;
        public PageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.msg);
            // findViewById infers LinearLayout here, so the assignment throws if page51 is another
            // view type in pageitem2.
            container = itemView.findViewById(R.id.page51);
        }
    }
}
