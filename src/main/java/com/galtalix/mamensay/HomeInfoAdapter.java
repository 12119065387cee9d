/*
 * Binds each ProductListBean to a home_info_item row with its image, numbered title, prices, three
 * ranking labels and platform icon. The list is the activity's own prolist, held by reference, so
 * the count and rows follow whatever the activity appends before it calls notifyDataSetChanged. A
 * tap on a row's coupon label passes the product id, coupon count and show flag to the
 * CashCouponIntface callback.
 */
package com.galtalix.mamensay;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABViewUtil;
import cn.soltazo.mytools.utils.MyCustom;

import com.galtalix.mamensay.bean.ProductListBean;
import com.galtalix.mamensay.intface.CashCouponIntface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeInfoAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Side length for the small square images: device width / 6 + 12. For example, on a 1080 px
	 * wide screen this is 180 + 12 = 192 px.
	 */
	private int size;
	private List<ProductListBean> proList;
	private Context mContext;
	private CashCouponIntface csintface;

	public HomeInfoAdapter(Context context, List<ProductListBean> prodlist,CashCouponIntface csintfaces) {
		mContext = context;
		proList = prodlist;
		csintface = csintfaces;
		size = ABAppUtil.getDeviceWidth(mContext) / 6 + 12;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return proList.size();
	}

	@Override
	public Object getItem(int position) {
		return proList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position in the product list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given. Every field is set again below,
		// because a recycled row still holds the previous product's values.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.home_info_item, parent,
					false);

		TextView hii_title = ABViewUtil.getVH(convertView, R.id.hii_title);
		TextView hii_content = ABViewUtil.getVH(convertView, R.id.hii_content);
		ImageView hii_img = ABViewUtil.getVH(convertView, R.id.hii_img);

		TextView hhi_price = ABViewUtil.getVH(convertView, R.id.hhi_price);
		TextView hhi_p_price = ABViewUtil.getVH(convertView, R.id.hhi_p_price);
		TextView hhi_yuanjia = ABViewUtil.getVH(convertView, R.id.hhi_yuanjia);

		TextView hii_rate = ABViewUtil.getVH(convertView, R.id.hii_rate);
		TextView hii_sales = ABViewUtil.getVH(convertView, R.id.hii_sales);
		TextView hii_cost = ABViewUtil.getVH(convertView, R.id.hii_cost);

		ImageView hii_pimg = ABViewUtil.getVH(convertView, R.id.hii_pimg);

		ImageView hii_pic1 = ABViewUtil.getVH(convertView, R.id.hii_pic1);
		ImageView hii_pic2 = ABViewUtil.getVH(convertView, R.id.hii_pic2);
		ImageView hii_pic3 = ABViewUtil.getVH(convertView, R.id.hii_pic3);

		TextView hii_pname = ABViewUtil.getVH(convertView, R.id.hii_pname);

		TextView hii_top1 = ABViewUtil.getVH(convertView, R.id.hii_top1);
		TextView hii_top2 = ABViewUtil.getVH(convertView, R.id.hii_top2);
		TextView hii_top3 = ABViewUtil.getVH(convertView, R.id.hii_top3);
		TextView hii_ticket = ABViewUtil.getVH(convertView, R.id.hii_ticket);
		
		// The platform icon and the three small pictures are all forced to the same square size.
		hii_pimg.getLayoutParams().width = size;
		hii_pimg.getLayoutParams().height = size;
		hii_pic1.getLayoutParams().width = size;
		hii_pic1.getLayoutParams().height = size;
		hii_pic2.getLayoutParams().width = size;
		hii_pic2.getLayoutParams().height = size;
		hii_pic3.getLayoutParams().width = size;
		hii_pic3.getLayoutParams().height = size;
		final ProductListBean plbean = proList.get(position);
		// The listener is attached again on each bind so that it captures this row's product
		// rather than the one the recycled view last showed.
		hii_ticket.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(csintface!=null){
					csintface.mCashCoupon(plbean.product_id,plbean.priceCardForIt,plbean.isPrice);
				}
			}
		});
		// The main product image is as tall as the device is wide.
		hii_img.getLayoutParams().height = ABAppUtil
				.getDeviceWidth(mContext);
		ImageLoader
				.getInstance()
				.displayImage(
						"http://www.app-host.example:8085/resources/images/system/product/"
								+ plbean.product_id + "/dt_"
								+ plbean.sample_image, hii_img);
		// Positions here exclude the list header, so the first product is titled "1.".
		hii_title.setText((position + 1) + "." + plbean.product_name);
		hii_content.setText(plbean.product_desc);
		// When the cost price equals the current price, the original-price views are hidden;
		// otherwise the cost price is shown with a strike-through.
		if (plbean.p_cost_price.equals(plbean.p_price)) {
			hhi_price.setVisibility(View.GONE);
			hhi_yuanjia.setVisibility(View.GONE);
		} else {
			hhi_price.setVisibility(View.VISIBLE);
			hhi_yuanjia.setVisibility(View.VISIBLE);
			hhi_price.setText("￥ "
					+ MyCustom.getProitwo(plbean.p_cost_price));
			// OR adds the strike-through flag and keeps the paint's other flags.
			hhi_price.getPaint().setFlags(hhi_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		hii_top1.setText("TOP " + plbean.praise_rate_ranking);
		hii_top2.setText("TOP " + plbean.sold_by_month_ranking);
		hii_top3.setText("TOP " + plbean.cost_effective_ranking);

		hhi_p_price.setText("￥ "+MyCustom.getProitwo(plbean.p_price));
		hii_rate.setText(plbean.praise_rate + "%");
		hii_sales.setText(plbean.sold_by_month + "件");
		hii_cost.setText("高于" + plbean.cost_effective + "%");

		// The platform icon is chosen by p_type, and p_name is shown beside it.
		ImageLoader
				.getInstance()
				.displayImage(
						"http://www.app-host.example:8085/resources/images/public/platform//dt_"
								+ plbean.p_type
								+ ".png", hii_pimg);
		hii_pname.setText(plbean.p_name);

		return convertView;
	}

}
