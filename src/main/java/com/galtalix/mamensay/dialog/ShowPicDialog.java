/*
 * Full-screen image viewer dialog. The constructor builds one ImageView per ShowImgBean, loads
 * each from its PICTURE_URL with Universal Image Loader, and hands the views to a pager. Page
 * changes store the current index in page and update the counter and description text, and mShow
 * resets both to the first image before showing. A long press on any image reveals the save bar.
 * Its save button downloads the current page's URL on a background task and writes a JPEG to the
 * SD card path, while taps on an image, the back arrow or the top bar dismiss the dialog.
 */
package com.galtalix.mamensay.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltazo.mytools.adapter.BasePagerAdapter;
import cn.soltazo.mytools.dialog.BaseDialog;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABFileUtil;
import cn.soltazo.mytools.utils.ABIOUtil;
import cn.soltazo.mytools.utils.ToastFactory;
import cn.soltazo.mytools.view.ViewPagerFixed;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.ShowImgBean;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图对话框
 */
public class ShowPicDialog extends BaseDialog {

	private ViewPagerFixed shop_pic_Pages;
	private ImageView main_back;
	private TextView main_title;
	private TextView top_line;
	private TextView di_serail;
	private TextView di_text;
	private TextView di_pic_save;
	
	private TextView di_pic_cancle;
	private LinearLayout di_save;
	private LinearLayout top_view;
	/**
	 * Created lazily inside the constructor loop, so it stays null when the image list is empty.
	 */
	private ArrayList<View> listViews = null;

	/**
	 * Index of the image on screen. It is -1 until mShow or a page change sets it, and the save
	 * button reads it to pick which URL to download.
	 */
	private int page = -1;
	private List<ShowImgBean> mImage;
	
	public ShowPicDialog(Context context, List<ShowImgBean> Images) {
		// The translucent no-title theme and the MATCH_PARENT window layout make the dialog cover
		// the whole screen above the caller.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(R.layout.dialog_imgpre);
		
		mImage = Images;
		shop_pic_Pages = (ViewPagerFixed) findViewById(R.id.gallery01);
		
		main_back = (ImageView) findViewById(R.id.top_back);// 设置顶部左边
		main_title = (TextView) findViewById(R.id.top_title);// 设置顶部_
		top_line = (TextView) findViewById(R.id.top_line);// 设置顶部_线隐藏
		di_serail = (TextView) findViewById(R.id.di_serail);//当前序号
		di_text = (TextView) findViewById(R.id.di_text);
		di_pic_save = (TextView) findViewById(R.id.di_pic_save);//保存图片
		di_pic_cancle = (TextView) findViewById(R.id.di_pic_cancle);//取消图片
		
		di_save = (LinearLayout) findViewById(R.id.di_save);
		
		top_view = (LinearLayout) findViewById(R.id.top_view);
		top_line.setVisibility(View.GONE);
		main_back.setImageResource(R.drawable.alpha_back);
		
		// One view per bean, in list order, so pager position i maps to mImage index i;
		// onPageSelected and onClick rely on this.
		for (int i = 0; i < mImage.size(); i++) {
			if (listViews == null) {
				listViews = new ArrayList<View>();
			}
			
			ImageView img = new ImageView(context);
			img.setBackgroundColor(0xff000000);
			img.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			ImageLoader.getInstance().displayImage(mImage.get(i).PICTURE_URL, img, ImageOptions.getOptions());
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// Size is capped at the device width plus 20 and the device height. With
			// adjustViewBounds, the view keeps the image's aspect ratio within those bounds.
			img.setMaxWidth(ABAppUtil.getDeviceWidth(mContext) + 20);
			img.setMaxHeight(ABAppUtil.getDeviceHeight(mContext));
			img.setAdjustViewBounds(true);
			// Returning true consumes the long press, so the click listener does not also fire and
			// dismiss the dialog.
			img.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					di_save.setVisibility(View.VISIBLE);
					return true;
				}
			});
			// A plain tap on an image reaches the default branch of onClick and closes the dialog.
			img.setOnClickListener(this);
			listViews.add(img);
		}

		shop_pic_Pages.setAdapter(new BasePagerAdapter(listViews));
		shop_pic_Pages.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int pos) {
						page = pos;
						// pos+1 is added as an integer before concatenation, so the zero-based pos
						// reads one-based; e.g. pos 2 of 5 images shows 3/5.
						di_serail.setText(pos+1+"/"+mImage.size());
						di_text.setText(mImage.get(pos).describe);
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		main_back.setOnClickListener(this);
		di_pic_save.setOnClickListener(this);
		top_view.setOnClickListener(this);
		di_pic_cancle.setOnClickListener(this);
	}
	
	@Override
	public void mShow() {
		main_title.setTextColor(0xffffffff);
		main_title.setText("宝贝故事");
		// onPageSelected may not fire when the pager is already at 0, so page, the counter and the
		// description are set here directly. This happens only when there is at least one image.
		shop_pic_Pages.setCurrentItem(0);
		if(mImage.size()>0){
			page = 0;
			di_serail.setText("1/"+mImage.size());
			di_text.setText(mImage.get(0).describe);
		}
		super.mShow();
	}

	/**
	 * page and the counter follow through onPageSelected when the pager's position actually
	 * changes.
	 */
	public void setposition(int x) {
		shop_pic_Pages.setCurrentItem(x);
	}

	@Override
	public void onClick(View v) {
		// Image views built in the constructor carry no ID, so taps on them, on the back arrow and
		// on the top bar all fall into the default case.
		switch (v.getId()) {
		case R.id.di_pic_save:
			// The URL comes from the page last recorded by onPageSelected or mShow.
			savePicture(mImage.get(page).PICTURE_URL);
			break;
		case R.id.di_pic_cancle:
			di_save.setVisibility(View.GONE);
			break;
		default:
			dismiss();
			// Hiding the save bar here keeps it from still showing the next time the dialog opens.
			di_save.setVisibility(View.GONE);
			break;
		}
	}

	// 保存图片
	public void savePicture(final String url) {
		// The network read runs in doInBackground, off the main thread. The JPEG encode, file
		// write, toasts and view changes run in onPostExecute on the main thread.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = null;
				try {
					URL picurl = new URL(url);
					InputStream in = picurl.openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bitmap;
			}
			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (ABAppUtil.haveSDCard() && bitmap != null) {
					// The name joins the SD path, a fixed label and the current time in
					// milliseconds, so saves made at different milliseconds get distinct files.
					String myPicturePath = ABFileUtil.getSDPATH()+"宝贝故事"+System.currentTimeMillis()+".jpg";
					File myPicture = new File(myPicturePath);
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(myPicture);
						// 100 is the highest JPEG quality setting.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
						out.close();
						ToastFactory.getLongToast(mContext, "已保存到："+myPicturePath);
						bitmap.recycle();
					} catch (Exception e) {
						// If the write failed part way, the stream is closed here, and the toast
						// and recycle are skipped.
						ABIOUtil.closeIO(out);
						e.printStackTrace();
					}
				}else{
					di_save.setVisibility(View.GONE);
					ToastFactory.getToast(mContext, "没有找到SD卡");
				}
			}
		}.execute();
	}
}
