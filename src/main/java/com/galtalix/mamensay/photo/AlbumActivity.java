package com.galtalix.mamensay.photo;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.bean.ImageItem;
import cn.soltazo.mytools.utils.ABViewUtil;
import cn.soltazo.mytools.utils.ImageUtil;
import cn.soltazo.mytools.zoom.Bimp;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.DriayImgBean;
import com.galtalix.mamensay.diary.AddDiaryActivity;
import com.galtalix.mamensay.utils.ImageOptions;
import com.galtalix.mamensay.utils.Skip;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出设备上的图片，可多选；完成时把新选的图片加入日记
 */
public class AlbumActivity extends BaseActivity {
	private GridView myGrid;
	private TextView myText;
	private List<String> paths = new ArrayList<String>();// 设备上的图片，新的在前
	private AlbumAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.plugin_camera_album);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		myGrid = (GridView) findViewById(R.id.myGrid);
		myText = (TextView) findViewById(R.id.myText);
	}

	@Override
	protected void initData() {
		super.initData();
		top_title.setText("相册");
		top_menu.setText("完成");
		Bimp.tempSelectBitmap.clear();
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media.DATA },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				paths.add(c.getString(0));
			}
			c.close();
		}
		myText.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
		adapter = new AlbumAdapter();
		myGrid.setAdapter(adapter);
	}

	@Override
	protected void initListen() {
		super.initListen();
		top_menu.setOnClickListener(this);
		myGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int i = selected(paths.get(position));
				if (i >= 0) {
					Bimp.tempSelectBitmap.remove(i);
				} else {
					ImageItem item = new ImageItem();
					item.imagePath = paths.get(position);
					Bimp.tempSelectBitmap.add(item);
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.top_menu) {
			for (ImageItem item : Bimp.tempSelectBitmap) {
				if (inDiary(item.imagePath)) {
					continue;
				}
				DriayImgBean bean = new DriayImgBean();
				bean.imagePath = item.imagePath;
				bean.describe = "";
				bean.bitmap = scaled(item.imagePath);
				if (bean.bitmap != null) {
					AddDiaryActivity.diaryImg.add(bean);
				}
			}
			Skip.mBack(getContext());
		}
	}

	private int selected(String path) {
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (Bimp.tempSelectBitmap.get(i).imagePath.equals(path)) {
				return i;
			}
		}
		return -1;
	}

	private boolean inDiary(String path) {
		for (DriayImgBean bean : AddDiaryActivity.diaryImg) {
			if (bean.imagePath.equals(path)) {
				return true;
			}
		}
		return false;
	}

	/** 按比例缩小到长边不超过 1024 像素并按拍摄方向转正；不是图片时为 null */
	private Bitmap scaled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1024) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		int degree = ImageUtil.readPictureDegree(path);
		return bitmap != null && degree != 0 ? ImageUtil.rotaingImageView(degree, bitmap) : bitmap;
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_imageview, parent, false);
			}
			ImageView image_view = ABViewUtil.getVH(convertView, R.id.image_view);
			TextView choosedbt = ABViewUtil.getVH(convertView, R.id.choosedbt);
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(paths.get(position)), image_view, ImageOptions.getOptions());
			choosedbt.setVisibility(selected(paths.get(position)) >= 0 ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
