/*
 * Shows one product category: a header with the category picture, description, author and follow
 * state, a list of the category's products, and like, share and comment bars. The category id from
 * the intent's "cid" extra drives two requests through DoubleReqMethod, whose results come back to
 * this activity: the product list arrives in mSuccess0 and is appended to prolist, and the header
 * data arrives in mSuccess1 and is kept in plkbean. Like and follow clicks flip their icons at
 * once, then send a request whose reply lands in mSuccess2 or mSuccess3. Share callbacks are
 * passed as messages to handleMessage, keyed by arg1: 1 is complete, 2 is error and 3 is cancel.
 */
package com.galtalix.mamensay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.galtalix.mamensay.bean.ProductLikeBean;
import com.galtalix.mamensay.bean.ProductListBean;
import com.galtalix.mamensay.coupons.ConvertActivity;
import com.galtalix.mamensay.data.DoubleReqMethod;
import com.galtalix.mamensay.intface.CashCouponIntface;
import com.galtalix.mamensay.login.LoginMainActivity;
import com.galtalix.mamensay.product.CommentActivity;
import com.galtalix.mamensay.product.ProductActivity;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.Skip;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as share listener, message callback and coupon callback for the adapter, so all of those
 * results come back to this one instance.
 */
public class HomeInfoActivity extends BaseActivity implements
		PlatformActionListener, Handler.Callback,CashCouponIntface {
	// top
	private ImageView hih_top_img;
	private TextView hih_name, hih_hint;

	// cell
	private ImageView hih_img;
	private TextView hih_author;
	private ImageView hih_atten;
	private TextView hih_textnum;

	/**
	 * Each call is preceded by setting its public request values; results return through the
	 * mSuccess methods of this activity.
	 */
	private DoubleReqMethod dobReqMod;
	/**
	 * Taken from the "cid" extra and may be null, in which case no data is requested; it is also
	 * the item id for likes, shares and comments.
	 */
	private String cgid;
	private ListView hi_listview;

	private HomeInfoAdapter adapter;
	/**
	 * Stays null until mSuccess1 delivers the header data, which is why the follow click and the
	 * comment-count update check it.
	 */
	private ProductLikeBean plkbean;
	/**
	 * Local toggle state, seeded from the server's "1" flags in mSuccess1 and flipped on each
	 * click before the request is sent.
	 */
	private boolean islike = false, isfocus = false;
	/**
	 * The same list object is handed to the adapter, so appending here and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private List<ProductListBean> prolist = new ArrayList<ProductListBean>();
	/**
	 * Reset to 1 in initData and sent with a size of 30; nothing in this class advances it.
	 */
	private int page = 1;
	private TextView hi_like_num, hi_share_num, hi_comm_num;
	/**
	 * hi_bottom is the floating bar in the activity layout, and hif_bottom is its copy inside the
	 * list footer; the scroll listener shows one and hides the other.
	 */
	private LinearLayout hi_like_btn, hi_share_btn, hi_comm_btn, hi_bottom, hif_bottom;
	private FrameLayout share_view;
	private View foot, head;

	/**
	 * Footer copies of the hi_ counters and buttons; every count or icon update writes both sets
	 * so they stay in step.
	 */
	private TextView ci_like_num, ci_share_num, ci_comm_num;
	private LinearLayout ci_like_btn, ci_share_btn, ci_comm_btn;
	private ImageView ci_like;
	private ImageView hi_like;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData reads cgid, so the layout and the extra are set up before the base onCreate.
		setContentView(R.layout.home_info);
		Bundle bnd = this.getIntent().getExtras();
		if (bnd != null) {
			cgid = bnd.getString("cid");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		hi_listview = ((ListView) findViewById(R.id.hi_listview));
		hi_like_btn = ((LinearLayout) findViewById(R.id.hi_like_btn));
		hi_like = ((ImageView) findViewById(R.id.hi_like));
		hi_like_num = ((TextView) findViewById(R.id.hi_like_num));
		hi_share_btn = ((LinearLayout) findViewById(R.id.hi_share_btn));
		hi_share_num = ((TextView) findViewById(R.id.hi_share_num));
		hi_comm_btn = ((LinearLayout) findViewById(R.id.hi_comm_btn));
		hi_comm_num = ((TextView) findViewById(R.id.hi_comm_num));
		share_view = ((FrameLayout) findViewById(R.id.share_view));
		hi_bottom = (LinearLayout) findViewById(R.id.hi_bottoms);

		// Header and footer are inflated without a parent; they are attached to the list in
		// initData.
		head = LayoutInflater.from(getContext()).inflate(
				R.layout.home_info_head, null);
		hih_top_img = ((ImageView) head.findViewById(R.id.hih_top_img));
		hih_name = ((TextView) head.findViewById(R.id.hih_name));
		hih_hint = ((TextView) head.findViewById(R.id.hih_hint));
		hih_img = ((ImageView) head.findViewById(R.id.hih_img));
		hih_author = ((TextView) head.findViewById(R.id.hih_author));
		hih_atten = ((ImageView) head.findViewById(R.id.hih_atten));
		hih_textnum = ((TextView) head.findViewById(R.id.hih_textnum));

		foot = LayoutInflater.from(getContext()).inflate(
				R.layout.home_info_foot, null);
		ci_like_btn = (LinearLayout) foot.findViewById(R.id.ci_like_btn);
		ci_like = ((ImageView) foot.findViewById(R.id.ci_like));
		ci_like_num = (TextView) foot.findViewById(R.id.ci_like_num);
		ci_share_btn = (LinearLayout) foot.findViewById(R.id.ci_share_btn);
		ci_share_num = (TextView) foot.findViewById(R.id.ci_share_num);
		ci_comm_num = (TextView) foot.findViewById(R.id.ci_comm_num);
		ci_comm_btn = (LinearLayout) foot.findViewById(R.id.ci_comm_btn);
		hif_bottom = ((LinearLayout) foot.findViewById(R.id.hif_bottom));
	}

	@Override
	protected void initData() {
		super.initData();
		// Starts from an empty list and page 1, so the first reply fills the list from scratch.
		prolist.clear();
		page = 1;
		top_line.setVisibility(View.GONE);
		adapter = new HomeInfoAdapter(getContext(), prolist, this);
		dobReqMod = new DoubleReqMethod(getContext(), this);
		// Header image height is set to the device width, so on a 1080 px wide screen it is 1080
		// px tall.
		hih_top_img.getLayoutParams().height = ABAppUtil
				.getDeviceWidth(getContext());
		// Without a category id, the list shows only its header and footer, with no rows.
		if (cgid != null) {
			dobReqMod.setPublicRequestValue("categoryId", cgid);
			dobReqMod.setPublicRequestValue("subscriberKey",
					pfedit.getString("uid"));
			// Fetches the header data: category, like state, counters and author.
			dobReqMod.mGetcProLikeMod();

			// Sets the category and user again for the second request, this time with page and
			// size, to fetch the products.
			dobReqMod.setPublicRequestValue("categoryId", cgid);
			dobReqMod.setPublicRequestValue("page", page + "");
			dobReqMod.setPublicRequestValue("size", "30");
			dobReqMod.setPublicRequestValue("subscriberKey",
					pfedit.getString("uid"));
			dobReqMod.mGetcProdMod();
		}
		// Header and footer are added before setAdapter and are not selectable; older Android
		// versions reject addHeaderView after setAdapter.
		hi_listview.addHeaderView(head, null,false);
		hi_listview.addFooterView(foot, null,false);
		hi_listview.setAdapter(adapter);
	}

	@Override
	protected void initListen() {
		super.initListen();
		hi_like_btn.setOnClickListener(this);
		hi_share_btn.setOnClickListener(this);
		hi_comm_btn.setOnClickListener(this);
		ci_like_btn.setOnClickListener(this);
		ci_share_btn.setOnClickListener(this);
		ci_comm_btn.setOnClickListener(this);
		hih_atten.setOnClickListener(this);
	
		hi_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// position 0 is the list header
				bundle.putString("pid", prolist.get(position-1).product_id);
				Skip.mNextFroData(getContext(), ProductActivity.class, bundle);
			}
		});
		
		hi_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// The total includes the header and footer, so equality means the footer is on
				// screen. For example, first 7 plus 3 visible equals a total of 10, which shows
				// the in-list bar and hides the floating one.
				if(visibleItemCount+firstVisibleItem == totalItemCount){
					hi_bottom.setVisibility(View.INVISIBLE);
					hif_bottom.setVisibility(View.VISIBLE);
				}else{
					hif_bottom.setVisibility(View.INVISIBLE);
					hi_bottom.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every click, including ones no case handles, plays the button animation.
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.hi_like_btn:
		case R.id.ci_like_btn:
			// A user who is not logged in is sent to the login screen and the like state is left
			// unchanged.
			if (pfedit.getBoolean("isLogin")) {
				// The icon flips before the server answers; the new count arrives later through
				// mSuccess2 with type "0".
				if (islike) {
					islike = false;
					ci_like.setImageResource(R.drawable.home_info_like);
					hi_like.setImageResource(R.drawable.home_info_min_like);
				} else {
					islike = true;
					ci_like.setImageResource(R.drawable.home_info_like_press);
					hi_like.setImageResource(R.drawable.home_info_min_like_press);
				}

				// itemType "0" marks a category like; shares use "1" in handleMessage, and
				// mSuccess2 tells the replies apart by that leading code.
				dobReqMod.setPublicRequestValue("itemType", "0");
				dobReqMod.setPublicRequestValue("itemId", cgid);
				dobReqMod
						.setPublicRequestValue("subscriberKey", pfedit.getString("uid"));
				dobReqMod.mGetHlMod();
			} else {
				Skip.mNext(getContext(), LoginMainActivity.class);
			}
			break;
		case R.id.hi_share_btn:
		case R.id.ci_share_btn:
			// Passes this activity as the share listener, so the outcome comes back through
			// onComplete, onError or onCancel.
			CreateShutUtils.showShare(false, null, true,
					getContext(), "妈咪攻略", "每日更新，专注于为每个母亲带来更好的“好物”，带给宝宝更好的，随身阅读每一个攻略。http://www.app-host.example:8086/AppShare/productListShareByCateId?cateId="+cgid, "http://www.app-host.example:8086/AppShare/productListShareByCateId?cateId="+cgid, null, share_view, null,this);
			break;
		case R.id.hi_comm_btn:
		case R.id.ci_comm_btn:
			if (pfedit.getBoolean("isLogin")) {
				Bundle bundle = new Bundle();
				bundle.putString("cid", cgid);
				bundle.putString("type", "1");
				// Request code 10 pairs with the check in onActivityResult, which also expects
				// result code 11 and a "comm" extra.
				Skip.mResultFroData(getContext(), CommentActivity.class, bundle,
						10);
			} else {
				Skip.mNext(getContext(), LoginMainActivity.class);
			}
			break;
		case R.id.hih_atten:
			if (plkbean == null) break; // the header, with the author, has not loaded
			if (pfedit.getBoolean("isLogin")) {
				if (isfocus) {
					isfocus = false;
					hih_atten.setImageResource(R.drawable.atten);
				} else {
					isfocus = true;
					hih_atten.setImageResource(R.drawable.atten_selete);
				}
				// The follow request targets the author of the loaded category, so it needs
				// plkbean.
				dobReqMod.setPublicRequestValue("authorKey", plkbean.author_key);
				dobReqMod.setPublicRequestValue("subscriberKey",
						pfedit.getString("uid"));
				dobReqMod.mGetcProfocusMod();
			} else {
				Skip.mNext(getContext(), LoginMainActivity.class);
			}
			break;
		}
	}

	@Override
	public void mSuccess0(Object obj) {
		if (obj != null) {
			// New products are appended rather than replacing the list; a null reply still
			// refreshes the adapter.
			prolist.addAll((List<ProductListBean>) obj);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void mSuccess1(Object obj) {
		if (obj != null) {
			// Fills the header and both bars from one bean, and keeps it for later follow and
			// comment updates.
			plkbean = (ProductLikeBean) obj;

			ImageLoader.getInstance().displayImage(
					"http://www.app-host.example:8085/resources/images/system/product_category/"
							+ plkbean.category_id + "/dt_"
							+ plkbean.image_name, hih_top_img);
			hih_name.setText(plkbean.category_name);
			hih_hint.setText(plkbean.category_desc);

			// An isLikes value of "1" means already liked; any other value shows the unliked
			// icons.
			if ("1".equals(plkbean.isLikes)) {
				islike = true;
				ci_like.setImageResource(R.drawable.home_info_like_press);
				hi_like.setImageResource(R.drawable.home_info_min_like_press);
			} else {
				ci_like.setImageResource(R.drawable.home_info_like);
				hi_like.setImageResource(R.drawable.home_info_min_like);
			}
			hi_like_num.setText(plkbean.likes_num + "");
			ci_like_num.setText(plkbean.likes_num + "");
			hi_share_num.setText(plkbean.share_num + "");
			ci_share_num.setText(plkbean.share_num + "");
			hi_comm_num.setText(plkbean.comment_num + "");
			ci_comm_num.setText(plkbean.comment_num + "");

			ImageLoader.getInstance().displayImage(
					"http://www.app-host.example:8085/resources/images/users/" + plkbean.author_key + "/dt_"
							+ plkbean.authorImage, hih_img);
			hih_author.setText(plkbean.authorName);
			hih_textnum.setText(plkbean.focusNum + "人");
			if ("1".equals(plkbean.isFocus)) {
				isfocus = true;
				hih_atten.setImageResource(R.drawable.atten_selete);
			} else {
				hih_atten.setImageResource(R.drawable.atten);
			}

		}
	}

	@Override
	public void mSuccess2(Object obj) {
		if (obj != null) {
			// The reply has the form "type,count". For example, "0,15" sets both like counts to 15
			// and broadcasts, and "1,7" sets both share counts to 7 and shows a toast.
			String[] data = obj.toString().split(",");
			if ("0".equals(data[0])) {
				hi_like_num.setText(data[1]+"");
				ci_like_num.setText(data[1]+"");
				// Broadcasts so that receivers registered for this action can react to the like
				// change.
				sendBroadcast(new Intent("com.galtalix.action.MY_LIKEA_CTION"));
			} else if ("1".equals(obj.toString().split(",")[0])) {
				hi_share_num.setText(data[1]+"");
				ci_share_num.setText(data[1]+"");
				ToastFactory.getToast(getContext(), "分享成功");
			}
		}

	}

	@Override
	public void mSuccess3(Object obj) {
		if (obj != null) {
			// The reply is the author's new follower count, shown with the same suffix as in
			// mSuccess1.
			hih_textnum.setText(obj.toString() + "人");
			sendBroadcast(new Intent("cn.soltazo.mamenshuo"));
		}
	}

	@Override
	public void mError(Exception obj) {

	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// The code in arg1 (3 here) tells handleMessage what happened; arg2 carries the action and
		// obj carries the platform.
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> res) {
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on the comment screen started with request code 10 that returns result code 11
		// with data.
		if(requestCode == 10&& resultCode == 11&&data !=null){
			String comm =data.getStringExtra("comm");
			if(comm !=null && plkbean != null){
				// The count is written back into plkbean so the bean and both labels agree.
				plkbean.comment_num = Integer.parseInt(comm);
				hi_comm_num.setText(String.valueOf(plkbean.comment_num));
				ci_comm_num.setText(String.valueOf(plkbean.comment_num));
			}
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.arg1) {
		case 1: {
			// 成功
			dobReqMod.setPublicRequestValue("itemType", "1");
			dobReqMod.setPublicRequestValue("itemId", cgid);
			dobReqMod.mGetShareMod();
		}
			break;
		case 2: {
			ToastFactory.getToast(getContext(), "分享出错！");
		}
			break;
		case 3: {// 取消
			ToastFactory.getToast(getContext(), "用户已取消分享");
		}
			break;
		}
		// Returns false for every code.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the images that were loaded for the header and rows.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void mCashCoupon(final String pid, String needNum,String ishow) {
		if(pfedit.getBoolean("isLogin")){
			Bundle bundle = new Bundle();
			bundle.putString("pid", pid);
			bundle.putString("show", ishow);
			// A null or empty count is passed as -1; otherwise it is parsed, so "200" becomes 200.
			if(needNum==null||"".equals(needNum))
			{
				bundle.putInt("need", -1);
			}else{
				bundle.putInt("need", Integer.parseInt(needNum));
			}
			Skip.mNextFroData(getContext(), ConvertActivity.class, bundle);
		}else{
			Skip.mNext(getContext(), LoginMainActivity.class);
		}
	}
}
