/*
 * Adapter for product reply notices: each MsgProductBean becomes a row of the shared item layout
 * showing an avatar, a product sample image, the nickname, the reply text and the publish time. It
 * holds the list given by CommodityView, which appends parsed pages to it, and reads each row by
 * position.
 */
package com.galtalix.mamensay.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABViewUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.MsgProductBean;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MsgProductAdapter extends BaseAdapter {

	private List<MsgProductBean> mbList;
	private LayoutInflater inflater;

	public MsgProductAdapter(Context context, List<MsgProductBean> mblist) {
		mbList = mblist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mbList.size();
	}

	@Override
	public Object getItem(int position) {
		return mbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Reused rows skip inflation; all five views are set again for the current item.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_main_item, parent,
					false);
		}
		ImageView mmi_pic = ABViewUtil.getVH(convertView, R.id.mmi_pic);
		ImageView mmi_img = ABViewUtil.getVH(convertView, R.id.mmi_img);
		TextView mmi_name = ABViewUtil.getVH(convertView, R.id.mmi_name);
		TextView mmi_content = ABViewUtil.getVH(convertView, R.id.mmi_content);
		TextView mmi_time = ABViewUtil.getVH(convertView, R.id.mmi_time);
		MsgProductBean mdbean = mbList.get(position);

		// The avatar follows the same users/<reply_subkey>/dt_<photo> path as the category
		// adapter. For the sample image below, "a.jpg,b.jpg" yields "a.jpg", and a value with no
		// comma is used whole. An empty string yields one empty element, so the path then ends in
		// "dt_".
		ImageLoader.getInstance().displayImage(
				"http://www.server.example:8085/resources/images/users/" + mdbean.reply_subkey + "/dt_"
						+ mdbean.user_logo_photo_url, mmi_pic,
				ImageOptions.getOptions());

		// only the first of the comma-separated sample images is shown
		ImageLoader.getInstance().displayImage(
				"http://www.server.example:8085/resources/images/system/product/" + mdbean.product_id + "/dt_"
						+ mdbean.sample_image.split(",")[0], mmi_img,
				ImageOptions.getOptions());

		mmi_name.setText(mdbean.nickname);
		// Same text rule as the category adapter: a non-empty atWho, a space, then reply_content.
		// An empty atWho therefore leaves a leading space.
		mmi_content.setText((!""
				.equals(mdbean.atWho) ? mdbean.atWho : "")
				+ " "
				+ mdbean.reply_content);
		mmi_time.setText(mdbean.publish_time);
		return convertView;
	}

}
