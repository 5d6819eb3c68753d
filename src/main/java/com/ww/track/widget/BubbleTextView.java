/*
 * Text view that draws a speech-bubble shape behind its text. XML attributes configure the arrow,
 * corners, color and shadow, and padding is widened on the arrow side so the text clears the
 * arrow. The bubble drawable is rebuilt to the full view size on every layout and size change.
 * onDraw paints the bubble itself before the text rather than setting it as the background.
 */
package com.ww.track.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ww.track.R;
import com.ww.track.widget.BubbleDrawable.ArrowLocation;
import com.ww.track.widget.BubbleDrawable.Builder;
import com.ww.track.widget.BubbleDrawable.Type;

public class BubbleTextView extends TextView {

    public ArrowLocation arrowLocation;
    public float cornerRadius;
    public float arrowWidth;
    public float arrowHeight;
    public float arrowOffset;
    public int bubbleColor;
    public boolean shadowEnabled;

    public BubbleDrawable bubbleDrawable;

    public BubbleTextView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleView);

            // Each attribute absent from XML takes the matching Builder default.
            arrowWidth = a.getDimension(R.styleable.BubbleView_arrow_width, Builder.DEFAULT_ARROW_WIDTH);
            arrowHeight = a.getDimension(R.styleable.BubbleView_arrow_height, Builder.DEFAULT_ARROW_HEIGHT);
            cornerRadius = a.getDimension(R.styleable.BubbleView_corner_radius, Builder.DEFAULT_CORNER_RADIUS);
            arrowOffset = a.getDimension(R.styleable.BubbleView_arrow_offset, Builder.DEFAULT_ARROW_OFFSET);
            bubbleColor = a.getColor(R.styleable.BubbleView_bubble_color, Builder.DEFAULT_BUBBLE_COLOR);
            arrowLocation = ArrowLocation.fromValue(a.getInt(R.styleable.BubbleView_arrow_location, 0));
            shadowEnabled = a.getBoolean(R.styleable.BubbleView_shadowed, false);

            a.recycle();
        }

        // Runs even without attributes; arrowLocation is then null and the padding is set back
        // unchanged.
        applyArrowPadding();
    }


    /**
     * Uses the current view size, which is 0 by 0 before the first layout.
     */
    public final void rebuildBubble() {
        final int width = getWidth();
        final int height = getHeight();
        buildBubbleSize(width, height);
    }

    public final void buildBubbleSize(int w, int h) {
        // Unlike BubbleLinearLayout, the bubble covers the whole view from 0 to w and 0 to h, not
        // just the area inside the padding.
        buildBubble(0, w, 0, h);
    }

    public final void buildBubble(int left, int right, int top, int bottom) {
        final RectF bubbleRect = new RectF(left, top, right, bottom);
        bubbleDrawable = new Builder()
                .rect(bubbleRect)
                .arrowLocation(arrowLocation)
                .type(Type.COLOR)
                .cornerRadius(cornerRadius)
                .arrowHeight(arrowHeight)
                .arrowWidth(arrowWidth)
                .bubbleColor(bubbleColor)
                .arrowOffset(arrowOffset)
                .shadowEnabled(shadowEnabled)
                .build();
    }

    public final void applyArrowPadding() {
        // Apply arrow padding to the container depending on the arrow location.
        int paddingLeft, paddingRight, paddingTop, paddingBottom;
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        // No arrow location is set when the view is created without attributes.
        if (arrowLocation != null) {
            switch (arrowLocation) {
                case TOP:
                    // Compound assignment casts the float sum back to int and drops the fraction:
                    // top padding 8 with arrowHeight 12.7 becomes 20.
                    paddingTop += arrowHeight;
                    break;
                case BOTTOM:
                    paddingBottom += arrowHeight;
                    break;
                case LEFT:
                    paddingLeft += arrowWidth;
                    break;
                case RIGHT:
                    paddingRight += arrowWidth;
                    break;
            }
        }
        // Adds on top of the current padding, so each extra call would widen it by the arrow size
        // again; it is called only from loadAttributes.
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        super.layout(l, t, r, b);
        // Rebuilt after every layout pass so the bubble follows the new bounds.
        rebuildBubble();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bubble is null until a layout or size change has built it.
        if (bubbleDrawable != null)
            bubbleDrawable.draw(canvas);
        // Drawing the bubble before super keeps the text on top of it.
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0)
            buildBubbleSize(w, h);
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        // Rebuilds with the new color at the current size; the change shows on the next draw.
        rebuildBubble();
    }

}
