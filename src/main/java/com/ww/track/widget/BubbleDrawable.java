/*
 * Draws a speech bubble whose shape is fixed when it is built. The Builder gathers the rectangle,
 * arrow side, corner radius, arrow size, arrow offset, colour and shadow flag, and build() passes
 * them all to the private constructor. The constructor copies them and calls buildPath once, which
 * joins a rounded body and a triangular arrow into one Path. draw only fills that stored path, so
 * changing the drawable's bounds later neither moves nor resizes the bubble.
 */
package com.ww.track.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A speech-bubble background: a rounded rectangle of one colour with a triangular arrow on one
 * side (at arrowOffset along it), optionally with a soft shadow. Built with {@link Builder}.
 */
public class BubbleDrawable extends Drawable {

    /** The side the arrow points out of (the values of the arrow_location attribute). */
    public enum ArrowLocation {
        LEFT(0), RIGHT(1), TOP(2), BOTTOM(3);

        private final int value;

        ArrowLocation(int value) {
            this.value = value;
        }

        /** The location of an attribute value; LEFT for an unknown one. */
        public static ArrowLocation fromValue(int value) {
            for (ArrowLocation location : values()) {
                if (location.value == value) {
                    return location;
                }
            }
            return LEFT;
        }

        public int getValue() {
            return value;
        }
    }

    /** How the bubble is filled. */
    public enum Type {
        COLOR
    }

    /**
     * The outer box of the whole bubble, arrow included. The path is built in these coordinates
     * rather than from getBounds().
     */
    private final RectF rect;
    private final ArrowLocation arrowLocation;
    private final float cornerRadius;
    private final float arrowWidth;
    private final float arrowHeight;
    private final float arrowOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private BubbleDrawable(Builder builder) {
        rect = builder.rect;
        // A null side passed to the Builder falls back to LEFT, so the switches in buildPath
        // always take one of their four branches.
        arrowLocation = builder.arrowLocation == null ? ArrowLocation.LEFT : builder.arrowLocation;
        cornerRadius = builder.cornerRadius;
        arrowWidth = builder.arrowWidth;
        arrowHeight = builder.arrowHeight;
        arrowOffset = builder.arrowOffset;
        paint.setColor(builder.bubbleColor);
        if (builder.shadowEnabled) {
            // Blur radius 4 and 2 units down in translucent black; the shadow follows the path,
            // arrow included.
            paint.setShadowLayer(4f, 0f, 2f, 0x40000000);
        }
        // This is the only place the path is built; the fields are final, so the shape cannot
        // change afterwards.
        buildPath();
    }

    private void buildPath() {
        // The body is the rect with the arrow's depth cut from the arrow side: arrowWidth deep for
        // LEFT and RIGHT, arrowHeight deep for TOP and BOTTOM.
        RectF body = new RectF(rect);
        switch (arrowLocation) {
            case LEFT:
                body.left += arrowWidth;
                break;
            case RIGHT:
                body.right -= arrowWidth;
                break;
            case TOP:
                body.top += arrowHeight;
                break;
            case BOTTOM:
                body.bottom -= arrowHeight;
                break;
        }
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        Path arrow = new Path();
        // For LEFT and RIGHT the arrow's base runs along the body's edge, starting arrowOffset
        // below rect.top and spanning arrowHeight, with its tip on the rect's outer edge. For
        // example, rect (0,0,200,100) with the defaults gives body.left 25 and the points (25,50),
        // (0,62.5) and (25,75).
        switch (arrowLocation) {
            case LEFT:
                arrow.moveTo(body.left, rect.top + arrowOffset);
                arrow.lineTo(rect.left, rect.top + arrowOffset + arrowHeight / 2);
                arrow.lineTo(body.left, rect.top + arrowOffset + arrowHeight);
                break;
            case RIGHT:
                arrow.moveTo(body.right, rect.top + arrowOffset);
                arrow.lineTo(rect.right, rect.top + arrowOffset + arrowHeight / 2);
                arrow.lineTo(body.right, rect.top + arrowOffset + arrowHeight);
                break;
            // For TOP and BOTTOM the base runs along the body's edge, starting arrowOffset right
            // of rect.left and spanning arrowWidth, with its tip on the rect's outer edge.
            case TOP:
                arrow.moveTo(rect.left + arrowOffset, body.top);
                arrow.lineTo(rect.left + arrowOffset + arrowWidth / 2, rect.top);
                arrow.lineTo(rect.left + arrowOffset + arrowWidth, body.top);
                break;
            case BOTTOM:
                arrow.moveTo(rect.left + arrowOffset, body.bottom);
                arrow.lineTo(rect.left + arrowOffset + arrowWidth / 2, rect.bottom);
                arrow.lineTo(rect.left + arrowOffset + arrowWidth, body.bottom);
                break;
        }
        // Closing makes the triangle a filled shape. Its base lies on the body's edge, so after
        // addPath the two parts fill as one bubble in a single drawPath.
        arrow.close();
        path.addPath(arrow);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent, because the area outside the rounded corners and beside the arrow is left
        // undrawn.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // The float width is cut to an int, so a 100.7-wide rect reports 100.
        return (int) rect.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) rect.height();
    }

    /**
     * Defaults are in the same units as rect. Every setter returns the builder, so calls can be
     * chained before build().
     */
    public static class Builder {
        public static final float DEFAULT_ARROW_WIDTH = 25f;
        public static final float DEFAULT_ARROW_HEIGHT = 25f;
        public static final float DEFAULT_CORNER_RADIUS = 20f;
        public static final float DEFAULT_ARROW_OFFSET = 50f;
        public static final int DEFAULT_BUBBLE_COLOR = Color.RED;

        private RectF rect = new RectF();
        private ArrowLocation arrowLocation = ArrowLocation.LEFT;
        private Type type = Type.COLOR;
        private float cornerRadius = DEFAULT_CORNER_RADIUS;
        private float arrowWidth = DEFAULT_ARROW_WIDTH;
        private float arrowHeight = DEFAULT_ARROW_HEIGHT;
        private float arrowOffset = DEFAULT_ARROW_OFFSET;
        private int bubbleColor = DEFAULT_BUBBLE_COLOR;
        private boolean shadowEnabled;

        public Builder rect(RectF rect) {
            this.rect = rect;
            return this;
        }

        public Builder arrowLocation(ArrowLocation arrowLocation) {
            this.arrowLocation = arrowLocation;
            return this;
        }

        public Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Builder cornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder arrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        public Builder arrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder arrowOffset(float arrowOffset) {
            this.arrowOffset = arrowOffset;
            return this;
        }

        public Builder bubbleColor(int bubbleColor) {
            this.bubbleColor = bubbleColor;
            return this;
        }

        public Builder shadowEnabled(boolean shadowEnabled) {
            this.shadowEnabled = shadowEnabled;
            return this;
        }

        /**
         * Each call makes a new drawable from the builder's current values, so one builder can
         * produce several bubbles.
         */
        public BubbleDrawable build() {
            return new BubbleDrawable(this);
        }
    }
}
