package com.brinero.mobileclean.small.view.photoview;

import android.widget.ImageView;

/**
 * Pinch zoom, double-tap zoom and panning for a full-screen photo, from the PhotoView library.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
