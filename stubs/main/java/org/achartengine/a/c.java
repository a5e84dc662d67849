// Stand-in for AChartEngine's LineChart (org.achartengine.chart.LineChart, not served), under the
// obfuscated name the code calls: draws each series of the dataset as a line with its renderer's
// colour and point marks, over a grid with Y and X labels and a legend of the series titles.
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.achartengine.model.SeriesSelection;

import java.text.DecimalFormat;

/**
 * Unlike AChartEngine's LineChart, whose draw is handed a Paint, draw here takes the screen
 * density and builds its own paint, and touch lookups use the plot rectangle and ranges kept from
 * the most recent draw.
 */
public class c {
    private final org.achartengine.b.c dataset;
    private final org.achartengine.c.d renderer;

    // Plot area and ranges of the last draw, used to map a touch back to a point.
    private final RectF plot = new RectF();
    private double minX, maxX, minY, maxY;

    public c(org.achartengine.b.c dataset, org.achartengine.c.d renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    private float toScreenX(double x) {
        return (float) (plot.left + (x - minX) / (maxX - minX) * plot.width());
    }

    private float toScreenY(double y) {
        return (float) (plot.bottom - (y - minY) / (maxY - minY) * plot.height());
    }

    private static String format(double v) {
        return new DecimalFormat("#.##").format(v);
    }

    public void draw(Canvas canvas, int left, int top, int width, int height, float density) {
        Paint paint = new Paint();
        paint.setAntiAlias(renderer.isAntialiasing());
        // Text is fixed at 12 density-independent pixels for labels, values and legend alike,
        // where AChartEngine takes these text sizes from the renderer.
        float textSize = 12 * density;
        paint.setTextSize(textSize);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(left, top, left + width, top + height, paint);

        int seriesCount = Math.min(dataset.b(), renderer.c());
        float legendHeight = renderer.isShowLegend() && renderer.isFitLegend() ? 2 * textSize : 0;
        float labelsLeft = renderer.isShowLabels() ? 4 * textSize : 4 * density;
        float labelsBottom = renderer.isShowLabels() ? 1.6f * textSize : 4 * density;
        plot.set(left + labelsLeft, top + textSize, left + width - 10 * density,
                top + height - labelsBottom - legendHeight);
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }

        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(plot, paint);
        }

