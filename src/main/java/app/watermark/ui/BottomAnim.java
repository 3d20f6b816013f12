/*
 * Supplies AnyLayer content animations that slide a view in from the bottom and back out, using
 * AnyLayer's stock animators; the picture-source dialog in DialogUtils uses it.
 */
package app.watermark.ui;

import android.animation.Animator;
import android.view.View;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

public class BottomAnim implements LayerManager.IAnim{
    @Override
    public Animator inAnim(View target) {
        return AnimHelper.createBottomInAnim(target);
    }

    @Override
    public Animator outAnim(View target) {
        return AnimHelper.createBottomOutAnim(target);
    }
}
