/*
 * Draws a five-element radar chart: a solid outer pentagon, dashed spokes from the center, a
 * colored label with an icon at each vertex, and a gradient-filled polygon whose vertices sit at
 * values[i]/maxValue of the radius. initData sets the default paints, titles and values.
 * onSizeChanged derives the center and radius that onDraw needs to place anything. Vertices run
 * clockwise from the top at 0°, 72°, 144°, 216° and 288°, built from angleStep and angleStep/2,
 * and their positions are written out for exactly five axes. The setters replace fields, and only
 * some of them request a redraw.
 */
package com.raldator.ex_name.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;

import com.raldator.ex_name.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义雷达图
 */

public class EXRadarView extends View {

    public EXRadarView(Context context) {
        this(context, null);
    }

    public EXRadarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EXRadarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    /**
     * mainPaint strokes both the pentagon and the spokes, with its dash effect switched between
     * the two; textPaint draws labels, and valuePaint fills the value polygon.
     */
    public Paint mainPaint, textPaint, valuePaint;

    //中心坐标
    public float centerX;
    public float centerY;

    //最大半径
    public float radius;

    /**
     * Angle between neighbouring axes in radians, recomputed on each onDraw from axisCount; 72°
     * for five axes.
     */
    public float angleStep;
    /**
     * Reset to titles.size() in initData; later setTitles calls do not update it.
     */
    public int axisCount = 5;
    /**
     * ARGB label colors, indexed like titles.
     */
    public int[] titleColors = new int[]{0xff7da6ea, 0xff6cc18d, 0xff7b5c48, 0xffe86354, 0xffeab757};
    /**
     * 轴线标题
     */
    public List<String> titles;

    //轴线最大值
    public double maxValue = 100;

    //轴线数据
    public List<Double> values;

    /**
     * Defaults of five titles and five values, so the chart can draw before setData. values must
     * hold at least five entries, because onDraw reads indices 0 to 4.
     */
    private void initData() {
        //设置背景画笔
        mainPaint = new Paint();
        mainPaint.setColor(0x80f2c77d);
        mainPaint.setAntiAlias(true);
        mainPaint.setStrokeWidth(SizeUtils.dp2px(2));
        mainPaint.setStyle(Paint.Style.STROKE);
        //设置文字画笔
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);
        textPaint.setStrokeWidth(1);
        textPaint.setAntiAlias(true);

