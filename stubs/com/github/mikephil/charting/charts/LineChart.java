/*
 * Stand-in for MPAndroidChart's LineChart (not served): a view that keeps its settings and data and draws on a
 * Canvas each data set as a line (straight or smoothed), the y labels of the left axis and the x labels through
 * the axes' formatters, and each point's value through the data set's value formatter. No touch gestures.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Paints the whole chart in one onDraw pass on a plain View with no touch handling, unlike
 * MPAndroidChart's LineChart, which responds to drag, scale and pinch gestures.
 */
public class LineChart extends View {

    private static final int Y_STEPS = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.DKGRAY);
        gridPaint.setColor(Color.LTGRAY);
    }

    /**
     * An empty body, so the argument is ignored, unlike the library, where this turns all of the
     * chart's touch gestures on or off; the three setters below are empty in the same way.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(Description description) {
        this.description = description;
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

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        if (data == null || entryCount() == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (!Float.isNaN(axisLeft.getAxisMinimum())) {
            minY = axisLeft.getAxisMinimum();
        }
        if (!Float.isNaN(axisLeft.getAxisMaximum())) {
            maxY = axisLeft.getAxisMaximum();
        }
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        if (maxX <= minX) {
            maxX = minX + 1;
        }
        boolean leftLabels = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        boolean xAtBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float pad = 8 * density;
        float labelHeight = textPaint.getTextSize() + pad;
        float left = getPaddingLeft() + pad + (leftLabels ? 36 * density : 0);
        // Room is kept for the right axis when it is enabled, but this stub never draws that
        // axis's labels or grid lines, unlike the library.
        float right = getWidth() - getPaddingRight() - pad - (axisRight.isEnabled() ? 36 * density : 0);
        float top = getPaddingTop() + labelHeight + (xLabels && !xAtBottom ? labelHeight : 0);
        float bottom = getHeight() - getPaddingBottom() - pad - (xLabels && xAtBottom ? labelHeight : 0);
        viewPortHandler.setContentRect(left, top, right, bottom);
        RectF area = viewPortHandler.getContentRect();

        // y axis: labels and grid lines at even steps
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // The labels sit at five equal steps from min to max, not at the rounded intervals the
        // library computes.
        for (int i = 0; i <= Y_STEPS; i++) {
            float value = minY + (maxY - minY) * i / Y_STEPS;
            float y = area.bottom - area.height() * i / Y_STEPS;
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(area.left, y, area.right, y, gridPaint);
            }
            if (leftLabels) {
                canvas.drawText(axisLeft.getFormattedLabel(value), area.left - pad / 2, y + textPaint.getTextSize() / 3, textPaint);
            }
        }
        // x axis: a label at each whole value, thinned out to at most seven
        if (xLabels) {
            // This stub draws no vertical grid lines for the x axis, even when its grid lines are
            // on, unlike the library.
            textPaint.setTextAlign(Paint.Align.CENTER);
            int step = Math.max(1, (int) Math.ceil((maxX - minX) / 6));
            float y = xAtBottom ? area.bottom + labelHeight : area.top - pad / 2;
            for (int x = (int) Math.ceil(minX); x <= maxX; x += step) {
                canvas.drawText(xAxis.getFormattedLabel(x), xToPixel(x, minX, maxX, area), y, textPaint);
            }
        }
        // the lines and their point labels
        int setIndex = 0;
        for (ILineDataSet set : data.getDataSets()) {
            linePaint.setColor(set.getColor());
            Path path = new Path();
            float prevX = 0, prevY = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX(), minX, maxX, area);
                float py = area.bottom - area.height() * (e.getY() - minY) / (maxY - minY);
                if (i == 0) {
                    path.moveTo(px, py);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float midX = (prevX + px) / 2;
                    path.cubicTo(midX, prevY, midX, py, px, py);
                } else {
                    path.lineTo(px, py);
                }
                String label = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY(), e, setIndex, viewPortHandler)
                        : String.valueOf(e.getY());
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, px, py - pad / 2, textPaint);
                prevX = px;
                prevY = py;
            }
            canvas.drawPath(path, linePaint);
            setIndex++;
        }
        if (description != null && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), area.right, getHeight() - getPaddingBottom() - 2, textPaint);
        }
    }

    private int entryCount() {
        int count = 0;
        for (ILineDataSet set : data.getDataSets()) {
            count += set.getEntryCount();
        }
        return count;
    }

    private static float xToPixel(float x, float minX, float maxX, RectF area) {
        return area.left + area.width() * (x - minX) / (maxX - minX);
    }
}
