/*
 * Six head sides sharing one 8x8x8 box at the skin's origin.
 */
package io.ixradex.gl3d.render;

/**
 * The head's sides on the skin.
 */
public enum HeadSkin implements BodyPartSection {
    FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

    @Override
    public int[] getBox() {
        return new int[]{0, 0, 8, 8, 8};
    }

    /**
     * FRONT gives Front: first letter kept, rest lowercased.
     */
    public String getDisplayName() {
        String name = name();
        return name.charAt(0) + name.substring(1).toLowerCase();
    }
}
