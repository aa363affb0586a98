/*
 * Builds Universal Image Loader display options for lists, wallpaper lists, wallpaper previews and
 * themes. All four skip memory caching, cache on disk, decode as ARGB_8888, ignore EXIF data and
 * show nothing for an empty URI or a failure. Each call returns a new options object.
 */
package com.brinero.mobileclean.small.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageDisplayOptions {

	/**
	 * IN_SAMPLE_INT downsamples by an integer factor toward the view size, and
	 * resetViewBeforeLoading clears recycled views so stale images are not shown.
	 */
	public static DisplayImageOptions getListOptions(){
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(false).resetViewBeforeLoading(true).build();
	}


	/**
	 * Same settings as getListOptions.
	 */
	public static DisplayImageOptions getWallpaperListOptions(){
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(false).resetViewBeforeLoading(true).build();
	}

	/**
	 * Differs from the list options only by keeping the previous image visible while loading.
	 */
	public static DisplayImageOptions getWallpaperShowOptions(){
		return new DisplayImageOptions.Builder()
				.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(false)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(false).resetViewBeforeLoading(false).build();
	}

	/**
	 * EXACTLY scales the decoded image to the exact target size, and loading starts with no delay.
	 */
	public static DisplayImageOptions getWallpaperThemeOptions(){
		return  new DisplayImageOptions.Builder()
				.showImageOnLoading(null)
				.showImageForEmptyUri(null)
				.delayBeforeLoading(0)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.showImageOnFail(null).cacheInMemory(false)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(false).resetViewBeforeLoading(true).build();

	}


}
