package io.ixradex.gl3d.render;

/**
 * The jacket's sides (the body's overlay) on the skin.
 */
public enum JacketSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // The body's box moved 16 down, so each side lines up with the body's.
        return new int[]{16, 32, 8, 12, 4};
    }
}
