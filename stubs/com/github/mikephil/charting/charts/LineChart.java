/*
 * Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart v3.0.x API), which
 * Maven Central does not serve (JitPack only). A plain view that keeps its LineData and draws it on
 * a Canvas: grid background, one polyline per data set, axis labels through the axes' formatters,
 * the description and the legend. Taps are reported to the OnChartGestureListener when touch is
 * enabled. No zoom or drag.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class LineChart extends View {

    private LineData data;
    private Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private OnChartGestureListener onChartGestureListener;

    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawGridBackground = true;
    private boolean drawBorders = false;
    private boolean touchEnabled = true;
    /**
     * The zoom flags here are only stored and read back: this stub never zooms and never calls
     * onChartScale or onChartTranslate, where the library pinch-zooms and double-tap-zooms when
     * they are set.
     */
    private boolean pinchZoom = false;
    private boolean doubleTapToZoomEnabled = true;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final GestureDetector gestureDetector;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        linePaint.setStyle(Paint.Style.STROKE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onChartGestureListener != null) {
                    onChartGestureListener.onChartSingleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onChartGestureListener != null) {
                    onChartGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onChartGestureListener != null) {
                    onChartGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (onChartGestureListener != null) {
                    onChartGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    // ---------------------------------------------------------------------------------------
    // Data and parts
    // ---------------------------------------------------------------------------------------

    public LineData getData() {
        return data;
    }

    /** Keeps data, fits the axes that were not set by hand to it and redraws. */
    public void setData(LineData data) {
        this.data = data;
        if (data != null) {
            xAxis.calculate(data.getXMin(), data.getXMax());
            axisLeft.calculate(data.getYMin(), data.getYMax());
            axisRight.calculate(data.getYMin(), data.getYMax());
        }
        invalidate();
    }

    /** Drops the data. */
    public void clear() {
        data = null;
        invalidate();
    }

    public float getYMin() {
        return data == null ? 0f : data.getYMin();
    }

    public float getYMax() {
        return data == null ? 0f : data.getYMax();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return onChartGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.onChartGestureListener = listener;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    /**
     * The entry nearest (by x, then by y) to the value under the touch point, or null without
     * data.
     */
    public Entry getEntryByTouchPoint(float x, float y) {
        if (data == null) {
            return null;
        }
        computeContent();
        float valueX = xAxis.getAxisMinimum()
                + (x - content.left) / Math.max(1f, content.width()) * axisRange(xAxis);
        // Every data set is mapped through the left axis here, while the library maps each set
        // through the axis its AxisDependency names.
        float valueY = axisLeft.getAxisMinimum()
                + (content.bottom - y) / Math.max(1f, content.height()) * axisRange(axisLeft);
        Entry best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                float dx = Math.abs(e.getX() - valueX);
                float dy = Math.abs(e.getY() - valueY);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return best;
    }

    // ---------------------------------------------------------------------------------------
    // Touch and drawing
    // ---------------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (onChartGestureListener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The gesture is always reported as NONE in this stub, whereas the library passes
                // the gesture it recognized, such as a drag or a zoom.
                onChartGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                onChartGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.NONE);
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static float axisRange(AxisBase axis) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return range == 0f ? 1f : range;
    }

    private void computeContent() {
        float offset = dp(15f);
        float left = getPaddingLeft() + offset + (axisLeft.isDrawLabelsEnabled() ? dp(30f) : 0f);
        float right = getWidth() - getPaddingRight() - offset
                - (axisRight.isDrawLabelsEnabled() ? dp(30f) : 0f);
        float top = getPaddingTop() + offset;
        float bottom = getHeight() - getPaddingBottom() - offset - dp(12f);
        content.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    private float toPixelX(float value) {
        return content.left + (value - xAxis.getAxisMinimum()) / axisRange(xAxis) * content.width();
    }

    private float toPixelY(float value) {
        return content.bottom - (value - axisLeft.getAxisMinimum()) / axisRange(axisLeft) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeContent();
        textPaint.setTextSize(dp(10f));
        textPaint.setColor(Color.BLACK);

        if (drawGridBackground) {
            gridPaint.setStyle(Paint.Style.FILL);
            gridPaint.setColor(gridBackgroundColor);
            canvas.drawRect(content, gridPaint);
        }
        if (drawBorders) {
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setColor(Color.BLACK);
            canvas.drawRect(content, gridPaint);
        }
        if (data == null || data.getDataSetCount() == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        // Only the left axis gets labels and horizontal grid lines, and the x axis gets no grid
        // lines, though computeContent still reserves room for right-axis labels; the library also
        // renders the right axis and vertical grid lines by default.
        drawXLabels(canvas);
        drawYLabels(canvas);

        canvas.save();
        canvas.clipRect(content);
        for (LineDataSet set : data.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(set.getLineWidth()));
            Path path = new Path();
            boolean first = true;
            float lastY = 0f;
            for (Entry e : set.getValues()) {
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    // Only STEPPED changes the shape; the bezier modes come out as straight
                    // segments here, and no circles or value labels are drawn, all of which the
                    // library draws.
                    if (set.getMode() == LineDataSet.Mode.STEPPED) {
                        path.lineTo(px, lastY);
                    }
                    path.lineTo(px, py);
                }
                lastY = py;
            }
            canvas.drawPath(path, linePaint);
        }
        canvas.restore();

        if (description != null && description.isEnabled() && description.getText() != null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5f),
                    getHeight() - getPaddingBottom() - dp(5f), textPaint);
        }
        drawLegend(canvas);
    }

    private void drawXLabels(Canvas canvas) {
        if (!xAxis.isEnabled() || !xAxis.isDrawLabelsEnabled()) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? content.top - dp(4f) : content.bottom + dp(12f);
        int count = xAxis.getLabelCount();
        for (int i = 0; i < count; i++) {
            // The labels are spread evenly between the axis bounds, where the library picks
            // rounded intervals for them.
            float value = xAxis.getAxisMinimum() + axisRange(xAxis) * i / (count - 1);
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value, xAxis),
                    toPixelX(value), y, textPaint);
        }
    }

    private void drawYLabels(Canvas canvas) {
        if (!axisLeft.isEnabled() || !axisLeft.isDrawLabelsEnabled()) {
            return;
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        float step = (max - min) / (axisLeft.getLabelCount() - 1);
        if (axisLeft.isGranularityEnabled() && step < axisLeft.getGranularity()) {
            step = axisLeft.getGranularity();
        }
        if (step <= 0f) {
            return;
        }
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        for (float value = min; value <= max + step / 1000f; value += step) {
            float py = toPixelY(value);
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, py, content.right, py, gridPaint);
            }
            canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(value, axisLeft),
                    content.left - dp(3f), py + dp(3f), textPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setColor(legend.getTextColor());
        boolean right = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
        textPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = right ? content.right - dp(5f) : content.left + dp(5f);
        float lineHeight = dp(legend.getTextSize()) + dp(legend.getYEntrySpace());
        float y = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? content.top + lineHeight : getHeight() - getPaddingBottom() - dp(5f);
        if (legend.isLegendCustom()) {
            for (LegendEntry entry : legend.getCustomEntries()) {
                // Each legend entry is only text, one per line, where the library draws a coloured
                // form before each label and by default lays the entries out in a row.
                if (entry.label != null) {
                    canvas.drawText(entry.label, x, y, textPaint);
                }
                y += lineHeight;
            }
        } else if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                if (set.getLabel() != null) {
                    canvas.drawText(set.getLabel(), x, y, textPaint);
                }
                y += lineHeight;
            }
        }
    }
}
