package com.galtalix.mamensay.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.PullToRefreshView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.HomeInfoActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.HomeClassBean;
import com.galtalix.mamensay.login.LoginActivity;
import com.galtalix.mamensay.login.RegActivity;
import com.galtalix.mamensay.utils.Skip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttenFragment extends Fragment implements NetResulMod, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{
	
	private PublicReqMethod pubReqMod;
	private List<HomeClassBean> cbean;
	private AttenAdapter adapter;
	private ListView msg_list;
	private PullToRefreshView home_ptorefresh;
	private int page = 1;
	private RelativeLayout lfm_login;
	private TextView rfm_title;
	private ABPrefsUtil spf;
	private TextView lfm_reg_btn, lfm_login_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.atten_fragment_menu, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
		mGetFriend();
		reqModth();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View view) {
		spf = ABPrefsUtil.getInstance();
		home_ptorefresh = (PullToRefreshView) view
				.findViewById(R.id.home_ptorefresh);
		msg_list = (ListView) view.findViewById(R.id.msg_list);
		rfm_title = (TextView) view.findViewById(R.id.rfm_title);
		lfm_reg_btn = (TextView) view.findViewById(R.id.lfm_reg_btn);
		lfm_login_btn = (TextView) view.findViewById(R.id.lfm_login_btn);
		lfm_login = (RelativeLayout) view.findViewById(R.id.lfm_login);
		cbean = new ArrayList<>();
		adapter = new AttenAdapter(getActivity(), cbean);
		msg_list.setAdapter(adapter);
				home_ptorefresh.setOnHeaderRefreshListener(this);
				home_ptorefresh.setOnFooterRefreshListener(this);
				regiset();
	}
	
	// 注册
		private void regiset() {
			// 下拉刷新
			IntentFilter filter = new IntentFilter();
			filter.addAction("cn.soltazo.mamenshuo");
			getActivity().registerReceiver(mybr, filter);
			// 登录
			IntentFilter filters = new IntentFilter();
			filters.addAction("cn.soltazo.mamenshuo.login");
			getActivity().registerReceiver(mylogin, filters);
		}
		
		public void reqModth() {
			if (spf.getBoolean("isLogin", false)) {
				page = 1;
				pubReqMod = new PublicReqMethod(getActivity(), this);
				pubReqMod.setPublicRequestValue("page", page + "");
				pubReqMod.setPublicRequestValue("size", "10");
				pubReqMod.setPublicRequestValue("subscriberKey", spf.getString("uid"));
				pubReqMod.mRequestModth("http://www.app-host.example:8086/AppService/queryMyFocus");
			}
		}
		
		BroadcastReceiver mybr = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				cbean.clear();
				adapter.notifyDataSetChanged();
				reqModth();
			}
		};

		BroadcastReceiver mylogin = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mlogin();
				reqModth();
			}
		};
		
		@Override
		public void onClick(View v) {
			BtnClick.onBtnAnim(v);
			switch (v.getId()) {
			case R.id.lfm_reg_btn:
				Skip.mNext(getActivity(), RegActivity.class);
				break;
			case R.id.lfm_login_btn:
				Skip.mNext(getActivity(), LoginActivity.class);
				break;

			default:
				break;
			}
		}

		@Override
		public void onResume() {
			super.onResume();
			mlogin();
		}

		private void mlogin() {
			if (spf.getBoolean("isLogin", false)) {
				lfm_login.setVisibility(View.GONE);
			} else {
				lfm_login.setVisibility(View.VISIBLE);
				lfm_reg_btn.setOnClickListener(this);
				lfm_login_btn.setOnClickListener(this);
			}
		}
		
		// 注销广播
		@Override
		public void onDestroy() {
			super.onDestroy();
			getActivity().unregisterReceiver(mybr);
			getActivity().unregisterReceiver(mylogin);
		}
		
		public void setTitle(String title) {
			if (rfm_title != null) {
				rfm_title.setText(title);
			}
		}

		public void mGetFriend() {
			msg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle bundle = new Bundle();
					bundle.putString("cid", cbean.get(position).category_id);
					Skip.mNextFroData(getActivity(), HomeInfoActivity.class,
							bundle);
				}
			});
		}

		@Override
		public void mSuccess(String data) {
			String date = JsonUtil.mInstance(getActivity()).cumArrJsonParse(data,
					"ArrayList");
			List<HomeClassBean> list = null;
			if (date != null) {
				Gson gson = new Gson();
				list = gson.fromJson(date,
						new TypeToken<List<HomeClassBean>>() {
						}.getType());
			}
			if (page == 1) cbean.clear();
			if (list != null && list.size() > 0) {
				if (cbean != null) {
					cbean.addAll(list);
				}
			} else {
				ToastFactory.getToast(getActivity(), "没有更多数据了…");
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void mFail(Exception err) {
			page--; // the failed page is asked again
		}

		@Override
		public void onFooterRefresh(PullToRefreshView view) {
			// 上拉刷新
			if (pubReqMod != null) { // made once logged in
				page++;
				pubReqMod.setPublicRequestValue("page", page + "");
				pubReqMod.mRequestModth("http://www.app-host.example:8086/AppService/queryMyFocus");
			}
			home_ptorefresh.onFooterRefreshComplete();
		}

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			// 下拉刷新
			cbean.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			if (pubReqMod != null) {
				pubReqMod.setPublicRequestValue("page", page + "");
				pubReqMod.mRequestModth("http://www.app-host.example:8086/AppService/queryMyFocus");
			}
			home_ptorefresh.onHeaderRefreshComplete();
			home_ptorefresh.onHeaderRefreshComplete(new Date().toLocaleString());
		}
}
