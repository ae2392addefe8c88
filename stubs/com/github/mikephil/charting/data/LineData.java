/*
 * Stand-in for com.github.mikephil.charting.data.LineData (MPAndroidChart v3.0.x API), which Maven
 * Central does not serve (JitPack only): the data sets of a LineChart and their value ranges.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the data sets of a line chart and gives their joint x and y range.
 */
public class LineData {

    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData() {
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public void addDataSet(LineDataSet dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    /** Removes every data set. */
    public void clearValues() {
        dataSets.clear();
    }

    private boolean hasEntries() {
        for (LineDataSet set : dataSets) {
            if (set.getEntryCount() > 0) {
                return true;
            }
        }
        return false;
    }

    public float getYMin() {
        // When no set has entries this stub gives 0, where MPAndroidChart leaves its cached bounds
        // at the float extremes.
        if (!hasEntries()) {
            return 0f;
        }
        float min = Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getYMin());
            }
        }
        return min;
    }

    public float getYMax() {
        if (!hasEntries()) {
            return 0f;
        }
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getYMax());
            }
        }
        return max;
    }

    public float getXMin() {
        if (!hasEntries()) {
            return 0f;
        }
        float min = Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            if (set.getEntryCount() > 0) {
                min = Math.min(min, set.getXMin());
            }
        }
        return min;
    }

    public float getXMax() {
        if (!hasEntries()) {
            return 0f;
        }
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            if (set.getEntryCount() > 0) {
                max = Math.max(max, set.getXMax());
            }
        }
        return max;
    }
}
