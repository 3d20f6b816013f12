/*
 * Each touch on the handle is rebuilt as a two-pointer event, so the editor's static pinch helpers
 * can measure spacing and angle. ACTION_DOWN records the starting spacing, scale, angle and
 * rotation. Each later ACTION_MOVE scales by the spacing ratio and adds the change in angle, and
 * any other action sets touchState back to NONE.
 */
package app.watermark.camera.support;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.raldator.watercamera.ui.WaterPhotoActivity;

/**
 * The edit frame's bottom-right handle: dragging it scales and turns the selected watermark and
 * its frame about the watermark's centre. The finger and that centre are the two points that
 * getSpacing and getRotationAngle measure.
 */
public class WatermarkTouchListener implements View.OnTouchListener {
    public final WaterPhotoActivity activity;
    public float startSpacing;
    public float startScale;

    public WatermarkTouchListener(WaterPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a valid selection there is nothing to transform, and returning false leaves the
        // event unconsumed.
        if (activity.selectedIndex < 0 || activity.selectedIndex >= activity.watermarkViews.size()) {
            return false;
        }
        ImageView watermark = activity.watermarkViews.get(activity.selectedIndex);
        activity.pictureLayout.getLocationOnScreen(activity.tempLocation);
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        properties[1].id = 1;
        MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        points[0].x = event.getRawX();
        points[0].y = event.getRawY();
        // The centre is in screen pixels: the layout's screen origin plus the watermark's position
        // and half its size. This matches the raw finger coordinates used for pointer 0.
        points[1].x = activity.tempLocation[0] + watermark.getX() + watermark.getWidth() / 2f;
        points[1].y = activity.tempLocation[1] + watermark.getY() + watermark.getHeight() / 2f;
        MotionEvent pair = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), 2, properties, points, 0, 0, 1, 1, 0, 0, 0, 0);
        float spacing = WaterPhotoActivity.getSpacing(activity, pair);
        float angle = WaterPhotoActivity.getRotationAngle(activity, pair);
        // The synthetic event is needed only for these two measurements, so it goes back to the
        // pool at once.
        pair.recycle();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activity.touchState = WaterPhotoActivity.TouchState.DOWN;
            startSpacing = spacing;
            startScale = watermark.getScaleX();
            activity.lastAngle = angle;
            activity.lastRotation = watermark.getRotation();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startSpacing > 0) {
            activity.touchState = WaterPhotoActivity.TouchState.MOVE;
            // Example: starting 100 px from the centre at scale 1, a finger now 150 px away gives
            // scale 1.5.
            activity.scale = startScale * spacing / startSpacing;
            float rotation = activity.lastRotation + angle - activity.lastAngle;
            for (View view : new View[]{watermark, activity.editLayout}) {
                view.setScaleX(activity.scale);
                view.setScaleY(activity.scale);
                // The watermark and the frame get the same scale and rotation, so the frame keeps
                // outlining it.
                view.setRotation(rotation);
            }
        } else {
            activity.touchState = WaterPhotoActivity.TouchState.NONE;
        }
        return true;
    }
}
