/*
 * Presents six article panels and opens one of two reader activities depending on which panel is
 * tapped. Every panel gets addScaleTouch when the view is created. onViewClicked drops taps for
 * which isFastClick is true and maps each panel id to a call. Panels one and four go through
 * startLongActivity with a width, a height and an image resource. The other four go through
 * startContentActivity with an image resource, a title and body text read from string resources.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.EveryDayImageContentActivity;
import com.vr9.cv62.tvl.EveryDayLongActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class TabThreeFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;
    @BindView(R.id.cl_function_two)
    public ConstraintLayout cl_function_two;
    @BindView(R.id.cl_function_three)
    public ConstraintLayout cl_function_three;
    @BindView(R.id.cl_function_four)
    public ConstraintLayout cl_function_four;
    @BindView(R.id.cl_function_five)
    public ConstraintLayout cl_function_five;
    @BindView(R.id.cl_function_six)
    public ConstraintLayout cl_function_six;




    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_three;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch(cl_function_one);
        addScaleTouch(cl_function_two);
        addScaleTouch(cl_function_three);
        addScaleTouch(cl_function_four);
        addScaleTouch(cl_function_five);
        addScaleTouch(cl_function_six);
    }

    @OnClick({R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_four, R.id.cl_function_five, R.id.cl_function_six})
    public void onViewClicked(View view) {
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_function_one:
                // Passes 375 and 1311 unchanged as the width and height extras, and panel four
                // uses the same width with 1062.
                startLongActivity(375, 1311,R.mipmap.ic_bg_sport);
                break;
            case R.id.cl_function_two:
                startContentActivity(R.mipmap.picture_energy,"专家预测未来5年能源价格趋势",getString(R.string.energy));
                break;
            case R.id.cl_function_three:
                startContentActivity(R.mipmap.picture_science,"科学家趣事",getString(R.string.science));
                break;
            case R.id.cl_function_four:
                startLongActivity(375,1062,R.mipmap.picture_nutrition);
                break;
            case R.id.cl_function_five:
                startContentActivity(R.mipmap.picture_desert,"塔克拉玛干沙漠",getString(R.string.desert));
                break;
            case R.id.cl_function_six:
                startContentActivity(R.mipmap.picture_txt,"那些免费又好用的电子书下载网站",getString(R.string.txt));
                break;
        }
    }

    /**
     * Packs the arguments into intent extras under the keys src, title and text, and the opened
     * activity can find them only under these exact keys. src is a mipmap resource id, not a
     * loaded image.
     */
    public final void startContentActivity(int src,String title,String text){
        Intent intent = new Intent(requireContext(), EveryDayImageContentActivity.class);
        intent.putExtra("src",src);
        intent.putExtra("title",title);
        intent.putExtra("text",text);
        startActivity(intent);
    }

    /**
     * Same pattern as startContentActivity but with width, height and src. All three are put as
     * int extras, so the receiver has to read them as ints.
     */
    public final void startLongActivity(int width,int height,int src){
        Intent intent = new Intent(requireContext(), EveryDayLongActivity.class);
        intent.putExtra("width",width);
        intent.putExtra("height",height);
        intent.putExtra("src",src);
        startActivity(intent);
    }
}
