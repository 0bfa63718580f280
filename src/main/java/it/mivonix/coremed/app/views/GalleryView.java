/*
 * Inflates gallery_view into this layout and keeps its image view, which callers fill through
 * getImage.
 */
package it.mivonix.coremed.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.mivonix.coremed.app.R;

/**
 * An item of the media gallery: the medium's thumbnail.
 */
public class GalleryView extends LinearLayout {

    private ImageView image;

    /**
     * The inflated layout becomes this view's child, so findViewById finds the image as soon as
     * inflation is done.
     */
    public GalleryView(final Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.gallery_view, this);
        image = (ImageView) findViewById(R.id.image);
    }

    public ImageView getImage() {
        return image;
    }
}
