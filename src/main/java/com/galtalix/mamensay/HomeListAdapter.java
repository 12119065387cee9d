/*
 * Binds the caller's list of HomeClassBean to home_list_item rows, reusing recycled rows and
 * finding each child view through ABViewUtil.getVH. The list is the caller's own object, so its
 * changes show after notifyDataSetChanged. A tap on the like image either opens login or changes
 * the bean and sends the like request.
 */
package com.galtalix.mamensay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.ABViewUtil;
import cn.soltazo.mytools.utils.BtnClick;

import com.galtalix.mamensay.bean.HomeClassBean;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.login.LoginMainActivity;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Category rows: image, name, like count and a like button. A like goes out through the screen's
 * DoubleReqMethod, so its reply reaches the screen's mSuccess2; the row flips itself at once.
 */
public class HomeListAdapter extends BaseAdapter {
	private List<HomeClassBean> listHcb;
	private LayoutInflater inflater;
	private Context mContext;
	private DoubleReqMethod dobReqMod;

	public HomeListAdapter(Context context, List<HomeClassBean> list, DoubleReqMethod dobReqMod) {
		mContext = context;
		listHcb = list;
		this.dobReqMod = dobReqMod;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listHcb.size();
	}

	@Override
	public Object getItem(int position) {
		return listHcb.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.home_list_item, parent, false);
		ImageView hmi_img = ABViewUtil.getVH(convertView, R.id.hmi_img);
		TextView hmi_name = ABViewUtil.getVH(convertView, R.id.hmi_name);
		TextView hmi_zai = ABViewUtil.getVH(convertView, R.id.hmi_zai);
		ImageView hmi_click_zai = ABViewUtil.getVH(convertView, R.id.hmi_click_zai);
		final HomeClassBean hcbean = listHcb.get(position);
		// The image address is built from the category id and the image name with a dt_ prefix.
		ImageLoader.getInstance().displayImage("http://www.app-host.example:8085/resources/images/system/product_category/"
				+ hcbean.category_id + "/dt_" + hcbean.image_name, hmi_img);
		hmi_name.setText(hcbean.category_name);
		hmi_zai.setText(hcbean.likes + "");
		// An isLike of "1" shows the liked icon; any other value, null included, shows the plain
		// one.
		hmi_click_zai.setImageResource("1".equals(hcbean.isLike) ? R.drawable.home_info_min_like_press
				: R.drawable.home_info_min_like);
		hmi_click_zai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BtnClick.onBtnAnim(v);
				ABPrefsUtil pfedit = ABPrefsUtil.getInstance();
				// Liking needs the isLogin flag in prefs; without it the context is cast to
				// Activity for the jump to login, so it must be one.
				if (pfedit.getBoolean("isLogin")) {
					// The like toggles on the server, so the row toggles too.
					if ("1".equals(hcbean.isLike)) {
						// For example, isLike "0" with 5 likes becomes "1" with 6, and a second
						// tap gives "0" and 5 again.
						hcbean.isLike = "0";
						hcbean.likes--;
					} else {
						hcbean.isLike = "1";
						hcbean.likes++;
					}
					notifyDataSetChanged();
					// The request object is the one the screen passed in; in SearchActivity it is
					// the same one that carries the search values.
					dobReqMod.setPublicRequestValue("itemType", "0");
					dobReqMod.setPublicRequestValue("itemId", hcbean.category_id);
					dobReqMod.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
					dobReqMod.mGetHlMod();
				} else {
					Skip.mNext((Activity) mContext, LoginMainActivity.class);
				}
			}
		});
		return convertView;
	}
}
