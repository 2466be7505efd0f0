package io.ixradex.gl3d.render;

/**
 * The left arm's sides on a slim-arm (Alex) skin.
 */
public enum AlexLeftArmSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // Same origin as the classic left arm at 32, 48, but 3 wide instead of 4.
        return new int[]{32, 48, 3, 12, 4};
    }

    public BodyPartSection getBodyPartSection() {
        return this;
    }
}
