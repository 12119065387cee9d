package com.galtalix.mamensay.fragment;

import com.galtalix.mamensay.R;
import com.galtalix.mamensay.bean.LeftMenuBean;
import com.galtalix.mamensay.coupons.CouponsActivity;
import com.galtalix.mamensay.credit.CreditsActivity;
import com.galtalix.mamensay.diary.DiaryActivity;
import com.galtalix.mamensay.lesson.LessonActivity;
import com.galtalix.mamensay.like.LikeActivity;
import com.galtalix.mamensay.more.SettingActivity;
import com.galtalix.mamensay.msg.NotificationActivity;
import com.galtalix.mamensay.need.NeedActivity;
import com.galtalix.mamensay.sign.SignActivity;

import java.util.ArrayList;
import java.util.List;

public class Left_data {
	private List<LeftMenuBean> hlist = new ArrayList<LeftMenuBean>();
	private LeftMenuBean item;

	// 这是左边Menu的判断显示数据以及逻辑条件
	public List<LeftMenuBean> getData() {
		// 我的喜欢
		setMyLike();
		// 我的消息
		setNotification();
		// 我的礼券
		setTricket();
		// 我的日记
		setDiray();
		// 我每日签到
		setSign();
		// 设置我的需求
		setNeed();
		// 妈们课堂
		setClassRoom();
		// 积分兑换
		setCredits();
		// 给个好评
		setKeyword();
		//更多的设置
		setMoreSetting();
		return hlist;
	}

	private void setMyLike() {
		item = new LeftMenuBean();
		item.pic = R.drawable.menu_like;
		item.name = "我的喜欢";
		item.cls = LikeActivity.class;
		hlist.add(item);
	}
	
	private void setDiray() {
		item = new LeftMenuBean();
		item.pic = R.drawable.menu_diary;
		item.name = "成长日记";
		item.cls = DiaryActivity.class;
		hlist.add(item);
	}
	private void setSign() {
		item = new LeftMenuBean();
		item.pic = R.drawable.menu_sign;
		item.name = "每日签到";
		item.cls = SignActivity.class;
		hlist.add(item);
	}
	private void setNeed() {
		item = new LeftMenuBean();
		item.pic = R.drawable.menu_need;
		item.name = "妈们提需";
		item.cls = NeedActivity.class;
		hlist.add(item);
	}
	private void setClassRoom() {
		item = new LeftMenuBean();
		item.pic = R.drawable.menu_mami;
		item.name = "妈们课堂";
		item.cls = LessonActivity.class;
		hlist.add(item);
	}
	private void setCredits() {
		item = new LeftMenuBean();
		item.pic = R.drawable.menu_inte;
		item.name = "积分兑换";
		item.cls = CreditsActivity.class;
		hlist.add(item);
	}
	private void setNotification() {
		item = new LeftMenuBean();
		item.pic = R.drawable.menu_msg;
		item.name = "消息通知";
		item.cls = NotificationActivity.class;
		hlist.add(item);
	}
	private void setKeyword() {
		item = new LeftMenuBean();
		item.pic = R.drawable.menu_assess;
		item.name = "给个好评";
		hlist.add(item);
	}
	private void setMoreSetting() {
		item = new LeftMenuBean();
		item.pic = R.drawable.menu_set;
		item.name = "更多设置";
		item.cls = SettingActivity.class;
		hlist.add(item);
	}
	private void setTricket() {
		item = new LeftMenuBean();
		item.pic = R.drawable.menu_ticket;
		item.name = "我的礼券";
		item.cls = CouponsActivity.class;
		hlist.add(item);
	}
}
