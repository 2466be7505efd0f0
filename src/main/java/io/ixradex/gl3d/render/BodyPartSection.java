package io.ixradex.gl3d.render;

/**
 * One side of one body part: its rectangle on the 64x64 skin. The skin enums implement it, each
 * constant a side in the order FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM (positions 0 to 5), and give
 * the part's box; the rectangle follows from the box and the side.
 */
public interface BodyPartSection {

    /**
     * The part's box on the skin: the texture's origin u, v and the box's width, height, depth.
     */
    int[] getBox();

    /**
     * The side, 0 to 5 (the enum constant's position).
     */
    int ordinal();

    /**
     * Sides 0 to 3 run left to right along one row: RIGHT at u, FRONT at u+d, LEFT at u+d+w, BACK
     * at u+2d+w. TOP is at u+d and BOTTOM at u+d+w. For the head box 0, 0, 8, 8, 8, FRONT starts
     * at x 8 and BACK at x 24.
     */
    default int getStartX() {
        int[] box = getBox();
        int u = box[0], w = box[2], d = box[4];
        switch (ordinal()) {
            case 1:
                return u;
            case 2:
                return u + 2 * d + w;
            case 3:
            case 5:
                return u + d + w;
            default:
                return u + d;
        }
    }

    default int getStartY() {
        int[] box = getBox();
        // Sides 0 to 3 sit below the top/bottom row, which is d high; body FRONT starts at y 16+4
        // = 20.
        return ordinal() < 4 ? box[1] + box[4] : box[1];
    }

    default int getWidth() {
        int[] box = getBox();
        // RIGHT and LEFT show the box's depth; the other sides show its width.
        return ordinal() == 1 || ordinal() == 3 ? box[4] : box[2];
    }

    default int getHeight() {
        int[] box = getBox();
        // TOP and BOTTOM are depth high; the other sides are the box's height.
        return ordinal() < 4 ? box[3] : box[4];
    }
}
