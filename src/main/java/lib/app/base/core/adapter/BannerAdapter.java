/*
 * Feeds a list of StandardBanner items to a RecyclerView. Each page gets a full-size,
 * centre-cropped ImageView built in code rather than inflated. Each bind sets the page's image and
 * a click listener that reports the holder's current position to the OnItemClickListener given at
 * construction.
 */
package lib.app.base.core.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.bean.StandardBanner;

import java.util.List;

/**
 * Banner pages: one image each; a tap reports the page's position.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ImageHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Context context;
    public final List<StandardBanner> banners;
    public final OnItemClickListener listener;

    public BannerAdapter(Context context, List<StandardBanner> banners, OnItemClickListener listener) {
        this.context = context;
        // The list is kept, not copied, so changes to it appear only after the adapter is
        // notified.
        this.banners = banners;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(banners.get(position).getSrc());
        // The position is read at tap time rather than captured at bind, so it stays right if
        // items move; it is RecyclerView.NO_POSITION if the item was just removed.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
