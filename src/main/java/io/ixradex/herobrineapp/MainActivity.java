/*
 * Builds a 64x64 skin in one colour, opens the editor on it with the name "skin" and finishes, so
 * the launcher stays out of the back stack.
 */
package io.ixradex.herobrineapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import io.ixradex.gl3d.render.EditActivity;

/**
 * The launcher: opens the editor on a plain classic skin in one colour.
 */
public class MainActivity extends Activity {

    /**
     * Opaque, so the strip isSteveSkin checks is painted and the skin counts as classic.
     */
    static final int SKIN_COLOR = 0xFF4A7A3D;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap skin = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        skin.eraseColor(SKIN_COLOR);
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra(EditActivity.SKIN_KEY, skin);
        intent.putExtra(EditActivity.SKIN_NAME_KEY, "skin");
        startActivity(intent);
        finish();
    }
}
