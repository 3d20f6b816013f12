/*
 * Fade and bottom-slide animators; the slide-in starts 400 pixels down while the view has no
 * height yet.
 */
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for AnyLayer's AnimHelper (not served by Maven Central): fade and bottom-slide
 * animators for a layer's content.
 */
public class AnimHelper {
    public static Animator createAlphaInAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
    }

    public static Animator createAlphaOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0f);
    }

    public static Animator createBottomInAnim(View target) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(target, "translationY", target.getHeight() > 0 ? target.getHeight() : 400, 0f),
                createAlphaInAnim(target));
        return set;
    }

    public static Animator createBottomOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), target.getHeight());
    }
}
