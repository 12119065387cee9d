package com.galtalix.mamensay.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltazo.mytools.dialog.MyAlertDialog;
import cn.soltazo.mytools.interfaces.AlertDialoginface;
import cn.soltazo.mytools.slidingmenu.SlidingMenu;
import cn.soltazo.mytools.utils.ABPrefsUtil;
import cn.soltazo.mytools.utils.ABViewUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.jpush.android.api.JPushInterface;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.LeftMenuBean;
import com.galtalix.mamensay.intface.NoReadMsgInface;
import com.galtalix.mamensay.login.LoginActivity;
import com.galtalix.mamensay.login.RegActivity;
import com.galtalix.mamensay.net.GetMsgNumMod;
import com.galtalix.mamensay.user.UserCenterActivity;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends Fragment implements View.OnClickListener,
		NoReadMsgInface {

	private SlidingMenu slidingMenu;
	private List<LeftMenuBean> lmlist = new ArrayList<LeftMenuBean>();
	private ListView menu_listv;
	private TextView menu_exit;
	private ABPrefsUtil pfedit;
	private MenusAdapter adapter;
	private ImageView lfm_img, lfm_level, lfm_img_bg,lfm_share;
	private TextView lfm_name, lfm_fen;
	private View head;
	private RelativeLayout lfm_login;
	private TextView lfm_reg_btn, lfm_login_btn;
	private LinearLayout menu_frame;
	private String nums = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.left_fragment_menu, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pfedit = ABPrefsUtil.getInstance();
		initViews(view);
		initData();
		GetMsgNumMod.getSingleton().setInfaceMod(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public void setSMenu(SlidingMenu sMenu) {
		this.slidingMenu = sMenu;
	}

	private void initViews(View view) {
		head = LayoutInflater.from(getActivity()).inflate(
				R.layout.left_fragment_menu_top, null);
		menu_listv = (ListView) view.findViewById(R.id.menu_listv);
		menu_exit = (TextView) view.findViewById(R.id.menu_exit);
		menu_frame = (LinearLayout) view.findViewById(R.id.menu_frame);
		// 头部阐述
		lfm_img = (ImageView) head.findViewById(R.id.lfm_img);
		lfm_level = (ImageView) head.findViewById(R.id.lfm_level);
		lfm_name = (TextView) head.findViewById(R.id.lfm_name);
		lfm_fen = (TextView) head.findViewById(R.id.lfm_fen);
		lfm_login = (RelativeLayout) view.findViewById(R.id.lfm_login);
		lfm_img_bg = (ImageView) view.findViewById(R.id.lfm_img_bg);
		lfm_reg_btn = (TextView) view.findViewById(R.id.lfm_reg_btn);
		lfm_login_btn = (TextView) view.findViewById(R.id.lfm_login_btn);
		lfm_share = (ImageView) view.findViewById(R.id.lfm_share);
		ImageLoader.getInstance().displayImage(
				"http://www.app-host.example:8085/resources/images/public/register/register_small_bg_android1.png",
				lfm_img_bg, ImageOptions.getOptions());
	}

	@Override
	public void onResume() {
		super.onResume();
		stateChage();
	}

	private void stateChage() {
		if (pfedit.getBoolean("isLogin", false)) {
			lfm_login.setVisibility(View.GONE);
			menu_frame.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			menu_listv.setSelection(0);
			if (!"".equals(pfedit.getString("level"))
					&& !"0".equals(pfedit.getString("level"))) {
				lfm_level.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						"http://www.app-host.example:8085/resources/images/public/vipico/vip_"
								+ pfedit.getString("level") + ".png",
						lfm_level, ImageOptions.getOptions());
			} else {
				lfm_level.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(
					"http://www.app-host.example:8085/resources/images/users/"
							+ pfedit.getString("uid") + "/"
							+ pfedit.getString("pic"), lfm_img,
					ImageOptions.getOptions());
			lfm_name.setText(pfedit.getString("nick"));
			String jf = pfedit.getString("score");
			if ("".equals(jf) || "0".equals(jf)) {
				lfm_fen.setText("暂无积分");
			} else {
				lfm_fen.setText(jf + " 积分");
			}
		} else {
			menu_frame.setVisibility(View.GONE);
			lfm_login.setVisibility(View.VISIBLE);
		}
	}

	private void initData() {
		lmlist.clear();
		lmlist.addAll(new Left_data().getData());
		adapter = new MenusAdapter(getActivity(), lmlist);
		menu_listv.addHeaderView(head, null, false);
		menu_listv.setAdapter(adapter);
		menu_listv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if ("给个好评".equals(lmlist.get(position - 1).name)) {
					try {
						Uri uri = Uri.parse("market://details?id="
								+ getActivity().getPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
						ToastFactory.getLongToast(getActivity(),
								"您的手机没有找到应用市场！");
					}
				}else if("消息通知".equals(lmlist.get(position - 1).name)){
					// 有未读消息时把数量带过去
					if(!"".equals(nums)){
						Bundle bundle =new Bundle();
						bundle.putString("num", nums);
						Skip.mNextFroData(getActivity(), lmlist.get(position - 1).cls, bundle);
					}else{
						Skip.mNext(getActivity(), lmlist.get(position - 1).cls);
					}
				}else{
					Skip.mNext(getActivity(), lmlist.get(position - 1).cls);
				}
			}
		});
		menu_exit.setOnClickListener(this);
		lfm_reg_btn.setOnClickListener(this);
		lfm_login_btn.setOnClickListener(this);
		lfm_share.setOnClickListener(this);
		lfm_img.setOnClickListener(this);
	}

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
		case R.id.lfm_share:
			
			CreateShutUtils.showShare(false, null, true, getActivity(), "妈们神器",
					"最后每一个注册的妈妈们，我们就会为贫困山区儿童捐一元钱，同是父母，她们其实也想给孩子们“一些”···" + "http://www.app-host.example:8086/AppService/appDownload",
					"http://www.app-host.example:8086/AppService/appDownload", null, lfm_login, null, null);
			break;
		case R.id.menu_exit:
			// 注销
			new MyAlertDialog(getActivity()).mInitShow("退出登录",
					"确定要退出登录吗，退出后会收不到相关资讯！", new AlertDialoginface() {

						@Override
						public void okClickListen() {
							getActivity().sendBroadcast(
									new Intent("cn.soltazo.mamenshuo.login"));
							ABPrefsUtil.getInstance().cleanAll();
							// 退出时界面刷新
							stateChage();
							JPushInterface.setAliasAndTags(getActivity()
									.getApplicationContext(), null, null, null);
							JPushInterface.stopPush(getActivity()
									.getApplicationContext());// 关闭推送服务
							GetMsgNumMod.getSingleton().mStop();
						}
					});
			break;
		case R.id.lfm_img:
			//个人中心
			Skip.mNext(getActivity(), UserCenterActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GetMsgNumMod.getSingleton().romove(this);
	}

	private class MenusAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<LeftMenuBean> data;

		public MenusAdapter(Context context, List<LeftMenuBean> datas) {
			this.data = datas;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.left_fragment_menu_item, parent, false);
			}
			ImageView img = ABViewUtil.getVH(convertView, R.id.fm_item_pic);
			TextView name = ABViewUtil.getVH(convertView, R.id.fm_item_name);
			TextView num = ABViewUtil.getVH(convertView, R.id.fm_item_num);

			LeftMenuBean lmBean = data.get(position);
			img.setImageResource(lmBean.pic);
			name.setText(lmBean.name);
			num.setVisibility(View.GONE);
			if (lmBean.numtext > 0) {
				num.setVisibility(View.VISIBLE);
				num.setText(String.valueOf(lmBean.numtext));
			}

			return convertView;
		}

	}

	@Override
	public void mNoreadMsg(String num) {
		int msg = 0;
		if (num != null) {
			String[] pop = num.split(",");
			for (int i = 0; i < pop.length; i++) {
				if (pop[i] != null && i != pop.length - 1) {
					msg = msg + Integer.parseInt(pop[i]);
				}
			}
			lmlist.get(1).numtext = msg;
			adapter.notifyDataSetChanged();
		}
		
		if(msg>0){
			nums = num;
		}else{
			nums = "";
		}
	}

}
