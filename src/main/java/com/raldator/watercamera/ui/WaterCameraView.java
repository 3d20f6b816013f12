/*
 * Runs the start screen's capture flow: the start button opens a picture dialog, and its camera or
 * album choice asks for the matching permissions through the CameraPermissionListener before
 * launching the system camera or SimplePhotoActivity. setup must run before any click, because it
 * supplies the host activity, the optional fragment and the permission helper. A camera capture is
 * written to a fixed temp.png under the storage path, and its path is kept in tempImagePath.
 * openWatermarkPage then stores that path in preferences and opens WaterPhotoActivity, passing the
 * photo's EXIF rotation as the "degree" extra.
 */
package com.raldator.watercamera.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.raldator.ex_name.base.EXNameBaseConstraintLayout;
import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;

import app.watermark.ui.CameraActionSource;
import app.watermark.ui.DialogUtils;
import com.blankj.utilcode.util.ActivityUtils;

import lib.sdk.camera.callback.CameraPermissionListener;

import java.io.File;
import java.io.IOException;

public class WaterCameraView extends EXNameBaseConstraintLayout {
    /**
     * Assigned only in setup; both permission request methods call it, so a click that reaches
     * them before setup has no helper to use.
     */
    public CameraPermissionListener permissionHelper;
    public Context context;
    /**
     * Set in setup; the back button handler and both permission requests pass or use it.
     */
    public BFYBaseActivity activity;
    public Fragment fragment;
    public ImageView startButton, backButton;
    /**
     * Stays empty until openCamera points it at the capture file; openWatermarkPage stores and
     * reads it.
     */
    public String tempImagePath = "";
    /**
     * Rewritten on every requestCameraPermission call, so it holds whichever set was last
     * requested.
     */
    public String[] requiredPermissions;

