package io.ixradex.gl3d.render;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Skin bitmap helpers of the editor.
 */
public class RendererHelper {

    /**
     * A classic skin paints x 54-55, y 20-31; a slim-arm (Alex) skin, whose right arm is narrower,
     * leaves that strip transparent.
     */
    public static boolean isSteveSkin(Bitmap skin) {
        // On a classic skin the right arm's BACK spans x 52 to 55 (40 + 2*4 + 4 = 52, width 4). A
        // slim arm's BACK ends at x 53, so x 54 and 55 stay empty. Rows 20 to 31 are the arm's
        // side row. Any non-transparent pixel there counts as classic.
        for (int x = 54; x <= 55; x++) {
            for (int y = 20; y <= 31; y++) {
                if (Color.alpha(skin.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Bitmap convertToMutable(Bitmap bitmap) {
        // Always a new bitmap, so edits to it never reach the one passed in.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * The classic and Alex versions share the head, body and legs; only the arms differ.
     */
    public static Bitmap getFullNoOverlay(Bitmap skin) {
        return getFront(skin, HeadSkin.FRONT, RightArmSkin.FRONT, BodySkin.FRONT, LeftArmSkin.FRONT,
                RightLegSkin.FRONT, LeftLegSkin.FRONT);
    }

    public static Bitmap getFullOverlayOnly(Bitmap skin) {
        return getFront(skin, HatSkin.FRONT, RightSleeveSkin.FRONT, JacketSkin.FRONT, LeftSleeveSkin.FRONT,
                RightLegOverlaySkin.FRONT, LeftLegOverlaySkin.FRONT);
    }

    public static Bitmap getFullNoOverlayAlex(Bitmap skin) {
        return getFront(skin, HeadSkin.FRONT, AlexRightArmSkin.FRONT, BodySkin.FRONT, AlexLeftArmSkin.FRONT,
                RightLegSkin.FRONT, LeftLegSkin.FRONT);
    }

    public static Bitmap getFullOverlayOnlyAlex(Bitmap skin) {
        return getFront(skin, HatSkin.FRONT, AlexRightSleeveSkin.FRONT, JacketSkin.FRONT, AlexLeftSleeveSkin.FRONT,
                RightLegOverlaySkin.FRONT, LeftLegOverlaySkin.FRONT);
    }

    /**
     * The figure seen from the front, 16x32: head on top, then the right arm (on the viewer's
     * left), body and left arm, then the right and left leg.
     */
    private static Bitmap getFront(Bitmap skin, BodyPartSection head, BodyPartSection rightArm,
                                   BodyPartSection body, BodyPartSection leftArm,
                                   BodyPartSection rightLeg, BodyPartSection leftLeg) {
        Bitmap full = Bitmap.createBitmap(16, 32, Bitmap.Config.ARGB_8888);
        copy(skin, head, full, 4, 0);
        // The right arm is aligned to end at the body's x 4. A 4-wide arm starts at 0; a 3-wide
        // one starts at 1 and leaves column 0 empty.
        copy(skin, rightArm, full, 4 - rightArm.getWidth(), 8);
        copy(skin, body, full, 4, 8);
        // The left arm starts at 12 whatever its width, so a slim one leaves column 15 empty.
        copy(skin, leftArm, full, 12, 8);
        copy(skin, rightLeg, full, 4, 20);
        copy(skin, leftLeg, full, 8, 20);
        return full;
    }

    private static void copy(Bitmap skin, BodyPartSection section, Bitmap target, int x, int y) {
        int width = section.getWidth();
        int height = section.getHeight();
        // The stride equals the width, so the rows are packed with no gap.
        int[] pixels = new int[width * height];
        skin.getPixels(pixels, 0, width, section.getStartX(), section.getStartY(), width, height);
        target.setPixels(pixels, 0, width, x, y, width, height);
    }
}
