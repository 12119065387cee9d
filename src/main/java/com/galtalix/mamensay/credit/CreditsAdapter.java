/*
 * Binds points mall products to rows and handles the exchange button. Each click compares the
 * product's score_amt with the balance stored under "score". When the balance is enough, the one
 * shared CreditDialog opens; otherwise a new CreditNotDialog shows the product's price in points.
 * When CreditDialog closes, the caller's balance TextView is rewritten from the stored score.
 */
package com.galtalix.mamensay.credit;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.ABViewUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.JfStoreBean;
import com.galtalix.mamensay.dialog.CreditDialog;
import com.galtalix.mamensay.dialog.CreditNotDialog;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CreditsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<JfStoreBean> jflist;
	/**
	 * One dialog for all rows, made in the constructor; each click passes it that row's product_id
	 * and score_amt.
	 */
	private CreditDialog dialog;

	public CreditsAdapter(Context context, List<JfStoreBean> jfList,
			final TextView credit_num) {
		mContext = context;
		jflist = jfList;
		inflater = LayoutInflater.from(context);

		dialog = new CreditDialog(context);
		// Fires on every dismiss, whatever the outcome, and copies the stored "score" into
		// credit_num.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {// dialog 消失

					@Override
					public void onDismiss(DialogInterface dialogInterface) {
						credit_num.setText(ABPrefsUtil.getInstance()
								.getString("score"));
					}
				});
	}

	@Override
	public int getCount() {
		return jflist.size();
	}

	@Override
	public Object getItem(int position) {
		return jflist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.credit_main_item, parent,
					false);
		}

		ImageView cmi_img = ABViewUtil.getVH(convertView, R.id.cmi_img);
		TextView cmi_name = ABViewUtil.getVH(convertView, R.id.cmi_name);
		TextView cmi_dsc = ABViewUtil.getVH(convertView, R.id.cmi_dsc);
		TextView cmi_num = ABViewUtil.getVH(convertView, R.id.cmi_num);
		TextView cmi_mprice = ABViewUtil.getVH(convertView, R.id.cmi_mprice);
		TextView cmi_btn = ABViewUtil.getVH(convertView, R.id.cmi_btn);

		// Declared final so the click listener below binds to this row's product.
		final JfStoreBean jbean = jflist.get(position);

		// The image height is set to the value ABAppUtil.getDeviceWidth returns, on every bind.
		cmi_img.getLayoutParams().height = ABAppUtil.getDeviceWidth(mContext);

		// A new listener on each bind replaces the old one, so a recycled row never acts on its
		// previous product.
		cmi_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with a stored score of "120", a score_amt of 100 opens the exchange
				// dialog, while 150 opens CreditNotDialog instead. An equal amount counts as
				// enough.
				if (jbean.score_amt <= Double.parseDouble(ABPrefsUtil
						.getInstance().getString("score"))) {
					dialog.mShow(jbean.product_id, jbean.score_amt);
				} else {
					CreditNotDialog dialog2 = new CreditNotDialog(mContext);
					dialog2.mShow(jbean.score_amt + "");
				}
			}
		});

		// The image path is built from the product_id folder and product_image with a "dt_"
		// prefix.
		ImageLoader.getInstance().displayImage(
				"http://www.app.example:8085/resources/images/system/mall/" + jbean.product_id + "/dt_"
						+ jbean.product_image, cmi_img, ImageOptions.getOptions());
		cmi_name.setText(jbean.product_name);
		cmi_dsc.setText(jbean.product_desc);
		cmi_num.setText(String.valueOf(jbean.score_amt));
		cmi_mprice.setText("￥" + jbean.product_price);

		// setFlags replaces the paint's flags with the strike-through flag alone.
		cmi_mprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 货币删除线

		return convertView;
	}

}
