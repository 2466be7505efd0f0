/*
 * Hosts a skin editor in which a 2D pixel grid edits one rectangular face of a skin bitmap while a
 * 3D renderer shows the whole skin; each grid update is copied back into skinBitmap and uploaded
 * again as the renderer's texture. The skin arrives as an intent extra, is turned into a mutable
 * copy, and is classified as a Steve or Alex layout, which decides the section tables used for
 * arms and sleeves. Nested dialogs pick a layer, then a body part, then a face. setEditingBodyPart
 * crops that face for the grid, turns and partly hides the model, and records the choice so that a
 * configuration change can rebuild the layout and restore it. Going back asks whether to save, and
 * saving writes the whole bitmap as a PNG through MediaStore or to a file on external storage.
 */
package io.ixradex.gl3d.render;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.ixradex.herobrineapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * skinBitmap is the single working copy of the skin: both grid listeners write into it, and the
 * renderer, the dialog previews and the save path read from it. The grid exists only after
 * setupPixelGridView has run from onCreateOptionsMenu, so members that call pixelGridView
 * directly, without a null check, expect that to have happened.
 */
public class EditActivity extends AppCompatActivity {

    /**
     * Keys for the launching intent's extras, read once in onCreate.
     */
    public static final String SKIN_NAME_KEY = "skin_name_key";
    public static final String SKIN_KEY = "skin_key";
    private String skinName;
    /**
     * Counts tool and color actions since the last broadcast; countAction keeps it between 0 and
     * 5.
     */
    private int actionCount = 0;
    private Skin3DRenderer skin3DRenderer;
    /**
     * The working skin, made mutable in onCreate, written pixel by pixel by the grid listeners and
     * then uploaded whole to the renderer after each update.
     */
    private Bitmap skinBitmap;
    private Skin3DView skin3DView;
    private PixelGridView pixelGridView;
    /**
     * Section whose origin PixelGridUpdater adds to each written pixel; both setupPixelGridView
     * and setEditingBodyPart assign it.
     */
    private BodyPartSection bodyPartSection;
    private int color = Color.WHITE;
    /**
     * True once setupPixelGridView has run for the current layout. onCreateOptionsMenu skips setup
     * while it is true, and onCreate and onConfigurationChanged clear it so that a rebuilt menu
     * sets the grid up again.
     */
    private boolean hasUpdated = false;
    /**
     * Set by onConfigurationChanged so that the next onCreateOptionsMenu applies the stored face
     * again after setupPixelGridView has reset the grid to the body front; cleared there after one
     * use.
     */
    private boolean justReset = false;
    /**
     * Kept across layout rebuilds so that setTool can apply it again to a new grid and new
     * buttons.
     */
    private Tool tool = Tool.PENCIL;
    /**
     * Fixed in onCreate from the incoming bitmap. From then on it selects the Alex section enums,
     * the Alex layer helpers and the Alex renderer model.
     */
    private boolean isAlexSkin = false;
    /**
     * The last face chosen for editing, written by setEditingBodyPart and replayed by
     * onConfigurationChanged, onCreateOptionsMenu and ChangeEditingBodyPart. The index starts at
     * 0, the front position.
     */
    private BodyPart editedBodyPart;
    private BodyPartSection editedBodyPartSection;
    private int editedBodyPartIndex;

    /**
     * Builds the 3D preview but not the pixel grid. The grid is set up later from
     * onCreateOptionsMenu, because hasUpdated is still false at that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        hasUpdated = false;

        setContentView(R.layout.activity_edit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        skin3DView = findViewById(R.id.skinGlSurfaceView);

        FloatingActionButton fab = findViewById(R.id.fab);

        // The floating button opens the color dialog, and setPaletteColor keeps its tint matched
        // to the current color.
        fab.setOnClickListener(new OnPickColorClickListener());

        DisplayMetrics displaymetrics = new DisplayMetrics();

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a Bitmap under SKIN_KEY and a name under SKIN_NAME_KEY.
        skinBitmap = (Bitmap) extras.get(SKIN_KEY);
        skinName = extras.getString(SKIN_NAME_KEY);
        // Classified from the bitmap as received, before the renderer is built, because
        // Skin3DRenderer takes isAlexSkin in its constructor.
        isAlexSkin = !RendererHelper.isSteveSkin(skinBitmap);

        skin3DRenderer = new Skin3DRenderer(this, isAlexSkin);
        skin3DView.setRenderer(skin3DRenderer, displaymetrics.density);
        skin3DView.setZOrderOnTop(true);


        // Replaces skinBitmap with a mutable copy in the same config, so the grid listeners can
        // call setPixel on it.
        skinBitmap = RendererHelper.convertToMutable(skinBitmap).copy(skinBitmap.getConfig(), true);

        // The renderer is given this mutable copy, the same object the listeners write into, so
        // later updateTexture calls upload the edits.
        skin3DRenderer.updateTexture(skinBitmap);
        // The preview starts turned 30 degrees and standing still; setEditingBodyPart later sets
        // its own rotation for the chosen face.
        skin3DRenderer.mCharacter.setYRotation(30);
        skin3DRenderer.mCharacter.setRunning(false);

        // The section and part start as the front of the body, which setupPixelGridView shows first.
        // ChangeEditingBodyPart and onCreateOptionsMenu re-apply them after a layout rebuild.
        editedBodyPartSection = BodyPart.BODY.getBodyPartSection(0);
        editedBodyPart = BodyPart.BODY;

        hasUpdated = false;

        setTitle(getString(R.string.edit_skin_title));
    }

    /**
     * getSupportActionBar is non-null here because onCreate has already installed the toolbar as
     * the action bar.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    /**
     * The Up arrow and the done item both go through onBackPressed, so leaving by either one
     * passes through the save prompt.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.edit_done:
                onBackPressed();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Called when the activity keeps running through a configuration change. It inflates the
     * layout again and rebuilds the renderer and grid around the existing skinBitmap, color, tool
     * and edited face.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // hasUpdated false makes the next onCreateOptionsMenu set up the grid; justReset makes it
        // then apply the stored face on top of that.
        hasUpdated = false;
        justReset = true;
        super.onConfigurationChanged(newConfig);

        // Inflating again replaces every view, so the surface view and the grid held in fields are
        // looked up again below.
        setContentView(R.layout.activity_edit);
        // The new layout's toolbar becomes the action bar, which builds the menu again.
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        hasUpdated = false;

        skin3DView = findViewById(R.id.skinGlSurfaceView);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // A new renderer is built for the newly inflated surface view. It reuses skinBitmap, which
        // already carries every edit.
        skin3DRenderer = new Skin3DRenderer(this, isAlexSkin);
        skin3DView.setRenderer(skin3DRenderer, displaymetrics.density);
        skin3DView.setZOrderOnTop(true);
        skin3DRenderer.updateTexture(skinBitmap);
        skin3DRenderer.mCharacter.setYRotation(30);
        skin3DRenderer.mCharacter.setRunning(false);

        // The grid is found before setColor and setTool, so both reach it through their non-null
        // branches, and setEditingBodyPart below gives it the stored face.
        pixelGridView = findViewById(R.id.editSkin);
        pixelGridView.setContext(this);

        setColor(color);

        setTool(tool);

        // Applies the stored face at once. If the rebuilt menu later runs setupPixelGridView, that
        // puts the body front back in the grid, and the justReset branch and the delayed runnable
        // below restore the stored face.
        setEditingBodyPart(editedBodyPart, editedBodyPartSection, editedBodyPartIndex);

        // Posts another replay of the stored face 20 ms later on this thread's looper, so it
        // follows work that was queued before it with no delay.
        new Handler().postDelayed(new ChangeEditingBodyPart(), 20);
        // Cleared again at the end so that a menu rebuilt after this method returns still sets up
        // the grid.
        hasUpdated = false;
    }


    /**
     * Also serves as the grid's setup point. The first menu creation for a layout calls
     * setupPixelGridView, which shows the body front and sets hasUpdated, so later menu rebuilds
     * leave the grid as it is.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);

        if (!hasUpdated) {
            setupPixelGridView();
        }
        // After a configuration change, the grid has just been given the body front by the setup
        // above, so the stored face is applied again over it.
        if (justReset) {
            setEditingBodyPart(editedBodyPart, editedBodyPartSection, editedBodyPartIndex);
            justReset = false;
        }


        return true;

    }


    /**
     * Going back never leaves at once. The activity finishes only from the save prompt's No
     * button, the name dialog's No button or the success dialog's Ok; cancelling a prompt keeps
     * the editor open.
     */
    @Override
    public void onBackPressed() {
        showSavingDialog();
    }

