package io.ixradex.gl3d.render;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The surface that shows the 3D figure.
 */
public class Skin3DView extends GLSurfaceView {

    public Skin3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hands the renderer to GLSurfaceView, on a surface with alpha: the view lies on top of the
     * window, and what the figure leaves empty stays see-through.
     */
    public void setRenderer(Skin3DRenderer renderer, float density) {
        // This asks for an 8-bit alpha channel and a 16-bit depth buffer. The alpha lets the clear
        // colour's 0 alpha show through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(renderer);
    }
}
