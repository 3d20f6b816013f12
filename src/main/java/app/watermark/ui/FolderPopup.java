/*
 * Builds a full-screen, dimmed PopupWindow with a folder list, and slides that list vertically to
 * show and hide it. The constructor runs initPopup and then bindEvents. bindEvents needs the
 * rootLayout and folderAdapter that initPopup creates. anchorView has to be assigned before
 * slidePopup runs, because its height sets the slide distance. Hiding dismisses the window only
 * when the slide animation ends or is cancelled.
 */
package app.watermark.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watercamera.ui.R;
import com.raldator.watercamera.util.MediaSelectorFolder;

import java.util.ArrayList;
import java.util.List;

public class FolderPopup {

    public Context context;
    public List<MediaSelectorFolder> folders;
    public PopupWindow popupWindow;
    public View rootLayout;
    public FolderAdapter folderAdapter;


    public FolderSelectListener folderListener;

    public FolderPopup(@NonNull Context context, @Nullable List<MediaSelectorFolder> folders) {
        // A null list becomes an empty list, so the adapter always gets a non-null list.
        this.folders = (folders == null ? new ArrayList<>() : folders);
        this.context = context;

        initPopup();
        bindEvents();
    }

    public final void initPopup() {

        // The null check stops repeated calls from building a second window and adapter.
        if (popupWindow == null) {
            // The dimmed background covers the whole screen.
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.color80000000)));

            // Turning clipping off lets the window extend past the screen bounds, so the dim can
            // cover system-bar areas.
            popupWindow.setClippingEnabled(false);

            View view = LayoutInflater.from(context).inflate(R.layout.popup_media_view, null, false);
            RecyclerView rv_folder=view.findViewById(R.id.rv_folder);
            // This inner layout is the view that slidePopup animates; the dim background stays
            // still.
            rootLayout = view.findViewById(R.id.ll_root);

            rv_folder.setLayoutManager(new LinearLayoutManager(context));

            // The adapter gets the same list object, so checked changes made by
            // FolderClickListener show here too.
            folderAdapter = new FolderAdapter(folders);
            rv_folder.setItemAnimator(new DefaultItemAnimator());
            rv_folder.setAdapter(folderAdapter);

            popupWindow.setContentView(view);
        }

    }

    public final void bindEvents() {
        // A tap on the root layout, outside the list's own rows, slides the popup closed.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidePopup(false);
            }
        });

        // FolderClickListener follows this callback back to the popup to close it and to reach
        // folderListener.
        folderAdapter.callback = new FolderCallbackImpl(this);
    }
    /**
     * Must be assigned before slidePopup; a null value throws NullPointerException when its height
     * is read.
     */
    public View anchorView;
    /**
     * The offset is the screen height minus the anchor height, both in pixels. For example, a 2400
     * px screen with a 180 px anchor gives 2400 − 180 = 2220.
     */
    public final void slidePopup(final boolean isToShow) {
        ObjectAnimator animator;
        if (isToShow) {
            // Showing moves the layout from the offset up to 0, and hiding moves it from 0 back
            // down to the offset.
            animator = ObjectAnimator.ofFloat(rootLayout,
                    "translationY",
                    context.getResources().getDisplayMetrics().heightPixels - anchorView.getHeight(),
                    0);
        } else {
            animator = ObjectAnimator.ofFloat(rootLayout,
                    "translationY",
                    0,
                    context.getResources().getDisplayMetrics().heightPixels - anchorView.getHeight());
        }
        animator.setInterpolator(new LinearInterpolator());
        // Both directions run linearly over 300 ms.
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The window is dismissed only after the hide slide finishes, so the slide stays
                // visible until the end.
                if (!isToShow) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide also dismisses, so an interrupted slide does not leave the
                // window open.
                if (!isToShow) {
                    popupWindow.dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    // --------------------------------------inner class--------------------------------------------

    class FolderCallbackImpl implements FolderCallback {

        /**
         * Back-reference that FolderClickListener reads to reach folderListener and slidePopup.
         */
        FolderPopup folderPopup;

        public FolderCallbackImpl(FolderPopup folderPopup) {
            this.folderPopup = folderPopup;
        }
    }

    // --------------------------------------interface--------------------------------------------


    public interface FolderSelectListener {
    }
}
