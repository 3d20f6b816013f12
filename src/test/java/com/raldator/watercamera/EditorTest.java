/*
 * Drives the watermark editor on a 40 x 20 JPEG stored as the "customBg" photo and opened with
 * degree 90: adding watermarks from the list, scaling and turning them with the drag handle,
 * deleting, mirroring and confirming them, saving through SaveActivity, and the exit dialog. Each
 * test calls openEditor first, which sets the editor field that tapWatermark and the EventBus
 * cleanup read. Image loading and rendering finish off the main thread, so results are awaited
 * with waitFor, and list rows are scrolled into place and laid out before they are clicked.
 */
package com.raldator.watercamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldator.watercamera.ui.R;
import com.raldator.watercamera.ui.SaveActivity;
import com.raldator.watercamera.ui.WaterPhotoActivity;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import app.watermark.ui.DialogUtils;
import app.watermark.ui.PendingImage;

public class EditorTest extends AppTest {
    /**
     * Set by openEditor; a test that never opens the editor leaves it null and the cleanup skips
     * unregistering.
     */
    private WaterPhotoActivity editor;

    /**
     * The photo is written with no EXIF tag, so the 90 passed as "degree" is the only turn, and
     * the bitmap loads off the main thread before the wait ends.
     */
    private WaterPhotoActivity openEditor() throws Exception {
        String photo = RuntimeEnvironment.getApplication().getCacheDir() + "/photo.jpg";
        CameraTest.writeJpeg(photo, 0);
        PreferenceUtil.put("customBg", photo);
        editor = start(WaterPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), WaterPhotoActivity.class).putExtra("degree", 90));
        waitFor(() -> editor.bitmap != null);
        return editor;
    }

    /**
     * EventBus.getDefault() is process-wide and outlives each test, so the editor is taken off it
     * here before the next test runs.
     */
    @After
    public void leaveEventBus() {
        if (editor != null) EventBus.getDefault().unregister(editor);
    }

    /**
     * Scrolls the row into view and idles so its holder exists, clicks it, then waits until one
     * more watermark view exists, since the image is prepared off the main thread; a tap that adds
     * nothing fails through waitFor's timeout, so the five-watermark limit is tested with a plain
     * click instead.
     */
    private void tapWatermark(int position) throws Exception {
        int before = editor.watermarkViews.size();
        RecyclerView list = editor.recyclerView;
        list.scrollToPosition(position);
        idle();
        click(list.findViewHolderForAdapterPosition(position).itemView);
        waitFor(() -> editor.watermarkViews.size() > before);
        idle();
    }

    /**
     * Sends one gesture at raw screen coordinates, 100 ms apart: the first point is DOWN, the last
     * UP and the rest MOVE, so at least two points are needed for both ends.
     */
    private void drag(View handle, float[][] points) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            handle.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 100, action, points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void aTappedWatermarkIsDrawnOnceAndAddedOverThePhoto() throws Exception {
        openEditor();
        // The 40 x 20 photo turned by 90 degrees becomes a bitmap 20 wide and 40 high.
        assertEquals(20, editor.bitmap.getWidth());
        assertEquals(40, editor.bitmap.getHeight());
        assertEquals(12, editor.adapter.getItemCount());
        tapWatermark(1);
        // The chosen watermark is drawn once into a PNG under the external cache directory, and
        // its name is checked exactly as it stands.
        File cached = new File(editor.getExternalCacheDir(), "FirstPhoto/first超酷水印2.png");
        assertTrue(cached.exists());
        assertFalse(DialogUtils.loadingLayer.isShow());
        ImageView mark = editor.watermarkViews.get(0);
        assertEquals(120, mark.getWidth());
        assertEquals(60, mark.getHeight());
        assertEquals(View.VISIBLE, editor.editLayout.getVisibility());
        assertEquals(1, editor.adapter.selectedPosition);
        assertEquals("拖动水印四周，即可调节缩放", editor.toastText.getText().toString());
        // The hint text is hidden again within three seconds of the clock moving on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, editor.toastText.getVisibility());
        // Tapping the same row again reuses the cached PNG, so its modification time does not
        // change, yet a second watermark is still added and the count reaches 2.
        long written = cached.lastModified();
        tapWatermark(1);
        assertEquals(written, cached.lastModified());
        assertEquals(2, editor.watermarkCount);
    }

    /** Larger images are fitted within 350 x 700 at their own ratio. */
    @Test
    public void watermarksFitWithin350By700AndAtMostFiveAreAdded() throws Exception {
        openEditor();
        tapWatermark(0);
        String big = editor.getCacheDir() + "/big.png";
        try (FileOutputStream out = new FileOutputStream(big)) {
            Bitmap.createBitmap(500, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Loading an image by path adds it as another watermark view. The 500 x 1500 image is
        // scaled by min(350 / 500, 700 / 1500) = 0.4667, giving 500 x 0.4667 = 233.3, which
        // becomes 233, by 700.
        editor.loadBackgroundImage(big);
        waitFor(() -> editor.watermarkViews.size() == 2);
        assertEquals(233, editor.watermarkViews.get(1).getLayoutParams().width);
        assertEquals(700, editor.watermarkViews.get(1).getLayoutParams().height);
        // The limit is checked against watermarkCount, not the number of views, so setting the
        // count to 5 is enough for the next click to show the limit message and add nothing.
        editor.watermarkCount = 5;
        click(editor.recyclerView.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("最多只能选择五个水印", editor.toastText.getText().toString());
        assertEquals(2, editor.watermarkViews.size());
    }

    @Test
    public void theHandleScalesAndTurnsTheWatermarkDeleteMirrorAndTickEditIt() throws Exception {
        openEditor();
        tapWatermark(0);
        // Two watermarks exist, and the handles act on the last one added, at index 1.
        tapWatermark(3);
        ImageView mark = editor.watermarkViews.get(1);
        int[] at = new int[2];
        editor.pictureLayout.getLocationOnScreen(at);
        // Centre of the mark in screen coordinates: pictureLayout's position on screen plus the
        // mark's offset and half its size.
        float cx = at[0] + mark.getX() + mark.getWidth() / 2f, cy = at[1] + mark.getY() + mark.getHeight() / 2f;
        // The drag starts 100 px right of the centre and ends 200 px below it: the distance
        // doubles from 100 to 200, giving scale 2, and the direction turns from 0 to 90 degrees;
        // the last point repeats so the UP lands where the MOVE ended.
        drag(editor.bottomRightImage, new float[][]{{cx + 100, cy}, {cx, cy + 200}, {cx, cy + 200}});
        assertEquals(2f, mark.getScaleX(), 0.01f);
        assertEquals(90f, mark.getRotation(), 0.01f);
        // The edit frame turns with the watermark it surrounds.
        assertEquals(90f, editor.editLayout.getRotation(), 0.01f);
        Drawable before = mark.getDrawable();
        // Bottom-left mirrors the mark by giving it a new drawable.
        click(editor.bottomLeftImage);
        assertNotSame(before, mark.getDrawable());
        // Left deletes the mark: the count drops, the view leaves the layout and its path slot is
        // kept as an empty string, so the first watermark's path stays at index 0.
        click(editor.leftImage);
        assertEquals(1, editor.watermarkCount);
        assertEquals(-1, editor.pictureLayout.indexOfChild(mark));
        assertEquals("", editor.watermarkPaths.get(1));
        assertFalse(editor.watermarkPaths.get(0).isEmpty());
        assertTrue(editor.pictureLayout.indexOfChild(editor.watermarkViews.get(0)) >= 0);
        assertEquals(View.INVISIBLE, editor.editLayout.getVisibility());
        // Right confirms the new mark: the edit frame hides but the watermark stays, so the count
        // is 2.
        tapWatermark(2);
        click(editor.rightImage);
        assertEquals(View.INVISIBLE, editor.editLayout.getVisibility());
        assertEquals(2, editor.watermarkCount);
    }

    /** Two touch points (0,0) and (3,4) are 5 apart; deltas of 1 and 1 are 45 degrees. */
    @Test
    public void spacingAndAngleAreMeasuredBetweenTwoPointers() {
        // Pointer ids 0 and 1, and the second pointer stays at the origin, so the first pointer's
        // coordinates are the whole difference between them.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        points[0].x = 3;
        points[0].y = 4;
        // Arguments after the coordinates: meta state 0, button state 0, x and y precision 1,
        // device 0, edge flags 0, source 0, flags 0.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, properties, points, 0, 0, 1, 1, 0, 0, 0, 0);
        // Both helpers are static and are called with null for their first parameter, so the
        // result comes from the event alone: sqrt(3 x 3 + 4 x 4) = 5.
        assertEquals(5f, WaterPhotoActivity.getSpacing(null, event), 0.001f);
        points[0].x = 1;
        points[0].y = 1;
        event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, properties, points, 0, 0, 1, 1, 0, 0, 0, 0);
        // Equal deltas of 1 give atan(1 / 1) = 45 degrees.
        assertEquals(45f, WaterPhotoActivity.getRotationAngle(null, event), 0.001f);
    }

    @Test
    public void savingRendersThePictureToTheGalleryAndHomeClosesTheEditor() throws Exception {
        openEditor();
        tapWatermark(0);
        click(editor.saveWatermarkImage);
        assertEquals(View.INVISIBLE, editor.editLayout.getVisibility());
        // The render lands in the static PendingImage.imageBytes; after that the looper is idled
        // until the SaveActivity intent appears.
        waitFor(() -> PendingImage.imageBytes != null);
        Intent save = null;
        while (save == null) {
            idle();
            save = nextStarted(editor);
        }
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        // The first four bytes are the PNG signature, so the render is PNG-encoded.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(PendingImage.imageBytes, 4));
        SaveActivity saved = start(SaveActivity.class, save);
        waitFor(() -> saved.doneView.getVisibility() == View.VISIBLE);
        assertEquals("成功保存至相册", lastToast());
        assertEquals("已保存至相册", saved.statusText.getText().toString());
        // Exactly one file is written to the "shard" folder under the storage path, and it carries
        // the same PNG signature.
        File[] files = new File(DialogUtils.getStoragePath(), "shard").listFiles();
        assertEquals(1, files.length);
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(files[0])) {
            assertEquals(4, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        // The save screen's action button finishes the editor as well.
        click(saved.actionButton);
        assertTrue(editor.isFinishing());
    }

    /** The copy behind the dialog is the whole screen, shrunk by the blur's sampling of 3. */
    @Test
    public void exitAsksOverABlurredCopyAndCancelStays() throws Exception {
        openEditor();
        // Going back with a photo loaded asks before leaving.
        editor.onBackPressed();
        TextView title = editor.findViewById(R.id.tv_title);
        assertEquals("还有图片正在编辑，是否退出？", title.getText().toString());
        ImageView blurred = editor.findViewById(R.id.iv_bottom);
        // The blurred copy is made off the main thread, so its drawable appears later.
        waitFor(() -> blurred.getDrawable() != null);
        View screen = editor.findViewById(android.R.id.content);
        // Integer division: for example, a 720 px wide content view gives a 240 px wide copy.
        assertEquals(screen.getWidth() / 3, blurred.getDrawable().getIntrinsicWidth());
        assertEquals(screen.getHeight() / 3, blurred.getDrawable().getIntrinsicHeight());
        // Cancel removes the dialog once the clock moves on, and the editor stays open.
        click(editor.findViewById(R.id.tv_cancle));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(editor.findViewById(R.id.tv_title));
        assertFalse(editor.isFinishing());
        // The close icon opens the same dialog, and confirming it finishes the editor.
        click(editor.closeImage);
        assertNotNull(editor.findViewById(R.id.tv_sure));
        click(editor.findViewById(R.id.tv_sure));
        assertTrue(editor.isFinishing());
    }
}
