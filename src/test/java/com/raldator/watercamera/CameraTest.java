/*
 * Drives the watermark camera entry screen under Robolectric, from the picture-source dialog
 * through the capture hand-off, EXIF rotation reading, permission grouping and the photo album.
 * The camera is opened from a plain host activity with a permission listener that records each
 * request and reports success at once, so no prompt is shown. Photos are faked by writing small
 * JPEGs with a chosen EXIF orientation to the path the view expects. The album reads rows from a
 * stub content provider registered under the MediaStore authority. Results are checked through the
 * intents started, the stored "customBg" preference and the "degree" extra.
 */
package com.raldator.watercamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watercamera.ui.R;
import com.raldator.watercamera.ui.SimplePhotoActivity;
import com.raldator.watercamera.ui.WaterCameraActivity;
import com.raldator.watercamera.ui.WaterCameraView;
import com.raldator.watercamera.ui.WaterPhotoActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import app.watermark.ui.FolderAdapter;
import app.watermark.ui.DialogUtils;
import lib.sdk.camera.callback.CameraPermissionListener;

public class CameraTest extends AppTest {
    /**
     * Content text and permission array from the most recent request; each request overwrites
     * both, so assertions only see the last ask.
     */
    private String askedText;
    private String[] askedFor;
    /**
     * Records the request and calls onSuccess straight away, so the camera carries on as if the
     * user had agreed, with no dialog to answer.
     */
    private final CameraPermissionListener listener = (context, title, content, permissions, callback) -> {
        askedText = content;
        askedFor = permissions;
        callback.onSuccess();
    };

    /**
     * Starts the camera the way the app does, through the static startActivity on a host, then
     * builds the activity from the intent the host recorded; the listener given here is the one
     * later permission requests reach.
     */
    private WaterCameraActivity openCamera() {
        Activity host = start(Activity.class);
        WaterCameraActivity.startActivity(host, "YOUR_APP_TOKEN", listener);
        return start(WaterCameraActivity.class, nextStarted(host));
    }

    /**
     * The main looper is paused, so idle() only runs work that is already due; advancing the clock
     * by two seconds also runs delayed work such as dialog dismissals.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void entryShowsTheNoticeAndThePictureDialog() {
        WaterCameraActivity camera = openCamera();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.tvSecurity).getVisibility());
        // The start button opens the picture-source dialog, whose rows are looked up by id among
        // the activity's views.
        click(camera.cameraView.startButton);
        assertNotNull(camera.findViewById(R.id.rl_dialog_album));
        click(camera.findViewById(R.id.rl_dialog_cancel));
        // The dialog leaves the view tree only after the clock has moved on, not straight after
        // the cancel click.
        settle();
        assertNull(camera.findViewById(R.id.rl_dialog_album));
        click(camera.cameraView.backButton);
        assertTrue(camera.isFinishing());
    }

    @Test
    public void takenPhotoOpensTheEditorTurnedByItsExif() throws Exception {
        WaterCameraActivity camera = openCamera();
        click(camera.cameraView.startButton);
        click(camera.findViewById(R.id.rl_dialog_take_phone));
        ShadowActivity.IntentForResult capture;
        // Other for-result starts can come first, so intents are taken until the one with request
        // code 100, the capture request.
        do {
            capture = shadowOf(camera).getNextStartedActivityForResult();
        } while (capture.requestCode != 100);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture target is a content Uri from the app's FileProvider authority, not a file
        // Uri.
        assertEquals("com.vr9.cv62.tvl.fileprovider", output.getAuthority());
        String photo = camera.cameraView.tempImagePath;
        assertTrue(photo.endsWith("/camera2/temp.png"));
        // No camera app runs, so the test writes the photo itself, tagged with a 90-degree turn,
        // before handing back RESULT_OK.
        writeJpeg(photo, ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent editor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WaterPhotoActivity.class.getName(), editor.getComponent().getClassName());
        // The angle read from the file travels as the "degree" extra, and the photo path is stored
        // under "customBg" for the editor to load.
        assertEquals(90, editor.getIntExtra("degree", 0));
        assertEquals(photo, PreferenceUtil.getString("customBg", ""));
        // After the tag is rewritten to 180, openWatermarkPage sends 180, so the angle is read
        // from the file again each time the editor is opened.
        writeJpeg(photo, ExifInterface.ORIENTATION_ROTATE_180);
        camera.cameraView.openWatermarkPage();
        assertEquals(180, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("degree", 0));
    }

    /**
     * Writes a 40 x 20 JPEG at path, creating its parent directories, then sets the EXIF
     * orientation tag; EditorTest reuses it for its background photo.
     */
    static void writeJpeg(String path, int orientation) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Orientation 0 leaves the file with no orientation tag at all, rather than writing
        // ORIENTATION_UNDEFINED, which is also 0.
        if (orientation == 0) return;
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    /** Only a 90-degree EXIF turn is read as 90; the others as their angle, a missing file as 0. */
    @Test
    public void rotationIsReadFromTheExifOrientation() throws Exception {
        WaterCameraView view = openCamera().cameraView;
        // Tags and expected angles pair by index; the last pair writes no tag and expects 0.
        int[] tags = {ExifInterface.ORIENTATION_ROTATE_90, ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_ROTATE_270, 0};
        int[] angles = {90, 180, 270, 0};
        for (int i = 0; i < tags.length; i++) {
            String path = RuntimeEnvironment.getApplication().getCacheDir() + "/exif" + i + ".jpg";
            writeJpeg(path, tags[i]);
            assertEquals(angles[i], view.getImageRotation(path));
        }
        // A null path and a path with no file behind it both give 0 instead of throwing.
        assertEquals(0, view.getImageRotation(null));
        assertEquals(0, view.getImageRotation("/missing.jpg"));
    }