    public WaterCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        (findViewById(R.id.tvSecurity)).setVisibility(VISIBLE);
        DialogUtils.fitViewToInset((Activity) context, findViewById(R.id.iv_screen));
        backButton = findViewById(R.id.iv_back);
        startButton = findViewById(R.id.tv_start);
        DialogUtils.addTouchScale(backButton);
        addScaleTouch(startButton);
        // The back button is shown and wired only when the view sits directly in a
        // WaterCameraActivity, and its handler finishes the activity given to setup.
        if (context instanceof WaterCameraActivity) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(v -> activity.finish());

        }
        startButton.setOnClickListener(v -> {
            // isFastClick drops rapid repeat taps, so the picture dialog is not stacked.
            if (isFastClick()) return;
            checkPermissions();
        });

    }


    public final void requestCameraPermission() {
        String permissionDesc, readExternalStoragePermission, writeExternalStoragePermission, cameraPermission;
        writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        readExternalStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        cameraPermission = Manifest.permission.CAMERA;

        requiredPermissions = new String[]{writeExternalStoragePermission, readExternalStoragePermission, cameraPermission};   //危险权限动态申请
        String[] storagePermissions = {writeExternalStoragePermission, readExternalStoragePermission};
        String[] cameraPermissions = {cameraPermission};
        // When neither group is granted, all three permissions are requested with both
        // descriptions. When one group is granted, only the missing group is requested. When both
        // are granted, all three are passed with an empty description. Example: storage granted
        // and camera denied gives { CAMERA } with the camera text.
        if (DialogUtils.hasPermissions(context, storagePermissions)
                || DialogUtils.hasPermissions(context, cameraPermissions)) {
            if (!DialogUtils.hasPermissions(context, storagePermissions)) {
                requiredPermissions = storagePermissions;
                permissionDesc = "存储权限:存储拍摄图片或打开系统相册选取图片进行加水印处理";
            } else if (!DialogUtils.hasPermissions(context, cameraPermissions)) {
                requiredPermissions = cameraPermissions;
                permissionDesc = "相机权限：打开系统相机对拍摄的图片进行加水印处理";
            } else {
                permissionDesc = "";
            }
        } else {
            permissionDesc = "相机权限：打开系统相机对拍摄的图片进行加水印处理\n存储权限:存储拍摄图片或打开系统相册选取图片进行加水印处理";
        }
        // The helper runs the callback, which opens the camera, once the request under the
        // "water_camera" key succeeds.
        permissionHelper.onRequestPermission(activity, "water_camera", permissionDesc, requiredPermissions, () -> openCameraAfterPermission());
    }

    public final void requestStoragePermission() {
        String permissionDesc, readExternalStoragePermission, writeExternalStoragePermission;
        writeExternalStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        readExternalStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        String[] requiredPermissions = {writeExternalStoragePermission, readExternalStoragePermission};
        permissionDesc = "存储权限:打开系统相册选取图片进行加水印处理";

        // Asks only for the two storage permissions under the "water_storage" key; on success the
        // album screen opens.
        permissionHelper.onRequestPermission(activity, "water_storage", permissionDesc, requiredPermissions, () -> openAlbumAfterPermission());
    }

    private void openAlbumAfterPermission() {
        openAlbum();
    }

    private void openCameraAfterPermission() {
        openCamera();
    }

    public final void checkPermissions() {
        // Each tap builds a new callback holding this view, so the dialog's choices act on this
        // instance.
        DialogUtils.showPictureDialog(context, new CameraActionCallback(this));
    }

    /**
     * What the picture dialog's rows reach this view through.
     */
    public static class CameraActionCallback implements CameraActionSource {
        /**
         * The view the dialog's choices act on, fixed at construction.
         */
        public final WaterCameraView cameraView;

        public CameraActionCallback(WaterCameraView cameraView) {
            this.cameraView = cameraView;
        }
    }

    public static void onCameraClick(WaterCameraView cameraView) {
        // Forwards to the camera permission flow, which ends in openCamera.
        cameraView.requestCameraPermission();
    }

    public static void onStorageClick(WaterCameraView cameraView) {
        cameraView.requestStoragePermission();
    }

    /**
     * 跳转至加水印页
     */
    public void openWatermarkPage() {
        // Returns before storing anything when the start button was not bound.
        if (startButton == null) return;
        // WaterPhotoActivity reads this "customBg" preference in initBaseView to find the
        // background image.
        PreferenceUtil.put("customBg", tempImagePath);
        Intent intent = new Intent(context, WaterPhotoActivity.class);
        // The EXIF rotation (90, 180 or 270) is forwarded; without one "degree" stays absent, so
        // WaterPhotoActivity reads 0.
        int rotation = getImageRotation(tempImagePath);
        if (rotation != 0) {
            intent.putExtra("degree", rotation);
        }
        ActivityUtils.startActivity(intent);
    }

    @Override
    public int getLayout() {
        return R.layout.view_water_camera;
    }

    public final void openCamera() {
        // Closes the picture dialog, if it is showing, before the camera opens.
        if (DialogUtils.pickerLayer != null && DialogUtils.pickerLayer.isShow()) {
            DialogUtils.pickerLayer.dismiss();
        }
        // With an empty storage path nothing is launched and tempImagePath is left unchanged.
        if (DialogUtils.getStoragePath().equals("")) return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is fixed, so each capture overwrites the previous one.
        tempImagePath = DialogUtils.getStoragePath() + "/camera2/temp.png";
        File outFile = new File(DialogUtils.getStoragePath() + "/camera2");
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        File file = new File(tempImagePath);
        Uri fileUri = getFileUri(context, file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Request code 100 goes to the fragment when setup received one; otherwise it goes to the
        // context, which is cast to Activity.
        if (fragment == null) {
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            fragment.startActivityForResult(intent, 100);
        }
        // Stores "banAd" as true each time the camera is launched.
        PreferenceUtil.put("banAd", true);
    }

    public final Uri getFileUri(Context context, File path) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", path);
        } else {
            imageUri = Uri.fromFile(path);
        }
        return imageUri;
    }

    public final void openAlbum() {
        if (DialogUtils.pickerLayer != null && DialogUtils.pickerLayer.isShow()) {
            DialogUtils.pickerLayer.dismiss();
        }
        // The album choice opens the app's SimplePhotoActivity, with no permission check of its
        // own.
        ActivityUtils.startActivity(new Intent(context, SimplePhotoActivity.class));
    }


    public void setup(BFYBaseActivity activity, Fragment fragment, String appId, CameraPermissionListener permissionHelper) {
        this.activity = activity;
        this.permissionHelper = permissionHelper;
        this.fragment = fragment;
        // tvSecurity is hidden when securityPackageName accepts the package name for appId, and
        // shown otherwise.
        boolean isOneApp = SecurityVerify.securityPackageName(activity.getPackageName(), appId);//判断包名是否是一个应用的
        (findViewById(R.id.tvSecurity)).setVisibility(isOneApp ? GONE : VISIBLE);
    }

    public int getImageRotation(String imagePath) {
        // A null path gives 0 without opening the file.
        if (imagePath == null) return 0;
        int rotate = 0;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees; ORIENTATION_ROTATE_90 gives 90, and
            // normal, flipped or transposed values fall to the default and leave 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // If the file cannot be read, the trace is printed and 0 is returned.
            e.printStackTrace();
        }
        return rotate;
    }
}
