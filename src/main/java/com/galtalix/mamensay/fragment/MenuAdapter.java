package com.galtalix.mamensay.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.ClassBean;

import java.util.List;

/**
 * The class list of the right-hand menu. Holds the caller's list by reference; mSelete marks one
 * row, which the next redraw shows highlighted.
 */
public class MenuAdapter extends BaseAdapter {

	private Context mContext;
	private List<ClassBean> cbList;
	private LayoutInflater inflater;
	private int selete = -1;

	public MenuAdapter(Context context, List<ClassBean> list) {
		mContext = context;
		cbList = list;
		inflater = LayoutInflater.from(context);
	}

	public void mSelete(int position) {
		selete = position;
	}

	@Override
	public int getCount() {
		return cbList.size();
	}

	@Override
	public Object getItem(int position) {
		return cbList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.right_fragment_item, parent,
					false);
		}
		TextView rfi_selete = (TextView) convertView;
		rfi_selete.setText(cbList.get(position).classify_desc);
		boolean on = position == selete;
		rfi_selete.setBackgroundColor(on ? mContext.getResources().getColor(
				R.color.tab_item_selected) : Color.TRANSPARENT);
		rfi_selete.setTextColor(mContext.getResources().getColor(
				on ? R.color.tab_text_selected : R.color.light_black));
		return convertView;
	}
}
