/*
 * Supplies AnyLayer content animations that fade a view in and out, using AnyLayer's stock alpha
 * animators; the exit-confirm dialog in DialogUtils uses it.
 */
package app.watermark.ui;

import android.animation.Animator;
import android.view.View;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.LayerManager;

public class AlphaAnim implements LayerManager.IAnim{
    @Override
    public Animator inAnim(View target) {
        return AnimHelper.createAlphaInAnim(target);
    }

    @Override
    public Animator outAnim(View target) {
        return AnimHelper.createAlphaOutAnim(target);
    }
}
