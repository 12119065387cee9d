/*
 * Shows a full-screen dialog of purchase channels for a product as a row of tappable tiles. The
 * constructor binds the tile container and fixes the icon size once. Each mShow call then rebuilds
 * the tiles from the given list, filling in name, price and an image picked by the channel type.
 * Tapping a tile hands its link to Skip.mStartView and closes the dialog.
 */
package com.galtalix.mamensay.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltazo.mytools.dialog.BaseDialog;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.BtnClick;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.ChannelBean;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @类名 ChannelDialog
 * @功能 产品渠道
 * @包 com.galtalix.mamensay.product
 */
@SuppressLint("InflateParams")
public class ChannelDialog extends BaseDialog
{
	/**
	 * Parent that receives one inflated tile per channel in mShow.
	 */
	private LinearLayout pm_hscroll;
	/**
	 * Width and height in pixels for every tile image, e.g. a 720-pixel-wide device gives 720 / 6
	 * + 12 = 132.
	 */
	private int size;
	/**
	 * Cast to Activity when a tile is tapped, so the dialog must be created with an Activity
	 * context.
	 */
	private Context mContext;

	public ChannelDialog(Context context)
	{
		super(context, R.style.MyDialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(R.layout.product_dialog);
		mContext = context;
		pm_hscroll = (LinearLayout) findViewById(R.id.pm_hscroll);
		// Integer division truncates before the 12 is added, so the icon size depends only on
		// screen width.
		size = ABAppUtil.getDeviceWidth(getContext()) / 6 + 12;
	}

	public void mShow(List<ChannelBean> listbean)
	{
		super.mShow();
		// Old tiles are removed first so repeated mShow calls replace the row rather than append
		// to it.
		pm_hscroll.removeAllViews();
		// A null list leaves the dialog showing with an empty row.
		if (listbean != null)
		{
			for (int i = 0; i < listbean.size(); i++)
			{
				final ChannelBean chbean = listbean.get(i);
				View child = LayoutInflater.from(getContext()).inflate(R.layout.product_main_item, null);
				ImageView pmi_img = (ImageView) child.findViewById(R.id.pmi_img);
				TextView pmi_text = (TextView) child.findViewById(R.id.pmi_text);
				TextView pmi_name = (TextView) child.findViewById(R.id.pmi_name);
				pmi_name.setVisibility(View.VISIBLE);
				pmi_name.setTextColor(Color.WHITE);
				pmi_name.setText(chbean.name);
				pmi_text.setTextColor(Color.WHITE);
				pmi_text.setText("￥" + chbean.price);
				// The image file name is built from the channel's type field.
				ImageLoader.getInstance().displayImage(
						"http://www.images.example:8085/resources/images/public/platform//dt_" + chbean.type + ".png",
						pmi_img);
				// The inflated layout's params are edited in place before addView, which then
				// applies the new size.
				pmi_img.getLayoutParams().width = size;
				pmi_img.getLayoutParams().height = size;
				child.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						BtnClick.onBtnAnim(v);
						// The bean is captured per iteration as a final local, so each tile opens
						// its own product_link.
						Skip.mStartView((Activity) mContext, chbean.product_link);
						dismiss();
					}
				});
				pm_hscroll.addView(child);
			}
		}
	}
}