    /**
     * Tints the floating button with a ColorStateList of one state row and one color. A spec of
     * just 0 matches any state, so the same tint shows whatever state the button is in.
     */
    public void setPaletteColor(int color) {

        FloatingActionButton fab = findViewById(R.id.fab);

        assert fab != null;

        int[][] states = new int[][]{
                new int[]{0}
        };

        int[] colors = new int[]{
                color
        };

        ColorStateList myColorStateList = new ColorStateList(states, colors);

        fab.setBackgroundTintList(myColorStateList);

    }

    /**
     * Stores the color first so that it survives a grid rebuild, then updates the button tint and,
     * once the grid exists, the grid's drawing color. Before setupPixelGridView only the field and
     * the tint change.
     */
    public void setColor(int color) {
        this.color = color;
        setPaletteColor(color);
        if (pixelGridView != null) {
            pixelGridView.setColor(color);
        }
    }

    /**
     * Like setColor, this stores the tool and passes it to the grid only when the grid exists. The
     * buttons are looked up on every call because onConfigurationChanged inflates new ones.
     */
    public void setTool(Tool tool) {
        this.tool = tool;
        if (pixelGridView != null) {
            pixelGridView.setTool(tool);
        }
        ImageButton buttonDraw = findViewById(R.id.buttonDraw);
        ImageButton buttonErase = findViewById(R.id.buttonErase);
        ImageButton buttonPickColor = findViewById(R.id.buttonPickColor);

        // Highlights the chosen tool's button with colorAccentLight and clears the other two with
        // resource 0. A Tool value other than these three leaves all three backgrounds unchanged.
        if (tool == Tool.PENCIL) {
            buttonDraw.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
            buttonPickColor.setBackgroundResource(0);
            buttonErase.setBackgroundResource(0);

        }
        if (tool == Tool.ERASER) {
            buttonPickColor.setBackgroundResource(0);
            buttonErase.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
            buttonDraw.setBackgroundResource(0);

        }
        if (tool == Tool.COLOR_PICKER) {
            buttonPickColor.setBackgroundColor(getResources().getColor(R.color.colorAccentLight));
            buttonErase.setBackgroundResource(0);
            buttonDraw.setBackgroundResource(0);

        }
    }

    public void setupPixelGridView() {
        // Crops the body front out of skinBitmap. The rectangle must lie inside the bitmap, or
        // createBitmap throws.
        Bitmap bodySkin = Bitmap.createBitmap(skinBitmap, BodySkin.FRONT.getStartX(),
                BodySkin.FRONT.getStartY(),
                BodySkin.FRONT.getWidth(),
                BodySkin.FRONT.getHeight());

        // Must describe the same rectangle as the crop above, because PixelGridUpdater adds this
        // section's start to every pixel it writes back.
        bodyPartSection = BodyPart.BODY.getBodyPartSection(0);
        pixelGridView = findViewById(R.id.editSkin);
        pixelGridView.setContext(this);
        pixelGridView.setup(bodySkin, new PixelGridUpdater());

        setColor(color);
        // Marks setup as done, so a later menu rebuild does not crop the body front again and
        // overwrite the face being edited.
        hasUpdated = true;

        // The tool chosen before the menu was rebuilt stays; the pencil is the default.
        setTool(tool);
    }


