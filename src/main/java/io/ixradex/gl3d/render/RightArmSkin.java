package io.ixradex.gl3d.render;

/**
 * The right arm's sides on a classic skin.
 */
public enum RightArmSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // Its BACK spans x 52 to 55, the strip isSteveSkin checks.
        return new int[]{40, 16, 4, 12, 4};
    }
}
