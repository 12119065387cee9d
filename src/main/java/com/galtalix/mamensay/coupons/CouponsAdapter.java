/*
 * Binds coupon history records to list rows, showing each record's image, time, label and a signed
 * amount. The list is the one passed in by the caller, and the caller changes it and then calls
 * notifyDataSetChanged. Rows are inflated once and then reused through convertView.
 */
package com.galtalix.mamensay.coupons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.ABViewUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.CouponsBean;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CouponsAdapter extends BaseAdapter {
	private Context mContext;
	private List<CouponsBean> cibList;
	private LayoutInflater inflater;
	
	public CouponsAdapter(Context context,List<CouponsBean> jfList) {
		this.mContext = context;
		// The reference is stored as it is, so getCount and getView always see the caller's latest
		// list.
		this.cibList = jfList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cibList.size();
	}

	@Override
	public Object getItem(int position) {
		return cibList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view; child views are then looked up
		// through ABViewUtil.getVH.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.credit_info_item, parent, false);

		ImageView cii_img = ABViewUtil.getVH(convertView, R.id.cii_img);
		TextView cii_nema = ABViewUtil.getVH(convertView, R.id.cii_nema);
		TextView cii_type = ABViewUtil.getVH(convertView, R.id.cii_type);
		TextView cii_time = ABViewUtil.getVH(convertView, R.id.cii_time);
		TextView cii_credit = ABViewUtil.getVH(convertView, R.id.cii_credit);

		CouponsBean cibean = cibList.get(position);
		// The image path is built from the logged-in user's uid plus the record's photo file name.
		ImageLoader.getInstance().displayImage("http://www.app-host.example:8085/resources/images/users/" + ABPrefsUtil.getInstance().getString("uid") + "/"
				+ cibean.user_logo_photo_url, cii_img, ImageOptions.getOptions());

		cii_time.setText(cibean.record_time);
		// 记录类型,0:邀请加分，1:兑换减分，其余:加分
		if ("0".equals(cibean.record_type)) {
			cii_nema.setText("邀请获得礼券");
			cii_type.setText("邀请好友");
			cii_credit.setText("+ " + cibean.score_amt);
		} else if ("1".equals(cibean.record_type)) {
			cii_nema.setText("兑换使用礼券");
			cii_type.setText(cibean.product_name);
			cii_credit.setText("- " + cibean.score_amt);
		} else {
			cii_nema.setText("获得礼券");
			cii_type.setText("礼券");
			cii_credit.setText("+ " + cibean.score_amt);
		}
		// 设置字体颜色
		ColorStateList csl = mContext.getResources().getColorStateList(R.color.grey);
		cii_type.setTextColor(csl);
		return convertView;
	}

}
