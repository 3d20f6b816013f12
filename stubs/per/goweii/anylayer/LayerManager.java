package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

/**
 * Stand-in for AnyLayer's LayerManager (not served by Maven Central): the three callback types
 * that the app's dialogs use.
 */
public class LayerManager {
    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View view);
    }

    public interface IAnim {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }
}
