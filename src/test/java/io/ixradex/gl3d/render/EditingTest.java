/*
 * Robolectric tests of the editor opened on a one-colour classic skin. Each drives the pixel grid
 * with simulated touches and the layout's buttons, then reads the activity's skin, the grid's
 * section, the renderer's pending texture or the palette dialog through private fields. They rely
 * on the grid first showing the body's front, since touched cells are checked against
 * BodySkin.FRONT.
 */
package io.ixradex.gl3d.render;

import static io.ixradex.gl3d.render.Editor.SKIN_COLOR;
import static io.ixradex.gl3d.render.Editor.gridBitmap;
import static io.ixradex.gl3d.render.Editor.skinOf;
import static io.ixradex.gl3d.render.Editor.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.GridLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import io.ixradex.herobrineapp.R;

@RunWith(RobolectricTestRunner.class)
public class EditingTest {

    /**
     * JUnit makes a new instance per test, so each test gets a freshly started activity.
     */
    private final EditActivity activity = Editor.start(Editor.skin(false)).get();

    /**
     * The copy the renderer holds for its next frame, showing an edit reached the 3D preview.
     */
    private Bitmap pendingTexture() {
        Skin3DRenderer renderer = ReflectionHelpers.getField(activity, "skin3DRenderer");
        return ReflectionHelpers.<AtomicReference<Bitmap>>getField(renderer, "pendingTexture").get();
    }

    /**
     * The touched cell lands at the section's origin plus the cell, and the 3D texture gets it.
     */
    @Test
    public void pencilPaintsTheSkinAndRefreshesTheTexture() {
        activity.setColor(Color.RED);
        touch(activity, 2, 5);
        // BodySkin.FRONT starts at 20, 20 (16 + depth 4 on both axes), so cell 2, 5 is skin pixel
        // 22, 25.
        int x = BodySkin.FRONT.getStartX() + 2;
        int y = BodySkin.FRONT.getStartY() + 5;
        assertEquals(Color.RED, skinOf(activity).getPixel(x, y));
        // The neighbour keeps the skin colour: one touch paints one cell.
        assertEquals(SKIN_COLOR, skinOf(activity).getPixel(x + 1, y));
        assertEquals(Color.RED, pendingTexture().getPixel(x, y));
    }

    /**
     * The eraser, picked with the layout's button.
     */
    @Test
    public void eraserMakesTheCellTransparent() {
        activity.findViewById(R.id.buttonErase).performClick();
        touch(activity, 1, 1);
        assertEquals(0, Color.alpha(skinOf(activity).getPixel(BodySkin.FRONT.getStartX() + 1, BodySkin.FRONT.getStartY() + 1)));
        // Alpha 0 in both bitmaps shows the erase reached the skin and the grid's copy.
        assertEquals(0, Color.alpha(gridBitmap(activity).getPixel(1, 1)));
    }

    /**
     * The picked colour is the grid's and the fab's, and the picker does not paint.
     */
    @Test
    public void colorPickerToolTakesTheCellsColor() {
        activity.setColor(Color.GREEN);
        // Paints a green cell for the picker to take, differing from the skin colour.
        touch(activity, 4, 4);
        activity.setColor(Color.BLUE);
        activity.findViewById(R.id.buttonPickColor).performClick();
        // Picking 0, 0 then 4, 4: the last pick wins, and 0, 0 keeps the skin colour because the
        // picker writes nothing.
        touch(activity, 0, 0);
        touch(activity, 4, 4);
        assertEquals(Color.GREEN, Editor.grid(activity).getCurrentColor());
        FloatingActionButton fab = activity.findViewById(R.id.fab);
        assertEquals(Color.GREEN, fab.getBackgroundTintList().getDefaultColor());
        assertEquals(SKIN_COLOR, gridBitmap(activity).getPixel(0, 0));
    }

    /**
     * The fab opens the palette with the current colour selected; a tapped colour becomes
     * the current one and closes it.
     */
    @Test
    public void paletteSetsTheTappedColor() {
        activity.setColor(Color.WHITE);
        activity.findViewById(R.id.fab).performClick();
        // Runs the transaction the fab's click queued so the dialog can be found by its tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        SpectrumDialog dialog = (SpectrumDialog) activity.getSupportFragmentManager().findFragmentByTag("tag");
        assertEquals(Color.WHITE, (int) ReflectionHelpers.getField(dialog, "selectedColor"));
        GridLayout swatches = ReflectionHelpers.getField(dialog, "swatches");
        int[] colors = activity.getResources().getIntArray(R.array.editing_colors);
        assertEquals(colors.length, swatches.getChildCount());
        swatches.getChildAt(3).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(colors[3], Editor.grid(activity).getCurrentColor());
        FloatingActionButton fab = activity.findViewById(R.id.fab);
        assertEquals(colors[3], fab.getBackgroundTintList().getDefaultColor());
        assertFalse(dialog.isAdded());
        // Painting with the new colour shows the grid got it, not only the fab.
        touch(activity, 0, 0);
        assertEquals(colors[3], gridBitmap(activity).getPixel(0, 0));
    }
}
