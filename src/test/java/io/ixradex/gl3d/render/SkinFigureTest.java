package io.ixradex.gl3d.render;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.FloatBuffer;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SkinFigureTest {

    /**
     * The smallest and largest of one coordinate (x, y, z: 0 to 2; s, t: 0 to 1) of the first
     * side's six corners (its front).
     */
    private static float[] frontRange(SkinFigure figure, BodyPart part, String buffer, int axis, int size) {
        // boxes and its buffers are private fields read by name, so renaming them breaks this test
        // only at run time.
        Map<BodyPart, Object> boxes = ReflectionHelpers.getField(figure, "boxes");
        FloatBuffer values = ReflectionHelpers.getField(boxes.get(part), buffer);
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int corner = 0; corner < 6; corner++) {
            // Each corner takes size floats, so with size 3, corner 2's z is at index 2 * 3 + 2 =
            // 8.
            min = Math.min(min, values.get(corner * size + axis));
            max = Math.max(max, values.get(corner * size + axis));
        }
        return new float[]{min, max};
    }

    /**
     * The front faces the viewer, the figure's right arm lies at -x, and each face shows its
     * section of the skin: the slim arms are 3 wide, textured from the ALEX_ sections.
     */
    @Test
    public void boxesStandAndAreTexturedByTheSkinLayout() {
        SkinFigure classic = new SkinFigure(false);
        // The head is 8 deep and centred, so its front lies at z 4; the hat's front sits 0.5
        // further out.
        assertEquals(4f, frontRange(classic, BodyPart.HEAD, "vertices", 2, 3)[0], 0);
        assertEquals(4.5f, frontRange(classic, BodyPart.HAT, "vertices", 2, 3)[0], 0);
        // The body spans x -4 to 4, so the 4-wide right arm spans -8 to -4.
        assertEquals(-8f, frontRange(classic, BodyPart.RIGHT_ARM, "vertices", 0, 3)[0], 0);
        // The head's front covers x 8 to 16 and y 8 to 16 of the 64-square skin.
        assertEquals(8 / 64f, frontRange(classic, BodyPart.HEAD, "textureCoordinates", 0, 2)[0], 0);
        assertEquals(16 / 64f, frontRange(classic, BodyPart.HEAD, "textureCoordinates", 1, 2)[1], 0);
        assertEquals(-16f, frontRange(classic, BodyPart.LEFT_LEG, "vertices", 1, 3)[0], 0);

        SkinFigure alex = new SkinFigure(true);
        // The 3-wide slim arm spans -7 to -4, and its front's texture ends at x 47.
        assertEquals(-7f, frontRange(alex, BodyPart.RIGHT_ARM, "vertices", 0, 3)[0], 0);
        assertEquals(47 / 64f, frontRange(alex, BodyPart.RIGHT_ARM, "textureCoordinates", 0, 2)[1], 0);
        // The sleeve stands 0.25 past the slim left arm's outer face at x 7.
        assertEquals(7f, frontRange(alex, BodyPart.LEFT_SLEEVE, "vertices", 0, 3)[1] - 0.25f, 0);
    }
}
