/*
 * Robolectric tests that drive EditActivity through its part and side dialogs, the side list, a
 * screen rotation and tool picks. Each test reads the result back from the editing grid, the skin
 * bitmap, and private fields read by reflection: the 3D figure's xRotation, yRotation and
 * hiddenParts, and the activity's tool. numberedSkin makes the source of any grid pixel traceable,
 * and assertGridShows uses that to prove which skin rectangle is open. The dialog chains depend on
 * ShadowDialog.getLatestDialog, so each click must come after the step that showed its dialog.
 */
package io.ixradex.gl3d.render;

import static io.ixradex.gl3d.render.Editor.click;
import static io.ixradex.gl3d.render.Editor.figure;
import static io.ixradex.gl3d.render.Editor.gridBitmap;
import static io.ixradex.gl3d.render.Editor.skinOf;
import static io.ixradex.gl3d.render.Editor.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Set;

import io.ixradex.herobrineapp.R;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    /**
     * A skin whose every pixel differs, so a section's pixels tell where it came from.
     */
    private static Bitmap numberedSkin(boolean alex) {
        // Starts from the plain skin and recolours only opaque pixels, so the transparent areas
        // that tell the classic layout from the slim one stay as they are.
        Bitmap skin = Editor.skin(alex);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                if (Color.alpha(skin.getPixel(x, y)) != 0) {
                    // x and y both run 0 to 63, so each fits a colour channel and no two opaque
                    // pixels share a colour; for example, pixel (21, 22) becomes rgb(21, 22, 7).
                    skin.setPixel(x, y, Color.rgb(x, y, 7));
                }
            }
        }
        return skin;
    }

    private static void assertGridShows(EditActivity activity, BodyPartSection section) {
        Bitmap grid = gridBitmap(activity);
        assertEquals(section.getWidth(), grid.getWidth());
        assertEquals(section.getHeight(), grid.getHeight());
        // One pixel is enough because every opaque pixel is unique: for a section starting at (20,
        // 20), grid pixel (1, 2) must match skin pixel (21, 22).
        assertEquals(skinOf(activity).getPixel(section.getStartX() + 1, section.getStartY() + 2), grid.getPixel(1, 2));
    }

    private static Set<BodyPart> hidden(EditActivity activity) {
        // Reads the figure's private set of hidden parts.
        return ReflectionHelpers.getField(figure(activity), "hiddenParts");
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Classic skin: layer Overlay, then Head, then Top edits the hat's top and tilts the figure.
     */
    @Test
    public void dialogChainEditsTheChosenSide() {
        EditActivity activity = Editor.start(numberedSkin(false)).get();
        // The part button opens the first dialog of the chain; each click below picks from
        // whatever dialog the previous step showed.
        activity.findViewById(R.id.buttonPart).performClick();
        click(latestDialog(), R.id.imageViewOverlay);
        click(latestDialog(), R.id.imageViewHead);
        click(latestDialog(), R.id.imageViewTop);
        assertGridShows(activity, HatSkin.TOP);
        // Choosing a top side tilts the figure 60 degrees about x; the bottom side gives -60, as a
        // later test checks.
        assertEquals(60f, (float) ReflectionHelpers.getField(figure(activity), "xRotation"), 0);
    }

    /**
     * Alex skin: Body, then the right arm offers the slim arm's sides.
     */
    @Test
    public void dialogChainOffersAlexArms() {
        EditActivity activity = Editor.start(numberedSkin(true)).get();
        activity.findViewById(R.id.buttonPart).performClick();
        ImageView body = latestDialog().findViewById(R.id.imageViewBody);
        // The slim skin's body picture is the 16-pixel-wide front view, the width SkinLayoutTest
        // checks for RendererHelper's front views.
        assertEquals(16, ((BitmapDrawable) body.getDrawable()).getBitmap().getWidth());
        click(latestDialog(), R.id.imageViewBody);
        click(latestDialog(), R.id.imageViewRightArm);
        ImageView front = latestDialog().findViewById(R.id.imageViewFront);
        // The arm's front is 3 pixels wide, against 4 for the classic arm, which proves the
        // slim-arm sections were offered.
        assertEquals(3, ((BitmapDrawable) front.getDrawable()).getBitmap().getWidth());
        click(latestDialog(), R.id.imageViewLeft);
        assertGridShows(activity, AlexRightArmSkin.LEFT);
    }

    /**
     * The list's rows are the sides; "Back" of the right arm on an Alex skin edits the slim
     * arm's back.
     */
    @Test
    public void sideListEditsAlexArm() {
        EditActivity activity = Editor.start(numberedSkin(true)).get();
        // openBodyDialogue shows the side list, whereas openBodyPartDialogue shows the picture
        // dialog.
        activity.openBodyDialogue(BodyPart.RIGHT_ARM);
        ListView list = latestDialog().findViewById(R.id.listView);
        // Rows follow the side order FRONT, RIGHT, BACK, so row 2 is Back.
        assertEquals("Back", list.getAdapter().getItem(2));
        list.performItemClick(null, 2, 2);
        Editor.idle();
        assertGridShows(activity, AlexRightArmSkin.BACK);
        activity.setColor(Color.RED);
        // The slim right arm's BACK is 3 by 12 at (51, 20), so cell (2, 11) is its bottom-right
        // pixel, skin pixel (53, 31); the check below proves the grid maps onto the skin one to
        // one.
        touch(activity, 2, 11);
        assertEquals(Color.RED, skinOf(activity).getPixel(AlexRightArmSkin.BACK.getStartX() + 2, AlexRightArmSkin.BACK.getStartY() + 11));
    }

    /**
     * After a rotation the edits, colour, tool and chosen part stay, under the toolbar's
     * title and menu.
     */
    @Test
    public void rotationKeepsTheEditorsState() {
        // Keeps the controller so the activity can be put through a configuration change.
        ActivityController<EditActivity> controller = Editor.start(numberedSkin(false));
        EditActivity activity = controller.get();
        activity.openBodyPartDialogue(BodyPart.LEFT_LEG);
        click(latestDialog(), R.id.imageViewBack);
        activity.setColor(Color.MAGENTA);
        touch(activity, 1, 1);
        // Switches to the eraser after drawing, so both the colour and the tool must survive the
        // rotation.
        activity.eraserPicked(null);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        Editor.idle();
        assertGridShows(activity, LeftLegSkin.BACK);
        // The magenta stroke made before the rotation is still in the grid.
        assertEquals(Color.MAGENTA, gridBitmap(activity).getPixel(1, 1));
        assertEquals(Color.MAGENTA, Editor.grid(activity).getCurrentColor());
        assertEquals(Tool.ERASER, ReflectionHelpers.getField(activity, "tool"));
        touch(activity, 2, 2);
        // The eraser writes a fully transparent pixel, 0, into the skin.
        assertEquals(0, skinOf(activity).getPixel(LeftLegSkin.BACK.getStartX() + 2, LeftLegSkin.BACK.getStartY() + 2));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Edit Skin", toolbar.getTitle().toString());
        assertTrue(toolbar.getMenu().findItem(R.id.edit_done) != null);
    }

    /**
     * A side turns the figure and hides what covers it; the next choice shows all again.
     */
    @Test
    public void sideTurnsTheFigureAndHidesWhatCoversIt() {
        EditActivity activity = Editor.start(numberedSkin(false)).get();
        activity.openBodyPartDialogue(BodyPart.LEFT_ARM);
        click(latestDialog(), R.id.imageViewRight);
        // The right side of the left arm turns the figure 90 degrees about y; the right arm and
        // the body, which stand in front of that side, are hidden.
        assertEquals(90f, (float) ReflectionHelpers.getField(figure(activity), "yRotation"), 0);
        assertTrue(hidden(activity).contains(BodyPart.RIGHT_ARM));
        assertTrue(hidden(activity).contains(BodyPart.BODY));
        activity.openBodyPartDialogue(BodyPart.LEFT_ARM);
        click(latestDialog(), R.id.imageViewBottom);
        // The next choice replaces the turn and clears the hidden set rather than adding to them.
        assertEquals(-60f, (float) ReflectionHelpers.getField(figure(activity), "xRotation"), 0);
        assertEquals(0f, (float) ReflectionHelpers.getField(figure(activity), "yRotation"), 0);
        assertTrue(hidden(activity).isEmpty());
    }

    /**
     * The sixth counted action sends the broadcast, the fifth does not; a part change does.
     */
    @Test
    public void everySixthActionSendsTheBroadcast() {
        EditActivity activity = Editor.start(Editor.skin(false)).get();
        // This is a one-element array because the anonymous receiver can only change what a final
        // variable refers to.
        final int[] received = {0};
        // Counts deliveries of intents carrying this action string.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("advertisement_receiver_filter"));
        activity.eraserPicked(null);
        activity.colorPickerPicked(null);
        activity.pencilPicked(null);
        activity.eraserPicked(null);
        activity.eraserPicked(null);
        activity.eraserPicked(null);
        Editor.idle();
        // No broadcast has been received after these six picks, so at most five of them were
        // counted.
        assertEquals(0, received[0]);
        activity.colorPickerPicked(null);
        Editor.idle();
        // The seventh pick is the one that brings the count to six.
        assertEquals(1, received[0]);
        activity.openBodyPartDialogue(BodyPart.HEAD);
        click(latestDialog(), R.id.imageViewFront);
        // A side chosen through the dialog sends the broadcast at once, whatever the count.
        assertEquals(2, received[0]);
    }
}
