package io.ixradex.gl3d.render;

import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.opengles.GL10;

/**
 * The figure of the 3D preview: twelve textured boxes, the six base parts and their overlays,
 * 32 high with its feet at y -16, facing +z (the viewer). Its right side lies at -x.
 */
public class SkinFigure {

    /**
     * The corners of each side, in the order FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM, as the side's
     * texture shows them: top left, top right, bottom right, bottom left; each corner is x, y, z,
     * 0 the box's low end and 1 its high end.
     */
    private static final int[][] CORNERS = {
            {0, 1, 1, 1, 1, 1, 1, 0, 1, 0, 0, 1},
            {0, 1, 0, 0, 1, 1, 0, 0, 1, 0, 0, 0},
            {1, 1, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0},
            {1, 1, 1, 1, 1, 0, 1, 0, 0, 1, 0, 1},
            {0, 1, 0, 1, 1, 0, 1, 1, 1, 0, 1, 1},
            {0, 0, 1, 1, 0, 1, 1, 0, 0, 0, 0, 0},
    };
    /**
     * The corners of a side's two triangles.
     */
    private static final int[] TRIANGLES = {0, 1, 2, 0, 2, 3};

    /**
     * Keyed by the figure's slot; the ALEX_ constants are never keys and only pick textures.
     */
    private final Map<BodyPart, Box> boxes = new EnumMap<>(BodyPart.class);
    private final Set<BodyPart> hiddenParts = EnumSet.noneOf(BodyPart.class);
    private final long startTime = SystemClock.uptimeMillis();
    /**
     * These fields are volatile because draw reads them on the GL thread.
     */
    private volatile float yRotation;
    private volatile float xRotation;
    private volatile boolean running = true;

    public SkinFigure(boolean isAlex) {
        // Slim arms are 3 wide. The right arm still ends at x -4 against the body, so it starts at
        // -7 instead of -8.
        int arm = isAlex ? 3 : 4;
        addBox(BodyPart.HEAD, BodyPart.HEAD, -4, 8, -4, 8, 8, 8, 0, 0);
        // The hat grows 0.5 on each side and the other overlays 0.25. Each overlay therefore sits
        // just outside its base box.
        addBox(BodyPart.HAT, BodyPart.HAT, -4, 8, -4, 8, 8, 8, 0.5f, 0);
        addBox(BodyPart.BODY, BodyPart.BODY, -4, -4, -2, 8, 12, 4, 0, 0);
        addBox(BodyPart.JACKET, BodyPart.JACKET, -4, -4, -2, 8, 12, 4, 0.25f, 0);
        // The right arm and left leg swing one way and the left arm and right leg the other, so
        // opposite limbs move together.
        addBox(BodyPart.RIGHT_ARM, isAlex ? BodyPart.ALEX_RIGHT_ARM : BodyPart.RIGHT_ARM, -4 - arm, -4, -2, arm, 12, 4, 0, 1);
        addBox(BodyPart.RIGHT_SLEEVE, isAlex ? BodyPart.ALEX_RIGHT_SLEEVE : BodyPart.RIGHT_SLEEVE, -4 - arm, -4, -2, arm, 12, 4, 0.25f, 1);
        addBox(BodyPart.LEFT_ARM, isAlex ? BodyPart.ALEX_LEFT_ARM : BodyPart.LEFT_ARM, 4, -4, -2, arm, 12, 4, 0, -1);
        addBox(BodyPart.LEFT_SLEEVE, isAlex ? BodyPart.ALEX_LEFT_SLEEVE : BodyPart.LEFT_SLEEVE, 4, -4, -2, arm, 12, 4, 0.25f, -1);
        addBox(BodyPart.RIGHT_LEG, BodyPart.RIGHT_LEG, -4, -16, -2, 4, 12, 4, 0, -1);
        addBox(BodyPart.RIGHT_LEG_OVERLAY, BodyPart.RIGHT_LEG_OVERLAY, -4, -16, -2, 4, 12, 4, 0.25f, -1);
        addBox(BodyPart.LEFT_LEG, BodyPart.LEFT_LEG, 0, -16, -2, 4, 12, 4, 0, 1);
        addBox(BodyPart.LEFT_LEG_OVERLAY, BodyPart.LEFT_LEG_OVERLAY, 0, -16, -2, 4, 12, 4, 0.25f, 1);
    }

