package io.ixradex.gl3d.render;

/**
 * The hat's sides (the head's overlay) on the skin.
 */
public enum HatSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        // The head's box moved 32 to the right, with the same 8x8x8 size.
        return new int[]{32, 0, 8, 8, 8};
    }
}
