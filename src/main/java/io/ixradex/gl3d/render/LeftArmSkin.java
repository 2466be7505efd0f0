package io.ixradex.gl3d.render;

/**
 * The left arm's sides on a classic skin.
 */
public enum LeftArmSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // FRONT lands at x 36, y 52, 4 wide and 12 high.
        return new int[]{32, 48, 4, 12, 4};
    }
}
