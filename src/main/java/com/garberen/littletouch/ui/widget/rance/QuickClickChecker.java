package com.garberen.littletouch.ui.widget.rance;

/**
 * Checks whether two clicks follow each other within the given interval.
 */
public class QuickClickChecker {
    private long lastClickTime;
    private int intervalMillis;

    public QuickClickChecker(int intervalMillis) {
        lastClickTime = 0;
        this.intervalMillis = intervalMillis;
    }

    /**
     * @return Is the interval time is so short?
     */
    public boolean isQuickClick(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean isClickQuick;
        // Inclusive: clicks exactly intervalMillis apart count as quick.
        if (timeD <= intervalMillis) {
            isClickQuick = true;
        } else {
            isClickQuick = false;
        }
        lastClickTime = System.currentTimeMillis();
        return isClickQuick;
    }
}
