/*
 * Static helpers shared across screens: toasts, a click debounce, external-storage paths, saving a
 * bitmap into the gallery, a permission check, inset-based view sizing, and several AnyLayer
 * dialogs. State lives in static fields, not instances. loadingLayer links showLoadingDialog to
 * dismissLoadingDialog, which SaveImageTask and SaveSuccessTask call from the UI thread.
 * pickerLayer keeps the picture-source dialog so it can be closed after the camera or album flow
 * starts. lastClickTime is shared by every caller of isDoubleClick, so one debounce window covers
 * the whole app.
 */
package app.watermark.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.raldator.watercamera.ui.R;
import com.raldator.watercamera.ui.WaterCameraView;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import g.j.a.b;

import java.io.File;
import java.io.FileOutputStream;

import jp.wasabeef.glide.transformations.BlurTransformation;
import per.goweii.anylayer.AnyLayer;

public class DialogUtils {
    /**
     * 通过给定的文件返回该文件的父目录路径
     *
     * @param path 文件目录名
     * @return 返回文件夹
     */
    @NonNull
    public static File getParentDir(@NonNull String path) {
        File file = new File(path);
        // A missing path and a directory both throw here, so callers must pass an existing regular
        // file.
        if (!file.exists() || !file.isFile()) {
            throw new NullPointerException("file must exists or isFile");
        }
        File parent = file.getParentFile();
        return parent;
    }




