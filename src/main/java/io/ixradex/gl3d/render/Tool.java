package io.ixradex.gl3d.render;

/**
 * What a touch on the pixel grid does.
 */
public enum Tool {
    /**
     * PENCIL paints the current colour, ERASER paints transparency, and COLOR_PICKER only reads.
     */
    PENCIL, ERASER, COLOR_PICKER
}
