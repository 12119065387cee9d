// Compiles only: written for real by its issue.
package com.galtalix.mamensay.custom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galtalix.mamensay.bean.AdBean;

import java.util.ArrayList;
import java.util.List;

public class SlideShowView extends FrameLayout {

	public List<AdBean> adList = new ArrayList<AdBean>();

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageClick(Handler handler) {
	}
}