        // Ranges: X from the data, Y from the renderer where set, else from the data.
        minX = Double.MAX_VALUE;
        maxX = -Double.MAX_VALUE;
        double dataMinY = Double.MAX_VALUE, dataMaxY = -Double.MAX_VALUE;
        for (int s = 0; s < seriesCount; s++) {
            org.achartengine.b.d series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                dataMinY = Math.min(dataMinY, series.getY(i));
                dataMaxY = Math.max(dataMaxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            minX = 0;
            maxX = 1;
            dataMinY = 0;
            dataMaxY = 1;
        }
        if (minX == maxX) {
            minX -= 1;
            maxX += 1;
        }
        minY = Double.isNaN(renderer.getYAxisMin()) ? dataMinY : renderer.getYAxisMin();
        maxY = Double.isNaN(renderer.getYAxisMax()) ? dataMaxY : renderer.getYAxisMax();
        if (minY >= maxY) {
            minY -= 1;
            maxY = minY + 2;
        }

        // Grid and Y labels: five steps from minY to maxY.
        paint.setStrokeWidth(1);
        // AChartEngine rounds Y labels to tidy values, but here the six labels split minY to maxY
        // evenly; a range of 0 to 7 gives 0, 1.4, 2.8, 4.2, 5.6 and 7.
        for (int i = 0; i <= 5; i++) {
            double v = minY + (maxY - minY) * i / 5;
            float y = toScreenY(v);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            if (renderer.isShowLabels()) {
                paint.setColor(renderer.getLabelsColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format(v), plot.left - 4 * density, y + textSize / 3, paint);
            }
        }

        // X labels: every whole number when asked for (at most about ten), else five steps.
        int steps = 5;
        double stepX = (maxX - minX) / steps;
        double startX = minX;
        // Whole-number labels step by ceil(range / 10) instead of AChartEngine's rounded labels
        // for the renderer's X label count; X from 0 to 23 gives a step of 3 and labels 0, 3, ...,
        // 21.
        if (renderer.isIntegerXLabels()) {
            stepX = Math.max(1, Math.ceil((maxX - minX) / 10));
            startX = Math.ceil(minX);
            steps = (int) Math.floor((maxX - startX) / stepX);
        }
        for (int i = 0; i <= steps; i++) {
            double v = startX + i * stepX;
            float x = toScreenX(v);
            if (renderer.isShowGrid()) {
                paint.setColor(renderer.getGridColor());
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
            if (renderer.isShowLabels()) {
                paint.setColor(renderer.getLabelsColor());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(format(v), x, plot.bottom + 1.2f * textSize, paint);
            }
        }

        if (renderer.isShowAxes()) {
            paint.setColor(renderer.getAxesColor());
            paint.setStrokeWidth(2);
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        }

        // Series: line, point marks and values.
        for (int s = 0; s < seriesCount; s++) {
            org.achartengine.b.d series = dataset.getSeriesAt(s);
            org.achartengine.c.f r = renderer.getSeriesRendererAt(s);
            paint.setColor(r.getColor());
            paint.setStrokeWidth(r.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toScreenX(series.getX(i));
                float y = toScreenY(series.getY(i));
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            canvas.drawPath(path, paint);

            float size = 3 * density;
            paint.setStrokeWidth(1);
            paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = toScreenX(series.getX(i));
                float y = toScreenY(series.getY(i));
                drawPoint(canvas, paint, r.getPointStyle(), x, y, size);
                if (r.isDisplayChartValues()) {
                    Paint.Style style = paint.getStyle();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(format(series.getY(i)), x, y - size - 3 * density, paint);
                    paint.setStyle(style);
                }
            }
        }

        // Legend: a colour swatch and the title of each series, below the X labels.
        if (renderer.isShowLegend()) {
            float x = plot.left;
            float y = top + height - textSize / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.LEFT);
            for (int s = 0; s < seriesCount; s++) {
                String title = dataset.getSeriesAt(s).getTitle();
                paint.setColor(renderer.getSeriesRendererAt(s).getColor());
                canvas.drawRect(x, y - textSize / 2, x + textSize, y, paint);
                paint.setColor(renderer.getLabelsColor());
                canvas.drawText(title, x + 1.5f * textSize, y, paint);
                x += 2.5f * textSize + paint.measureText(title);
            }
        }
    }

    private static void drawPoint(Canvas canvas, Paint paint, e style, float x, float y, float size) {
        if (style == e.SQUARE) {
            canvas.drawRect(x - size, y - size, x + size, y + size, paint);
        } else {
            canvas.drawPoint(x, y, paint);
        }
    }

    /**
     * The point whose screen X is nearest the given screen position, within the plot drawn last;
     * null outside the plot or with no points.
     */
    public SeriesSelection getSeriesAndPointForScreenCoordinate(float sx, float sy) {
        if (!plot.contains(sx, sy)) {
            return null;
        }
        // AChartEngine returns a point only when the touch lands within a small area around it,
        // but here any touch inside the plot gets the point with the least squared screen
        // distance, however far away.
        SeriesSelection best = null;
        float bestDistance = Float.MAX_VALUE;
        int seriesCount = Math.min(dataset.b(), renderer.c());
        for (int s = 0; s < seriesCount; s++) {
            org.achartengine.b.d series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                float dx = Math.abs(toScreenX(series.getX(i)) - sx);
                float dy = Math.abs(toScreenY(series.getY(i)) - sy);
                float distance = dx * dx + dy * dy;
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new SeriesSelection(i, series.getY(i));
                }
            }
        }
        return best;
    }
}