    /**
     * Shows one face of a body part in the grid and turns the model toward it. position picks the
     * rotation: 0 faces front, 1 turns 90 degrees about Y, 2 turns 180, 3 turns 270, 4 tilts 60
     * degrees about X, and any other value tilts -60. The side dialog passes 4 for top and 5 for
     * bottom.
     */
    public void setEditingBodyPart(BodyPart bodyPart, final BodyPartSection section, int position) {

        // Every face change sends the local broadcast with action advertisement_receiver_filter,
        // separately from countAction.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("advertisement_receiver_filter"));

        // The face is cut from the current skinBitmap, so it already shows edits made on other
        // faces.
        Bitmap sectionSkin = Bitmap.createBitmap(skinBitmap, section.getStartX(),
                section.getStartY(),
                section.getWidth(),
                section.getHeight());

        // This listener captures section, so its edits go back to the section chosen in this
        // call, not to the bodyPartSection field.
        pixelGridView.setup(sectionSkin, new PixelGridUpdateListener() {
            @Override
            public void skinUpdated(Bitmap bodyBitmap) {

                // Copies the edited face back at the section's origin. With a section starting at
                // x=8, y=8, grid pixel (2, 3) lands on skin pixel (10, 11). This depends on
                // skinBitmap being mutable, which onCreate's copy provides.
                for (int x = 0; x < bodyBitmap.getWidth(); x++) {
                    for (int y = 0; y < bodyBitmap.getHeight(); y++) {
                        skinBitmap.setPixel(section.getStartX() + x, section.getStartY() + y, bodyBitmap.getPixel(x, y));
                    }
                }

                // The whole skin is uploaded again after each update so that the 3D view shows the
                // edit.
                skin3DRenderer.updateTexture(skinBitmap);

            }
        });

        // Parts hidden for an earlier face are shown again first. The branches below can only hide
        // parts, so without this step they would stay hidden.
        skin3DRenderer.mCharacter.showAllBodyParts();

        // Each branch sets both rotations, so a tilt left by position 4 or 5 does not carry over
        // into a side view.
        if (position == 0) {
            skin3DRenderer.mCharacter.setYRotation(0);
            skin3DRenderer.mCharacter.setXRotation(0);
        } else if (position == 1) {
            skin3DRenderer.mCharacter.setYRotation(90);
            skin3DRenderer.mCharacter.setXRotation(0);

            // At the 90 degree turn, BODY or JACKET hides the right arm and sleeve, and the left
            // arm or sleeve also hides the body and jacket. A left leg part hides the right leg
            // and its overlay, and any other part hides nothing.
            if (bodyPart == BodyPart.BODY || bodyPart == BodyPart.JACKET) {
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_ARM);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_SLEEVE);
            }
            if (bodyPart == BodyPart.LEFT_ARM || bodyPart == BodyPart.LEFT_SLEEVE) {
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_ARM);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.BODY);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_SLEEVE);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.JACKET);
            }
            if (bodyPart == BodyPart.LEFT_LEG || bodyPart == BodyPart.LEFT_LEG_OVERLAY) {
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG_OVERLAY);
            }
        } else if (position == 2) {
            skin3DRenderer.mCharacter.setYRotation(180);
            skin3DRenderer.mCharacter.setXRotation(0);
        } else if (position == 3) {
            skin3DRenderer.mCharacter.setYRotation(270);
            skin3DRenderer.mCharacter.setXRotation(0);

            // The 270 degree turn mirrors position 1, with the left-side parts hidden in place of
            // the right-side ones.
            if (bodyPart == BodyPart.BODY || bodyPart == BodyPart.JACKET) {
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_ARM);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_SLEEVE);
            }

            if (bodyPart == BodyPart.RIGHT_ARM || bodyPart == BodyPart.RIGHT_SLEEVE) {
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_ARM);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.BODY);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_SLEEVE);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.JACKET);
            }

            if (bodyPart == BodyPart.RIGHT_LEG || bodyPart == BodyPart.RIGHT_LEG_OVERLAY) {
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG_OVERLAY);
            }
        } else if (position == 4) {
            skin3DRenderer.mCharacter.setYRotation(0);
            skin3DRenderer.mCharacter.setXRotation(60);

            // At position 4, any leg part hides everything above the legs: body, jacket, head,
            // hat, both arms and both sleeves. With BODY or JACKET, only the head and hat are
            // hidden.
            if (bodyPart == BodyPart.RIGHT_LEG || bodyPart == BodyPart.RIGHT_LEG_OVERLAY ||
                    bodyPart == BodyPart.LEFT_LEG || bodyPart == BodyPart.LEFT_LEG_OVERLAY) {
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.BODY);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.JACKET);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.HEAD);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.HAT);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_ARM);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_ARM);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_SLEEVE);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_SLEEVE);
            }

            if (bodyPart == BodyPart.BODY || bodyPart == BodyPart.JACKET) {
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.HEAD);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.HAT);
            }

        } else {
            // Reached by 5 and by any position outside 0 to 4, and tilts the model -60 degrees
            // about X. BODY or JACKET hides all four leg parts; HEAD or HAT hides the body, jacket
            // and legs and leaves the arms visible.
            skin3DRenderer.mCharacter.setYRotation(0);
            skin3DRenderer.mCharacter.setXRotation(-60);

            if (bodyPart == BodyPart.BODY || bodyPart == BodyPart.JACKET) {
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG_OVERLAY);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG_OVERLAY);
            }

            if (bodyPart == BodyPart.HEAD || bodyPart == BodyPart.HAT) {
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.BODY);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.JACKET);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.RIGHT_LEG_OVERLAY);
                skin3DRenderer.mCharacter.hideBodyPart(BodyPart.LEFT_LEG_OVERLAY);
            }

        }

        // This records the part's own section at the position, not the section argument. For Alex
        // arms these can differ; the anonymous listener above still writes to section.
        this.bodyPartSection = bodyPart.getBodyPartSection(position);

        // The choice, however made, is what onConfigurationChanged restores.
        editedBodyPart = bodyPart;
        editedBodyPartSection = section;
        editedBodyPartIndex = position;
    }


    /**
     * Offers a list whose rows are HeadSkin's display names and uses the clicked row index as the
     * face position for bodyPart. For an Alex skin, LEFT_ARM, RIGHT_ARM, LEFT_SLEEVE and
     * RIGHT_SLEEVE take their section from the matching Alex enum at that same index, so each of
     * those enums needs at least as many values as the list has rows.
     */
    public void openBodyDialogue(final BodyPart bodyPart) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.choose_body_part_dialogue);
        dialog.setTitle("Choose Body Part");
        ListView listView = dialog.findViewById(R.id.listView);

        List<String> names = new ArrayList<>();
        for (HeadSkin headSkin : HeadSkin.values()) {
            names.add(headSkin.getDisplayName());
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1, names);

        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isAlexSkin) {
                    final BodyPartSection bodyPartSection = bodyPart.getBodyPartSection(position);
                    setEditingBodyPart(bodyPart, bodyPartSection, position);

                    editedBodyPart = bodyPart;
                    editedBodyPartSection = bodyPartSection;
                    editedBodyPartIndex = position;
                } else {
                    // Starts from bodyPart's own section. Only the four arm and sleeve parts
                    // checked below switch to an Alex section; every other part uses the same
                    // section as for a Steve skin.
                    BodyPartSection section = bodyPart.getBodyPartSection(position);

                    if (bodyPart == BodyPart.LEFT_ARM) {
                        section = AlexLeftArmSkin.values()[position].getBodyPartSection();
                    }
                    if (bodyPart == BodyPart.RIGHT_ARM) {
                        section = AlexRightArmSkin.values()[position].getBodyPartSection();
                    }
                    if (bodyPart == BodyPart.LEFT_SLEEVE) {
                        section = AlexLeftSleeveSkin.values()[position].getBodyPartSection();
                    }
                    if (bodyPart == BodyPart.RIGHT_SLEEVE) {
                        section = AlexRightSleeveSkin.values()[position].getBodyPartSection();
                    }

                    setEditingBodyPart(bodyPart, section, position);
                    editedBodyPart = bodyPart;
                    editedBodyPartSection = section;
                    editedBodyPartIndex = position;
                }

                dialog.cancel();
            }
        });

        dialog.show();
    }


    /**
     * Shows six previews of bodyPart's faces, each cut from the current skinBitmap, and maps each
     * one to a face position: top 4, right 1, front 0, left 3, back 2, bottom 5. bodyPart must
     * supply sections 0 to 5 that lie inside the skin bitmap.
     */
    public void openBodyPartDialogue(final BodyPart bodyPart) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.choose_body_part_side_dialog);
        dialog.setTitle("Choose Body Part");

        ImageView imageViewTop = dialog.findViewById(R.id.imageViewTop);
        ImageView imageViewRight = dialog.findViewById(R.id.imageViewRight);
        ImageView imageViewFront = dialog.findViewById(R.id.imageViewFront);
        ImageView imageViewLeft = dialog.findViewById(R.id.imageViewLeft);
        ImageView imageViewBack = dialog.findViewById(R.id.imageViewBack);
        ImageView imageViewBottom = dialog.findViewById(R.id.imageViewBottom);

        Bitmap top = Bitmap.createBitmap(skinBitmap, bodyPart.getBodyPartSection(4).getStartX(),
                bodyPart.getBodyPartSection(4).getStartY(),
                bodyPart.getBodyPartSection(4).getWidth(),
                bodyPart.getBodyPartSection(4).getHeight());


        Bitmap right = Bitmap.createBitmap(skinBitmap, bodyPart.getBodyPartSection(1).getStartX(),
                bodyPart.getBodyPartSection(1).getStartY(),
                bodyPart.getBodyPartSection(1).getWidth(),
                bodyPart.getBodyPartSection(1).getHeight());

        Bitmap front = Bitmap.createBitmap(skinBitmap, bodyPart.getBodyPartSection(0).getStartX(),
                bodyPart.getBodyPartSection(0).getStartY(),
                bodyPart.getBodyPartSection(0).getWidth(),
                bodyPart.getBodyPartSection(0).getHeight());


        Bitmap left = Bitmap.createBitmap(skinBitmap, bodyPart.getBodyPartSection(3).getStartX(),
                bodyPart.getBodyPartSection(3).getStartY(),
                bodyPart.getBodyPartSection(3).getWidth(),
                bodyPart.getBodyPartSection(3).getHeight());


        Bitmap back = Bitmap.createBitmap(skinBitmap, bodyPart.getBodyPartSection(2).getStartX(),
                bodyPart.getBodyPartSection(2).getStartY(),
                bodyPart.getBodyPartSection(2).getWidth(),
                bodyPart.getBodyPartSection(2).getHeight());


        Bitmap bottom = Bitmap.createBitmap(skinBitmap, bodyPart.getBodyPartSection(5).getStartX(),
                bodyPart.getBodyPartSection(5).getStartY(),
                bodyPart.getBodyPartSection(5).getWidth(),
                bodyPart.getBodyPartSection(5).getHeight());

        // With anti-aliasing, dithering and filtering off, each pixel stays a sharp block when the
        // ImageView scales the small crop up, rather than being blurred.
        BitmapDrawable topDrawable = new BitmapDrawable(top);
        topDrawable.setAntiAlias(false);
        topDrawable.setDither(false);
        topDrawable.setFilterBitmap(false);

        imageViewTop.setImageDrawable(topDrawable);

        BitmapDrawable rightDrawable = new BitmapDrawable(right);
        rightDrawable.setAntiAlias(false);
        rightDrawable.setDither(false);
        rightDrawable.setFilterBitmap(false);

        imageViewRight.setImageDrawable(rightDrawable);

        BitmapDrawable frontDrawable = new BitmapDrawable(front);
        frontDrawable.setAntiAlias(false);
        frontDrawable.setDither(false);
        frontDrawable.setFilterBitmap(false);

        imageViewFront.setImageDrawable(frontDrawable);


        BitmapDrawable leftDrawable = new BitmapDrawable(left);
        leftDrawable.setAntiAlias(false);
        leftDrawable.setDither(false);
        leftDrawable.setFilterBitmap(false);

        imageViewLeft.setImageDrawable(leftDrawable);

        BitmapDrawable backDrawable = new BitmapDrawable(back);
        backDrawable.setAntiAlias(false);
        backDrawable.setDither(false);
        backDrawable.setFilterBitmap(false);

        imageViewBack.setImageDrawable(backDrawable);


        BitmapDrawable bottomDrawable = new BitmapDrawable(bottom);
        bottomDrawable.setAntiAlias(false);
        bottomDrawable.setDither(false);
        bottomDrawable.setFilterBitmap(false);

        imageViewBottom.setImageDrawable(bottomDrawable);

        imageViewTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setEditingBodyPart stores the side picked here, so onConfigurationChanged
                // restores it.
                setEditingBodyPart(bodyPart, bodyPart.getBodyPartSection(4), 4);
                dialog.dismiss();
            }
        });

        imageViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditingBodyPart(bodyPart, bodyPart.getBodyPartSection(1), 1);
                dialog.dismiss();
            }
        });

        imageViewFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditingBodyPart(bodyPart, bodyPart.getBodyPartSection(0), 0);
                dialog.dismiss();
            }
        });

        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditingBodyPart(bodyPart, bodyPart.getBodyPartSection(3), 3);
                dialog.dismiss();
            }
        });


        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditingBodyPart(bodyPart, bodyPart.getBodyPartSection(2), 2);
                dialog.dismiss();
            }
        });

        imageViewBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditingBodyPart(bodyPart, bodyPart.getBodyPartSection(5), 5);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * First step of a three-step chooser. This dialog picks the base layer or the overlay, the
     * next one picks a body part, and openBodyPartDialogue picks the face. The view argument is
     * not read, and each step dismisses its own dialog as it opens the next.
     */
    public void openBodyDialogue(View view) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.choose_overlay_dialog);
        dialog.setTitle("Choose Body Layer");

        ImageView imageViewBody = dialog.findViewById(R.id.imageViewBody);
        ImageView imageViewOverlay = dialog.findViewById(R.id.imageViewOverlay);


        Bitmap bodySkin;
        Bitmap overlaySkin;
        // Alex skins use the Alex versions of the whole-skin helpers, just as the part previews
        // below use Alex enums for the arms.
        if (!isAlexSkin) {

            bodySkin = RendererHelper.getFullNoOverlay(skinBitmap);
            overlaySkin = RendererHelper.getFullOverlayOnly(skinBitmap);
        } else {
            bodySkin = RendererHelper.getFullNoOverlayAlex(skinBitmap);
            overlaySkin = RendererHelper.getFullOverlayOnlyAlex(skinBitmap);
        }

        BitmapDrawable bodyDrawable = new BitmapDrawable(bodySkin);
        bodyDrawable.setAntiAlias(false);
        bodyDrawable.setDither(false);
        bodyDrawable.setFilterBitmap(false);

        imageViewBody.setImageDrawable(bodyDrawable);

        BitmapDrawable overlayDrawable = new BitmapDrawable(overlaySkin);
        overlayDrawable.setAntiAlias(false);
        overlayDrawable.setDither(false);
        overlayDrawable.setFilterBitmap(false);

        imageViewOverlay.setImageDrawable(overlayDrawable);


        imageViewBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here dialog still refers to the layer dialog. The declaration on the next line
                // shadows the name, so from then on dialog means the part dialog, which is the one
                // the handlers below dismiss.
                dialog.dismiss();
                final Dialog dialog = new Dialog(EditActivity.this);
                dialog.setContentView(R.layout.choose_body_part_dialog);
                dialog.setTitle("Choose Body Part - Body");

                ImageView imageViewHead = dialog.findViewById(R.id.imageViewHead);
                ImageView imageViewRightArm = dialog.findViewById(R.id.imageViewRightArm);
                ImageView imageViewBody = dialog.findViewById(R.id.imageViewBody);
                ImageView imageViewLeftArm = dialog.findViewById(R.id.imageViewLeftArm);
                ImageView imageViewRightLeg = dialog.findViewById(R.id.imageViewRightLeg);
                ImageView imageViewLeftLeg = dialog.findViewById(R.id.imageViewLeftLeg);

                Bitmap headSkin;
                Bitmap leftArmSkin;
                Bitmap rightArmSkin;
                Bitmap bodySkin;
                Bitmap leftLegSkin;
                Bitmap rightLegSkin;

                // Only the arm crops differ between the two branches; head, body and legs use the
                // same enums for Steve and Alex.
                if (!isAlexSkin) {
                    headSkin = Bitmap.createBitmap(skinBitmap, HeadSkin.FRONT.getStartX(),
                            HeadSkin.FRONT.getStartY(),
                            HeadSkin.FRONT.getWidth(),
                            HeadSkin.FRONT.getHeight());

                    leftArmSkin = Bitmap.createBitmap(skinBitmap, LeftArmSkin.FRONT.getStartX(),
                            LeftArmSkin.FRONT.getStartY(),
                            LeftArmSkin.FRONT.getWidth(),
                            LeftArmSkin.FRONT.getHeight());

                    rightArmSkin = Bitmap.createBitmap(skinBitmap, RightArmSkin.FRONT.getStartX(),
                            RightArmSkin.FRONT.getStartY(),
                            RightArmSkin.FRONT.getWidth(),
                            RightArmSkin.FRONT.getHeight());

                    bodySkin = Bitmap.createBitmap(skinBitmap, BodySkin.FRONT.getStartX(),
                            BodySkin.FRONT.getStartY(),
                            BodySkin.FRONT.getWidth(),
                            BodySkin.FRONT.getHeight());


                    leftLegSkin = Bitmap.createBitmap(skinBitmap, LeftLegSkin.FRONT.getStartX(),
                            LeftLegSkin.FRONT.getStartY(),
                            LeftLegSkin.FRONT.getWidth(),
                            LeftLegSkin.FRONT.getHeight());

                    rightLegSkin = Bitmap.createBitmap(skinBitmap, RightLegSkin.FRONT.getStartX(),
                            RightLegSkin.FRONT.getStartY(),
                            RightLegSkin.FRONT.getWidth(),
                            RightLegSkin.FRONT.getHeight());
                } else {
                    headSkin = Bitmap.createBitmap(skinBitmap, HeadSkin.FRONT.getStartX(),
                            HeadSkin.FRONT.getStartY(),
                            HeadSkin.FRONT.getWidth(),
                            HeadSkin.FRONT.getHeight());

                    leftArmSkin = Bitmap.createBitmap(skinBitmap, AlexLeftArmSkin.FRONT.getStartX(),
                            AlexLeftArmSkin.FRONT.getStartY(),
                            AlexLeftArmSkin.FRONT.getWidth(),
                            AlexLeftArmSkin.FRONT.getHeight());

                    rightArmSkin = Bitmap.createBitmap(skinBitmap, AlexRightArmSkin.FRONT.getStartX(),
                            AlexRightArmSkin.FRONT.getStartY(),
                            AlexRightArmSkin.FRONT.getWidth(),
                            AlexRightArmSkin.FRONT.getHeight());

                    bodySkin = Bitmap.createBitmap(skinBitmap, BodySkin.FRONT.getStartX(),
                            BodySkin.FRONT.getStartY(),
                            BodySkin.FRONT.getWidth(),
                            BodySkin.FRONT.getHeight());


                    leftLegSkin = Bitmap.createBitmap(skinBitmap, LeftLegSkin.FRONT.getStartX(),
                            LeftLegSkin.FRONT.getStartY(),
                            LeftLegSkin.FRONT.getWidth(),
                            LeftLegSkin.FRONT.getHeight());

                    rightLegSkin = Bitmap.createBitmap(skinBitmap, RightLegSkin.FRONT.getStartX(),
                            RightLegSkin.FRONT.getStartY(),
                            RightLegSkin.FRONT.getWidth(),
                            RightLegSkin.FRONT.getHeight());
                }



                BitmapDrawable headDrawable = new BitmapDrawable(headSkin);
                headDrawable.setAntiAlias(false);
                headDrawable.setDither(false);
                headDrawable.setFilterBitmap(false);

                imageViewHead.setImageDrawable(headDrawable);

                BitmapDrawable leftArmDrawable = new BitmapDrawable(leftArmSkin);
                leftArmDrawable.setAntiAlias(false);
                leftArmDrawable.setDither(false);
                leftArmDrawable.setFilterBitmap(false);

                imageViewLeftArm.setImageDrawable(leftArmDrawable);

                BitmapDrawable rightArmDrawable = new BitmapDrawable(rightArmSkin);
                rightArmDrawable.setAntiAlias(false);
                rightArmDrawable.setDither(false);
                rightArmDrawable.setFilterBitmap(false);

                imageViewRightArm.setImageDrawable(rightArmDrawable);

                BitmapDrawable bodyDrawable = new BitmapDrawable(bodySkin);
                bodyDrawable.setAntiAlias(false);
                bodyDrawable.setDither(false);
                bodyDrawable.setFilterBitmap(false);

                imageViewBody.setImageDrawable(bodyDrawable);

                BitmapDrawable leftLegDrawable = new BitmapDrawable(leftLegSkin);
                leftLegDrawable.setAntiAlias(false);
                leftLegDrawable.setDither(false);
                leftLegDrawable.setFilterBitmap(false);

                imageViewLeftLeg.setImageDrawable(leftLegDrawable);

                BitmapDrawable rightLegDrawable = new BitmapDrawable(rightLegSkin);
                rightLegDrawable.setAntiAlias(false);
                rightLegDrawable.setDither(false);
                rightLegDrawable.setFilterBitmap(false);

                imageViewRightLeg.setImageDrawable(rightLegDrawable);


                // Each tap opens the face chooser and then dismisses this dialog. The arm taps
                // pass the ALEX_ body parts when the skin is an Alex skin.
                imageViewHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBodyPartDialogue(BodyPart.HEAD);
                        dialog.dismiss();
                    }
                });

                imageViewRightArm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isAlexSkin) {
                            openBodyPartDialogue(BodyPart.RIGHT_ARM);
                        } else {
                            openBodyPartDialogue(BodyPart.ALEX_RIGHT_ARM);
                        }
                        dialog.dismiss();
                    }
                });

                imageViewBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBodyPartDialogue(BodyPart.BODY);
                        dialog.dismiss();
                    }
                });

                imageViewLeftArm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isAlexSkin) {
                            openBodyPartDialogue(BodyPart.LEFT_ARM);
                        } else {
                            openBodyPartDialogue(BodyPart.ALEX_LEFT_ARM);
                        }
                        dialog.dismiss();
                    }
                });

                imageViewRightLeg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBodyPartDialogue(BodyPart.RIGHT_LEG);
                        dialog.dismiss();
                    }
                });

                imageViewLeftLeg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBodyPartDialogue(BodyPart.LEFT_LEG);
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        imageViewOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the base-layer branch, this dismisses the layer dialog before the next
                // line shadows the name.
                dialog.dismiss();
                final Dialog dialog = new Dialog(EditActivity.this);
                dialog.setContentView(R.layout.choose_body_part_dialog);
                dialog.setTitle("Choose Body Part - Overlay");

                ImageView imageViewHead = dialog.findViewById(R.id.imageViewHead);
                ImageView imageViewRightArm = dialog.findViewById(R.id.imageViewRightArm);
                ImageView imageViewBody = dialog.findViewById(R.id.imageViewBody);
                ImageView imageViewLeftArm = dialog.findViewById(R.id.imageViewLeftArm);
                ImageView imageViewRightLeg = dialog.findViewById(R.id.imageViewRightLeg);
                ImageView imageViewLeftLeg = dialog.findViewById(R.id.imageViewLeftLeg);

                Bitmap headSkin;
                Bitmap leftArmSkin;
                Bitmap rightArmSkin;
                Bitmap bodySkin;
                Bitmap leftLegSkin;
                Bitmap rightLegSkin;

                // The overlay picker crops the hat, sleeves, jacket and leg overlays. As with the
                // base layer, only the sleeve crops switch to Alex enums.
                if (!isAlexSkin) {
                    headSkin = Bitmap.createBitmap(skinBitmap, HatSkin.FRONT.getStartX(),
                            HatSkin.FRONT.getStartY(),
                            HatSkin.FRONT.getWidth(),
                            HatSkin.FRONT.getHeight());

                    leftArmSkin = Bitmap.createBitmap(skinBitmap, LeftSleeveSkin.FRONT.getStartX(),
                            LeftSleeveSkin.FRONT.getStartY(),
                            LeftSleeveSkin.FRONT.getWidth(),
                            LeftSleeveSkin.FRONT.getHeight());

                    rightArmSkin = Bitmap.createBitmap(skinBitmap, RightSleeveSkin.FRONT.getStartX(),
                            RightSleeveSkin.FRONT.getStartY(),
                            RightSleeveSkin.FRONT.getWidth(),
                            RightSleeveSkin.FRONT.getHeight());

                    bodySkin = Bitmap.createBitmap(skinBitmap, JacketSkin.FRONT.getStartX(),
                            JacketSkin.FRONT.getStartY(),
                            JacketSkin.FRONT.getWidth(),
                            JacketSkin.FRONT.getHeight());


                    leftLegSkin = Bitmap.createBitmap(skinBitmap, LeftLegOverlaySkin.FRONT.getStartX(),
                            LeftLegOverlaySkin.FRONT.getStartY(),
                            LeftLegOverlaySkin.FRONT.getWidth(),
                            LeftLegOverlaySkin.FRONT.getHeight());

                    rightLegSkin = Bitmap.createBitmap(skinBitmap, RightLegOverlaySkin.FRONT.getStartX(),
                            RightLegOverlaySkin.FRONT.getStartY(),
                            RightLegOverlaySkin.FRONT.getWidth(),
                            RightLegOverlaySkin.FRONT.getHeight());
                } else {
                    headSkin = Bitmap.createBitmap(skinBitmap, HatSkin.FRONT.getStartX(),
                            HatSkin.FRONT.getStartY(),
                            HatSkin.FRONT.getWidth(),
                            HatSkin.FRONT.getHeight());

                    leftArmSkin = Bitmap.createBitmap(skinBitmap, AlexLeftSleeveSkin.FRONT.getStartX(),
                            AlexLeftSleeveSkin.FRONT.getStartY(),
                            AlexLeftSleeveSkin.FRONT.getWidth(),
                            AlexLeftSleeveSkin.FRONT.getHeight());

                    rightArmSkin = Bitmap.createBitmap(skinBitmap, AlexRightSleeveSkin.FRONT.getStartX(),
                            AlexRightSleeveSkin.FRONT.getStartY(),
                            AlexRightSleeveSkin.FRONT.getWidth(),
                            AlexRightSleeveSkin.FRONT.getHeight());

                    bodySkin = Bitmap.createBitmap(skinBitmap, JacketSkin.FRONT.getStartX(),
                            JacketSkin.FRONT.getStartY(),
                            JacketSkin.FRONT.getWidth(),
                            JacketSkin.FRONT.getHeight());


                    leftLegSkin = Bitmap.createBitmap(skinBitmap, LeftLegOverlaySkin.FRONT.getStartX(),
                            LeftLegOverlaySkin.FRONT.getStartY(),
                            LeftLegOverlaySkin.FRONT.getWidth(),
                            LeftLegOverlaySkin.FRONT.getHeight());

                    rightLegSkin = Bitmap.createBitmap(skinBitmap, RightLegOverlaySkin.FRONT.getStartX(),
                            RightLegOverlaySkin.FRONT.getStartY(),
                            RightLegOverlaySkin.FRONT.getWidth(),
                            RightLegOverlaySkin.FRONT.getHeight());
                }

                BitmapDrawable headDrawable = new BitmapDrawable(headSkin);
                headDrawable.setAntiAlias(false);
                headDrawable.setDither(false);
                headDrawable.setFilterBitmap(false);

                imageViewHead.setImageDrawable(headDrawable);

                BitmapDrawable leftArmDrawable = new BitmapDrawable(leftArmSkin);
                leftArmDrawable.setAntiAlias(false);
                leftArmDrawable.setDither(false);
                leftArmDrawable.setFilterBitmap(false);

                imageViewLeftArm.setImageDrawable(leftArmDrawable);

                BitmapDrawable rightArmDrawable = new BitmapDrawable(rightArmSkin);
                rightArmDrawable.setAntiAlias(false);
                rightArmDrawable.setDither(false);
                rightArmDrawable.setFilterBitmap(false);

                imageViewRightArm.setImageDrawable(rightArmDrawable);

                BitmapDrawable bodyDrawable = new BitmapDrawable(bodySkin);
                bodyDrawable.setAntiAlias(false);
                bodyDrawable.setDither(false);
                bodyDrawable.setFilterBitmap(false);

                imageViewBody.setImageDrawable(bodyDrawable);

                BitmapDrawable leftLegDrawable = new BitmapDrawable(leftLegSkin);
                leftLegDrawable.setAntiAlias(false);
                leftLegDrawable.setDither(false);
                leftLegDrawable.setFilterBitmap(false);

                imageViewLeftLeg.setImageDrawable(leftLegDrawable);

                BitmapDrawable rightLegDrawable = new BitmapDrawable(rightLegSkin);
                rightLegDrawable.setAntiAlias(false);
                rightLegDrawable.setDither(false);
                rightLegDrawable.setFilterBitmap(false);

                imageViewRightLeg.setImageDrawable(rightLegDrawable);


                // Each overlay preview opens the face chooser for its overlay part: HAT, the
                // sleeves, JACKET or a leg overlay, with ALEX_ sleeves for Alex skins.
                imageViewHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBodyPartDialogue(BodyPart.HAT);
                        dialog.dismiss();
                    }
                });

                imageViewRightArm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isAlexSkin) {
                            openBodyPartDialogue(BodyPart.RIGHT_SLEEVE);
                        } else {
                            openBodyPartDialogue(BodyPart.ALEX_RIGHT_SLEEVE);
                        }
                        dialog.dismiss();
                    }
                });

                imageViewBody.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBodyPartDialogue(BodyPart.JACKET);
                        dialog.dismiss();
                    }
                });

                imageViewLeftArm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isAlexSkin) {
                            openBodyPartDialogue(BodyPart.LEFT_SLEEVE);
                        } else {
                            openBodyPartDialogue(BodyPart.ALEX_LEFT_SLEEVE);
                        }
                        dialog.dismiss();
                    }
                });

                imageViewRightLeg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBodyPartDialogue(BodyPart.RIGHT_LEG_OVERLAY);
                        dialog.dismiss();
                    }
                });

                imageViewLeftLeg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBodyPartDialogue(BodyPart.LEFT_LEG_OVERLAY);
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        dialog.show();
    }

    /**
     * Switches the grid to erasing; the view argument is not read.
     */
    public void eraserPicked(View view) {
        setTool(Tool.ERASER);
        // countAction counts tool and color actions. Pencil picks are not counted.
        countAction();
    }

    public void pencilPicked(View view) {
        setTool(Tool.PENCIL);
    }

    /**
     * Counts the action as soon as the dialog opens, whether or not a color is then chosen. It
     * reads the grid's current color for the preselection, so the grid must already be set up.
     */
    public void pickColor(View view) {
        countAction();

        SpectrumDialog.Builder sDialog = new SpectrumDialog.Builder(this);
        sDialog
                .setColors(R.array.editing_colors)
                .setSelectedColor(pixelGridView.getCurrentColor())
                .setDismissOnColorSelected(true)
                .setOutlineWidth(2)
                .setOnColorSelectedListener(new SpectrumDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(boolean positiveResult, @ColorInt int color) {
                        // positiveResult is not read. Each callback passes the color to setColor,
                        // which updates the field, the button tint and the grid.
                        setColor(color);
                    }
                });
        sDialog.build().show(getSupportFragmentManager(), "tag");
    }

    /**
     * Counted like the eraser; the view argument is not read.
     */
    public void colorPickerPicked(View view) {
        setTool(Tool.COLOR_PICKER);
        countAction();


    }

    /**
     * First step of the save chain. No finishes without saving, Yes opens the name prompt in
     * saveImageToGallery, and cancelling the dialog keeps the editor open.
     */
    private void showSavingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

