/*
 * Runs the editing screen where watermark images are laid over a background photo. Startup reads
 * the image path stored under "customBg" and the "degree" extra, loads the background on a worker
 * thread, and fills a horizontal list with twelve watermark items. Placed watermarks are tracked
 * in parallel lists (views, x and y centers, paths) indexed by selectedIndex, where 10000 means
 * nothing is selected. The edit frame follows the selected watermark, and its buttons delete,
 * mirror or deselect it. Saving hides the frame and runs SaveImageTask on a new thread, and an
 * EventBus StatusEvent with code 4 closes the screen.
 */
package com.raldator.watercamera.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.camera.support.BackgroundLoadTask;
import app.watermark.ui.DialogUtils;
import app.watermark.camera.support.ImageSizeTask;
import app.watermark.ui.PendingImage;
import app.watermark.ui.PhotoInfo;
import app.watermark.ui.SaveImageTask;
import app.watermark.ui.StatusEvent;
import app.watermark.camera.support.ViewPosition;
import app.watermark.ui.WatermarkAdapter;
import app.watermark.ui.WatermarkItem;
import app.watermark.camera.support.WatermarkTouchListener;
import app.watermark.ui.WaterPhotoHolder;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class WaterPhotoActivity extends BFYBaseActivity {

    /**
     * Filled in initBaseView with twelve fixed entries, each a title and a mipmap resource, then
     * handed to the adapter.
     */
    public List<WatermarkItem> watermarkList = new ArrayList<>();
    public RecyclerView recyclerView;
    public WatermarkAdapter adapter;
    public ImageView screenImageView, bgImageView, userTestImage, userTestImage2;
    public ConstraintLayout rootLayout, leftBlackLayout, bottomBlackLayout, editLayout, pictureLayout, bottomLayout;
    public Bitmap bitmap;
    public float scale = 1;
    /**
     * These lists, together with watermarkPaths, share one index per placed watermark; deleting
     * blanks an entry in place and does not shift the lists, so indexes stay aligned.
     */
    public List<ImageView> watermarkViews = new ArrayList<>();//水印view
    public List<Float> xPositions = new ArrayList<>();//水印对应X位置
    public List<Float> yPositions = new ArrayList<>();//水印对应Y位置
    public float startX;
    public float startY;
    public EventListener eventListener;
    public int centerX;  //子view中心x
    public int centerY; //子view中心y
    public enum TouchState {
        NONE, DOWN, MOVE
    }
    public TouchState touchState = TouchState.NONE;
    public float lastAngle = 0f;
    public ImageView leftImage, rightImage, bottomLeftImage, bottomRightImage, waterImage, closeImage, saveWatermarkImage;
    /**
     * Index of the watermark last placed by placeWatermark, or -1 before any; in restoring mode
     * placeWatermark offsets from it and copies its transform.
     */
    public int activeIndex = -1;
    public int screenWidth;
    public TextView toastText;
    /**
     * When true, placeWatermark places the new view 40 px right of and below the active one, with
     * the same rotation and scale.
     */
    public boolean isRestoring;
    public int[] viewLocation = new int[2];//view位置
    public int[] tempLocation = new int[2];
    public String customBgPath;
    public List<String> watermarkPaths = new ArrayList<>();//水印路径
    /**
     * Decremented by the delete button.
     */
    public int watermarkCount = 0;
    public float lastRotation;
    /**
     * 10000 is the no-selection marker; the delete and mirror buttons do nothing while it is set.
     */
    public int selectedIndex;
    /**
     * Taken from the "degree" extra in initBaseView; it is 0 when the extra is absent.
     */
    public int imageDegree = 0;//角度值
    public int mode = 0;

    @Override
    public void onBackPressed() {
        // Back shows the exit confirmation dialog instead of finishing at once.
        DialogUtils.showExitConfirmDialog(this, bottomLayout);
    }

    public final void loadBackgroundImage(String customBackgroundImage) {
        // A null or empty path skips both the tip and the load.
        if (customBackgroundImage != null && !customBackgroundImage.equals("")) {
            // The resize tip appears only on the first load ever, since "firstTips3" defaults to
            // true and is set to false here.
            if (PreferenceUtil.getBoolean("firstTips3", true)) {
                PreferenceUtil.put("firstTips3", false);
                toastText.setVisibility(View.VISIBLE);
                toastText.setText("拖动水印四周，即可调节缩放");
                // Dropping any pending hide first means only the newest three-second timer takes
                // effect.
                handler.removeCallbacks(hideToastRunnable);
                handler.postDelayed(hideToastRunnable, 3000);
            }
            RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(this).asBitmap();
            bitmapRequestBuilder.load(customBackgroundImage).into(new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    Bitmap bitmap = resource;
                    // 250 x 250 is used when the bitmap is null or has a zero side.
                    int[] size = {250, 250};
                    // 获取 Bitmap 的宽度和高度
                    if (bitmap != null) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        // 宽高适应 imageView
                        if (bitmapWidth > 0 && bitmapHeight > 0) {
                            // The width is capped at 350 and the height at 700, keeping the aspect
                            // ratio in integer math. Example: 400 x 1200 becomes 350 x 1050, then
                            // 233 x 700. 1000 x 2000 becomes 350 x 700 and passes the second check
                            // unchanged.
                            if (bitmapWidth > 350) {
                                bitmapHeight = bitmapHeight * 350 / bitmapWidth;
                                bitmapWidth = 350;
                            }
                            if (bitmapHeight > 700) {
                                bitmapWidth = bitmapWidth * 700 / bitmapHeight;
                                bitmapHeight = 700;
                            }
                            size[0] = bitmapWidth;
                            size[1] = bitmapHeight;
                        }
                    }
                    Log.e("aasfasf", "10size=" + size[0]);
                    // ImageSizeTask receives the fitted size and runs on the UI thread.
                    runOnUiThread(new ImageSizeTask(WaterPhotoActivity.this, size));
                }
            });
        }
    }
    @Override
    public void initBaseView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycler_view);
        screenImageView = findViewById(R.id.iv_screen);
        bgImageView = findViewById(R.id.iv_bg);
        rootLayout = findViewById(R.id.flRoot);
        editLayout = findViewById(R.id.cl_edit);
        pictureLayout = findViewById(R.id.cl_picture);
        userTestImage = findViewById(R.id.ivUserTest);
        userTestImage2 = findViewById(R.id.ivUserTest2);
        leftBlackLayout = findViewById(R.id.cl_black_left);
        leftImage = findViewById(R.id.ivLeft);
        rightImage = findViewById(R.id.ivRight);
        bottomLeftImage = findViewById(R.id.ivBLeft);
        bottomRightImage = findViewById(R.id.ivBRight);
        toastText = findViewById(R.id.tv_toast);
        bottomBlackLayout = findViewById(R.id.cl_black_bottom);
        bottomLayout = findViewById(R.id.cl_bottom);
        closeImage = findViewById(R.id.iv_close);
        saveWatermarkImage = findViewById(R.id.iv_save_watermark);
        waterImage = findViewById(R.id.iv_water);
        DialogUtils.addTouchScale(saveWatermarkImage);
        WatermarkItem item1 = new WatermarkItem("超酷水印1", R.mipmap.ic_watermark_1);
        watermarkList.add(item1);
        WatermarkItem item2 = new WatermarkItem("超酷水印2", R.mipmap.ic_watermark_2);
        watermarkList.add(item2);
        WatermarkItem item3 = new WatermarkItem("超酷水印3", R.mipmap.ic_watermark_3);
        watermarkList.add(item3);
        WatermarkItem item4 = new WatermarkItem("超酷水印4", R.mipmap.ic_watermark_4);
        watermarkList.add(item4);
        WatermarkItem item5 = new WatermarkItem("超酷水印5", R.mipmap.ic_watermark_5);
        watermarkList.add(item5);
        WatermarkItem item6 = new WatermarkItem("超酷水印6", R.mipmap.ic_watermark_6);
        watermarkList.add(item6);
        WatermarkItem item7 = new WatermarkItem("特色水印1", R.mipmap.ic_watermark_7);
        watermarkList.add(item7);
        WatermarkItem item8 = new WatermarkItem("特色水印2", R.mipmap.ic_watermark_8);
        watermarkList.add(item8);
        WatermarkItem item9 = new WatermarkItem("特色水印3", R.mipmap.ic_watermark_9);
        watermarkList.add(item9);
        WatermarkItem item10 = new WatermarkItem("特色水印4", R.mipmap.ic_watermark_10);
        watermarkList.add(item10);
        WatermarkItem item11 = new WatermarkItem("特色水印5", R.mipmap.ic_watermark_11);
        watermarkList.add(item11);
        WatermarkItem item12 = new WatermarkItem("特色水印6", R.mipmap.ic_watermark_12);
        watermarkList.add(item12);
        // WaterPhotoHolder wraps this activity, giving the adapter access to its fields.
        adapter = new WatermarkAdapter(this, watermarkList, new WaterPhotoHolder(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DialogUtils.fitViewToInset(this, screenImageView);
        // Clears the shared image bytes at startup.
        PendingImage.imageBytes = null;
        Intent startIntent = getIntent();
        if (startIntent != null) {
            imageDegree = startIntent.getIntExtra("degree", 0);
        }
        // The screen width is measured once while it is 0 and then reused from the static
        // field, including on later visits.
        if (DialogUtils.screenWidth == 0) {
            // 获取显示指标
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // 获取窗口管理器
            WindowManager windowManager = getWindowManager();
            // 获取默认显示器
            Display display = windowManager.getDefaultDisplay();
            // 获取显示指标信息
            display.getMetrics(displayMetrics);
            DialogUtils.screenWidth = displayMetrics.widthPixels;
        }
        screenWidth = DialogUtils.screenWidth;
        // Same preference key that WaterCameraView.openWatermarkPage writes.
        customBgPath = PreferenceUtil.getString("customBg", "");
        Log.e("usduydvu", "       " + customBgPath);
        if (!customBgPath.equals("")) {
            // The background is loaded off the main thread, and only when a path was stored.
            new Thread(new BackgroundLoadTask(this)).start();
        }
        // The bottom-right handle of the edit frame drives dragging through
        // WatermarkTouchListener.
        bottomRightImage.setOnTouchListener(new WatermarkTouchListener(this));
        EventListener listener = this::handleEvent;
        // Registration and the assignment of eventListener happen together, only when this
        // instance is not yet subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            eventListener = listener;
        }
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showExitConfirmDialog(WaterPhotoActivity.this, bottomLayout);
            }
        });
        saveWatermarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogUtils.isDoubleClick()) {
                    return;
                }
                // Clearing the selection and hiding the frame happen before the save thread
                // starts.
                selectedIndex = 10000;
                editLayout.setVisibility(View.INVISIBLE);
                if (rootLayout != null) {
                    DialogUtils.showLoadingDialog(WaterPhotoActivity.this, "图片生成中");
                    // The loading dialog is shown before SaveImageTask starts on its own thread.
                    new Thread(new SaveImageTask(WaterPhotoActivity.this)).start();
                }
            }
        });
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 10000) {
                    return;
                }
                // Deleting removes the view from the layout but leaves it in watermarkViews; only
                // its path is blanked, and only when the index is in range.
                pictureLayout.removeView(watermarkViews.get(selectedIndex));
                if (selectedIndex < watermarkPaths.size()) {
                    watermarkPaths.set(selectedIndex, "");
                }
                watermarkCount--;
                selectedIndex = 10000;
                editLayout.setVisibility(View.INVISIBLE);
            }
        });
        bottomLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex == 10000) {
                    return;
                }
                ImageView imageView = watermarkViews.get(selectedIndex);
                // Mirrors the selected watermark: the view is drawn into a bitmap cleared to full
                // transparency, flipped with a -1 x scale, and set back as its image.
                Bitmap bitmap = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(0x00FFFFFF);
                imageView.draw(canvas);
                Matrix matrix = new Matrix();
                matrix.postScale(-1, 1);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                Bitmap flippedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                // The flipped copy is a separate bitmap, so the source can be recycled here.
                bitmap.recycle();
                imageView.setImageBitmap(flippedBitmap);
            }
        });
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only deselects; the watermark stays where it is.
                selectedIndex = 10000;
                editLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_water_photo;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusEvent event) {
        // Runs on the main thread and delegates to eventListener.
        eventListener.onEvent(event);
    }

    private void handleEvent(StatusEvent event) {
        // Code 4 finishes this screen; other codes are ignored.
        if (event.code == 4) { //退出当前页
            finish();
        }
    }

    public interface EventListener {
        void onEvent(StatusEvent msg);
    }


    // 获取两个触摸点之间的距离
    public static float getSpacing(WaterPhotoActivity activity, MotionEvent event) {
        // Straight-line distance between pointers 0 and 1, so the event must carry two pointers.
        // Example: (0,0) and (3,4) give 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 放置水印ImageView并显示编辑框
    public final void placeWatermark(ImageView watermarkImageView, PhotoInfo photoInfo) {
        if (screenImageView == null) {
            return;
        }
        if (selectedIndex == 10000) {
            // With no selection, the last view in watermarkViews is taken; with an empty list it
            // returns without placing.
            selectedIndex = watermarkViews.size() - 1;
            if (selectedIndex == -1) return;
        }
        // The center is viewLocation, which this method does not fill, plus half the view's size.
        centerX = viewLocation[0] + watermarkImageView.getWidth() / 2;
        centerY = viewLocation[1] + watermarkImageView.getHeight() / 2;
        if (isRestoring) {
            ViewPosition.setX(watermarkImageView, ViewPosition.getX(watermarkViews.get(activeIndex)) + 40);
            ViewPosition.setY(watermarkImageView, ViewPosition.getY(watermarkViews.get(activeIndex)) + 40);
        } else {
            // A new watermark is centered. Example: screen width 1080, photo width 400 and a
            // 0-wide left bar give x = 340; y is half the root height minus half the photo height.
            ViewPosition.setX(watermarkImageView, (screenWidth - photoInfo.width) / 2f - leftBlackLayout.getWidth());
            ViewPosition.setY(watermarkImageView, rootLayout.getHeight() / 2f - photoInfo.height / 2f);
        }
        // set needs an existing entry at selectedIndex, so the position lists must already be
        // sized to the views.
        xPositions.set(selectedIndex, centerX + watermarkImageView.getTranslationX());
        yPositions.set(selectedIndex, centerY + watermarkImageView.getTranslationY());
        // The edit frame sits 13 dp above and left of the watermark.
        ViewPosition.setX(editLayout, ViewPosition.getX(watermarkImageView) - SizeUtils.dp2px(13.0F));
        ViewPosition.setY(editLayout, ViewPosition.getY(watermarkImageView) - SizeUtils.dp2px(13.0F));
        editLayout.setVisibility(View.VISIBLE);
        if (!isRestoring) {
            editLayout.setScaleX(watermarkImageView.getScaleX());
            editLayout.setScaleY(watermarkImageView.getScaleY());
            editLayout.setRotation(watermarkImageView.getRotation());
        }
        if (isRestoring) {
            // The active view's scaleX is applied to both axes, keeping the copy uniformly scaled.
            float rotation = watermarkViews.get(activeIndex).getRotation();
            float scaleX = watermarkViews.get(activeIndex).getScaleX();
            watermarkImageView.setRotation(rotation);
            watermarkImageView.setScaleX(scaleX);
            watermarkImageView.setScaleY(scaleX);
        }
        // The view just placed becomes the reference for the next restoring placement.
        activeIndex = selectedIndex;
    }


    // 计算两个触摸点之间的角度
    public static float getRotationAngle(WaterPhotoActivity activity, MotionEvent event) {
        // The angle of the line from pointer 1 to pointer 0, in degrees from -180 to 180. Example:
        // dx 1, dy 1 gives 45.
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, and it
     * runs the delayed toast hide.
     */
    public Handler handler = new Handler();
    public Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            // 在这里更新UI
            if (toastText != null) {
                toastText.setVisibility(View.INVISIBLE);
            }
        }
    };

}
