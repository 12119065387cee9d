/*
 * Renders comment rows from a list it shares with the caller: the reference is stored, not copied,
 * so the caller's clear and addAll show after notifyDataSetChanged. Each row shows an avatar
 * loaded from a path built from subscriber_key and userLogo, the nickname, the comment text and
 * the publish time.
 */
package com.galtalix.mamensay.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.soltazo.mytools.utils.ABViewUtil;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.ComPageBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @类名 CommentAdapter
 * @功能 评论列表适配器
 * @包 com.galtalix.mamensay.product
 */
public class CommentAdapter extends BaseAdapter
{
	/**
	 * Same list object as the one the activity mutates.
	 */
	private List<ComPageBean> cpbean;
	private LayoutInflater inflater;

	public CommentAdapter(Context context, List<ComPageBean> list)
	{
		this.cpbean = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return cpbean.size();
	}

	@Override
	public Object getItem(int position)
	{
		return cpbean.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused as is, and only a null convertView inflates a new one.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.diary_comm_item, parent, false);
		ImageView dci_img = ABViewUtil.getVH(convertView, R.id.dci_img);
		TextView dci_name = ABViewUtil.getVH(convertView, R.id.dci_name);
		TextView dci_content = ABViewUtil.getVH(convertView, R.id.dci_content);
		TextView dci_time = ABViewUtil.getVH(convertView, R.id.dci_time);

		// Every field is set on each call, so a reused row never keeps the previous comment's
		// values.
		ComPageBean cbean = cpbean.get(position);

		ImageLoader.getInstance().displayImage(
				"http://www.images.example:8085/resources/images/users/" + cbean.subscriber_key + "/"
						+ cbean.userLogo, dci_img);
		dci_name.setText(cbean.nickname);
		// A non-empty atWho is joined in front of the text with a colon, e.g. atWho "A" and
		// content "ok" give "A:ok".
		if (!"".equals(cbean.atWho))
		{
			dci_content.setText(cbean.atWho + ":" + cbean.comment_content);
		} else
		{
			dci_content.setText(cbean.comment_content);
		}
		dci_time.setText(cbean.publish_time);

		return convertView;
	}

}
