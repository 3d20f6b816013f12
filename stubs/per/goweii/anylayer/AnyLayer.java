/*
 * Builder settings take effect only at show. It lays a full-screen clickable frame in the
 * background colour over the android.R.id.content view and inflates the layout at the chosen
 * gravity. It takes focus so the back key reaches its key listener, and attaches click listeners
 * only to ids registered before show and found in the layout. Then it binds data and starts the
 * in-animation. A second show while shown does nothing. Dismiss removes the frame at once, or
 * after the out-animation ends. getView gives null before the first show.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for per.goweii.anylayer.AnyLayer (JitPack only, not served by Maven Central): a dialog
 * layer laid over the activity's content view. It holds a content layout on a coloured
 * background, binds data into it, wires click ids, and closes on an outside touch or the back key
 * when allowed. Only the members that the app calls.
 */
public class AnyLayer {
    private final Activity activity;
    private int layoutId;
    private int gravity = Gravity.CENTER;
    private int backgroundColor;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private LayerManager.IDataBinder dataBinder;
    private LayerManager.IAnim contentAnim;
    private long animDuration = -1;
    private final SparseArray<LayerManager.OnLayerClickListener> clicks = new SparseArray<>();
    private final SparseArray<Boolean> dismissOnClick = new SparseArray<>();
    private FrameLayout container;
    private View content;
    private boolean shown;

    private AnyLayer(Context context) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        activity = (Activity) c;
    }

    public static AnyLayer with(Context context) {
        return new AnyLayer(context);
    }

    public AnyLayer contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        this.backgroundColor = color;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        this.cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        this.cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        this.dataBinder = binder;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        this.contentAnim = anim;
        return this;
    }

    public AnyLayer defaultContentAnimDuration(long duration) {
        this.animDuration = duration;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int viewId) {
        return onClickToDismiss(viewId, null);
    }

    public AnyLayer onClickToDismiss(int viewId, LayerManager.OnLayerClickListener listener) {
        clicks.put(viewId, listener);
        dismissOnClick.put(viewId, true);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return content == null ? null : (V) content.findViewById(viewId);
    }

    public boolean isShow() {
        return shown;
    }

    public void show() {
        if (shown) return;
        ViewGroup root = activity.findViewById(android.R.id.content);
        container = new FrameLayout(activity);
        container.setBackgroundColor(backgroundColor);
        container.setClickable(true);
        container.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) dismiss();
        });
        container.setFocusableInTouchMode(true);
        container.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (cancelableOnClickKeyBack && event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        });
        content = LayoutInflater.from(activity).inflate(layoutId, container, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(content.getLayoutParams());
        params.gravity = gravity;
        content.setClickable(true);
        container.addView(content, params);
        root.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.requestFocus();
        shown = true;
        for (int i = 0; i < clicks.size(); i++) {
            final int id = clicks.keyAt(i);
            View view = content.findViewById(id);
            if (view == null) continue;
            view.setOnClickListener(v -> {
                LayerManager.OnLayerClickListener listener = clicks.get(id);
                if (listener != null) listener.onClick(this, v);
                if (dismissOnClick.get(id, false)) dismiss();
            });
        }
        if (dataBinder != null) dataBinder.bind(this);
        if (contentAnim != null) start(contentAnim.inAnim(content));
    }

    public void dismiss() {
        if (!shown) return;
        shown = false;
        final ViewGroup parent = (ViewGroup) container.getParent();
        final View layer = container;
        Animator out = contentAnim == null ? null : contentAnim.outAnim(content);
        if (out == null) {
            parent.removeView(layer);
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                parent.removeView(layer);
            }
        });
        start(out);
    }

    private void start(Animator animator) {
        if (animDuration >= 0) animator.setDuration(animDuration);
        animator.start();
    }
}
