package io.ixradex.gl3d.render;

/**
 * The right leg's sides on the skin.
 */
public enum RightLegSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // FRONT lands at x 4, y 20, 4 wide and 12 high.
        return new int[]{0, 16, 4, 12, 4};
    }
}
