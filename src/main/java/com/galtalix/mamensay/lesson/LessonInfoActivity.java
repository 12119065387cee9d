/*
 * Shows one lesson in detail. It takes the lesson id from the launching intent's cid extra and
 * requests the lesson with that id as mammyClassNo. mSuccess fills the title and a line combining
 * publish time and share count. It then splits the content on a delimiter and appends an image
 * view or a text view to li_content for each piece, in order. The top menu button, shown with a
 * share icon, opens the share dialog with a link carrying the same id.
 */
package com.galtalix.mamensay.lesson;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltazo.mytools.net.JsonUtil;
import cn.soltazo.mytools.net.PublicReqMethod;
import cn.soltazo.mytools.utils.BtnClick;

import com.google.gson.Gson;
import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.LessonBean;
import com.galtalix.mamensay.utils.CreateShutUtils;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LessonInfoActivity extends BaseActivity {
	private String macid;
	private TextView li_title,li_time;
	private LinearLayout li_content,share_view;
	private PublicReqMethod pubReqMod;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.lesson_info);
		// macid must be set before initData, which sends it as mammyClassNo; without extras it
		// stays null.
		Bundle bund=getIntent().getExtras();
		if(bund!=null){
			macid=bund.getString("cid");
		}
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		super.initView();
		li_title=(TextView)findViewById(R.id.li_title);
		li_time=(TextView)findViewById(R.id.li_time);
		li_content=(LinearLayout)findViewById(R.id.li_content);
		share_view=(LinearLayout)findViewById(R.id.share_view);
	}
	@Override
	protected void initData() {
		super.initData();
		top_title.setText("妈妈课堂");
		top_menu.setBackgroundResource(R.drawable.right_share);
		pubReqMod=new PublicReqMethod(getContext(), this);
		pubReqMod.setPublicRequestValue("mammyClassNo", macid);
		pubReqMod.mRequestModth("http://www.app-server.example:8086/app/getMammyClassInfo");
	}
	@Override
	protected void initListen() {
		super.initListen();
		top_menu.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		switch (v.getId()) {
		case R.id.top_menu:
			// The share text and the link both carry macid, so the shared page points at this
			// lesson.
			CreateShutUtils.showShare(false, null, true, getContext(), "妈咪课堂", 
					"一个专注于父母的贴士教室，告诉你更多关于宝贝的成长知识。http://www.app-server.example:8086/app/mamClassShare?mammyClassNo="+macid, 
					"http://www.app-server.example:8086/app/mamClassShare?mammyClassNo="+macid, null, share_view, null, null);
			break;
		}
	}
	@Override
	public void mSuccess(String data) {
		// Only the object under result is used; a null parse leaves the page without content.
		String date=JsonUtil.mInstance(getContext()).cumObjsJsonParse(data, "result");
		if(date!=null){
			Gson gson=new Gson();
			LessonBean lsbean=gson.fromJson(date, LessonBean.class);
			li_title.setText(lsbean.title);
			li_time.setText(lsbean.publish_time+" 分享"+lsbean.share_times+"次");
			// The delimiter is the literal text `^;^`, with the carets escaped because ^ is a
			// regex anchor. Example: "intro`^;^`a.jpg`^;^`end" yields three parts, drawn as text,
			// image, text.
			String[] content=lsbean.content.split("`\\^;\\^`");
			for (int i = 0; i < content.length; i++) {
				// parts containing a dot are image file names, the rest is text
				if(content[i].contains(".")){
					final ImageView img=new ImageView(getContext());
					img.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					img.setPadding(0, 10, 0, 10);
					img.setScaleType(ImageView.ScaleType.FIT_XY);
					// Adjusting the view bounds lets the height follow the image's aspect ratio,
					// and the maximum height caps it at 1600 px.
					img.setMaxHeight(1600);
					img.setAdjustViewBounds(true);
					// Uses the same lesson-id folder and dt_ prefix as the list thumbnails, with
					// the split piece as the file name.
					ImageLoader.getInstance().displayImage("http://www.app-server.example:8085/resources/images/system/mammy_classroom/"+lsbean.id+"/dt_"+content[i], img,ImageOptions.getOptions());
					// Views are added in split order, so images and text appear in the sequence
					// the content gives them.
					li_content.addView(img);
				}else{
					TextView text=new TextView(getContext());
					text.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					text.setPadding(0, 10, 0, 10);
					text.setText(content[i]);
					li_content.addView(text);
				}
			}
		}
	}
}
