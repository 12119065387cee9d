/*
 * Adapter that draws each lesson in the caller's list as an image above its title. Rows are
 * recycled through convertView. Each bind looks up the image and title views, sets the image
 * height from the device width, and loads the picture through ImageLoader from a path built from
 * the lesson id and image name. Item ids are simply the positions.
 */
package com.galtalix.mamensay.lesson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABViewUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.LessonBean;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LessonAdapter extends BaseAdapter {
	private List<LessonBean> lbList;
	private LayoutInflater inflater;
	private Context mContext;

	public LessonAdapter(Context context, List<LessonBean> lblist) {
		// Keeps the caller's own list, so rows added by LessonActivity show up after
		// notifyDataSetChanged without passing the data again.
		this.lbList = lblist;
		this.mContext=context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lbList.size();
	}

	@Override
	public Object getItem(int position) {
		return lbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lesson_main_item, parent,
					false);
		}
		ImageView lmi_img = ABViewUtil.getVH(convertView,
				R.id.lmi_img);
		TextView lmi_name = ABViewUtil.getVH(convertView,
				R.id.lmi_name);
		ViewGroup.LayoutParams params=lmi_img.getLayoutParams();
		// Set on every bind, recycled rows included. For example, a device 1080 px wide gets
		// images 360 px tall.
		params.height=ABAppUtil.getDeviceWidth(mContext)/3;
		final LessonBean lbean = lbList.get(position);
		ImageLoader.getInstance().displayImage(
				"http://www.app-server.example:8085/resources/images/system/mammy_classroom/" + lbean.id + "/dt_" + lbean.image, lmi_img,ImageOptions.getOptions());
		lmi_name.setText(lbean.title);
		return convertView;
	}
}
