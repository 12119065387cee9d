/*
 * Grid adapter that reads AddDiaryActivity's static diaryImg list directly, so a call to
 * notifyDataSetChanged after that list changes is what refreshes the grid. Each cell shows the
 * image from its local path, with either its description or a placeholder prompt.
 */
package com.galtalix.mamensay.diary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.ABViewUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class AddDiaryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	
	public AddDiaryAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return AddDiaryActivity.diaryImg.size();
	}

	@Override
	public Object getItem(int position) {
		return AddDiaryActivity.diaryImg.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated only when there is no recycled view to reuse.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.diary_add_item, parent,false);
		}
		ImageView dai_pic = ABViewUtil.getVH(convertView, R.id.dai_pic);
		TextView dai_text = ABViewUtil.getVH(convertView, R.id.dai_text);
		// An empty description shows the placeholder prompt instead.
		if(!"".equals(AddDiaryActivity.diaryImg.get(position).describe)){
			dai_text.setText(AddDiaryActivity.diaryImg.get(position).describe);
		}else{
			dai_text.setText("添加描述");
		}
		String uri = ImageDownloader.Scheme.FILE.wrap(AddDiaryActivity.diaryImg.get(position).imagePath);
		ImageLoader.getInstance().displayImage(uri, dai_pic, ImageOptions.getOptions());
		// Picture height is a third of the screen width minus 46, set again on every bind; e.g.
		// width 1080 gives 314.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ABAppUtil.getDeviceWidth(mContext)/3-46);
		dai_pic.setLayoutParams(params);
		return convertView;
	}
}
