/*
 * Shows a mutable copy of one section's pixels as square cells, the largest that fit, centred in
 * the view, and turns each down or move touch into a cell. The colour picker hands the cell's
 * colour to the editing activity; pencil and eraser write the cell and, only when its value
 * changed, redraw and pass the copy to the listener. setup must run before drawing or touches do
 * anything, and setContext before the picker is used.
 */
package io.ixradex.gl3d.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The zoomed grid of one side of one body part: each pixel a square cell, edited by touch with
 * the current tool.
 */
public class PixelGridView extends View {

    private final Paint cellPaint = new Paint();
    private final Paint linePaint = new Paint();
    private EditActivity editActivity;
    private Bitmap bitmap;
    private PixelGridUpdateListener listener;
    private int currentColor = Color.WHITE;
    private Tool tool = Tool.PENCIL;

    public PixelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.DKGRAY);
    }

    public void setContext(EditActivity editActivity) {
        this.editActivity = editActivity;
    }

    public void setup(Bitmap bitmap, PixelGridUpdateListener listener) {
        // The grid edits its own copy; the caller's bitmap is left as it was.
        this.bitmap = RendererHelper.convertToMutable(bitmap);
        this.listener = listener;
        invalidate();
    }

    public void setColor(int color) {
        currentColor = color;
    }

    public void setTool(Tool tool) {
        this.tool = tool;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    /**
     * The smaller scale keeps cells square: a 4x12 section in a 400x600 view gets 50 (600 / 12),
     * not 100 (400 / 4).
     */
    private float cellSize() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    /**
     * With cell 50, four columns span 200 of 400, so the grid starts at 100.
     */
    private float left() {
        return (getWidth() - cellSize() * bitmap.getWidth()) / 2;
    }

    private float top() {
        return (getHeight() - cellSize() * bitmap.getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float cell = cellSize();
        float left = left();
        float top = top();
        int columns = bitmap.getWidth();
        int rows = bitmap.getHeight();
        // The grey shows through where pixels are transparent or erased.
        cellPaint.setColor(Color.LTGRAY);
        canvas.drawRect(left, top, left + columns * cell, top + rows * cell, cellPaint);
        for (int x = 0; x < columns; x++) {
            for (int y = 0; y < rows; y++) {
                cellPaint.setColor(bitmap.getPixel(x, y));
                canvas.drawRect(left + x * cell, top + y * cell, left + (x + 1) * cell, top + (y + 1) * cell, cellPaint);
            }
        }
        // Drawn after the cells so they stay on top; columns + 1 lines close the right edge.
        for (int x = 0; x <= columns; x++) {
            canvas.drawLine(left + x * cell, top, left + x * cell, top + rows * cell, linePaint);
        }
        for (int y = 0; y <= rows; y++) {
            canvas.drawLine(left, top + y * cell, left + columns * cell, top + y * cell, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (bitmap == null || (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE)) {
            return bitmap != null;
        }
        float cell = cellSize();
        // floor rather than a cast, so a touch just left of the grid gives -1 and is ignored
        // instead of landing in column 0.
        int x = (int) Math.floor((event.getX() - left()) / cell);
        int y = (int) Math.floor((event.getY() - top()) / cell);
        if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
            return true;
        }
        int pixel = bitmap.getPixel(x, y);
        if (tool == Tool.COLOR_PICKER) {
            editActivity.setColor(pixel);
            return true;
        }
        int newPixel = tool == Tool.ERASER ? Color.TRANSPARENT : currentColor;
        if (newPixel != pixel) {
            bitmap.setPixel(x, y, newPixel);
            invalidate();
            listener.skinUpdated(bitmap);
        }
        return true;
    }
}
