/*
 * RecyclerView adapter for the watermark choices. Each row shows an item's icon and a marker that
 * is visible only at selectedPosition. Each bind attaches a WatermarkClickListener on the row
 * container. That listener updates selectedPosition, applies the watermark through the activity
 * behind listener, and refreshes every row. The listener must wrap a WaterPhotoHolder, because the
 * click code casts it to that type.
 */
package app.watermark.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watercamera.ui.R;

import java.util.List;

public class WatermarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<WatermarkItem> items;
    public OnWatermarkSelectedListener listener;

    /**
     * -1 means no selection yet, so no row shows the marker until the first tap.
     */
    public int selectedPosition = -1;

    public WatermarkAdapter(Context context, List<WatermarkItem> items, OnWatermarkSelectedListener listener) {

        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watermark, parent, false);
        return new WatermarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        WatermarkViewHolder wh = (WatermarkViewHolder)holder;
        // items must not be null, and getItemCount also reads its size.
        WatermarkItem item = items.get(position);

        wh.image.setImageResource(item.iconRes);


        // 根据 selectedPosition 控制选择标记
        if (position == selectedPosition) {
            // INVISIBLE keeps the marker's space, so icons do not move when the selection changes.
            wh.choice.setVisibility(View.VISIBLE);
        } else {
            wh.choice.setVisibility(View.INVISIBLE);
        }



        // The listener goes on the container, so a tap anywhere in the row selects it.
        wh.container.setOnClickListener(new WatermarkClickListener(this, position));
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Has no methods; WatermarkClickListener casts the stored instance to WaterPhotoHolder to
     * reach the activity.
     */
    public interface OnWatermarkSelectedListener {

    }

    public static class WatermarkViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ConstraintLayout container;

        public ImageView choice;



        public WatermarkViewHolder(@NonNull View v) {

            super(v);
            image = v.findViewById(R.id.watermark_image);
            container = v.findViewById(R.id.ll_watermark_1);
            choice = v.findViewById(R.id.watermark_choice);

        }
    }
}
