package io.ixradex.gl3d.render;

/**
 * The left leg's sides on the skin.
 */
public enum LeftLegSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // FRONT lands at x 20, y 52, the same size as the right leg.
        return new int[]{16, 48, 4, 12, 4};
    }
}
