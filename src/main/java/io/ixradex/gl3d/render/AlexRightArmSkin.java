package io.ixradex.gl3d.render;

/**
 * The right arm's sides on a slim-arm (Alex) skin.
 */
public enum AlexRightArmSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // Width 3, so FRONT spans x 44 to 46 and BACK ends at x 53.
        return new int[]{40, 16, 3, 12, 4};
    }

    public BodyPartSection getBodyPartSection() {
        return this;
    }
}
