package com.ww.track.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring chart of the statistics page: one arc per count, in the colours of the grid under it,
 * each arc's share of the ring its share of the total, and a number in the middle (the total, or
 * the offline count for the offline chart). An all-zero chart is a grey ring.
 */
public class RingChartView extends View {

    private static final int EMPTY = Color.parseColor("#FFE6E8EC");
    private static final int[] WIRE = {Color.parseColor("#3D93FB"), Color.parseColor("#FFC841")};
    private static final int[] ACTIVITY = {Color.parseColor("#3D93FB"), Color.parseColor("#FFFFC841"),
            Color.parseColor("#1DD751")};
    private static final int[] OFFLINE = {Color.parseColor("#FFFFD500"), Color.parseColor("#FFFF8A00"),
            Color.parseColor("#FFFF3333")};

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int[] values = new int[0];
    private int[] colors = new int[0];
    private int center;

    public RingChartView(Context context) {
        this(context, null);
    }

    public RingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#FF1E1F24"));
    }

    /** Offline for less than a day, less than 7 days, 7 days or more; offline in all. */
    public void setOfflineData(int inOneDay, int inSevenDay, int moreThanSeven, int offline) {
        show(new int[]{inOneDay, inSevenDay, moreThanSeven}, OFFLINE, offline);
    }

    public void setWireData(int wired, int wireless) {
        show(new int[]{wired, wireless}, WIRE, wired + wireless);
    }

    public void setActivityData(int staticCount, int sleepCount, int moveCount) {
        show(new int[]{staticCount, sleepCount, moveCount}, ACTIVITY, staticCount + sleepCount + moveCount);
    }

    private void show(int[] values, int[] colors, int center) {
        this.values = values;
        this.colors = colors;
        this.center = center;
        setContentDescription(String.valueOf(center));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = size / 8f;
        arcPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        bounds.set(left, top, left + size - stroke, top + size - stroke);
        int total = 0;
        for (int value : values) {
            total += Math.max(0, value);
        }
        if (total == 0) {
            arcPaint.setColor(EMPTY);
            canvas.drawArc(bounds, 0, 360, false, arcPaint);
        } else {
            float start = -90;
            for (int i = 0; i < values.length; i++) {
                float sweep = 360f * Math.max(0, values[i]) / total;
                arcPaint.setColor(colors[i]);
                canvas.drawArc(bounds, start, sweep, false, arcPaint);
                start += sweep;
            }
        }
        textPaint.setTextSize(size / 5f);
        canvas.drawText(String.valueOf(center), getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