// Add the buttons
        builder.setTitle(R.string.save_skin).setMessage(R.string.would_you_like_save_modified_skin)
                .setCancelable(true).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Finishing here discards the edits, which exist only in this activity's
                // skinBitmap.
                finish();
            }
        }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The positive button does not finish the activity; the dialogs that follow decide
                // whether the editor closes.
                saveImageToGallery();
            }
        });

// Create the AlertDialog
        AlertDialog dialog = builder.create();

        dialog.show();


    }

    /**
     * Asks for a file name and writes the whole skinBitmap as a PNG. On API level Q and later it
     * inserts a MediaStore entry under Pictures; below Q it writes a file in a folder named after
     * the package on external storage. result then chooses between the success dialog and a
     * failure toast.
     */
    private void saveImageToGallery() {
        final EditText input = new EditText(this);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        // Margins are set both as start/end and as left/right, in pixels: 15 px on each side.
        lp.setMarginStart(15);
        lp.setMarginEnd(15);
        lp.leftMargin = 15;
        lp.rightMargin = 15;
        input.setLayoutParams(lp);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

// Add the buttons
        builder.setTitle(R.string.enter_skin_name).setView(input)

                .setCancelable(true).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // An empty name becomes custom_skin, and .png is always appended: typing hero
                // gives hero.png, and typing hero.png gives hero.png.png.
                String given = input.getText().toString();

                if (given.isEmpty()) {
                    given = "custom_skin";
                }
                given += ".png";
                // Stays false unless a branch reaches its write; any caught IOException leaves it
                // false.
                boolean result = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    OutputStream fos = null;
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, given);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    // RELATIVE_PATH puts the new entry under the shared Pictures directory, with
                    // the typed name as its display name.
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                    try {
                        // insert can return null, in which case nothing is written and result
                        // stays false. openOutputStream can throw FileNotFoundException, an
                        // IOException that the empty catch absorbs with result still false.
                        Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        if (imageUri != null) {
                            fos = getContentResolver().openOutputStream(imageUri);
                            // PNG is lossless, so the quality argument of 100 does not change the
                            // output.
                            skinBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            result = true;
                        }
                    } catch (IOException e) {

                    } finally {
                        // Closing in finally releases the stream on both the success path and the
                        // exception path.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    String packageName = getPackageName();
                    // Below Q the target is <external storage>/<package name>/custom/, created
                    // with mkdirs when it does not exist.
                    File store = new File(Environment.getExternalStorageDirectory() + "/" + packageName + "/" + "custom/");

                    FileOutputStream output;
                    try {
                        if (!store.exists()) {
                            store.mkdirs();
                        }

                        // FileOutputStream replaces an existing file of the same name, so saving
                        // twice under one name keeps only the latest skin.
                        output = new FileOutputStream(new File(store, given));
                        skinBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                        result = true;
                        try {
                            // Closing before the scanner broadcast means the gallery indexes a
                            // complete file. If close throws, the broadcast is skipped and result
                            // goes back to false.
                            output.close();
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(store, given))));
                        } catch (IOException e) {
                            result = false;
                            e.printStackTrace();
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                // Success leads to showSucceedDialog, which finishes the activity; failure shows a
                // toast, and the editor stays open.
                if (result) {
                    showSucceedDialog();
                } else {
                    Toast.makeText(EditActivity.this, getString(R.string.problem_save_skin), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

// Create the AlertDialog
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Not cancelable, so the only way out is Ok, which sends the advertisement_receiver_filter
     * local broadcast and finishes the activity.
     */
    private void showSucceedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

// Add the buttons
        builder.setTitle(R.string.important_message).setMessage(R.string.skin_was_saved_to_gallery)
                .setCancelable(false)
                .setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        LocalBroadcastManager.getInstance(EditActivity.this)
                                .sendBroadcast(new Intent("advertisement_receiver_filter"));
                        dialog.cancel();
                        finish();

                    }
                });

