/*
 * Helpers shared by the editor's Robolectric tests: they build skins, start EditActivity with a
 * skin and a name in its intent and drain the main looper, and reach the grid, its section copy,
 * the activity's skin and the 3D figure through private fields. touch maps a cell to view
 * coordinates as PixelGridView does, so the grid must already have a size.
 */
package io.ixradex.gl3d.render;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import io.ixradex.herobrineapp.R;

/**
 * Test helpers: skins, the editor started on one, touches on its grid, its private state.
 */
final class Editor {

    /**
     * Opaque, so every pixel starts painted and tests can tell untouched cells by this value.
     */
    static final int SKIN_COLOR = 0xFF336699;

    /**
     * A 64x64 skin in one colour; a slim-arm one leaves the strip past its right arm transparent.
     */
    static Bitmap skin(boolean alex) {
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        skin.eraseColor(SKIN_COLOR);
        if (alex) {
            // Clears x 54-55, y 20-31, the strip isSteveSkin checks, so it returns false for this
            // skin.
            for (int y = 20; y < 32; y++) {
                skin.setPixel(54, y, 0);
                skin.setPixel(55, y, 0);
            }
        }
        return skin;
    }

    static ActivityController<EditActivity> start(Bitmap skin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class);
        intent.putExtra(EditActivity.SKIN_KEY, skin);
        intent.putExtra(EditActivity.SKIN_NAME_KEY, "test");
        // setup takes the activity through create, start, resume and visible; idle then runs what
        // they queued on the main looper.
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static PixelGridView grid(EditActivity activity) {
        return activity.findViewById(R.id.editSkin);
    }

    /**
     * The section the grid shows.
     */
    static Bitmap gridBitmap(EditActivity activity) {
        return ReflectionHelpers.getField(grid(activity), "bitmap");
    }

    static Bitmap skinOf(EditActivity activity) {
        return ReflectionHelpers.getField(activity, "skinBitmap");
    }

    static SkinFigure figure(EditActivity activity) {
        return ((Skin3DRenderer) ReflectionHelpers.getField(activity, "skin3DRenderer")).mCharacter;
    }

    /**
     * Touches the grid's cell x, y.
     */
    static void touch(EditActivity activity, int x, int y) {
        PixelGridView grid = grid(activity);
        Bitmap bitmap = gridBitmap(activity);
        float cell = Math.min((float) grid.getWidth() / bitmap.getWidth(), (float) grid.getHeight() / bitmap.getHeight());
        // Aims at the cell's centre: with cell 50 and the grid starting at 100, cell 2 is touched
        // at 225, which the grid floors back to 2.
        float left = (grid.getWidth() - cell * bitmap.getWidth()) / 2 + (x + 0.5f) * cell;
        float top = (grid.getHeight() - cell * bitmap.getHeight()) / 2 + (y + 0.5f) * cell;
        long now = SystemClock.uptimeMillis();
        // Only the down paints; the up ends the gesture.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left, top, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, left, top, 0));
    }

    /**
     * Clicks a view in a dialog and drains the looper so the click's queued work has run.
     */
    static void click(android.app.Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        idle();
    }
}
