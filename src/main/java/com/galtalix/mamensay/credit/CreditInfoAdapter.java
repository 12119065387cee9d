/*
 * Binds each points record to a row of the credit_info_item layout for the points history list.
 * The list is the caller's own object, so rows follow whatever the activity adds or clears once it
 * calls notifyDataSetChanged. getView reuses a row when one is given and picks the label, colour
 * and sign from record_type.
 */
package com.galtalix.mamensay.credit;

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
import com.galtalix.mamensay.bean.CreditsInfoBean;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 积分详情 适配器
 */
public class CreditInfoAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied; getCount and getView read it live.
	 */
	private List<CreditsInfoBean> cibList;

	public CreditInfoAdapter(Context context, List<CreditsInfoBean> ciblist) {
		mContext = context;
		cibList = ciblist;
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
		// The position doubles as the id, so an id follows the slot rather than the record when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is passed in; attachToRoot false leaves
		// adding it to the ListView.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.credit_info_item, parent,false);
		}

		// Child views are looked up through ABViewUtil.getVH on the row each time it is bound.
		ImageView cii_img = ABViewUtil.getVH(convertView, R.id.cii_img);
		TextView cii_nema = ABViewUtil.getVH(convertView, R.id.cii_nema);
		TextView cii_type = ABViewUtil.getVH(convertView, R.id.cii_type);
		TextView cii_time = ABViewUtil.getVH(convertView, R.id.cii_time);
		TextView cii_credit = ABViewUtil.getVH(convertView, R.id.cii_credit);

		CreditsInfoBean cibean = cibList.get(position);

		// The avatar path joins the current user's uid from preferences with the record's
		// user_logo_photo_url.
		ImageLoader.getInstance().displayImage(
				"http://www.app.example:8085/resources/images/users/"
						+ ABPrefsUtil.getInstance().getString("uid") + "/"
						+ cibean.user_logo_photo_url, cii_img,
				ImageOptions.getOptions());

		cii_time.setText(cibean.record_time);

		// Every branch sets the name, label, colour and amount, so a recycled row never keeps text
		// from an earlier record. Types 0, 2, 3 and 4 are gains shown in red with "+ ", e.g. type
		// "2" with score_amt 5 shows "+ 5".
		if ("0".equals(cibean.record_type)) {// 签到获积分
			cii_nema.setText("签到");
			cii_type.setText("签到得积分");
			ColorStateList csl = mContext.getResources().getColorStateList(R.color.red);
			cii_type.setTextColor(csl);
			cii_credit.setText("+ " + cibean.score_amt);
		}else if("2".equals(cibean.record_type)){//日记积分
			cii_nema.setText("写日记");
			cii_type.setText("写日记得积分");
			ColorStateList csl = mContext.getResources().getColorStateList(R.color.red);
			cii_type.setTextColor(csl);
			cii_credit.setText("+ " + cibean.score_amt);
			
		}else if("3".equals(cibean.record_type)){//点赞积分
			cii_nema.setText("点赞");
			cii_type.setText("日记点赞得积分");
			ColorStateList csl = mContext.getResources().getColorStateList(R.color.red);
			cii_type.setTextColor(csl);
			cii_credit.setText("+ " + cibean.score_amt);
			
		}else if ("4".equals(cibean.record_type)) {// 分享日记获积分
			cii_nema.setText("分享");
			cii_type.setText("日记获分享得积分");
			ColorStateList csl = mContext.getResources().getColorStateList(R.color.red);
			cii_type.setTextColor(csl);
			cii_credit.setText("+ " + cibean.score_amt);

		} else if ("5".equals(cibean.record_type)) {// 日记被取消点赞
			cii_nema.setText("取消赞");
			cii_type.setText("日记被取消赞");
			ColorStateList csl = mContext.getResources().getColorStateList(R.color.grey);
			cii_type.setTextColor(csl);
			cii_credit.setText("- " + cibean.score_amt);

		} else {// 积分兑换商品
			cii_nema.setText("积分兑换 ");
			cii_type.setText("兑换 " + cibean.product_name);
			ColorStateList csl = mContext.getResources().getColorStateList(R.color.grey);
			cii_type.setTextColor(csl);
			cii_credit.setText("- " + cibean.score_amt);

		}

		return convertView;
	}

}
