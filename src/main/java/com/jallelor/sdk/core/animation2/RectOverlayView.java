/*
 * Draws up to four caller-supplied rectangles, each outlined in green, red, blue or magenta, with
 * a small circle at the center of all but the magenta one. The constructors and the update and
 * redraw methods all forward to the static dispatchSyntheticMethod, which picks a case from the
 * sum of its second and third arguments: 0 builds the paints, 1 and 3 to 5 store a rectangle, 2
 * invalidates, and 6 makes one stroke paint. Callers set rectangles and then call redraw so that
 * onDraw paints them on a later pass. Two static counters are stepped by arithmetic on most calls
 * and are shared by every instance.
 */
package com.jallelor.sdk.core.animation2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RectOverlayView extends View {
    /**
     * The four paints are created together by the default dispatch case and colored after
     * creation; onDraw uses them without null checks, so they must exist before any rectangle can
     * be drawn.
     */
    private Paint greenPaint;
    private Paint redPaint;
    private Paint bluePaint;
    private Paint magentaPaint;
    /**
     * Each rectangle stays null until its update method runs, and onDraw skips a null one. The
     * field holds the caller's Rect object itself, so later changes to that object appear at the
     * next draw.
     */
    private Rect redRect;
    private Rect greenRect;

    // Counters driving the opaque branch checks below
    private static int stateToken = 1;
    /**
     * Because both counters are static, all views and all dispatch calls advance the same pair,
     * and each write stores a value taken modulo 128.
     */
    private static int stateIndex;
    private Rect blueRect;
    private Rect magentaRect;

    // The switch value always equals selector + desiredStateIndex; salt cancels out
    public static Object dispatchSyntheticMethod(Object[] args, int selector, int desiredStateIndex, int salt) {
        // Worked example: the constructors pass 1084065278 and -1084065278, which sum to 0 and
        // match no case, so the default branch builds the paints; createPaint passes 1080291701
        // and -1080291695, which sum to 6.
        int notDesired = ~desiredStateIndex;
        int notSalt = ~salt;
        // The other callers map as follows: redraw to 2, updateMagentaRect to 1, updateRedRect to
        // 3, updateBlueRect to 4 and updateGreenRect to 5.
        switch (selector * 934 + desiredStateIndex * -932 + (~(~selector | notSalt) | notDesired) * -933 + (~(notSalt | notDesired) | ~(notDesired | selector)) * 933 + ~(selector | desiredStateIndex) * 933) {
            case 1: {
                RectOverlayView target = (RectOverlayView) args[0];
                Rect rect = (Rect) args[1];
                int state = stateToken;
                // (x & k) + (x | k) equals x + k, and ~y + 2y equals y - 1, so the initial
                // stateToken of 1 gives sum 67 and next 66.
                int sum = (state & 0x42) + (state | 0x42);
                int next = ~sum + ((sum & ~0) << 1);
                stateIndex = next % 128;
                if (next % 2 != 0) {
                    target.magentaRect = rect;
                    ((Object) null).hashCode();
                    throw null;
                }
                // The rectangle is only stored here; nothing is drawn until redraw invalidates the
                // view.
                target.magentaRect = rect;
                int next2 = (state & 0x68) + (state | 0x68) - 1;
                stateIndex = next2 % 128;
                int parity = next2 % 2;
                return null;
            }
            case 2: {
                // This is the only case that calls invalidate, so storing rectangles alone never
                // repaints the view.
                View target = (RectOverlayView) args[0];
                int state = stateIndex;
                int low = state & 0x13;
                int high = (state | 0x13) & ~low;
                // These steps add 0x13 to stateIndex by hand: high is the exclusive-or of the two
                // operands and carry holds their doubled shared bits.
                int carry = -(-(low << 1));
                int next = ((high | carry) << 1) - (high ^ carry);
                stateToken = next % 128;
                if (next % 2 != 0) {
                    target.invalidate();
                } else {
                    target.invalidate();
                    int trap = 66 / 0;
                }
                return null;
            }
            case 3: {
                RectOverlayView target = (RectOverlayView) args[0];
                Rect rect = (Rect) args[1];
                int state = stateToken;
                int both = state & 0x3d;
                int either = ~both & (state | 0x3d);
                int carry = both << 1;
                int next = (either ^ carry) + ((carry & either) << 1);
                stateIndex = next % 128;
                int parity = next % 2;
                // The second counter update adds 0x17 to the stateToken value read at the start,
                // because either2 works out to state | 0x17, not to the freshly written
                // stateIndex.
                target.redRect = rect;
                int both2 = state & 0x17;
                int either2 = state ^ 0x17 | both2;
                int next2 = ((both2 | either2) << 1) - (both2 ^ either2);
                stateIndex = next2 % 128;
                if (next2 % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return null;
            }
            case 4: {
                RectOverlayView target = (RectOverlayView) args[0];
                Rect rect = (Rect) args[1];
                // This adds 100 to stateToken, and the ~y + 2y step then subtracts one, so a
                // stateToken of 1 gives 100.
                int state = stateToken + 101 - 1;
                int next = ~state + ((state & ~0) << 1);
                stateIndex = next % 128;
                if (next % 2 == 0) {
                    target.blueRect = rect;
                } else {
                    target.blueRect = rect;
                    int trap = 52 / 0;
                }
                return null;
            }
            case 5: {
                RectOverlayView target = (RectOverlayView) args[0];
                Rect rect = (Rect) args[1];
                int state = stateIndex;
                // ~-x equals x - 1, so this reduces to 2(x | k) - (x ^ k), which is stateIndex +
                // 0x35.
                int next = ((state | 0x35) << 1) - ~-(~state & 0x35 | state & ~0x35) - 1;
                int token = stateToken = next % 128;
                int parity = next % 2;
                target.greenRect = rect;
                // This is built on the stateToken just written, not on the stateIndex read at the
                // start of the case.
                int next2 = token + 109;
                stateIndex = next2 % 128;
                if (next2 % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return null;
            }
            case 6: {
                // Every paint made here has an 8-pixel stroke and no fill, so both the rectangles
                // and the radius-4 circles come out as outlines; the color is set by the caller.
                Paint stroke = new Paint();
                stroke.setStrokeWidth(8.0f);
                stroke.setStyle(Paint.Style.STROKE);
                int state = stateToken;
                int both = state & 0x35;
                // The right-hand term works out to x | k, so next is stateToken + 0x35 by the same
                // identity as above.
                int next = both + (state ^ 0x35 | both);
                stateIndex = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return stroke;
            }
            default: {
                // Each call to case 6 allocates a new Paint, so the four colors never share an
                // object and one can be recolored without affecting the others.
                RectOverlayView view = (RectOverlayView) args[0];
                int state = stateIndex;
                int low = state & 1;
                int next = ((state | 1) & ~low) + (low << 1);
                stateToken = next % 128;
                int parity = next % 2;
                Paint greenPaint = (Paint) dispatchSyntheticMethod(new Object[0], 1080291701, -1080291695, (int) System.currentTimeMillis());
                view.greenPaint = greenPaint;
                greenPaint.setColor(0xFF00FF00);
                Paint redPaint = (Paint) dispatchSyntheticMethod(new Object[0], 1080291701, -1080291695, (int) System.currentTimeMillis());
                view.redPaint = redPaint;
                redPaint.setColor(-65536);
                Paint magentaPaint = (Paint) dispatchSyntheticMethod(new Object[0], 1080291701, -1080291695, (int) System.currentTimeMillis());
                view.magentaPaint = magentaPaint;
                magentaPaint.setColor(-65281);
                Paint bluePaint = (Paint) dispatchSyntheticMethod(new Object[0], 1080291701, -1080291695, (int) System.currentTimeMillis());
                view.bluePaint = bluePaint;
                bluePaint.setColor(-16776961);
                int token = stateToken;
                int both = token & 0x31;
                int next2 = both + (token ^ 0x31 | both);
                stateIndex = next2 % 128;
                int parity2 = next2 % 2;
                return null;
            }
        }
    }

    /**
     * All three constructors end with the same sum-0 dispatch, so the paints exist whichever
     * constructor creates the view.
     */
    public RectOverlayView(Context context) {
        super(context);
        dispatchSyntheticMethod(new Object[]{this}, 1084065278, -1084065278, System.identityHashCode(this));
    }

    public RectOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dispatchSyntheticMethod(new Object[]{this}, 1084065278, -1084065278, System.identityHashCode(this));
    }

    public RectOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dispatchSyntheticMethod(new Object[]{this}, 1084065278, -1084065278, System.identityHashCode(this));
    }

    /**
     * A sum of 2 selects the invalidate case, so onDraw runs on a later frame and not inside this
     * call.
     */
    public final void redraw() {
        dispatchSyntheticMethod(new Object[]{this}, -2062340911, 2062340913, System.identityHashCode(this));
    }

    /**
     * A sum of 1 selects the magenta case; the rectangle is stored but is not drawn until redraw
     * is called.
     */
    public final void updateMagentaRect(Rect rect) {
        dispatchSyntheticMethod(new Object[]{this, rect}, -278755742, 278755743, System.identityHashCode(this));
    }

    public final void updateRedRect(Rect rect) {
        dispatchSyntheticMethod(new Object[]{this, rect}, -1965480524, 1965480527, System.identityHashCode(this));
    }

    public final void updateGreenRect(Rect rect) {
        dispatchSyntheticMethod(new Object[]{this, rect}, 74831847, -74831842, System.identityHashCode(this));
    }

    public final void updateBlueRect(Rect rect) {
        dispatchSyntheticMethod(new Object[]{this, rect}, -1011827854, 1011827858, System.identityHashCode(this));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // stateIndex plus 21 becomes the new stateToken before any rectangle is checked.
        int state = stateIndex + 22 - 0 - 1;
        int token = state % 128;
        stateToken = token;
        int parity = state % 2;
        // The block order sets the stacking: green is drawn first and magenta last, so where the
        // rectangles overlap, magenta appears on top.
        if (this.greenRect != null) {
            int next = (token ^ 0x6f) - ~((token & 0x6f) << 1) - 1;
            stateIndex = next % 128;
            int blockParity = next % 2;
            canvas.drawRect(this.greenRect, this.greenPaint);
            // exactCenterX and exactCenterY return float midpoints, so Rect(0, 0, 5, 5) puts the
            // circle at 2.5, 2.5 and not on a rounded pixel.
            canvas.drawCircle(this.greenRect.exactCenterX(), this.greenRect.exactCenterY(), 4.0f, this.greenPaint);
            int index = stateIndex;
            int next2 = (index & ~0x75 | ~index & 0x75) - ~-(-((index & 0x75) << 1)) - 1;
            stateToken = next2 % 128;
            int blockParity2 = next2 % 2;
        }
        if (this.redRect != null) {
            int index = stateIndex;
            int sum = ((index | 8) << 1) - (index ^ 8);
            int next = ~sum + ((sum & ~0) << 1);
            stateToken = next % 128;
            if (next % 2 != 0) {
                canvas.drawRect(this.redRect, this.redPaint);
                canvas.drawCircle(this.redRect.exactCenterX(), this.redRect.exactCenterY(), 4.0f, this.redPaint);
            } else {
                canvas.drawRect(this.redRect, this.redPaint);
                canvas.drawCircle(this.redRect.exactCenterX(), this.redRect.exactCenterY(), 4.0f, this.redPaint);
                int trap = 13 / 0;
            }
            int index2 = stateIndex;
            int next2 = ((index2 ^ 0xd | index2 & 0xd) << 1) - (~index2 & 0xd | index2 & ~0xd);
            stateToken = next2 % 128;
            int blockParity = next2 % 2;
        }
        if (this.blueRect != null) {
            int current = stateToken;
            int next = (current & 0x62) + (current | 0x62) - 0 - 1;
            stateIndex = next % 128;
            int blockParity = next % 2;
            canvas.drawRect(this.blueRect, this.bluePaint);
            canvas.drawCircle(this.blueRect.exactCenterX(), this.blueRect.exactCenterY(), 4.0f, this.bluePaint);
            int index = stateIndex;
            int next2 = ((index | 0x4e) << 1) - (index ^ 0x4e) - 1;
            stateToken = next2 % 128;
            int blockParity2 = next2 % 2;
        }
        if (this.magentaRect != null) {
            int index = stateIndex;
            int next = (index & ~0x37 | ~index & 0x37) - ~-(-((index & 0x37) << 1)) - 1;
            stateToken = next % 128;
            if (next % 2 == 0) {
                canvas.drawRect(this.magentaRect, this.magentaPaint);
                int trap = 71 / 0;
            } else {
                // Magenta gets only the outline and no center circle.
                canvas.drawRect(this.magentaRect, this.magentaPaint);
            }
        }
        int current = stateToken;
        int low = current & 7;
        int high = (current | 7) & ~low;
        int carry = -(-(low << 1));
        int next = (high ^ carry) + ((high & carry) << 1);
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // (x ^ k) + ((x & k) << 1) equals x + 0x7b; super.draw is the call that runs the
        // background pass and then onDraw.
        int state = stateToken;
        int next = (state ^ 0x7b) + ((state & 0x7b) << 1);
        stateIndex = next % 128;
        int parity = next % 2;
        super.draw(canvas);
        int state2 = stateToken;
        int sum = (state2 & 0x46) + (state2 | 0x46);
        int next2 = ((sum | 0xffffffff) << 1) - ~sum;
        stateIndex = next2 % 128;
        if (next2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * This is the same sum-0 dispatch the constructors use, so calling it again replaces all four
     * paints with new ones.
     */
    private void initPaints() {
        dispatchSyntheticMethod(new Object[]{this}, 1084065278, -1084065278, System.identityHashCode(this));
    }

    private static Paint createPaint() {
        // A sum of 6 selects the stroke-paint case; the current time only fills the salt slot.
        return (Paint) dispatchSyntheticMethod(new Object[0], 1080291701, -1080291695, (int) System.currentTimeMillis());
    }
}
