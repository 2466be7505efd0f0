package io.ixradex.gl3d.render;

/**
 * The left leg overlay's sides on the skin.
 */
public enum LeftLegOverlaySkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // FRONT lands at x 4, y 52, 4 wide and 12 high.
        return new int[]{0, 48, 4, 12, 4};
    }
}
