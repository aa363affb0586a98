/*
 * Binds a list of photo entries into a grid of thumbnails, each with a checkbox area. getView
 * inflates or recycles a cell, sets the image height from the screen width, and asks
 * NativeImageLoader for the bitmap. When a bitmap arrives later, the callback finds the cell again
 * through the photo path stored as the image view's tag. Taps on the image report the position for
 * a detail view. Taps on the checkbox area flip the entry's checked flag in place and report the
 * new state, and refreshItemData replaces the list and redraws.
 */
package com.brinero.mobileclean.small.photoclean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinero.mobileclean.small.model.PhotoCleanInfo;
import com.brinero.mobileclean.small.utils.NativeImageLoader;
import com.brinero.mobileclean.small.utils.TCommonUtils;
import com.brinero.mobileclean.small.view.PictureImageView;
import com.xmapps.speed.booster.R;

import java.util.ArrayList;
import java.util.List;

public class ChildAdapter extends BaseAdapter
{
	/**
	 * Shared by every cell: each image view's measure callback overwrites it, and its current
	 * value is what the loader receives as the target size, so it stays (0, 0) until some cell has
	 * been measured.
	 */
	private Point mPoint = new Point(0, 0);
	private onPictureClickedListener mListener;
	// 列表上下文
	private Context mContext;
	private GridView mGridView;
	protected LayoutInflater mInflater;
	/**
	 * The list itself is private, but its elements are the caller's objects, so toggling a checked
	 * flag here also changes them for the caller.
	 */
	private List<PhotoCleanInfo> mInfos;
	public ChildAdapter(Context context, List<PhotoCleanInfo> infos, GridView gridView)
	{
		mContext = context;
		mGridView = gridView;
		mInflater = LayoutInflater.from(context);
		mInfos = new ArrayList<>();
		if (infos != null)
		{
			mInfos.addAll(infos);
		}
	}

	/**
	 * 设定点击事件监听
	 * @param listener
	 */
	public void setOnPictureClickedListener(onPictureClickedListener listener)
	{
		// A null listener is ignored, so once set the listener cannot be cleared through this
		// method.
		if (listener != null)
		{
			mListener = listener;
		}
	}

	public void refreshItemData(List<PhotoCleanInfo> imageInfo)
	{
		// A null list leaves the current contents and display unchanged.
		if (imageInfo != null)
		{
			mInfos.clear();
			mInfos.addAll(imageInfo);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount()
	{
		if (mInfos != null)
		{
			return mInfos.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		if (mInfos != null)
		{
			return mInfos.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder mHolder;
		final PhotoCleanInfo imageInfo = mInfos.get(position);
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.grid_child_item, null);
			mHolder = new ViewHolder();
			mHolder.mImageView = (PictureImageView) convertView.findViewById(R.id.child_image);
			mHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
			mHolder.rlChecks = (RelativeLayout) convertView.findViewById(R.id.rl_checks);

			// Cell height is half of the screen width minus 45 dp, using integer division; for a
			// 1080 px screen where 45 dp is 135 px, (1080 - 135) / 2 = 472.
			int sWidth = (TCommonUtils.getScreenWidth(mContext) - TCommonUtils.dip2px(mContext, 45.0F)) / 2;
			ViewGroup.LayoutParams params = mHolder.mImageView.getLayoutParams();
			params.height = sWidth;
			mHolder.mImageView.setLayoutParams(params);
			// 计算并获取展示图片的大小
			mHolder.mImageView.setOnMeasureListener(new PictureImageView.OnMeasureListener()
			{
				@Override
				public void onMeasureSize(int width, int height)
				{
					mPoint.set(width, height);
				}
			});
			convertView.setTag(mHolder);
		}
		else
		{
			mHolder = (ViewHolder) convertView.getTag();
			// A recycled cell still shows its previous photo; resetting to the placeholder hides
			// it until the new bitmap is set.
			mHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
		}

		if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getPath()))
		{
			// The path tag is what the asynchronous callback looks up with findViewWithTag; if the
			// cell has since been rebound to another path, the lookup misses and the late bitmap
			// is dropped.
			mHolder.mImageView.setTag(imageInfo.getPath());
			// 是否选中
			mHolder.mCheckBox.setChecked(imageInfo.isChecked());
			// 载入图片
			Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(imageInfo.getPath(), mPoint, new NativeImageLoader.NativeImageCallBack()
			{
				@Override
				public void onImageLoader(Bitmap bitmap, String path)
				{
					ImageView mImageView = (ImageView) mGridView.findViewWithTag(path);
					if (bitmap != null && mImageView != null)
					{
						mImageView.setImageBitmap(bitmap);
					}
				}
			});
			// A bitmap returned directly is shown at once; otherwise the placeholder stays until
			// the callback delivers one.
			if (bitmap != null)
			{
				mHolder.mImageView.setImageBitmap(bitmap);
			}
			else
			{
				mHolder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
			}
			final ViewHolder finalMHolder = mHolder;
			mHolder.mImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (mListener != null)
					{
						mListener.onShowDetailsClicked(position);
					}
				}
			});
			mHolder.rlChecks.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if(mInfos != null)
					{
						// The flag is read from the list rather than from the checkbox, and the
						// checkbox is then set to match it.
						boolean isCheck = mInfos.get(position).isChecked();
						mInfos.get(position).setChecked(!isCheck);  // 更新选中状态
						
						finalMHolder.mCheckBox.setChecked(!isCheck);
						if(mListener != null)
						{
							mListener.onSelectedClicked(position,!isCheck);
						}
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * 管理ViewHolder，避免每次都要重新获取对象
	 */
	public static class ViewHolder
	{
		public PictureImageView mImageView;
		public CheckBox mCheckBox;
		public RelativeLayout rlChecks;
	}

	/**
	 * 图片选中监听接口
	 */
	public interface onPictureClickedListener
	{
		void onSelectedClicked(int position, boolean checked);
		void onShowDetailsClicked(int position);
	}
}
