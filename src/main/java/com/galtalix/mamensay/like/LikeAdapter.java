/*
 * Renders favourite items for LikeActivity straight from the list it is given, so the activity's
 * adds and removals appear after notifyDataSetChanged. Each row shows the category image, name and
 * description, and a row view is reused whenever the list hands one back.
 */
package com.galtalix.mamensay.like;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABViewUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.HomeClassBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收藏
 * 
 */
public class LikeAdapter extends BaseAdapter {
	private List<HomeClassBean> likeList;
	private LayoutInflater inflater;

	public LikeAdapter(Context context, List<HomeClassBean> likelist) {
		this.likeList = likelist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return likeList.size();
	}

	@Override
	public Object getItem(int position) {
		return likeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when a row above is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; attachToRoot false lets the
		// ListView add the row itself.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.like_main_item, parent,false);
		}
		ImageView lmi_img = ABViewUtil.getVH(convertView, R.id.lmi_img);
		TextView lmi_name = ABViewUtil.getVH(convertView, R.id.lmi_name);
		TextView lmi_date = ABViewUtil.getVH(convertView, R.id.lmi_date);
		TextView lmi_des = ABViewUtil.getVH(convertView, R.id.lmi_des);
		HomeClassBean hcbean = likeList.get(position);
		// The image URL is built from the category id and the image name, with a dt_ prefix.
		ImageLoader.getInstance().displayImage("http://www.service.example:8085/resources/images/system/product_category/"
				+hcbean.category_id+"/dt_"+hcbean.image_name, lmi_img);
		lmi_name.setText(hcbean.category_name);
		// The date field is always cleared, so a reused row never shows leftover text.
		lmi_date.setText("");
		lmi_des.setText(hcbean.category_desc);
		return convertView;
	}
}
