/*
 * Robolectric tests of leaving the editor. Back or the Done item asks whether to save, and Yes
 * leads to a name prompt. Saving inserts a row into MediaStore's images and writes a PNG to the
 * Uri that the insert returns. Media replaces the media provider so the inserted values can be
 * read back, and the shadow content resolver routes writes to that Uri into stored. JUnit builds a
 * new instance for each test, so each test gets its own activity, provider and stream; a null
 * answer makes the insert fail.
 */
package io.ixradex.gl3d.render;

import static io.ixradex.gl3d.render.Editor.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import io.ixradex.herobrineapp.R;

@RunWith(RobolectricTestRunner.class)
public class SavingTest {

    /**
     * Stands in for the media provider: records the insert and answers with answer.
     */
    public static class Media extends ContentProvider {
        /**
         * The Uri that insert returns; a null value stands for a failed insert.
         */
        Uri answer;
        ContentValues inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // An insert into any other collection fails the test from inside the provider.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, uri);
            inserted = values;
            return answer;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Field initialisers run in order before the block below, so the activity and the provider
     * already exist when the answer is wired up.
     */
    private final EditActivity activity = Editor.start(Editor.skin(false)).get();
    private final Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    private final ByteArrayOutputStream stored = new ByteArrayOutputStream();

    {
        media.answer = Uri.parse("content://media/external/images/media/7");
        // Whatever the activity writes through openOutputStream on this Uri lands in stored rather
        // than in a file.
        shadowOf(activity.getContentResolver()).registerOutputStream(media.answer, stored);
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        latest().getButton(button).performClick();
        Editor.idle();
    }

    /**
     * Searches the view tree depth first for the first EditText and returns null if there is none,
     * so the name prompt's field is found without knowing its id.
     */
    private static EditText nameField(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The loop runs only for view groups; a leaf that is not an EditText ends it at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = nameField(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Back, Yes, then the name prompt's Yes with the given name.
     */
    private void save(String name) {
        activity.onBackPressed();
        Editor.idle();
        // The first Yes answers whether to save; the dialog shown next is the name prompt.
        press(AlertDialog.BUTTON_POSITIVE);
        nameField(latest().getWindow().getDecorView()).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * The saved PNG holds the edit under the given name; Ok closes the editor.
     */
    @Test
    public void savesTheEditedSkinToPicturesThenCloses() {
        activity.setColor(Color.RED);
        // The grid opens on the body's front, so cell (0, 0) is that section's top-left pixel, as
        // the saved-pixel check below confirms.
        touch(activity, 0, 0);
        save("steve");
        assertEquals("steve.png", media.inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", media.inserted.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertEquals("Pictures", media.inserted.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        // stored holds the bytes the activity wrote; decoding them proves they form a valid image.
        byte[] png = stored.toByteArray();
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(64, saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(BodySkin.FRONT.getStartX(), BodySkin.FRONT.getStartY()));
        assertFalse(activity.isFinishing());
        // The neutral Ok of the result dialog finishes the activity; the save alone does not.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNameSavesAsCustomSkin() {
        save("");
        // An empty name falls back to custom_skin.
        assertEquals("custom_skin.png", media.inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    /**
     * No, through the Done item, closes at once without saving.
     */
    @Test
    public void noClosesWithoutSaving() {
        shadowOf(activity).clickMenuItem(R.id.edit_done);
        Editor.idle();
        // No finishes without a name prompt; inserted stays null because the provider was never
        // called.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertNull(media.inserted);
    }

    @Test
    public void failedSaveShowsTheProblemAndStaysOpen() {
        // insert now returns null, which is the failure case.
        media.answer = null;
        save("steve");
        assertEquals(activity.getString(R.string.problem_save_skin), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
