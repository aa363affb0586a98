/*
 * Pager adapter that shows one full photo per page from a list of photo entries. instantiateItem
 * builds an ImageView, attaches a PhotoViewAttacher for gestures, and starts an asynchronous load
 * of the photo's file through Universal Image Loader before adding the view. The view itself
 * serves as the page key, which isViewFromObject and destroyItem rely on.
 */
package com.brinero.mobileclean.small.photoclean;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.model.PhotoCleanInfo;
import com.brinero.mobileclean.small.view.photoview.ImageLoaderOptions;
import com.brinero.mobileclean.small.view.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class PhotoViewPagerAdapter extends PagerAdapter
{
    /**
     * Kept by reference, so edits to the caller's list appear after notifyDataSetChanged.
     */
    private List<PhotoCleanInfo> arrList;
    private Context mContext;

    public PhotoViewPagerAdapter(Context context, List<PhotoCleanInfo> arrList,
                                 FragmentManager fm)
    {
        super();
        this.arrList = arrList;
        mContext = context;
    }

    @Override
    public int getCount()
    {
        if (arrList != null)
        {
            return arrList.size();
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        // Built from the application context, not from the context passed to the constructor.
        ImageView imageView = new ImageView(CleanerApplication.getContext());

        final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);

        ImageLoader.getInstance().displayImage("file://" + arrList.get(position).getPath(), imageView, ImageLoaderOptions.pager_options, new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
            {
                // The bitmap arrives after the attacher was created, so update makes it recompute
                // its display for the new drawable.
                attacher.update();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {

            }
        });
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object)
    {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so removed or reordered photos do not stay on stale pages.
        return POSITION_NONE;
    }
}
