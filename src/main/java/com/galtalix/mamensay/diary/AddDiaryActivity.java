/*
 * Screen for composing a diary entry. The picked images live in the static diaryImg list that
 * AddDiaryAdapter also reads, and onResume refreshes the grid and cover image from it. Publishing
 * splits the list into groups of four and sends one group per request. The first request goes
 * without a diaryId; each mSuccess reads the returned diaryId and sends the next group with it, so
 * all groups join one diary. When loopSend reports that no group is left, the shared lists are
 * cleared and the share screen opens with that id. The location callback fills addr, which every
 * request includes.
 */
package com.galtalix.mamensay.diary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.utils.ImageUtil;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.FixGridView;
import cn.soltazo.mytools.zoom.Bimp;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.DriayImgBean;
import com.galtalix.mamensay.bean.Mapbean;
import com.galtalix.mamensay.dialog.ImgProgressDialog;
import com.galtalix.mamensay.intface.MapLocationable;
import com.galtalix.mamensay.map.MyLocation;
import com.galtalix.mamensay.photo.AlbumActivity;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.ta.utdid2.android.utils.Base64;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AddDiaryActivity extends BaseActivity implements MapLocationable {

	private LinearLayout da_publish;
	private ImageView da_img;
	private FixGridView da_dridview;
	private EditText da_title;
	private AddDiaryAdapter adapter;
	private ImgProgressDialog ipdialog;
	private PublicReqMethod pubReqMod;
	/**
	 * Static, so it outlives this activity. It is cleared only after a successful publish or when
	 * the user confirms leaving.
	 */
	public static ArrayList<DriayImgBean> diaryImg = new ArrayList<DriayImgBean>();
	/**
	 * Index of the next group in sendImg that loopSend will send. MyThread resets it to 0 at the
	 * start of each publish.
	 */
	private int time = 0;
	private ArrayList<ArrayList<DriayImgBean>> sendImg = new ArrayList<ArrayList<DriayImgBean>>();
	private String addr;
	private String title;
	/**
	 * Percentage shown in the progress dialog. It grows by a fixed integer step for each finished
	 * group.
	 */
	private int proess = 0;
	private ExecutorService pool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.diary_add);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		da_publish = (LinearLayout) findViewById(R.id.da_publish);
		da_img = (ImageView) findViewById(R.id.da_img);
		da_dridview = (FixGridView) findViewById(R.id.da_dridview);
		da_title = (EditText) findViewById(R.id.da_title);
	}

	@Override
	protected void initData() {
		super.initData();
		top_back.setVisibility(View.INVISIBLE);
		top_line.setVisibility(View.GONE);
		top_menu.setBackgroundResource(R.drawable.diary_add);
		adapter = new AddDiaryAdapter(getContext());
		da_dridview.setAdapter(adapter);
		// The title box is half the screen width minus 50 tall, and the cover image is a square as
		// wide as the screen; e.g. width 1080 gives heights 490 and 1080.
		da_title.getLayoutParams().height = ABAppUtil.getDeviceWidth(getContext())/2-50;
		da_img.getLayoutParams().height = ABAppUtil.getDeviceWidth(getContext());
		// The result arrives through locationSuccess, which fills addr for the requests.
		MyLocation.mInstance().getLocation(this, true);
		pubReqMod = new PublicReqMethod(getContext(), this, false);
		// The album screen opens as soon as this screen is set up.
		Skip.mNext(getContext(), AlbumActivity.class);
		// A single-thread executor runs publish jobs one at a time.
		pool = Executors.newSingleThreadExecutor(); 
	}

	@Override
	protected void initListen() {
		super.initListen();
		da_publish.setOnClickListener(this);
		top_menu.setOnClickListener(this);
		da_dridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid position is passed as a string extra under the key item.
				Skip.mNextFroData(getContext(), EditDiaryActivity.class, "item", String.valueOf(position));
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.da_publish:
			String titles = da_title.getText().toString().trim();
			// Publishing needs at least one image and a non-blank title; otherwise a toast asks
			// for the missing part.
			if(diaryImg.size()>0){
				if(!"".equals(titles)){
					title = titles;
					ipdialog = new ImgProgressDialog(getContext());
					proess = 0;
					ipdialog.setProgress(proess+"");
					if (!ipdialog.isShowing()) {
						ipdialog.mShow();
					}
					// MyThread is used only as a Runnable handed to the executor; it is never
					// started on its own.
					Thread thread = new MyThread();
					// shutdown follows every submit, so a later publish needs a fresh executor.
					// shutdown still lets the job already submitted finish.
					if(pool.isShutdown()){
						pool = Executors.newSingleThreadExecutor();
					}
					pool.execute(thread);
					pool.shutdown();
				}else{
					ToastFactory.getToast(getContext(), "请输入一个日记标题");
				}
			}else{
				ToastFactory.getToast(getContext(), "请先选择图片并填写文字描述");
			}
			break;
		case R.id.top_back:
			onExit();
			break;
		case R.id.top_menu:
			Skip.mNext(getContext(), AlbumActivity.class);
			break;
		}
	}
	
	private class MyThread extends Thread{
		@Override
		public void run() {
			super.run();
			// Resets the group index and request parameters, so a repeated publish starts from the
			// first group.
			time = 0;
			pubReqMod.setCleanData();
			sendImg = loopList(diaryImg);
			// Sends the first group without a diaryId; mSuccess sends every later group.
			loopSend(null);	
		}
	}
	
	@Override
	public void mSuccess(String data) {
		// A null result means the response had no diaryId, and the sequence stops with the dialog
		// closed.
		String date = JsonUtil.mInstance(getContext()).cumObjsJsonParse(data, "diaryId");
		if(date!=null){
			// Clearing stops keys from the previous group leaking into the next; e.g. after a
			// group of 4, a group of 2 would otherwise still carry imageName3 and imageName4.
			pubReqMod.setCleanData();
			// loopSend returns true only when time is past the last group, meaning the answered
			// request was the final one. Otherwise loopSend has already sent the next group.
			if(loopSend(date)){//全部发送完成
				if(ipdialog!=null){
					ipdialog.mDismiss();
				}
				ToastFactory.getToast(this, "恭喜您，日记发布成功！");
				Bimp.tempSelectBitmap.clear();
				diaryImg.clear();
				Bundle bundle = new Bundle();
				bundle.putString("did", date);
				Skip.mNextFroData(this, DiaryShareActivity.class,bundle, true);
			}else{
				// The step is integer division; e.g. with 3 groups the dialog shows 33 and then
				// 66, and the third success takes the finished branch instead.
				proess += 100/sendImg.size();
				if(ipdialog!=null){
					ipdialog.setProgress(proess+"");
					if (!ipdialog.isShowing()) {
						ipdialog.mShow();
					}
				}else{
					ToastFactory.getToast(this, "正在发送中 "+proess+"%，请勿关闭页面！");
				}
			}
		}else if(ipdialog!=null){
			ipdialog.mDismiss();
		}
	}

	@Override
	public void mFail(Exception err) {
		if(ipdialog!=null){
			ipdialog.mDismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyLocation.mInstance().mStop();
	}
	
	@Override
	protected void onResume() {
		// The grid and cover are refreshed on every return to this screen, since diaryImg may have
		// changed while another screen was open.
		adapter.notifyDataSetChanged();
		super.onResume();
		if(diaryImg.size()>0){
			// The first image serves as the cover and is loaded from its local path wrapped as a
			// file URI.
			String uri = ImageDownloader.Scheme.FILE.wrap(diaryImg.get(0).imagePath);
			ImageLoader.getInstance().displayImage(uri, da_img, ImageOptions.getOptions());		
		}
	}
	
	//定位监听
	@Override
	public void locationSuccess(Mapbean mapbean) {
		if(mapbean!=null){
			// Province and city are joined with no separator.
			addr = mapbean.nprovince+""+mapbean.ncity;
		}
	}

	private boolean loopSend(String did){
		// Each call sends at most one group. It repeats the user, location and title fields and
		// adds diaryId once the first response has supplied it.
		if(time<sendImg.size()){//当小于发送列表总数时，循环发送
			pubReqMod.setPublicRequestValue("userId", pfedit.getString("uid"));
			pubReqMod.setPublicRequestValue("location", addr);
			pubReqMod.setPublicRequestValue("title", title);
			if(did!=null){
				pubReqMod.setPublicRequestValue("diaryId", did);
			}
			ArrayList<DriayImgBean> sizes = sendImg.get(time);
			for (int i = 0; i <sizes.size(); i++) {
				// Keys are numbered from 1 within each group, so a request carries at most
				// imageName1 to imageName4 with matching imageStr and content keys.
				pubReqMod.setPublicRequestValue("imageName"+(i+1), "SP"+System.currentTimeMillis()+".png");
				// Each bitmap is turned into bytes at quality 100 and then Base64 text for the
				// form field.
				pubReqMod.setPublicRequestValue("imageStr"+(i+1), Base64.encodeToString(ImageUtil.bitmapToByte(sizes.get(i).bitmap,100), 0));
				pubReqMod.setPublicRequestValue("content"+(i+1), sizes.get(i).describe);
			}
			pubReqMod.mRequestModth("http://app.example:8086/MammySay/add_mam_myDiary_post");
			// time advances after sending, so the next call picks the following group.
			time++;
			return false;
		}else{
			return true;
		}
	}
	
	// 每4张图片分为一组，分批发送
	private ArrayList<ArrayList<DriayImgBean>> loopList(ArrayList<DriayImgBean> list){
		// A new group starts at indices 0, 4, 8 and so on, and the previous group is pushed first.
		// The last group is added after the loop; e.g. 10 images give groups of 4, 4 and 2.
		ArrayList<ArrayList<DriayImgBean>> tempList = new ArrayList<ArrayList<DriayImgBean>>();
		ArrayList<DriayImgBean> temp = null;
		int loop = 4;
		for (int i = 0; i < list.size(); i++) {
			if(i%loop==0){
				if(temp!=null){
					tempList.add(temp);
				}
				temp = new ArrayList<DriayImgBean>();
			}
			temp.add(list.get(i));
		}
		tempList.add(temp);
		return tempList;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key asks for confirmation instead of closing the screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void onExit(){
		new AlertDialog.Builder(getContext())
				.setMessage("是否放弃本次编辑？")
				.setPositiveButton("是",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming clears both shared lists, leaves the screen and
								// cancels any pending request.
								Bimp.tempSelectBitmap.clear();
								diaryImg.clear();
								Skip.mBack(getContext());
								pubReqMod.mRemoveReq();
							}
						}).setNegativeButton("否", null).create().show();
	}

}
