/*
 * A side-menu fragment that lists classes fetched from the server, reports the tapped class's
 * classify_id to an optional ClassSelectIntface, and offers a share button. onViewCreated calls
 * initViews first, which binds the views, creates the empty list handed to MenuAdapter and sends
 * the class-list request. It then calls mGetFriend to attach the click listeners. The reply comes
 * back through mSuccess, which refills that same list and refreshes the adapter.
 */
package com.galtalix.mamensay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.ClassBean;
import com.galtalix.mamensay.intface.ClassSelectIntface;
import com.galtalix.mamensay.utils.CreateShutUtils;

import java.util.ArrayList;
import java.util.List;

public class RightFragment extends Fragment implements NetResulMod {
	private LinearLayout msg_invite;
	private ListView msg_list;
	private TextView rfm_title;
	private ClassSelectIntface classSelect;
	private PublicReqMethod pubReqMod;
	/**
	 * Created empty in initViews and refilled in place by mSuccess, so the list object given to
	 * MenuAdapter is the one that holds the data.
	 */
	private List<ClassBean> cbean;
	private MenuAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.right_fragment_menu, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initViews must run first, because mGetFriend attaches listeners to msg_list and
		// msg_invite, which stay null until initViews looks them up.
		initViews(view);
		mGetFriend();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initViews(View view) {
		msg_invite = (LinearLayout) view.findViewById(R.id.right_share);
		msg_list = (ListView) view.findViewById(R.id.msg_list);
		rfm_title = (TextView) view.findViewById(R.id.rfm_title);
		cbean = new ArrayList<ClassBean>();
		adapter=new MenuAdapter(getActivity(), cbean);
		msg_list.setAdapter(adapter);
		// The request goes out as soon as the views exist, and its reply arrives through mSuccess
		// or mFail on this fragment.
		pubReqMod=new PublicReqMethod(getActivity(), this);
		pubReqMod.mRequestModth("http://www.app-server.example:8086/app/listClasees");
	}
	public void setIntface(ClassSelectIntface csif) {
		this.classSelect = csif;
	}
	/**
	 * Guarded because the title view exists only after onViewCreated; a call made earlier is
	 * dropped, not stored for later.
	 */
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
				// With no listener registered, the tap still reaches the adapter below.
				if(classSelect!=null){
					classSelect.mSelect(cbean.get(position).classify_id);
				}
				adapter.mSelete(position);
				adapter.notifyDataSetChanged();
			}
		});
		msg_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BtnClick.onBtnAnim(v);
				CreateShutUtils.showShare(true, null, false, getActivity(),
						"妈们神器－妈们说下载",
						"最后每一个注册的妈妈们，我们就会为贫困山区儿童捐一元钱，同是父母，她们其实也想给孩子们“一些”···http://www.app-server.example:8086/app/appDownload",
						"http://www.app-server.example:8086/app/appDownload",
						"http://www.img-host.example:8082/img/logo.png", null, null,
						null);
			}
		});
	}

	@Override
	public void mSuccess(String data) {
		String date=JsonUtil.mInstance(getActivity()).cumArrJsonParse(data, "ArrayList");
		if(date!=null){
			Gson gson=new Gson();
			// Clearing and then calling addAll keeps the same list instance that MenuAdapter was
			// given. If the parse returns null, the previous items stay, and the adapter is still
			// notified.
			cbean.clear();
			cbean.addAll(gson.fromJson(date, new TypeToken<List<ClassBean>>(){}.getType()));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void mFail(Exception err) {
		
	}
}