    /**
     * 吐司弹框
     *
     * @param context
     * @param text
     */
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }


    /**
     * The screen width in pixels, measured once by WaterPhotoActivity.
     */
    public static int screenWidth;

    // 上次点击时间
    public static long lastClickTime;

    /**
     * Example: lastClickTime 1000 and a call at 1300 gives 300 < 500, so true and the time stays
     * 1000. A call at 1600 gives 600, so false and the time becomes 1600.
     */
    public synchronized static boolean isDoubleClick() {
        long cur = System.currentTimeMillis();
        // Math.abs lets a backward clock jump still count as a fast repeat instead of producing a
        // negative gap.
        boolean isDoubleClick = Math.abs(cur - lastClickTime) < 500;
        // Only accepted clicks reset the timer, so rapid repeated taps cannot push the window
        // forward for ever.
        if (!isDoubleClick) {
            lastClickTime = cur;
        }
        return isDoubleClick;
    }

    /**
     * 获取存储
     *
     * @return String
     */

    public static String getStoragePath() {
        File sdDir = null;
        // The root is used only when external storage is mounted; otherwise the method returns an
        // empty string.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();//获取根目录
        }
        return sdDir != null ? sdDir.toString() : "";
    }

    /***
     * 根据刘海屏信息设置视图高度，无刘海时使用 20dp
     * @param fab            需要调整高度的视图
     */
    public static void fitViewToInset(Activity activity, final View fab) {
        b.b().a(activity);
        // The callback edits the view's existing layout params, so the view must already have
        // params assigned before the callback fires.
        b.b().a(activity, insets -> {
            final ViewGroup.LayoutParams params = fab.getLayoutParams();
            // The height comes from the bottom of the first element of the callback's b list, and
            // only when its a flag is set and that list is not empty.
            if (insets.a && insets.b.size() > 0) {
                params.height = insets.b.get(0).bottom;
            } else {
                // Converts 20dp to pixels with rounding; at density 3.0 this gives 20 × 3 + 0.5 =
                // 60.5, which truncates to 60 px.
                params.height = (int) (20 * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            }
            // Reassigning the params is what makes the view lay out again with the new height.
            fab.setLayoutParams(params);
        });
    }

    public static void addTouchScale(View view) {
        // PressScaleTouchListener returns false, so the view's own click handling still runs after
        // the scale effect.
        view.setOnTouchListener(new PressScaleTouchListener());
    }

    /**
     * Holds only the most recent loading dialog; each show overwrites it, and dismissLoadingDialog
     * closes whichever layer was stored last.
     */
    public static AnyLayer loadingLayer;

    /**
     * 加载页面
     *
     * @param context
     * @param text
     */
    public static void showLoadingDialog(Context context, String text) {

        // Neither outside taps nor the back key close this layer, so it stays up until
        // dismissLoadingDialog is called.
        loadingLayer = AnyLayer.with(context)
                .contentView(R.layout.dialog_loading_two)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(context.getResources().getColor(R.color.black_cc))
                .bindData(baseLayer -> {
                    TextView textView = baseLayer.getView(R.id.tv_id_content);
                    textView.setText(text);

                    LinearLayout imageView = baseLayer.getView(R.id.ll_dialog_production);
                    // A linear interpolator keeps the rotate animation at a constant speed, with
                    // no easing at each cycle.
                    Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
                    loadingAnimation.setInterpolator(new LinearInterpolator());
                    imageView.startAnimation(loadingAnimation);

                });
        loadingLayer.show();
    }

    public static void dismissLoadingDialog() {
        // The null check covers a dismiss that comes before any loading dialog has been shown.
        if (loadingLayer != null) {
            loadingLayer.dismiss();
        }
    }

    public static int pendingCount;

    public static int finishedCount;

    //图片保存本地 同时更新相册数据库
    public static void saveBitmapToGallery(Bitmap bm, String fileName, Context mContext) {
        // Files go under a "shard" folder at the external storage root returned by getStoragePath.
        String storeImgPath = DialogUtils.getStoragePath() + "/shard";
        try {//保存文件
            File dir = new File(storeImgPath);
            String filePath = storeImgPath + "/" + fileName;
            File file = new File(filePath);

            // Parent folders are created first so that createNewFile and the output stream can
            // open the file.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // The PNG format ignores the quality value of 100, since PNG compression is lossless.
            FileOutputStream out = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            // 更新相册
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        } catch (Exception e) {
            // Every failure, including the media-scanner broadcast, is only printed, so the caller
            // gets no sign that saving failed.
            e.printStackTrace();
        }
    }
    /**
     * Set by the camera and album buttons so that the later camera or storage flow can dismiss the
     * still-open picker dialog.
     */
    public static AnyLayer pickerLayer;

    /**
     * The back key and outside taps cannot close this dialog; only the cancel button dismisses it
     * directly.
     */
    public static void showPictureDialog(Context context, CameraActionSource cameraActionSource) {
        AnyLayer.with(context)
                .contentView(R.layout.layout_dialog_picture)
                .cancelableOnClickKeyBack(false)
                .cancelableOnTouchOutside(false)

                .gravity(Gravity.BOTTOM)
                .contentAnim(new BottomAnim())
                .backgroundColorInt(ContextCompat.getColor(context, R.color.cl_90000))

                .onClick(R.id.rl_dialog_take_phone, (anyLayer, v) -> {
                    // The layer is kept open and stored here rather than dismissed before the
                    // camera flow starts.
                    pickerLayer = anyLayer;
                    // cameraActionSource must be a WaterCameraView.CameraActionCallback, or the
                    // cast throws ClassCastException when the button is tapped.
                    WaterCameraView.onCameraClick(((WaterCameraView.CameraActionCallback) cameraActionSource).cameraView);
                })
                .onClick(R.id.rl_dialog_album, (anyLayer, v) -> {
                    pickerLayer = anyLayer;
                    WaterCameraView.onStorageClick(((WaterCameraView.CameraActionCallback) cameraActionSource).cameraView);
                })
                .onClick(R.id.rl_dialog_cancel, (anyLayer, v) -> anyLayer.dismiss())
                .show();
    }

    /**
     * @param context     上下文
     * @param permissions 权限
     * @return 获取了所有权限
     */
    public static boolean hasPermissions(Context context, String[] permissions) {

        // Returns false at the first permission that is not granted; an empty array passes the
        // loop and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Outside taps dismiss this dialog but the back key does not; it fades in over 1000 ms through
     * AlphaAnim.
     */
    public static void showExitConfirmDialog(BFYBaseActivity activity, View rootView) {
        AnyLayer.with(activity)
                .contentView(R.layout.dialog_del)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .gravity(Gravity.CENTER)
                .defaultContentAnimDuration(1000)
                .contentAnim(new AlphaAnim())
                .bindData((anyLayer) -> {
                    // The background image is a snapshot of rootView, blurred by Glide with radius
                    // 25 and downsampling 3.
                    ImageView iv_bottom_bar = anyLayer.getView(R.id.iv_bottom);
                    Glide.with(activity)
                            .load(ImageUtils.view2Bitmap(rootView))
                            .transform(new BlurTransformation(25, 3))
                            .into(iv_bottom_bar);

                    // ⭐⭐ 在这里动态设置标题、内容
                    TextView tvTitle = anyLayer.getView(R.id.tv_title);
                    TextView tvCancel = anyLayer.getView(R.id.tv_cancle);
                    TextView tvSure = anyLayer.getView(R.id.tv_sure);

                    tvTitle.setText("还有图片正在编辑，是否退出？");
                    tvTitle.setTextSize(18);
                    tvCancel.setText("取消");
                    tvSure.setText("退出");
                })
                .onClickToDismiss(R.id.tv_cancle)
                .onClickToDismiss(R.id.tv_sure, (anyLayer, clickView) -> {
                    // Making the button unclickable stops repeated taps from finishing the
                    // activity more than once.
                    anyLayer.getView(R.id.tv_sure).setClickable(false);
                    // 确定后的业务
                    activity.finish();
                })
                .show();
    }
}
