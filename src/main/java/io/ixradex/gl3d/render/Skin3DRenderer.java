package io.ixradex.gl3d.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;

import java.util.concurrent.atomic.AtomicReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the figure with the skin as its texture (GL 1.x, on GLSurfaceView's thread).
 */
public class Skin3DRenderer implements GLSurfaceView.Renderer {

    public final SkinFigure mCharacter;
    /**
     * Pixels handed over by updateTexture, uploaded by the next frame.
     */
    private final AtomicReference<Bitmap> pendingTexture = new AtomicReference<>();
    /**
     * The pixels last uploaded, uploaded again when the surface (and its texture) is made anew.
     */
    private Bitmap texture;

    public Skin3DRenderer(Context context, boolean isAlex) {
        mCharacter = new SkinFigure(isAlex);
    }

    /**
     * Makes the next frame use these pixels; the bitmap is copied, so later edits to it do not
     * reach the GL thread half done.
     */
    public void updateTexture(Bitmap skin) {
        // This is a set, not a queue, so only the latest skin handed over before a frame is
        // uploaded.
        pendingTexture.set(skin.copy(Bitmap.Config.ARGB_8888, false));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0, 0, 0, 0);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // the overlay's transparent pixels are left out
        gl.glEnable(GL10.GL_ALPHA_TEST);
        // Pixels whose alpha is at or below half are discarded, so half-transparent pixels vanish
        // too.
        gl.glAlphaFunc(GL10.GL_GREATER, 0.5f);
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
        // Nearest filtering keeps each skin pixel a sharp square instead of blending it with its
        // neighbours.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        // A new surface comes with a new texture, so the last pixels are uploaded again. This
        // happens only if no newer pixels are already waiting.
        if (texture != null) {
            pendingTexture.compareAndSet(null, texture);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // max keeps a zero-height surface from dividing by zero.
        GLU.gluPerspective(gl, 45, (float) width / Math.max(height, 1), 1, 200);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The upload happens here because GL calls must run on the GL thread, which runs
        // onDrawFrame.
        Bitmap next = pendingTexture.getAndSet(null);
        if (next != null) {
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, next, 0);
            texture = next;
        }
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glLoadIdentity();
        // This moves the figure 60 units away, between the near plane at 1 and the far plane at
        // 200.
        gl.glTranslatef(0, 0, -60);
        mCharacter.draw(gl);
    }
}
