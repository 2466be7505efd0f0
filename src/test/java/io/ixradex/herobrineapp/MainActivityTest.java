/*
 * A single Robolectric test of the launch path. MainActivity starts EditActivity with a 64 by 64
 * skin and the name "skin" in its extras, then finishes. An editor built from that intent shows
 * the title, the 3D view, the body's front in the grid and the pencil selected.
 */
package io.ixradex.herobrineapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import io.ixradex.gl3d.render.BodySkin;
import io.ixradex.gl3d.render.EditActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The launcher opens the editor on its skin, which shows the title, the body's front in
     * the grid and the pencil selected.
     */
    @Test
    public void launcherOpensTheEditorOnTheBodysFront() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(main.isFinishing());
        Bitmap skin = started.getParcelableExtra(EditActivity.SKIN_KEY);
        assertEquals(64, skin.getWidth());
        assertEquals(64, skin.getHeight());
        assertEquals("skin", started.getStringExtra(EditActivity.SKIN_NAME_KEY));

        EditActivity editor = Robolectric.buildActivity(EditActivity.class, started).setup().get();
        // Runs tasks posted to the main looper during setup before the views are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("Edit Skin", editor.getTitle().toString());
        assertTrue(editor.findViewById(R.id.skinGlSurfaceView).isShown());
        Bitmap grid = ReflectionHelpers.getField(editor.findViewById(R.id.editSkin), "bitmap");
        assertEquals(BodySkin.FRONT.getWidth(), grid.getWidth());
        // 12 is the body front's height; the expected width comes from BodySkin.FRONT itself.
        assertEquals(12, grid.getHeight());
        assertEquals(MainActivity.SKIN_COLOR, grid.getPixel(3, 5));
        int accent = editor.getResources().getColor(R.color.colorAccentLight);
        // The draw button's background is set to the accent colour, which marks the pencil as the
        // chosen tool.
        assertEquals(accent, ((ColorDrawable) editor.findViewById(R.id.buttonDraw).getBackground()).getColor());
    }
}
