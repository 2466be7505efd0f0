/*
 * Robolectric tests of the skin layout. They check the rectangle each section covers in the 64 by
 * 64 skin, how RendererHelper tells a classic skin from a slim one, and where the 16 by 32 front
 * views put each part.
 */
package io.ixradex.gl3d.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinLayoutTest {

    private static int[] rect(BodyPartSection section) {
        return new int[]{section.getStartX(), section.getStartY(), section.getWidth(), section.getHeight()};
    }

    /**
     * Each side's rectangle follows the box (u, v, w, h, d) in the order FRONT, RIGHT, BACK, LEFT,
     * TOP, BOTTOM.
     */
    @Test
    public void sidesLieWhereTheBoxUnfolds() {
        // The body box has u 16, v 16, w 8, h 12, d 4. That gives FRONT at (u+d, v+d) = (20, 20),
        // RIGHT at (u, v+d), BACK at (u+2d+w, v+d) = (32, 20), LEFT at (u+d+w, v+d), TOP at (u+d,
        // v) and BOTTOM at (u+d+w, v) = (28, 16).
        int[][] body = {{20, 20, 8, 12}, {16, 20, 4, 12}, {32, 20, 8, 12}, {28, 20, 4, 12}, {20, 16, 8, 4}, {28, 16, 8, 4}};
        for (int side = 0; side < 6; side++) {
            assertArrayEquals(body[side], rect(BodyPart.BODY.getBodyPartSection(side)));
        }
        // The slim right arm has u 40 and w 3, so its BACK starts at 40 + 8 + 3 = 51.
        assertArrayEquals(new int[]{51, 20, 3, 12}, rect(AlexRightArmSkin.BACK));
        assertArrayEquals(new int[]{40, 52, 4, 12}, rect(LeftArmSkin.LEFT));
        // Index 5 is BOTTOM: with u 32, v 48 and w 3, x is 32 + 4 + 3 = 39, and the size is w by
        // d.
        assertArrayEquals(new int[]{39, 48, 3, 4}, rect(BodyPart.ALEX_LEFT_ARM.getBodyPartSection(5)));
        assertEquals("Bottom", HeadSkin.BOTTOM.getDisplayName());
    }

    @Test
    public void slimArmSkinLeavesTheStripPastItsArmEmpty() {
        assertTrue(RendererHelper.isSteveSkin(Editor.skin(false)));
        assertFalse(RendererHelper.isSteveSkin(Editor.skin(true)));
        Bitmap almost = Editor.skin(true);
        // The classic right arm's back spans x 52 to 55, the slim one's 51 to 53; one opaque pixel
        // at x 55 in the arm's last row makes the skin count as classic.
        almost.setPixel(55, 31, Color.RED);
        assertTrue(RendererHelper.isSteveSkin(almost));
    }

    /**
     * The layer pictures: the figure from the front, its right arm on the viewer's left.
     */
    @Test
    public void frontViewsPutEachPartInPlace() {
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        skin.setPixel(HeadSkin.FRONT.getStartX(), HeadSkin.FRONT.getStartY(), Color.RED);
        skin.setPixel(RightArmSkin.FRONT.getStartX(), RightArmSkin.FRONT.getStartY(), Color.GREEN);
        skin.setPixel(LeftLegSkin.FRONT.getStartX() + 3, LeftLegSkin.FRONT.getStartY() + 11, Color.BLUE);
        skin.setPixel(RightSleeveSkin.FRONT.getStartX() + 3, RightSleeveSkin.FRONT.getStartY(), Color.YELLOW);

        Bitmap base = RendererHelper.getFullNoOverlay(skin);
        assertEquals(16, base.getWidth());
        assertEquals(32, base.getHeight());
        // The 8-wide head is centred in the 16-wide view, so its first front pixel sits at (4, 0),
        // while the right arm starts at x 0.
        assertEquals(Color.RED, base.getPixel(4, 0));
        assertEquals(Color.GREEN, base.getPixel(0, 8));
        // The leg's front starts at x 8 and y 20 (head 8 plus body 12), so offset (3, 11) lands at
        // (11, 31).
        assertEquals(Color.BLUE, base.getPixel(11, 31));
        assertEquals(Color.YELLOW, RendererHelper.getFullOverlayOnly(skin).getPixel(3, 8));

        Bitmap alexBase = RendererHelper.getFullNoOverlayAlex(skin);
        assertEquals(Color.GREEN, alexBase.getPixel(1, 8));
        // The slim right arm is drawn at x 1 to 3, which leaves column 0 empty.
        assertEquals(0, alexBase.getPixel(0, 8));
        assertEquals(Color.BLUE, alexBase.getPixel(11, 31));
        Bitmap alexOverlay = RendererHelper.getFullOverlayOnlyAlex(skin);
        assertEquals(0, alexOverlay.getPixel(3, 8));
        skin.setPixel(AlexRightSleeveSkin.FRONT.getStartX() + 2, AlexRightSleeveSkin.FRONT.getStartY(), Color.YELLOW);
        // The slim sleeve's offset 2 lands on the same column 3 that the classic sleeve's offset 3
        // does.
        assertEquals(Color.YELLOW, RendererHelper.getFullOverlayOnlyAlex(skin).getPixel(3, 8));
    }
}
