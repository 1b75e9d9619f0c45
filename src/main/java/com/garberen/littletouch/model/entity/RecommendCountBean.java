/*
 * Carries one int total, Sum, which reads as 0 until it is set.
 */
package com.garberen.littletouch.model.entity;

public class RecommendCountBean {
    private int Sum;

    public int getSum() {
        return Sum;
    }

    public void setSum(int sum) {
        Sum = sum;
    }
}
