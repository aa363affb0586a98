package com.brinero.mobileclean.small.view.photoview;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageLoaderOptions {

	/**
	 * Full-screen photos: local files, so they are kept in memory only, subsampled to the screen
	 * and turned by their EXIF orientation.
	 */
	public static DisplayImageOptions pager_options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true)
			.cacheOnDisk(false).bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.considerExifParams(true).resetViewBeforeLoading(true).build();
}
