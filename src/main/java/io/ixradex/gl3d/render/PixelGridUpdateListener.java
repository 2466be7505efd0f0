package io.ixradex.gl3d.render;

import android.graphics.Bitmap;

/**
 * Told by PixelGridView after a touch changed the edited section.
 */
public interface PixelGridUpdateListener {
    /**
     * Receives the grid's own bitmap, which later touches keep changing.
     */
    void skinUpdated(Bitmap bodyBitmap);
}
