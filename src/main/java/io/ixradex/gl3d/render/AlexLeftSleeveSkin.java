package io.ixradex.gl3d.render;

/**
 * The left sleeve's sides on a slim-arm (Alex) skin.
 */
public enum AlexLeftSleeveSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // Same origin as the classic left sleeve; only the width drops from 4 to 3.
        return new int[]{48, 48, 3, 12, 4};
    }

    public BodyPartSection getBodyPartSection() {
        return this;
    }
}
