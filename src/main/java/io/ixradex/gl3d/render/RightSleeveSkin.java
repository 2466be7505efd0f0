package io.ixradex.gl3d.render;

/**
 * The right sleeve's sides (the right arm's overlay) on a classic skin.
 */
public enum RightSleeveSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // The classic right arm's box, moved 16 down.
        return new int[]{40, 32, 4, 12, 4};
    }
}
