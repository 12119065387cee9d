/*
 * Binds each HomeTypeBean in the given list to a home_main_item row showing a cover image, a like
 * count and a "new" badge. The list is the same object HomeActivity fills, so its changes show
 * after notifyDataSetChanged.
 */
package com.galtalix.mamensay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABViewUtil;

import com.galtalix.mamensay.bean.HomeTypeBean;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页适配器
 */
public class HomeAdapter extends BaseAdapter {

	private Context mContext;
	private List<HomeTypeBean> listbean;
	private LayoutInflater inflater;
	
	public HomeAdapter(Context context, List<HomeTypeBean> lists) {
		mContext = context;
		listbean = lists;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listbean.size();
	}

	@Override
	public Object getItem(int position) {
		return listbean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.home_main_item, parent, false);
		}
		ImageView hmi_img = ABViewUtil.getVH(convertView, R.id.hmi_img);
		TextView hmi_supnum = ABViewUtil.getVH(convertView, R.id.hmi_supnum);
		ImageView hmi_new = ABViewUtil.getVH(convertView, R.id.hmi_new);
		
		HomeTypeBean hcbean = listbean.get(position);
		// Image height is set to the screen width, e.g. 1080 px on a 1080 px wide screen, and the
		// file name is "dt_" plus cover_index.
		hmi_img.getLayoutParams().height = ABAppUtil.getDeviceWidth(mContext); //设置高度
		ImageLoader.getInstance().displayImage("http://www.parenting-app.example:8085/resources/images/public/menueimages/dt_"+hcbean.cover_index
				, hmi_img, ImageOptions.getOptions());
		hmi_supnum.setText(hcbean.like_num + "");
		// Reset first because a recycled row may still show the badge from an earlier item. The
		// badge shows only when the trimmed new_content is exactly "新".
		hmi_new.setVisibility(View.GONE);
		if("新".equals(hcbean.new_content.trim()))
			hmi_new.setVisibility(View.VISIBLE);
		
		return convertView;
	}
}
