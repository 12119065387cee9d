// Compiles only: written for real by its issue.
package com.galtalix.mamensay.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galtalix.mamensay.bean.ClassBean;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

	public MenuAdapter(Context context, List<ClassBean> list) {
	}

	public void mSelete(int position) {
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
