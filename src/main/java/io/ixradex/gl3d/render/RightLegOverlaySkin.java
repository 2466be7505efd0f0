package io.ixradex.gl3d.render;

/**
 * The right leg overlay's sides on the skin.
 */
public enum RightLegOverlaySkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // The right leg's box moved 16 down.
        return new int[]{0, 32, 4, 12, 4};
    }
}