// Create the AlertDialog
        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Every sixth counted call sends the broadcast and restarts the count. actionCount goes 0 to 5,
     * and the call that finds 5 broadcasts. The return value is not used by the callers shown.
     */
    private int countAction() {
        if (actionCount == 5) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("advertisement_receiver_filter"));
            actionCount = 0;
            return 2;
        }
        ++actionCount;
        return -10;
    }

    /**
     * Listener for the grid set up by setupPixelGridView. Unlike the anonymous listener in
     * setEditingBodyPart, it reads the bodyPartSection field on each update, so its writes follow
     * whatever that field holds at the time, and it makes skinBitmap mutable first when needed.
     */
    class PixelGridUpdater implements PixelGridUpdateListener {
        @Override
        public void skinUpdated(Bitmap bodyBitmap) {

            for (int x = 0; x < bodyBitmap.getWidth(); x++) {
                for (int y = 0; y < bodyBitmap.getHeight(); y++) {

                    // The check runs for every pixel. Once the bitmap reports itself immutable,
                    // the converted result is stored back in skinBitmap, so later pixels write
                    // into that bitmap.
                    if (!skinBitmap.isMutable()) {
                        skinBitmap = RendererHelper.convertToMutable(skinBitmap);
                    }
                    // With bodyPartSection starting at (sx, sy), grid pixel (x, y) goes to (sx +
                    // x, sy + y), so the grid's bitmap must fit inside the skin from that origin.
                    skinBitmap.setPixel(bodyPartSection.getStartX() + x, bodyPartSection.getStartY() + y, bodyBitmap.getPixel(x, y));

                }
            }

            skin3DRenderer.updateTexture(skinBitmap);
        }
    }

    /**
     * Lets the floating button open the color dialog. pickColor does not read its view argument,
     * so null is passed.
     */
    class OnPickColorClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            pickColor(null);
        }
    }

    /**
     * Posted from onConfigurationChanged to replay the stored face through setEditingBodyPart,
     * which also sends the local broadcast each time it runs.
     */
    class ChangeEditingBodyPart implements Runnable {

        @Override
        public void run() {
            setEditingBodyPart(editedBodyPart, editedBodyPartSection, editedBodyPartIndex);
        }
    }
}
