/*
 * Shows the caller's list of HomeClassBean, one image per row, reusing recycled rows and finding
 * the image through ABViewUtil.getVH. Changes to the list appear after notifyDataSetChanged.
 */
package com.galtalix.mamensay.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.soltazo.mytools.utils.ABViewUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.HomeClassBean;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的关注：每行一张攻略图
 */
public class AttenAdapter extends BaseAdapter {

	private List<HomeClassBean> list;
	private LayoutInflater inflater;

	/**
	 * The list is stored as given, not copied, so the caller's edits reach the adapter.
	 */
	public AttenAdapter(Context context, List<HomeClassBean> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.atten_fragment_item, parent, false);
		}
		ImageView afi_img = ABViewUtil.getVH(convertView, R.id.afi_img);
		HomeClassBean hcbean = list.get(position);
		// Uses the same category image address as the home list rows, built from the category id
		// and the dt_-prefixed image name, and loads it with the shared ImageOptions.
		ImageLoader.getInstance().displayImage("http://www.app-host.example:8085/resources/images/system/product_category/"
				+ hcbean.category_id + "/dt_" + hcbean.image_name, afi_img, ImageOptions.getOptions());
		return convertView;
	}
}
