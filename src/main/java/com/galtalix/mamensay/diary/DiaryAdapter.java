/*
 * Binds the diary entries shared with DiaryActivity to recycled list rows, each showing an image,
 * like state, like and comment counts, time and text. The edit flag shows or hides every row's
 * delete button, and a tap on that button passes the row position back through
 * `AdapterCallbackAble.editOperate`, where the activity handles confirmation and removal.
 */
package com.galtalix.mamensay.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABViewUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.DiaryRankBean;
import com.galtalix.mamensay.intface.AdapterCallbackAble;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DiaryAdapter extends BaseAdapter {
	private List<DiaryRankBean> drList;
	private Context mContext;
	private LayoutInflater inflater;
	private AdapterCallbackAble acable;
	/**
	 * Edit mode; when true, every row shows its delete button.
	 */
	private boolean isDel = false;

	public DiaryAdapter(Context context, List<DiaryRankBean> drlist, AdapterCallbackAble acbable) {
		this.drList = drlist;
		this.acable = acbable;
		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return drList.size();
	}

	@Override
	public Object getItem(int position) {
		return drList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.diary_main_item, parent, false);
		}
		FrameLayout dmi_pic = ABViewUtil.getVH(convertView, R.id.dmi_pic);
		ImageView dmi_img = ABViewUtil.getVH(convertView, R.id.dmi_img);
		ImageView dmi_like = ABViewUtil.getVH(convertView, R.id.dmi_like);
		TextView dmi_like_num = ABViewUtil.getVH(convertView, R.id.dmi_like_num);
		TextView dmi_com_num = ABViewUtil.getVH(convertView, R.id.dmi_com_num);
		TextView dmi_time = ABViewUtil.getVH(convertView, R.id.dmi_time);
		TextView dmi_name = ABViewUtil.getVH(convertView, R.id.dmi_name);
		FrameLayout dmi_del = ABViewUtil.getVH(convertView, R.id.dmi_del);
		// The image frame's height is set to the value of ABAppUtil.getDeviceWidth.
		dmi_pic.getLayoutParams().height = ABAppUtil.getDeviceWidth(mContext);
		// Both branches are needed because a recycled row keeps the visibility it had before.
		if (isDel) {
			dmi_del.setVisibility(View.VISIBLE);
		} else {
			dmi_del.setVisibility(View.GONE);
		}
		DiaryRankBean drBean = drList.get(position);
		// The image URL is built from the entry's subscriber_key and its diary_image with a "dt_"
		// prefix.
		ImageLoader.getInstance().displayImage("http://api.diary.example:8085/resources/images/users/" + drBean.subscriber_key + "/dt_" + drBean.diary_image, dmi_img, ImageOptions.getOptions());
		// The unliked icon is set first so a recycled row does not keep the pressed icon.
		dmi_like.setImageResource(R.drawable.diary_like);
		// Only the string "1" counts as liked; comparing against the literal also works when
		// isLike is null.
		if ("1".equals(drBean.isLike)) {
			dmi_like.setImageResource(R.drawable.diary_like_press);
		}
		dmi_like_num.setText(drBean.like_num);
		dmi_com_num.setText(drBean.comment_num);
		dmi_time.setText(drBean.publish_time);
		dmi_name.setText(drBean.content);
		// A new listener is made on every bind, so a recycled row reports its current position,
		// not an old one.
		dmi_del.setOnClickListener(new MyClick(position));
		return convertView;
	}

	/**
	 * 是否可编辑
	 */
	public void setEdit(boolean del) {
		this.isDel = del;
		// Redraws the rows so the delete buttons appear or disappear at once.
		notifyDataSetChanged();
	}

	public boolean getEdit() {
		return isDel;
	}

	/**
	 * Holds the position the row had when it was bound.
	 */
	private class MyClick implements View.OnClickListener {
		private int positions;

		public MyClick(int position) {
			this.positions = position;
		}

		@Override
		public void onClick(View v) {
			acable.editOperate(positions);
		}
	}

}
