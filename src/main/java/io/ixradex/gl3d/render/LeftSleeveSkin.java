package io.ixradex.gl3d.render;

/**
 * The left sleeve's sides (the left arm's overlay) on a classic skin.
 */
public enum LeftSleeveSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // The classic left arm's box, moved 16 to the right.
        return new int[]{48, 48, 4, 12, 4};
    }
}
