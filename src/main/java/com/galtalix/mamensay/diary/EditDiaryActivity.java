/*
 * Edits the note of one picture in AddDiaryActivity's static diaryImg list, chosen by the index in
 * the "item" string extra. initData shows that picture's file in a square view and fills in its
 * note. The title-bar button writes the trimmed text back into that entry and goes back. Tapping
 * the image opens ImgEditDialog, whose onPhoto callback removes the entry instead.
 */
package com.galtalix.mamensay.diary;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.soltazo.mytools.interfaces.CameraInterface;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.BtnClick;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.dialog.ImgEditDialog;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * 添加图片备注
 */
public class EditDiaryActivity extends BaseActivity {
	private ImageView de_img;// 图片
	private EditText de_edit;// 备注

	private ImgEditDialog idialog;
	/**
	 * Parsed from the "item" extra; Integer.parseInt throws NumberFormatException if the extra is
	 * missing or not a number.
	 */
	private int items = 0;// 点击图片的位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.diary_edit);
		items = Integer.parseInt(getIntent().getStringExtra("item"));
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		de_img = (ImageView) findViewById(R.id.de_img);
		de_edit = (EditText) findViewById(R.id.de_edit);
	}

	@Override
	protected void initData() {
		super.initData();
		top_line.setVisibility(View.GONE);
		top_menu.setBackgroundResource(R.drawable.diary_save);// 标题栏右侧按钮
		// Sets the height to the device width, which makes the image area square.
		de_img.getLayoutParams().height = ABAppUtil.getDeviceWidth(getContext());// 高度等于宽度
		if (AddDiaryActivity.diaryImg.size() > 0) {
			String uri = ImageDownloader.Scheme.FILE.wrap(AddDiaryActivity.diaryImg.get(items).imagePath);
			ImageLoader.getInstance().displayImage(uri, de_img, ImageOptions.getOptions());
			de_edit.setText(AddDiaryActivity.diaryImg.get(items).describe);
			de_edit.setSelection(de_edit.length());
		}
	}

	@Override
	protected void initListen() {
		super.initListen();
		top_menu.setOnClickListener(this);
		de_img.setOnClickListener(this);
		
		/**
		 * 修改，拍照接口
		 */
		idialog = new ImgEditDialog(getContext(), R.style.dialog, true,
				new CameraInterface() {
					@Override
					public void onPhoto() {
						// Removing the entry shifts every later entry down by one index. onCamera
						// does nothing.
						AddDiaryActivity.diaryImg.remove(items);//删除
						Skip.mBack(getContext());
					}
					@Override
					public void onCamera() {
					}
			});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		BtnClick.onBtnAnim(v);
		int id = v.getId();
		switch (id) {
		case R.id.de_img:
			idialog.mShow();
			break;
		case R.id.top_menu:
			String edit = de_edit.getText().toString().trim();
			// Unlike initData, this does no size check before indexing diaryImg.
			AddDiaryActivity.diaryImg.get(items).describe = edit;
			Skip.mBack(getContext());
			break;
		}
	}
}
