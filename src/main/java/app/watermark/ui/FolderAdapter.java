/*
 * Binds a list of media folders to RecyclerView rows showing a cover, a name, an item count, a
 * check mark and a video badge. Each bind attaches a new FolderClickListener that holds this
 * adapter and the row position. That listener changes the checked flags in folders and reads
 * callback to reach FolderPopup. FolderPopup gives this adapter its own folder list and sets
 * callback right after building the adapter.
 */
package app.watermark.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watercamera.ui.R;
import com.raldator.watercamera.util.MediaSelectorFolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Module:   FolderAdapter
 * <p>
 * Function: 图片选择的文件夹adapter
 */
public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by FolderPopup.bindEvents to a FolderCallbackImpl; FolderClickListener casts it back to
     * that type.
     */
    public FolderCallback callback;

    /**
     * Same list object FolderPopup holds, so checked changes made by FolderClickListener are seen
     * by both.
     */
    public List<MediaSelectorFolder> folders;

    public FolderAdapter(@Nullable List<MediaSelectorFolder> foldersList) {
        this.folders = foldersList;
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never called with a null list.
        return folders == null ? 0 : folders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Every row comes from onCreateViewHolder, so this cast always sees a FolderViewHolder.
        FolderViewHolder fvh = (FolderViewHolder) holder;
        // Without a cover path, the row drops any earlier load and shows the placeholder.
        if (folders.get(position).coverPath != null) {
            Context context = fvh.itemView.getContext();
            // The same background mipmap is used as both placeholder and error image, so a failed
            // load looks like an empty cover.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.icon_image_background)
                    .error(R.mipmap.icon_image_background)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().apply(options);
            request.load(folders.get(position).coverPath).into(fvh.cover);
        } else {
            Glide.with(fvh.itemView.getContext()).clear(fvh.cover);
            fvh.cover.setImageResource(R.mipmap.icon_image_background);
        }

        // Made visible first, then overridden by the checked flag below.
        fvh.check.setVisibility(View.VISIBLE);

        // The count is the size of the folder's medias list, formatted through the how_match_open
        // string resource.
        fvh.count.setText(
                fvh.itemView.getContext().getString(
                        R.string.how_match_open,
                        String.valueOf(folders.get(position).medias.size())
                )
        );
        fvh.title.setText(folders.get(position).name);

        if (folders.get(position).checked) {
            fvh.check.setVisibility(View.VISIBLE);
        } else {
            fvh.check.setVisibility(View.INVISIBLE);
        }

        // GONE instead of INVISIBLE, so rows without video leave no empty space for the badge.
        fvh.videoIcon.setVisibility(folders.get(position).hasVideo ? View.VISIBLE : View.GONE);

        // A new listener is made on each bind, so the position it holds always matches the row's
        // current data.
        fvh.itemView.setOnClickListener(new FolderClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false keeps the inflated row out of the parent, which RecyclerView requires; it
        // attaches rows itself.
        return new FolderAdapter.FolderViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(
                        R.layout.item_media_folder,
                        parent,
                        false
                )
        );
    }

    // --------------------------------------inner class--------------------------------------------
    public static class FolderViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover;

        public TextView title;

        public TextView count;

        public ImageView check;

        public ImageView videoIcon;

        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Looks up each child view once per holder, so binds do not need to search the row again.
         */
        public final void bindViews(View view) {
            cover = view.findViewById(R.id.iv_left);
            title = view.findViewById(R.id.tv_title);
            count = view.findViewById(R.id.tv_count);
            check = view.findViewById(R.id.iv_check);
            videoIcon = view.findViewById(R.id.iv_video_type);
        }
    }
}
