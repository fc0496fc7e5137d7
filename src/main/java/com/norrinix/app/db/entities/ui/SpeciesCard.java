/*
 * Describes one selectable species (id, name, drawable) and lazily builds a grid ImageButton for
 * it. The button is created once and cached; later calls return it unchanged whatever column and
 * row they pass. Padding switches between a base inset and zero to show the resting and clicked
 * states.
 */
package com.norrinix.app.db.entities.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.gridlayout.widget.GridLayout;

public class SpeciesCard {

    private int id;
    private String name;
    private int image;
    /**
     * Pixel padding for setPadding: 30 at rest and 0 when clicked, so the cropped image fills more
     * of the button when selected.
     */
    private int clickedPadding = 0;
    private int basePadding = 30;

    private ImageButton ib;

    public SpeciesCard(int id, String name, int image){
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    /**
     * Replaces the cached button; getImageButton then returns this one as it is, without applying
     * layout params or padding.
     */
    public void setImageButton(ImageButton ib) {
        this.ib = ib;
    }

    public ImageButton getImageButton(Context context, int column, int row) {

        if (ib != null){
            return ib;
        }

        ib = new ImageButton(context);

        ib.setBackgroundColor(0x00000000);
        ib.setImageResource(getImage());
        ib.setScaleType(ImageView.ScaleType.CENTER_CROP);

        GridLayout.LayoutParams param =new GridLayout.LayoutParams();
        // Zero width and height combined with the 0.3 weights on the column and row specs make
        // GridLayout size cells by weight rather than by content.
        param.height = 0;
        param.width = 0;
        param.setGravity(Gravity.CENTER);
        param.columnSpec = GridLayout.spec(column,0.3f);
        param.rowSpec = GridLayout.spec(row,0.3f);
        ib.setLayoutParams (param);

        resetButton();

        return ib;
    }

    /**
     * Both reset and click do nothing until a button exists.
     */
    public void resetButton(){
        if (ib == null)
            return;

        ib.setPadding(basePadding, basePadding, basePadding, basePadding);
    }

    public void clickButton(){
        if (ib == null)
            return;

        ib.setPadding(clickedPadding, clickedPadding, clickedPadding, clickedPadding);
    }
}
