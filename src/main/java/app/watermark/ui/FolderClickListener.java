/*
 * Handles a tap on a folder row: it marks only that folder as checked, fills SimplePhotoActivity's
 * selection with the folder's media paths, and slides the folder popup closed. It reaches the
 * activity through a chain of casts: the adapter's callback to FolderCallbackImpl, then the
 * popup's folderListener to SimplePhotoHolder.
 */
package app.watermark.ui;

import android.view.View;

import com.raldator.watercamera.ui.SimplePhotoActivity;
import com.raldator.watercamera.util.MediaSelectorFolder;

import java.util.List;

public class FolderClickListener implements View.OnClickListener {

    public final FolderAdapter adapter;

    public final int position;

    public FolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 先改变选中状态
        List<MediaSelectorFolder> list = adapter.folders;
        // Tapping a folder that is already checked, or a position past the list end, skips the
        // reselection and the redraw.
        if (list != null && list.size() > position && !list.get(position).checked) {
            // Clears every other checked flag, so at most one folder stays checked afterward.
            for (int i = 0; i < list.size(); i++) {
                if (i == position) {
                    adapter.folders.get(position).checked = true;
                } else if (adapter.folders.get(i).checked) {
                    adapter.folders.get(i).checked = false;
                }
            }
            adapter.notifyDataSetChanged();
        }

        if (adapter.callback != null) {
            // The callback must be a FolderCallbackImpl, which bindEvents always installs.
            FolderPopup.FolderCallbackImpl callback = (FolderPopup.FolderCallbackImpl) adapter.callback;

            if (callback.folderPopup.folderListener != null) {


                // folderListener must be a SimplePhotoHolder, or this cast throws
                // ClassCastException.
                SimplePhotoActivity ctx = ((SimplePhotoHolder)callback.folderPopup.folderListener).activity;
                ctx.selectedItems.clear();
                ctx.titleText.setText(ctx.folders.get(position).name);
                // For the first folder the loop starts at index 1; a folder with 3 medias adds 2
                // items, taken from indices 1 and 2.
                if(position == 0) {
                    for(int i = 1; i < ctx.folders.get(position).medias.size(); i++) {
                        MediaItem item = new MediaItem();
                        item.path = ctx.folders.get(position).medias.get(i).path;
                        item.type = 0;

                        ctx.selectedItems.add(item);
                    }
                } else {
                    for(int i = 0; i < ctx.folders.get(position).medias.size(); i++) {
                        MediaItem item = new MediaItem();
                        item.path = ctx.folders.get(position).medias.get(i).path;
                        item.type = 0;

                        ctx.selectedItems.add(item);
                    }
                }

                // The activity's grid is refreshed only after selectedItems has been fully
                // rebuilt.
                ctx.adapter.notifyDataSetChanged();
            }
            // 收回弹窗
            callback.folderPopup.slidePopup(false);
        }
    }
}