    /** The camera asks only for the group still missing, or for all three with both texts. */
    @Test
    public void cameraRequestAsksForWhatIsMissing() {
        WaterCameraView view = openCamera().cameraView;
        // When both groups are missing the text is the camera line, a newline, then the storage
        // line, and all three permissions are asked for in one call.
        String storage = "存储权限:存储拍摄图片或打开系统相册选取图片进行加水印处理";
        String cam = "相机权限：打开系统相机对拍摄的图片进行加水印处理";
        String[] storages = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        String[] all = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        view.requestCameraPermission();
        assertArrayEquals(all, askedFor);
        assertEquals(cam + "\n" + storage, askedText);
        // Shadow grants last for the rest of the test, so each later call sees the state left by
        // the lines before it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With camera granted, only the two storage permissions are asked for, with the storage
        // line alone.
        view.requestCameraPermission();
        assertArrayEquals(storages, askedFor);
        assertEquals(storage, askedText);
        // Denying camera and granting both storage permissions reverses the case: only CAMERA is
        // asked for, with the camera line alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storages);
        view.requestCameraPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, askedFor);
        assertEquals(cam, askedText);
    }

    /** MediaStore as the album sees it: three photos in two folders and a video. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order are ignored, so every query gets all four rows;
            // the values fill the caller's projection columns in order, and MatrixCursor.addRow
            // rejects a row whose length differs, so the projection must have exactly three
            // columns. Type 1 marks an image and 3 a video.
            MatrixCursor rows = new MatrixCursor(projection);
            Object[][] media = {{"/sdcard/DCIM/a.jpg", 1, "Camera"}, {"/sdcard/DCIM/b.jpg", 1, "Camera"},
                    {"/sdcard/Pictures/c.jpg", 1, "WeiXin"}, {"/sdcard/Movies/d.mp4", 3, "WeiXin"}};
            for (Object[] row : media) rows.addRow(row);
            return rows;
        }

        /**
         * Type lookup and writes are unused by the album; they return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Builds a folder row outside any list: a throwaway FrameLayout is the parent and view type 0
     * is used, then the given position is bound, so a row's texts and icons can be checked without
     * the popup laying it out.
     */
    private FolderAdapter.FolderViewHolder row(FolderAdapter adapter, int position) {
        FolderAdapter.FolderViewHolder holder = (FolderAdapter.FolderViewHolder) adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void albumShowsFoldersAndAPickedPhotoOpensTheEditor() {
        WaterCameraActivity camera = openCamera();
        click(camera.cameraView.startButton);
        click(camera.findViewById(R.id.rl_dialog_album));
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimplePhotoActivity.class.getName(), album.getComponent().getClassName());
        // Registered before the photo screen is built, so its first query already returns the stub
        // rows.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        SimplePhotoActivity photos = start(SimplePhotoActivity.class, album);
        assertEquals("全部图片", photos.titleText.getText().toString());
        // The default "all images" selection holds the three photos; the video row is left out.
        assertEquals(3, photos.selectedItems.size());
        click(photos.titleText);
        assertTrue(photos.folderPopup.popupWindow.isShowing());
        FolderAdapter folders = photos.folderPopup.folderAdapter;
        // The "all images" entry is at 0, followed by the two folders, with WeiXin at 2.
        assertEquals(3, folders.getItemCount());
        FolderAdapter.FolderViewHolder weixin = row(folders, 2);
        assertEquals("WeiXin", weixin.title.getText().toString());
        // The count covers photos only: WeiXin holds one photo and one video, so it shows (1) and
        // the video icon, while the folder at 1 has no video and hides the icon.
        assertEquals("(1)", weixin.count.getText().toString());
        // The check mark is hidden, not gone, on a folder that is not the selected one.
        assertEquals(View.INVISIBLE, weixin.check.getVisibility());
        assertEquals(View.VISIBLE, weixin.videoIcon.getVisibility());
        assertEquals(View.GONE, row(folders, 1).videoIcon.getVisibility());
        // Choosing a folder closes the popup once the clock moves on, retitles the screen, moves
        // the checked flag to that folder and narrows the list to its one photo.
        weixin.itemView.performClick();
        settle();
        assertFalse(photos.folderPopup.popupWindow.isShowing());
        assertEquals("WeiXin", photos.titleText.getText().toString());
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(photos.folders.get(0).checked, photos.folders.get(1).checked, photos.folders.get(2).checked));
        assertEquals("/sdcard/Pictures/c.jpg", photos.selectedItems.get(0).path);
        // Choosing entry 0 brings all three photos back and moves the checked flag back to it.
        row(folders, 0).itemView.performClick();
        assertEquals(3, photos.selectedItems.size());
        assertTrue(photos.folders.get(0).checked && !photos.folders.get(2).checked);
        RecyclerView grid = photos.findViewById(R.id.rv_photo);
        // The grid lays out its rows only when the looper runs, and until then
        // findViewHolderForAdapterPosition returns null.
        idle();
        // Position 1 is b.jpg, the second photo in query order; picking it stores its path as
        // "customBg" and opens the editor.
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(WaterPhotoActivity.class.getName(), nextStarted(photos).getComponent().getClassName());
        assertEquals("/sdcard/DCIM/b.jpg", PreferenceUtil.getString("customBg", ""));
        assertNotNull(DialogUtils.pickerLayer);
    }
}