    /**
     * A box at x, y, z (its low corner), grown by grow on every side (an overlay), textured from
     * texturePart's sections; swing is the way it swings while running (0 not at all), around a
     * pivot 2 below its top.
     */
    private void addBox(BodyPart part, BodyPart texturePart, float x, float y, float z,
                        float width, float height, float depth, float grow, int swing) {
        // Each axis's low and high end after growing; the hat's x runs from -4.5 to 4.5.
        float[][] ends = {
                {x - grow, x + width + grow},
                {y - grow, y + height + grow},
                {z - grow, z + depth + grow}};
        // 6 sides times 2 triangles of 3 vertices gives 36 vertices, 3 floats each; draw relies on
        // this count of 36.
        FloatBuffer vertices = buffer(6 * 6 * 3);
        FloatBuffer textureCoordinates = buffer(6 * 6 * 2);
        for (int side = 0; side < 6; side++) {
            BodyPartSection section = texturePart.getBodyPartSection(side);
            // Texture coordinates run 0 to 1 over the 64x64 skin; head FRONT's s runs from 8/64 to
            // 16/64.
            float[] s = {section.getStartX() / 64f, (section.getStartX() + section.getWidth()) / 64f};
            float[] t = {section.getStartY() / 64f, (section.getStartY() + section.getHeight()) / 64f};
            for (int corner : TRIANGLES) {
                for (int axis = 0; axis < 3; axis++) {
                    vertices.put(ends[axis][CORNERS[side][corner * 3 + axis]]);
                }
                // Corners 1 and 2 take the right edge and 2 and 3 the bottom. This matches the top
                // left, top right, bottom right, bottom left order of CORNERS.
                textureCoordinates.put(s[corner == 1 || corner == 2 ? 1 : 0]);
                textureCoordinates.put(t[corner >= 2 ? 1 : 0]);
            }
        }
        // The buffers are rewound after the puts, because GL reads from the buffer's position.
        vertices.position(0);
        textureCoordinates.position(0);
        // The pivot comes from y and height before growing, so an overlay turns around the same
        // line as its base. An arm from y -4 to 8 turns around y 6.
        boxes.put(part, new Box(vertices, textureCoordinates, swing, y + height - 2));
    }

    private static FloatBuffer buffer(int floats) {
        // A direct buffer in native byte order, as GL client arrays need, at 4 bytes per float.
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void setYRotation(float degrees) {
        yRotation = degrees;
    }

    public void setXRotation(float degrees) {
        xRotation = degrees;
    }

    /**
     * While running, the arms and legs swing.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public void hideBodyPart(BodyPart bodyPart) {
        hiddenParts.add(bodyPart);
    }

    public void showAllBodyParts() {
        hiddenParts.clear();
    }

    /**
     * Turns the figure by its X, then its Y rotation and draws each box that is not hidden.
     */
    public void draw(GL10 gl) {
        // Vertices get the Y turn first, then the X tilt, because the last rotation given applies
        // first.
        gl.glRotatef(xRotation, 1, 0, 0);
        gl.glRotatef(yRotation, 0, 1, 0);
        // The swing goes up to ±30 degrees, one full cycle every 2π × 300 ms ≈ 1.9 s. When not
        // running it is 0, and the limbs hang straight.
        float swing = running ? (float) Math.sin((SystemClock.uptimeMillis() - startTime) / 300.0) * 30 : 0;
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        for (Map.Entry<BodyPart, Box> entry : boxes.entrySet()) {
            if (hiddenParts.contains(entry.getKey())) {
                continue;
            }
            Box box = entry.getValue();
            gl.glPushMatrix();
            // Translate, rotate, translate back: this turns the box around its pivot line, not the
            // origin.
            gl.glTranslatef(0, box.pivot, 0);
            gl.glRotatef(swing * box.swing, 1, 0, 0);
            gl.glTranslatef(0, -box.pivot, 0);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, box.vertices);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, box.textureCoordinates);
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 36);
            // Popping keeps one box's swing from carrying into the next.
            gl.glPopMatrix();
        }
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    private static class Box {
        final FloatBuffer vertices;
        final FloatBuffer textureCoordinates;
        final int swing;
        final float pivot;

        Box(FloatBuffer vertices, FloatBuffer textureCoordinates, int swing, float pivot) {
            this.vertices = vertices;
            this.textureCoordinates = textureCoordinates;
            this.swing = swing;
            this.pivot = pivot;
        }
    }
}
