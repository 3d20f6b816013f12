/*
 * initBaseView builds folders with loadFolders and shows folder 0 by copying its photos, after the
 * camera entry, into selectedItems. The three-column grid's adapter reads only selectedItems. The
 * same folders list goes to FolderPopup, whose selections come back through SimplePhotoHolder. A
 * chosen photo's path is saved under the customBg preference before the editor screen starts.
 */
package com.raldator.watercamera.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.watercamera.util.MediaSelectorFolder;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.ui.FolderPopup;
import app.watermark.ui.MediaItem;
import app.watermark.ui.SimplePhotoHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album: the photos of MediaStore in folders. Folder 0 holds all of them after a first entry
 * that stands for the camera (type 1), which the grid skips. Tapping the title shows the folder
 * popup; tapping a photo opens the watermark editor with it.
 */
public class SimplePhotoActivity extends BFYBaseActivity {
    public List<MediaItem> selectedItems = new ArrayList<>();
    public List<MediaSelectorFolder> folders = new ArrayList<>();
    public TextView titleText;
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public FolderPopup folderPopup;

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_simple_photo;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        titleText = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        loadFolders();
        if (!folders.isEmpty()) {
            folders.get(0).checked = true;
            titleText.setText(folders.get(0).name);
            // subList from 1 skips the camera entry. Folder 0 always holds that entry, so with no
            // photos the sublist is empty rather than out of range.
            selectedItems.addAll(folders.get(0).medias.subList(1, folders.get(0).medias.size()));
        }
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // Each cell's height is a third of the grid's width. Before the parent is measured
                // that width is 0, so 240 px is used instead.
                int size = parent.getWidth() / 3;
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                String path = selectedItems.get(position).path;
                Glide.with(SimplePhotoActivity.this).load(path).placeholder(R.mipmap.icon_image_background).into((ImageView) holder.itemView);
                // The path is captured at each bind, so a reused cell opens the photo it now
                // shows.
                holder.itemView.setOnClickListener(v -> openWatermarkPage(path));
            }

            @Override
            public int getItemCount() {
                return selectedItems.size();
            }
        };
        RecyclerView photos = findViewById(R.id.rv_photo);
        photos.setLayoutManager(new GridLayoutManager(this, 3));
        photos.setAdapter(adapter);
        // The popup receives the very list object this screen filled and marked.
        folderPopup = new FolderPopup(this, folders);
        folderPopup.folderListener = new SimplePhotoHolder(this);
        folderPopup.anchorView = findViewById(R.id.cl_title);
        titleText.setOnClickListener(v -> {
            folderPopup.popupWindow.showAtLocation(titleText, Gravity.BOTTOM, 0, 0);
            folderPopup.slidePopup(true);
        });
    }

    /** Images become media of their folder and of folder 0; a video only marks its folders. */
    public final void loadFolders() {
        // Columns are read by position: 0 is the file path, 1 the media type, 2 the bucket name.
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] columns = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        String[] types = {String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        // LinkedHashMap keeps folders in the order their newest item appears.
        Map<String, MediaSelectorFolder> byName = new LinkedHashMap<>();
        MediaSelectorFolder all = new MediaSelectorFolder();
        all.name = "全部图片";
        // The camera entry has type 1 and no path, and it is added only to folder 0.
        MediaItem camera = new MediaItem();
        camera.type = 1;
        all.medias.add(camera);
        // The query selects image and video rows only, newest first by DATE_ADDED.
        // try-with-resources closes the cursor even if a row read throws.
        try (Cursor cursor = getContentResolver().query(uri, columns, MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?", types, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor skips the loop, and folder 0 is still added below.
            while (cursor != null && cursor.moveToNext()) {
                MediaSelectorFolder folder = byName.get(cursor.getString(2));
                if (folder == null) {
                    folder = new MediaSelectorFolder();
                    folder.name = cursor.getString(2);
                    byName.put(folder.name, folder);
                }
                // A video only sets hasVideo. Its folder is still created, so a folder holding
                // only videos appears with no media and no cover.
                if (cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    folder.hasVideo = all.hasVideo = true;
                    continue;
                }
                MediaItem item = new MediaItem();
                item.path = cursor.getString(0);
                folder.medias.add(item);
                all.medias.add(item);
                // Rows arrive newest first, so each cover is the newest image of its folder.
                if (folder.coverPath == null) folder.coverPath = item.path;
                if (all.coverPath == null) all.coverPath = item.path;
            }
        }
        // Folder 0 goes first, then the other folders in first-seen order.
        folders.add(all);
        folders.addAll(byName.values());
    }

    public final void openWatermarkPage(String path) {
        // The path reaches the editor through the preference store, not through the intent.
        PreferenceUtil.put("customBg", path);
        startActivity(new Intent(this, WaterPhotoActivity.class));
    }

    @Override
    public void initAnylayerShow() {
    }
}
