/*
 * Linear layout whose background is a speech-bubble drawable. XML attributes set the arrow size,
 * position and offset, the corner radius, the color and the shadow. Each size change rebuilds the
 * bubble to fit inside the current padding and sets it as the background. When the view is created
 * from code alone, the fields keep Java defaults: zero sizes, no arrow location and no shadow.
 */
package com.ww.track.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ww.track.R;
import com.ww.track.widget.BubbleDrawable.ArrowLocation;
import com.ww.track.widget.BubbleDrawable.Builder;
import com.ww.track.widget.BubbleDrawable.Type;

public class BubbleLinearLayout extends LinearLayout {

    public ArrowLocation arrowLocation;
    public float cornerRadius;
    public float arrowWidth;
    public float arrowHeight;
    public float arrowOffset;
    public int bubbleColor;
    public boolean shadowEnabled;

    public BubbleDrawable bubbleDrawable;

    public BubbleLinearLayout(Context context) {
        super(context);
        loadAttributes(null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Missing attributes fall back to the Builder defaults, and arrow_location defaults to
            // 0 before fromValue maps it.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BubbleView);

            arrowWidth = a.getDimension(R.styleable.BubbleView_arrow_width, Builder.DEFAULT_ARROW_WIDTH);
            arrowHeight = a.getDimension(R.styleable.BubbleView_arrow_height, Builder.DEFAULT_ARROW_HEIGHT);
            cornerRadius = a.getDimension(R.styleable.BubbleView_corner_radius, Builder.DEFAULT_CORNER_RADIUS);
            arrowOffset = a.getDimension(R.styleable.BubbleView_arrow_offset, Builder.DEFAULT_ARROW_OFFSET);
            bubbleColor = a.getColor(R.styleable.BubbleView_bubble_color, Builder.DEFAULT_BUBBLE_COLOR);
            arrowLocation = ArrowLocation.fromValue(a.getInt(R.styleable.BubbleView_arrow_location, 0));
            shadowEnabled = a.getBoolean(R.styleable.BubbleView_shadowed, false);

            // Must come after all reads, since a recycled TypedArray can no longer be used.
            a.recycle();
        }
    }

    public final void updateBackground(int w, int h) {

        int paddingLeft, paddingRight, paddingTop, paddingBottom;
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();

        // The bubble fills the area inside the padding: with w 200, left padding 10 and right
        // padding 20, it spans x 10 to 180.
        buildBubble(paddingLeft, w - paddingRight, paddingTop, h - paddingBottom);
        // Uses the field, so if buildBubble skipped building, the previous drawable (or null) is
        // set again.
        setBackgroundDrawable(bubbleDrawable);
    }

    public final void buildBubble(int left, int right, int top, int bottom) {
        // Inverted bounds, for example padding wider than the view, leave bubbleDrawable
        // unchanged.
        if (right < left || bottom < top)
            return;

        final RectF bubbleRect = new RectF(left, top, right, bottom);
        bubbleDrawable = new Builder()
                .rect(bubbleRect)
                .arrowLocation(arrowLocation)
                .type(Type.COLOR)
                .cornerRadius(cornerRadius)
                .arrowHeight(arrowHeight)
                .arrowWidth(arrowWidth)
                .arrowOffset(arrowOffset)
                .bubbleColor(bubbleColor)
                .shadowEnabled(shadowEnabled)
                .build();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, so no bubble is built for a view that has no area yet.
        if (w > 0 && h > 0)
            updateBackground(w, h);
    }

}
