/*
 * Computes integer x and y offsets for items spread over an arc between a start and an end degree.
 * The constructor sets the start angle and a per-item step in radians. getOffsetX and getOffsetY
 * then take the angle for a 1-based index and scale its cosine or sine by the given width.
 */
package com.garberen.littletouch.ui.widget.rance;

/**
 * angle calculator
 */
public class AngleCalculator {
    private double startAngle;
    private double angleStep;
    private boolean sameAngle;

    public AngleCalculator(float startDegree, float endDegree, int contentSize) {
        sameAngle = endDegree - startDegree == 0;
        startAngle = Math.toRadians(startDegree % 360);
        final double endAngle = Math.toRadians(endDegree % 360);
        if (contentSize > 1) {
            angleStep = (endAngle - startAngle) / (contentSize - 1);
            // With 0 to 360 degrees and 4 items, both ends reduce to 0 rad and the step comes out
            // as 0, so fixStepIfFull sets it to 2π/4.
            fixStepIfFull(endAngle, contentSize);
        }
    }

    private void fixStepIfFull(double endAngle, int contentSize) {
        // If start and end position of item arrangement is overlapped, modify the
        // step to separate each item's position.
        if (!sameAngle && startAngle == endAngle) {
            final double deltaStep = 2.0 * 3.141592653589793 / contentSize;
            if (angleStep < 0) {
                angleStep = -deltaStep;
            } else {
                angleStep = deltaStep;
            }
        }
    }

    public int getOffsetX(int width, int index) {
        final double currentAngle = angleAt(index);
        // A zero step, as with one item or equal degrees, leaves every item at the start angle, so
        // the offset is scaled by index instead: at 90 degrees, width 100 and index 2 give y 200.
        return angleStep == 0
                ? (int) (Math.cos(currentAngle) * (double) width) * index
                : (int) (Math.cos(currentAngle) * (double) width);
    }

    public int getOffsetY(int width, int index) {
        final double currentAngle = angleAt(index);
        return angleStep == 0
                ? (int) (Math.sin(currentAngle) * (double) width) * index
                : (int) (Math.sin(currentAngle) * (double) width);
    }

    /**
     * @param index start with 1 ,to +∞
     */
    private double angleAt(int index) {
        return startAngle + angleStep * (double) (index - 1);
    }
}
