/*
 * List adapter whose rows are groups of similar photos. Each row shows the date of the group's
 * first photo and a grid bound to a new ChildAdapter for that group. Child callbacks are wrapped
 * so that the listener set here receives both the row's group position and the child position,
 * letting one listener serve every grid.
 */
package com.brinero.mobileclean.small.photoclean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinero.mobileclean.small.model.PhotoCleanInfo;
import com.brinero.mobileclean.small.view.NoScrollGridView;
import com.xmapps.speed.booster.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SimilarListAdapter extends BaseAdapter
{
	private onSimilarPictureClickedListener mListener;
	private Context mContext;
	private List<List<PhotoCleanInfo>> mListInfos;
	/**
	 * Reassigned on every getView, so it refers only to the adapter of the most recently bound
	 * row.
	 */
	private ChildAdapter adapter;

	public SimilarListAdapter(Context mContext, List<List<PhotoCleanInfo>> mListInfos)
	{
		this.mContext = mContext;
		this.mListInfos = mListInfos;
	}

	@Override
	public int getCount()
	{
		if (mListInfos != null)
		{
			return mListInfos.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position)
	{
		if (mListInfos != null)
		{
			return mListInfos.get(position);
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
		ViewHolder viewHolder;

		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_similar, null);
			viewHolder.gvSimilarPhotos = convertView.findViewById(R.id.gv_similar_photos);
			viewHolder.tvTime = convertView.findViewById(R.id.tv_time);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try
		{
			List<PhotoCleanInfo> childinfos = mListInfos.get(position);
			// The first photo's take time stands for the whole group; an empty group throws here,
			// and the catch below skips the rest of the binding.
			Long groupTime = childinfos.get(0).getTakeTime();
			Date date = new Date();
			date.setTime(groupTime);
			// The pattern is applied in the device's default time zone and locale.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			String time = sdf.format(date);
			viewHolder.tvTime.setText(time);
			// A fresh ChildAdapter per bind means a recycled row gets the new group's photos; its
			// copied list holds the same objects as childinfos, so checks made in the grid show up
			// in mListInfos.
			adapter = new ChildAdapter(mContext, childinfos, viewHolder.gvSimilarPhotos);
			// 设置GridView的adapter
			viewHolder.gvSimilarPhotos.setAdapter(adapter);
			// item点击事件
			adapter.setOnPictureClickedListener(new ChildAdapter.onPictureClickedListener()
			{
				@Override
				public void onShowDetailsClicked(int childPosition)
				{
					if (mListener != null)
					{
						mListener.onShowSimilarDetailsClicked(position, childPosition);
					}
				}

				@Override
				public void onSelectedClicked(int childPosition, boolean isCheck)
				{
					if (mListener != null)
					{
						mListener.onSimilarSelectedClicked(position, childPosition, isCheck);
					}
				}
			});
		}
		catch (Exception e)
		{
		}
		return convertView;
	}

	/**
	 * 设定点击事件监听
	 * @param listener
	 */
	public void setOnSimilarPictureClickedListener(onSimilarPictureClickedListener listener)
	{
		// Null is ignored, so an existing listener cannot be removed through this method.
		if (listener != null)
		{
			mListener = listener;
		}
	}

	private static class ViewHolder
	{
		private NoScrollGridView gvSimilarPhotos;
		private TextView tvTime;
	}

	/**
	 * 图片选中监听接口
	 */
	public interface onSimilarPictureClickedListener
	{
		void onSimilarSelectedClicked(int groupPosition, int childPosition, boolean isCheck);
		void onShowSimilarDetailsClicked(int groupPosition, int childPosition);
	}
}
