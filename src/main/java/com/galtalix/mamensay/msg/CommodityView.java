/*
 * Product notice list that requests notices of type "0" page by page, appends each parsed page to
 * cmblist, and opens ProductActivity for the tapped row. A pull from the top resets page to 1 and
 * empties the list before asking again, and a pull from the bottom asks for the next page.
 * mSuccess appends whatever arrives and shows the no-data image while the list stays empty.
 */
package com.galtalix.mamensay.msg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.bean.MsgProductBean;
import com.galtalix.mamensay.product.ProductActivity;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.List;

public class CommodityView extends BaseView {

	private List<MsgProductBean> cmblist;
	private MsgProductAdapter adapter;
	private int page = 1;

	public CommodityView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		cmblist = new ArrayList<MsgProductBean>();
		adapter = new MsgProductAdapter(getContext(), cmblist);
		msg_listview.setAdapter(adapter);

		msg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				bundle.putString("pid", cmblist.get(position).product_id);
				// Passes the row's product_id under "pid"; the cast requires the view to have been
				// built with an Activity context.
				Skip.mNextFroData((Activity) mContext, ProductActivity.class,
						bundle);
			}
		});
	}

	public void initData() {
		// Requests only while the list is empty, so calling initData again after data arrived does
		// not fetch the first page a second time.
		if (cmblist.size() < 1) {
			cmblist.clear();
			initReq();
		}
	}

	@Override
	protected void initReq() {
		pubReqMod.setPublicRequestValue("noticeType", "0");
		// Set before super.initReq, which sends the request, so both values go out with it.
		pubReqMod.setPublicRequestValue("page", String.valueOf(page));
		super.initReq();
	}

	@Override
	public void mSuccess(String data) {
		// The "ArrayList" array is pulled out of the response. When that yields null nothing is
		// appended, but the adapter is still refreshed and the empty image updated.
		String date = JsonUtil.mInstance(mContext).cumArrJsonParse(data,
				"ArrayList");
		if (date != null) {
			Gson gson = new Gson();
			cmblist.addAll(gson.fromJson(date,
					new TypeToken<List<MsgProductBean>>() {
					}.getType()));
		}
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			nodata.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		cmblist.clear();
		initReq();
		super.onHeaderRefresh(view);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Two bottom pulls from the start move page from 1 to 3, and that page's items are
		// appended after the rows already shown.
		page++;
		initReq();
		super.onFooterRefresh(view);
	}
}
