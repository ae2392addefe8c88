/*
 * Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart v3.0.x API), which Maven
 * Central does not serve (JitPack only): one point of a chart, x and y. Open for subclasses.
 */
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /** True when e is the same point: equal x and equal y. */
    public boolean equalTo(Entry e) {
        return e != null && e.x == x && e.y == y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
