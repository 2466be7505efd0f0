// Stand-in for the colour-picker library's SpectrumDialog (com.thebluealliance:spectrum). Its
// newest served build, 0.7.1, is a support-library DialogFragment whose dependencies Maven Central
// does not serve and which an androidx activity cannot show; this one is written from
// EditActivity's calls.
package io.ixradex.gl3d.render;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The palette: one round swatch a colour, the selected one marked; a tap selects.
 */
public class SpectrumDialog extends DialogFragment {

    private static final int COLUMNS = 4;

    public interface OnColorSelectedListener {
        void onColorSelected(boolean positiveResult, @ColorInt int color);
    }

    /**
     * Settings live in plain fields set by Builder, not in the fragment's arguments, where the
     * library's builder puts them through setArguments. So a SpectrumDialog that the fragment
     * manager recreates, after a rotation for instance, starts here with no swatches and a null
     * listener.
     */
    private int[] colors = new int[0];
    private int selectedColor;
    private int initialColor;
    private boolean dismissOnColorSelected;
    private int outlineWidth;
    private OnColorSelectedListener listener;
    private GridLayout swatches;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (6 * density);
        swatches = new GridLayout(context);
        swatches.setColumnCount(COLUMNS);
        swatches.setPadding(margin, margin, margin, margin);
        for (final int color : colors) {
            View swatch = new View(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            swatch.setLayoutParams(params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedColor = color;
                    markSelected();
                    if (dismissOnColorSelected) {
                        listener.onColorSelected(true, color);
                        dismiss();
                    }
                }
            });
            swatches.addView(swatch);
        }
        markSelected();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(swatches);
        if (!dismissOnColorSelected) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onColorSelected(true, selectedColor);
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onColorSelected(false, initialColor);
                }
            });
        }
        return builder.create();
    }

    /**
     * Each swatch a disc of its colour with an outline; the selected one has a thicker outline
     * that contrasts with it.
     */
    private void markSelected() {
        float density = requireContext().getResources().getDisplayMetrics().density;
        for (int i = 0; i < colors.length; i++) {
            boolean selected = colors[i] == selectedColor;
            boolean light = Color.luminance(colors[i]) > 0.5f;
            GradientDrawable disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(colors[i]);
            disc.setStroke((int) ((selected ? outlineWidth + 3 : outlineWidth) * density),
                    selected ? (light ? Color.BLACK : Color.WHITE) : Color.GRAY);
            swatches.getChildAt(i).setBackground(disc);
        }
    }

    public static class Builder {
        private final Context context;
        private final SpectrumDialog dialog = new SpectrumDialog();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColors(@ArrayRes int colorsResId) {
            dialog.colors = context.getResources().getIntArray(colorsResId);
            return this;
        }

        public Builder setSelectedColor(@ColorInt int color) {
            dialog.selectedColor = color;
            dialog.initialColor = color;
            return this;
        }

        public Builder setDismissOnColorSelected(boolean dismiss) {
            dialog.dismissOnColorSelected = dismiss;
            return this;
        }

        public Builder setOutlineWidth(int width) {
            dialog.outlineWidth = width;
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            dialog.listener = listener;
            return this;
        }

        public SpectrumDialog build() {
            return dialog;
        }
    }
}
