package io.ixradex.gl3d.render;

/**
 * The body's sides on the skin.
 */
public enum BodySkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // FRONT comes out at x 20, y 20, 8 wide and 12 high.
        return new int[]{16, 16, 8, 12, 4};
    }
}
