package com.ww.track.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb. A tap with an OnBtnClickListener
 * set hands the current state to the listener and leaves the switch as it is, so the screen turns
 * it (setChecked / toggle) once the server has accepted the change. Without that listener a tap
 * goes to a plain click listener if there is one, else the switch turns itself.
 */
public class SwitchButton extends View {

    /** Told of a tap; isChecked is the state before the tap. */
    public interface OnBtnClickListener {
        void onBtnClick(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#3CB371");
    private static final int COLOR_OFF = Color.parseColor("#CCCCCC");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnBtnClickListener btnListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    /** Turns the switch over; the switch is drawn without a sliding thumb, so animate changes nothing. */
    public void toggle(boolean animate) {
        toggle();
    }

    public void setBtnOnClickListener(OnBtnClickListener listener) {
        this.btnListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        if (btnListener != null) {
            btnListener.onBtnClick(this, checked);
            return true;
        }
        if (hasOnClickListeners()) {
            return super.performClick();
        }
        toggle();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (44 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (24 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        if (right <= left || height <= 0) {
            return;
        }
        track.set(left, top, right, bottom);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, height / 2, height / 2, paint);
        float radius = height / 2 - height * 0.1f;
        float cx = checked ? right - height / 2 : left + height / 2;
        paint.setColor(isEnabled() ? Color.WHITE : Color.parseColor("#EEEEEE"));
        canvas.drawCircle(cx, top + height / 2, radius, paint);
    }
}
