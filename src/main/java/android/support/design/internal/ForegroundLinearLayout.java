/*
 * A LinearLayoutCompat that paints one extra drawable, the foreground, on top of its children
 * after the normal draw pass. The drawable and its gravity come from XML attributes or the
 * setters. Setting a drawable hooks it into this view's callback, state and hotspot handling, so
 * it can animate and react to presses. Layout and size changes only raise boundsChanged, and
 * draw() recomputes the drawable's box from that flag, so the bounds are worked out once per
 * change rather than on every frame.
 */
package android.support.design.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;

import unnamed.R;

public class ForegroundLinearLayout extends LinearLayoutCompat {
    /**
     * Scratch rectangles reused by draw() so no Rect is allocated while drawing: selfBounds is the
     * box the foreground is placed in, and overlayBounds is the result of applying gravity inside
     * it.
     */
    private final Rect overlayBounds = new Rect();
    private final Rect selfBounds = new Rect();
    /**
     * Raised by onLayout and onSizeChanged and cleared by draw(); while it is false, draw() keeps
     * the foreground bounds it computed last time.
     */
    boolean boundsChanged = false;
    /**
     * When true, draw() places the foreground against the whole view, padding included; when
     * false, it uses the box left after subtracting the padding. The XML attribute overwrites this
     * default in the constructor.
     */
    protected boolean foregroundInsidePadding = true;
    private Drawable foreground;
    /**
     * FILL makes Gravity.apply stretch the drawable over the whole placement box, ignoring its
     * intrinsic size.
     */
    private int foregroundGravity = Gravity.FILL;

    public ForegroundLinearLayout(Context context) {
        this(context, null);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);

        // defStyle is passed as the default style attribute, so a theme style can supply
        // foreground values that the XML leaves out.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLinearLayout, defStyle, 0);
        this.foregroundGravity = a.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, foregroundGravity);

        final Drawable d = a.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
        // Without a foreground attribute the field stays null and setForeground is never called,
        // so no drawing hook is installed.
        if (d != null) {
            setForeground(d);
        }

        foregroundInsidePadding = a.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);

        // A TypedArray must be recycled once read; the values needed have already been copied out
        // above.
        a.recycle();
    }

    @Override
    public int getForegroundGravity() {
        return foregroundGravity;
    }

    @Override
    public void setForegroundGravity(int foregroundGravity) {
        // An unchanged value returns at once, so no layout pass is requested.
        if (this.foregroundGravity != foregroundGravity) {
            // A missing axis is given a default; for example, Gravity.BOTTOM alone becomes
            // BOTTOM|START, and a value with no vertical bits gets TOP.
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.START;
            }

            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }

            this.foregroundGravity = foregroundGravity;

            if (this.foregroundGravity == Gravity.FILL
                    && foreground != null) {
                Rect padding = new Rect();
                foreground.getPadding(padding);
            }

            requestLayout();
        }
    }

    protected boolean verifyDrawable(Drawable who) {
        // Claims the foreground as one of this view's own drawables, so its invalidate and
        // scheduling callbacks are acted on rather than ignored.
        return super.verifyDrawable(who) || (who == foreground);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Skips any running state transition on the foreground, so it shows its final look at
        // once, as the inherited drawables do.
        if (foreground != null) foreground.jumpToCurrentState();
    }

    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only stateful drawables care about the view's state set (pressed, focused and so on);
        // others are left alone.
        if (foreground != null && foreground.isStateful()) {
            foreground.setState(getDrawableState());
        }
    }

    public void setForeground(Drawable drawable) {
        if (foreground != drawable) {
            if (foreground != null) {
                // Detaches the old drawable so it can no longer invalidate this view or keep
                // scheduled animation frames running against it.
                foreground.setCallback(null);
                unscheduleDrawable(foreground);
            }

            foreground = drawable;

            if (drawable != null) {
                setWillNotDraw(false);
                drawable.setCallback(this);
                // Copies the current pressed or focused state into the new drawable now, instead
                // of waiting for the next state change.
                if (drawable.isStateful()) {
                    drawable.setState(getDrawableState());
                }
                if (foregroundGravity == Gravity.FILL) {
                    Rect padding = new Rect();
                    drawable.getPadding(padding);
                }
            } else {
                setWillNotDraw(true);
            }
            requestLayout();
            invalidate();
        }
    }

    public Drawable getForeground() {
        return foreground;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // OR-ing keeps a true from an earlier layout pass that draw() has not used yet.
        boundsChanged |= changed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsChanged = true;
    }

    @Override
    public void draw(Canvas canvas) {
        // The inherited drawing runs first, so the foreground lands over the background and all
        // the children.
        super.draw(canvas);
        final Drawable foreground = this.foreground;
        if (foreground != null) {
            if (boundsChanged) {
                // Cleared before the recompute, so later frames reuse overlayBounds until the next
                // layout or size change.
                boundsChanged = false;
                final Rect selfBounds = this.selfBounds;
                final Rect overlayBounds = this.overlayBounds;

                // Width and height come from the frame edges, and the rectangles below use the
                // view's own coordinates, with the origin at its top-left corner.
                final int w = getRight() - getLeft();
                final int h = getBottom() - getTop();

                // Example: a 200x100 view with padding 10 on every side and the flag false gives
                // selfBounds (10,10,190,90); with gravity CENTER and a 40x20 drawable,
                // Gravity.apply gives overlayBounds (80,40,120,60), and with FILL it gives the
                // whole selfBounds.
                if (foregroundInsidePadding) {
                    selfBounds.set(0, 0, w, h);
                } else {
                    selfBounds.set(getPaddingLeft(), getPaddingTop(),
                            w - getPaddingRight(), h - getPaddingBottom());
                }

                Gravity.apply(foregroundGravity, foreground.getIntrinsicWidth(),
                        foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
                foreground.setBounds(overlayBounds);
            }

            foreground.draw(canvas);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (foreground != null) {
            // Passes the touch point on, so effects such as a ripple start where the finger is.
            foreground.setHotspot(x, y);
        }
    }
}