        //设置雷达覆盖色
        valuePaint = new Paint();
        valuePaint.setColor(Color.RED);
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);

        titles = new ArrayList<>();
        titles.add("水");
        titles.add("木");
        titles.add("土");
        titles.add("火");
        titles.add("金");

        axisCount = titles.size();

        values = new ArrayList<>(axisCount);
        values.add(100.0);
        values.add(80.0);
        values.add(90.0);
        values.add(70.0);
        values.add(60.0);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        //根据view的大小计算出最大半径
        radius = Math.min(w, h) / 2 * 0.55f;
        //设置View的中心坐标
        centerX = w / 2;
        centerY = h / 2;
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        //绘制多边形
        Path mainPath = new Path();

        angleStep = (float) (Math.PI * 2 / axisCount);

        // Only the outer ring is drawn: k takes the single value axisCount - 1, so layradius
        // equals radius.
        float polygonRadius = radius / (axisCount - 1);
        for (int k = axisCount - 1; k < axisCount; k++) {
            float layradius = polygonRadius * k;
            //边角之间的线
            mainPath.reset();
            // The path starts at the 72° vertex and goes round through 144°, 216°, 288° and the
            // top, back to 72°. With the numbers above, the top vertex is (500, 180) and the 72°
            // vertex is about (709, 332).
            for (int i = 0; i < axisCount; i++) {
                if (i == 0) {
                    mainPath.moveTo((float) (centerX + layradius * Math.sin(angleStep)), (float) (centerY - layradius * Math.cos(angleStep)));
                } else {
                    mainPath.lineTo((float) (centerX + layradius * Math.sin(angleStep / 2)),
                            (float) (centerY + layradius * Math.cos(angleStep / 2)));
                    mainPath.lineTo((float) (centerX - layradius * Math.sin(angleStep / 2)),
                            (float) (centerY + layradius * Math.cos(angleStep / 2)));
                    mainPath.lineTo((float) (centerX - layradius * Math.sin(angleStep)),
                            (float) (centerY - layradius * Math.cos(angleStep)));
                    mainPath.lineTo(centerX, centerY - layradius);
                    mainPath.lineTo((float) (centerX + layradius * Math.sin(angleStep)),
                            (float) (centerY - layradius * Math.cos(angleStep)));
                }
            }
            mainPath.close();
            mainPaint.setPathEffect(null);
            canvas.drawPath(mainPath, mainPaint);
        }
        // Spokes: each moveTo restarts at the center so the five lines stay separate, and they are
        // stroked dashed, 8 px on and 8 px off.
        mainPath = new Path();
        mainPath.reset();

        mainPath.moveTo(centerX, centerY);
        mainPath.lineTo((float) (centerX + radius * Math.sin(angleStep)),
                (float) (centerY - radius * Math.cos(angleStep)));

        mainPath.moveTo(centerX, centerY);
        mainPath.lineTo((float) (centerX + radius * Math.sin(angleStep / 2)),
                (float) (centerY + radius * Math.cos(angleStep / 2)));

        mainPath.moveTo(centerX, centerY);
        mainPath.lineTo((float) (centerX - radius * Math.sin(angleStep / 2)),
                (float) (centerY + radius * Math.cos(angleStep / 2)));

        mainPath.moveTo(centerX, centerY);
        mainPath.lineTo((float) (centerX - radius * Math.sin(angleStep)),
                (float) (centerY - radius * Math.cos(angleStep)));

        mainPath.moveTo(centerX, centerY);
        mainPath.lineTo(centerX, centerY - radius);

        mainPath.close();

        mainPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        canvas.drawPath(mainPath, mainPaint);

        //绘制文字
        int px = SizeUtils.dp2px(20);
        // Labels are drawn only while titles still has axisCount entries. Each gets its own color,
        // text near its vertex and an icon decoded from resources on every draw, with offsets that
        // differ per vertex to push them outward from the chart.
        if (axisCount == titles.size()) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float fontHeight = fontMetrics.descent - fontMetrics.ascent;

            //水
            float x = centerX;
            float y = centerY - radius;
            textPaint.setColor(titleColors[0]);
            canvas.drawText(titles.get(0), x , y - fontHeight, textPaint);
            Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.shui);
            canvas.drawBitmap(bitmap1, x - px/2, y - fontHeight - px * 3/2, textPaint);

            //木
            x = (float) (centerX + radius * Math.sin(angleStep));
            y = (float) (centerY - radius * Math.cos(angleStep));
            float textWidth = textPaint.measureText(titles.get(1));
            textPaint.setColor(titleColors[1]);
            canvas.drawText(titles.get(1), x + textWidth * 3/4 , y - fontHeight/5 + 60 , textPaint);
            Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.mu);
            canvas.drawBitmap(bitmap2, x + px/2 + textWidth/4, y - fontHeight/5 - px/2, textPaint);


            //土
            x = (float) (centerX + radius * Math.sin(angleStep / 2));
            y = (float) (centerY + radius * Math.cos(angleStep / 2));
            textPaint.setColor(titleColors[2]);
            canvas.drawText(titles.get(2), x + px/2, y + fontHeight*2 + 60, textPaint);
            Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.tu);
            canvas.drawBitmap(bitmap3, x, y + fontHeight*2 - 30, textPaint);

            //火
            x = (float) (centerX - radius * Math.sin(angleStep / 2));
            y = (float) (centerY + radius * Math.cos(angleStep / 2));
            textPaint.setColor(titleColors[3]);
            canvas.drawText(titles.get(3), x - px/2, y + fontHeight*2 + 60, textPaint);
            Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.mipmap.huo);
            canvas.drawBitmap(bitmap4, x - px, y + fontHeight*2 - 30, textPaint);

            //金
            x = (float) (centerX - radius * Math.sin(angleStep));
            y = (float) (centerY - radius * Math.cos(angleStep));
            textWidth = textPaint.measureText(titles.get(1));
            textPaint.setColor(titleColors[4]);
            canvas.drawText(titles.get(4), x - 3 * textWidth/4, y - fontHeight/5 + 60, textPaint);
            Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.mipmap.jin);
            canvas.drawBitmap(bitmap5, x - px*3/2 - textWidth/4, y - fontHeight/5 - px/2, textPaint);

        }

        //绘制覆盖区域
        valuePaint.setAlpha(255);
        Path valuePath = new Path();

        // Each vertex is scaled by value/maxValue, and the equality branch gives 1.0, which is the
        // same ratio. Values 100, 80, 90, 70 and 60 with max 100 place the vertices at 1.0, 0.8,
        // 0.9, 0.7 and 0.6 of the radius, in title order starting at the top. A value above
        // maxValue pushes its vertex past the outer pentagon.
        double r;
        if (values.get(0) != maxValue){ r = values.get(0)/maxValue; Log.i("zzz", ""+r);}
        else r = 1.0;
        valuePath.moveTo(centerX, (float) (centerY - radius * r));

        if (values.get(1) != maxValue){  r = values.get(1)/maxValue; Log.i("zzz", ""+r);}
        else r = 1.0;
        valuePath.lineTo((float) (centerX + radius * r * Math.sin(angleStep)),
                (float) (centerY - radius * r * Math.cos(angleStep)));

        if (values.get(2) != maxValue){  r = values.get(2)/maxValue; Log.i("zzz", ""+r);}
        else r = 1.0;
        valuePath.lineTo((float) (centerX + radius * r * Math.sin(angleStep / 2)),
                (float) (centerY + radius * r * Math.cos(angleStep / 2)));

        if (values.get(3) != maxValue){  r = values.get(3)/maxValue; Log.i("zzz", ""+r);}
        else r = 1.0;
        valuePath.lineTo((float) (centerX - radius * r * Math.sin(angleStep / 2)),
                (float) (centerY + radius * r * Math.cos(angleStep / 2)));

        if (values.get(4) != maxValue){  r = values.get(4)/maxValue; Log.i("zzz", ""+r);}
        else r = 1.0;
        valuePath.lineTo((float) (centerX - radius * r * Math.sin(angleStep)),
                (float) (centerY - radius * r * Math.cos(angleStep)));

        valuePath.close();
        valuePaint.setStyle(Paint.Style.STROKE);
        // Gradient centered on the view, running from the first color at the center to the second
        // at a quarter of the width and clamped beyond that; the FILL style set last decides how
        // the polygon is drawn.
        RadialGradient radialGradient = new RadialGradient(getWidth()/2, getHeight()/2, getWidth()/4, new int[]{0xffffbf52, 0xfffdf2da}, null, Shader.TileMode.CLAMP);
        valuePaint.setShader(radialGradient);
        valuePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(valuePath, valuePaint);
    }

    public void setMainPaint(Paint mainPaint) {
        this.mainPaint = mainPaint;
        postInvalidate();
    }

    /**
     * Unlike the other paint setters, this does not request a redraw, so the new paint shows on
     * the next draw.
     */
    public void setTextPaint(Paint textPaint) {
        this.textPaint = textPaint;
    }

    public void setValuePaint(Paint valuePaint) {
        this.valuePaint = valuePaint;
        postInvalidate();
    }

    /**
     * The list reference is stored as given and must hold at least five entries.
     */
    public void setData(List<Double> data) {
        this.values = data;
        postInvalidate();
    }

    /**
     * Does not redraw or change axisCount, so a list with other than five titles hides the labels.
     */
    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    /**
     * Stored widened to double; no redraw is requested, so it takes effect on the next draw.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }
}
