/*
 * Draws a ring-shaped board as outlined circles and maps between dot indices and screen positions.
 * setDotCount must run first: it builds the dots, the Paint and the angle table that later steps
 * read. onMeasure then picks width, height and a horizontal offset, onSizeChanged calls
 * updateCoords to place every dot, and onDraw paints them with an optional highlight. Dots share
 * one index space: track dots first, then each group's inner dots, then each group's outer ring
 * dots.
 */
package syderen.dog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class RingView extends View {

    /**
     * A dot's pixel center and its position in the shared index space.
     */
    public static class Dot {
        int x, y;
        int index;
    }

    private static final String TAG = RingView.class.getSimpleName();
    /**
     * One color per group of four inner or outer ring dots, so dotCount / 16 may not exceed 6.
     */
    private static final int[] ringColors = {0xFFFF2222, 0xFF22FF22, 0xFF2222FF, 0xFFFFFF22, 0xFFFF22FF, 0xFF22FFFF};

    private final ArrayList<Dot> outerDots = new ArrayList<>();
    private final ArrayList<Dot> innerDots = new ArrayList<>();
    private final ArrayList<Dot> outerRingDots = new ArrayList<>();
    private final boolean flipped;
    private int angles[];
    public int dotRadius = 13;
    private Paint paint;
    private int width;
    private int height;
    private int offset;
    /**
     * Index in the shared space to outline, or -1 for none.
     */
    private int highlightIndex = -1;

    public RingView(Context context, boolean flipped) {
        super(context);
        this.flipped = flipped;
    }

    /*
     * returns the nearest dot on the RingView at position x, y
     */
    public Dot nearestDot(float x, float y) {
        // Compares squared distances and skips inner dots, so they are never returned; ties keep
        // the earlier dot, and with no dots the result is null.
        Dot bestDot = null;
        float bestScore = Float.MAX_VALUE;
        for (Dot d : outerDots) {
            float score = (x - d.x) * (x - d.x) + (y - d.y) * (y - d.y);
            if (score < bestScore) {
                bestScore = score;
                bestDot = d;
            }
        }
        for (Dot d : outerRingDots) {
            float score = (x - d.x) * (x - d.x) + (y - d.y) * (y - d.y);
            if (score < bestScore) {
                bestScore = score;
                bestDot = d;
            }
        }
        return bestDot;
    }

    public Dot dotAt(int dotIndex) {
        Dot result = null;
        // Walks the three lists in index order, subtracting each list's size: with 64 track dots,
        // 70 gives innerDots[6] and 85 gives outerRingDots[5]; an index past the end gives null,
        // and the index must not be negative.
        if (dotIndex < outerDots.size()) {
            result = outerDots.get(dotIndex);
        }
        else {
            dotIndex -= outerDots.size();
            if (dotIndex < innerDots.size()) {
                result = innerDots.get(dotIndex);
            }
            else {
                dotIndex -= innerDots.size();
                if (dotIndex < outerRingDots.size()) {
                    result = outerRingDots.get(dotIndex);
                }
            }
        }
        return result;
    }

    /*
     * creates the dot objects and selects the angle table for the board
     */
    public void setDotCount(int dotCount) {
        outerDots.clear();
        innerDots.clear();
        outerRingDots.clear();

        for (int i = 0; i < dotCount; i++) {
            Dot d = new Dot();
            d.index = i;
            outerDots.add(d);
        }
        // Each 16 track dots add one group of four inner and four outer ring dots: 64 track dots
        // give inner indices 64–79 and outer ring indices 80–95.
        for (int i = 0; i < dotCount / 16 * 4; i++) {
            Dot d = new Dot();
            d.index = dotCount + i;
            innerDots.add(d);
            d = new Dot();
            d.index = dotCount + (dotCount / 16 * 4) + i;
            outerRingDots.add(d);
        }
        paint = new Paint();
        // Each angle is the direction of the step after a run of four track dots; the 64-dot
        // tables hold 16 directions and the others 24, and the final entry is not reached when
        // placing 64 or 96 track dots.
        if (dotCount == 64) {
            if (flipped) {
                angles = new int[] { 180, 90, 135, 180, 90, 0, 45, 90, 0, 270, 315, 0, 270, 180, 225, 270, 99 };
            }
            else {
                angles = new int[] { 90, 45, 0, 90, 180, 135, 90, 180, 270, 225, 180, 270, 0, -45, -90, 0, 99 };
            }
        }
        else {
            if (flipped) {
                angles = new int[] { 270, 180, 250, 320, 230, 140, 180, 220, 130, 40, 110, 180, 90, 0, 70, 140,
                        50, -40, 0, 40, -50, 220, 290, 0, 99 };
            }
            else {
                angles = new int[] { 180, 110, 40, 130, 220, 180, 140, 230, 320, 250, 180, 270, 0, -70, -140, -50,
                        40, 0, -40, 50, 140, 70, 0, 90, 99 };
            }
        }
    }

    public boolean isFlipped() {
        return flipped;
    }

    /*
     * calculates new dot positions when orientation/size changed
     */
    public void updateCoords() {
        // Example with width 550: dotRadius 10, diameter 550 − 2·15 = 520, and step r = 520 / (12
        // + 4√2) ≈ 29.45 pixels between track dots.
        dotRadius = width / 55;
        float diameter = (width - ((dotRadius + 5) * 2));
        float r = (float) (diameter / (12 + 4 * Math.sqrt(2)));
        int x, y;
        // The 64-dot board starts at the bottom edge right of center; other boards shorten the
        // step by 11% and start at the right edge.
        if (outerDots.size() == 64) {
            x = (int) (width / 2 + r * 2);
            y = width - 5 - dotRadius;
        }
        else {
            r *= 0.89f;
            x = width - 5 - dotRadius;
            y = (int) (width * 1.15f / 2 - 2 * r);
        }
        // The offset from onMeasure shifts the start, and all other dots are placed relative to
        // track dots, so the whole board moves with it.
        x += offset;
        int angleIndex = -1;
        for (int i = 0; i < outerDots.size(); i++) {
            outerDots.get(i).x = x;
            outerDots.get(i).y = y;
            if (i % 4 == 0) {
                angleIndex += 1;
            }
            // Each track dot takes the current point, then the point steps r along the angle of
            // its run of four; y is subtracted because screen y grows downward, and each step's
            // int cast lets rounding add up.
            x += (int) (r * Math.cos(angles[angleIndex] / 180.0 * Math.PI));
            y -= (int) (r * Math.sin(angles[angleIndex] / 180.0 * Math.PI));
        }

        final int n = outerDots.size() / 16;

        for (int i = 0; i < n; i++) {
            int x2 = outerDots.get(i * 16).x, y2 = outerDots.get(i * 16).y;
            int index = 1;
            // Start offset into the angle table for each group's inner run, picked per board size
            // and orientation.
            if (flipped) {
                if (outerDots.size() == 64) {
                    index = 5;
                }
                else {
                    index = 10;
                }
            }
            else {
                if (outerDots.size() == 64) {
                    index = 2;
                }
            }
            // The modulo wraps past the last direction, e.g. 64 dots flipped, group 3: (5 + 12) %
            // 16 = 1.
            double angle = angles[(index + i * 4) % (angles.length - 1)] / 180.f * Math.PI;
            double r2 = 1.5 * r;
            // The first inner dot sits 1.5·r from the group's track dot; the loop's update sets r2
            // to r for the other three.
            for (int j = 0; j < 4; j++, r2 = r) {
                x2 += (int) (r2 * Math.cos(angle));
                y2 -= (int) (r2 * Math.sin(angle));
                innerDots.get(i * 4 + j).x = x2;
                innerDots.get(i * 4 + j).y = y2;
            }
        }

        for (int i = 0; i < n; i++) {
            int x2 = outerDots.get(i * 16).x, y2 = outerDots.get(i * 16).y;
            double angle;
            if (flipped) {
                // The outer ring heads 45 degrees off the group's first track direction,
                // subtracted when flipped and added otherwise.
                angle = (angles[i * 4] - 45f) / 180f * Math.PI;
            }
            else {
                angle = (angles[i * 4] + 45) / 180.f * Math.PI;
            }
            double r2 = 1.8 * r;
            for (int j = 0; j < 4; j++) {
                x2 += (int) (r2 * Math.cos(angle));
                y2 -= (int) (r2 * Math.sin(angle));
                outerRingDots.get(i * 4 + j).x = x2;
                outerRingDots.get(i * 4 + j).y = y2;
                // After the second dot the path turns 45 degrees; step lengths are 1.8·r, then
                // 2√2·r − 1.8·r, then r, e.g. 53.0, 30.3 and 29.45 pixels when r is 29.45.
                if (j == 1) {
                    angle -= Math.PI / 4;
                }
                if (j == 0) {
                    r2 = (2 * r) * Math.sqrt(2) - r2;
                }
                else if (j == 1) {
                    r2 = r;
                }
            }
        }
    }

    /**
     * The minimums report the size chosen in the last onMeasure, zero before the first one.
     */
    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return height;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);

        for (int i = 0; i < outerDots.size(); i++) {
            Dot d = outerDots.get(i);
            canvas.drawCircle(d.x, d.y, dotRadius, paint);
        }
        for (int i = 0; i < innerDots.size(); i++) {
            Dot d = innerDots.get(i);
            paint.setColor(ringColors[i / 4]);
            canvas.drawCircle(d.x, d.y, dotRadius, paint);
        }
        for (int i = 0; i < outerRingDots.size(); i++) {
            Dot d = outerRingDots.get(i);
            paint.setColor(ringColors[i / 4]);
            canvas.drawCircle(d.x, d.y, dotRadius, paint);
        }

        if (highlightIndex >= 0) {
            paint.setColor(0xFF888888);
            // The highlight is a gray circle of twice the radius; an index among the inner dots
            // draws nothing.
            if (highlightIndex < outerDots.size()) {
                canvas.drawCircle(outerDots.get(highlightIndex).x, outerDots.get(highlightIndex).y, dotRadius * 2, paint);
            }
            else if (highlightIndex >= outerDots.size() + innerDots.size() && highlightIndex < outerDots.size() + innerDots.size() + outerRingDots.size()) {
                Dot d = outerRingDots.get(highlightIndex - outerDots.size() - innerDots.size());
                canvas.drawCircle(d.x, d.y, dotRadius * 2, paint);
            }
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        offset = 0;

        float yFactor = 1.f;
        float xFactor;

        // xFactor is the height-to-width ratio used to test the fit and yFactor sets the final
        // height, so the 64-dot board ends up square.
        if (outerDots.size() == 64) {
            xFactor = 1.15f;
        }
        else {
            xFactor = 1.30f;
            yFactor = 1.15f;
        }

        int availableWidth;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        availableWidth = widthSize;
        // The measure modes are only logged; the given sizes are used whatever the mode.
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                Log.v("Measure", "Width unspec " + widthSize);
                break;
            case MeasureSpec.EXACTLY:
                Log.v("Measure", "Width exactly " + widthSize);
                break;
            case MeasureSpec.AT_MOST:
                Log.v("Measure", "Width at most " + widthSize);
                break;
        }
        mode = heightMode;

        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                Log.v("Measure", "Height unspec " + heightSize);
                break;
            case MeasureSpec.EXACTLY:
                Log.v("Measure", "Height exactly " + heightSize);
                break;
            case MeasureSpec.AT_MOST:
                Log.v("Measure", "Height at most " + heightSize);
                break;
        }

        width = availableWidth;

        // if the scaled width exceeds the available height, shrink the
        // width to fit and center the board horizontally
        if ((int) (width * xFactor) > heightSize) {
            // Example, 64-dot board in a 1000 × 1000 spec: 1150 > 1000, so width becomes 869,
            // offset 65 and height 869.
            width = (int) (heightSize / xFactor);
            offset = (availableWidth - width) / 2; // border
        }
        height = (int) (width * yFactor);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.v(TAG, "onSizeChanged to " + w + " x " + h + " (old " + oldw + " x " + oldh + "). " + "UpdateCoords()");
        // Coordinates come from the width field set in onMeasure, not from w.
        updateCoords();
    }

    public void setHighlightPosition(int index) {
        // Takes an index in the shared space, or a negative one to clear, and schedules a redraw.
        highlightIndex = index;
        invalidate();
    }

}
