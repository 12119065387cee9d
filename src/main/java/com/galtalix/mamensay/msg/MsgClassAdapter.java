/*
 * Turns MsgClassBean records into rows of the shared message item layout: an avatar, a category
 * image, the nickname, a reply text and the publish time. The adapter stores the caller's list
 * reference, so rows follow changes to that list once notifyDataSetChanged is called.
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
import com.galtalix.mamensay.bean.MsgClassBean;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MsgClassAdapter extends BaseAdapter {

	private List<MsgClassBean> mbList;
	private LayoutInflater inflater;

	public MsgClassAdapter(Context context, List<MsgClassBean> mblist) {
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
		// The position doubles as the id, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a null convertView is inflated. Every field is then rewritten, so no text or image
		// from an earlier item stays on a reused row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.msg_main_item, parent,
					false);
		}
		ImageView mmi_pic = ABViewUtil.getVH(convertView, R.id.mmi_pic);
		ImageView mmi_img = ABViewUtil.getVH(convertView, R.id.mmi_img);
		TextView mmi_name = ABViewUtil.getVH(convertView, R.id.mmi_name);
		TextView mmi_content = ABViewUtil.getVH(convertView, R.id.mmi_content);
		TextView mmi_time = ABViewUtil.getVH(convertView, R.id.mmi_time);
		MsgClassBean mdbean = mbList.get(position);

		// The avatar path joins reply_subkey and a "dt_"-prefixed file name: key 42 and photo
		// a.jpg give .../users/42/dt_a.jpg.
		ImageLoader.getInstance().displayImage(
				"http://www.server.example:8085/resources/images/users/" + mdbean.reply_subkey + "/dt_"
						+ mdbean.user_logo_photo_url, mmi_pic,
				ImageOptions.getOptions());

		// The second image comes from the category folder named by category_id, with the same
		// "dt_" prefix on image_name.
		ImageLoader.getInstance().displayImage(
				"http://www.server.example:8085/resources/images/system/product_category/" + mdbean.category_id + "/dt_"
						+ mdbean.image_name, mmi_img, ImageOptions.getOptions());

		mmi_name.setText(mdbean.nickname);
		// A non-empty atWho comes first, then a space, then the reply. "@Ann" and "hi" give "@Ann
		// hi", while an empty atWho gives " hi" with a leading space.
		mmi_content.setText((!""
				.equals(mdbean.atWho) ? mdbean.atWho : "")
				+ " "
				+ mdbean.reply_content);
		mmi_time.setText(mdbean.publish_time);
		return convertView;
	}

}
