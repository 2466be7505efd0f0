package io.ixradex.gl3d.render;

/**
 * The right sleeve's sides on a slim-arm (Alex) skin.
 */
public enum AlexRightSleeveSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // Same origin as the classic right sleeve, one pixel narrower.
        return new int[]{40, 32, 3, 12, 4};
    }

    public BodyPartSection getBodyPartSection() {
        return this;
    }
}
