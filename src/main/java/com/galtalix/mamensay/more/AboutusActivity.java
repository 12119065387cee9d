/*
 * Shows either a line of text or a remote image, on a screen whose title and content come from the
 * launching intent's extras "title", "url" and "type". onCreate reads the extras and initData uses
 * them. A "type" of "txt" puts the url string into a text view, and any other type loads the url
 * as an image. A missing url or title falls back to a fixed image address and a fixed title, which
 * is what the settings screen gets, since it opens this activity without extras.
 */
package com.galtalix.mamensay.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalix.mamensay.BaseActivity;
import com.galtalix.mamensay.R;
import com.galtalix.mamensay.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AboutusActivity extends BaseActivity {

	private TextView user_about_ver;
	private ImageView sa_about;
	private String title, url, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set and the extras are read before super.onCreate, so both are in place
		// before the base class's creation code runs.
		setContentView(R.layout.setting_aboutus);

		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			title = bund.getString("title");
			url = bund.getString("url");
			type = bund.getString("type");
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		user_about_ver = (TextView) findViewById(R.id.user_about_ver);
		sa_about = (ImageView) findViewById(R.id.sa_about);
	}

	@Override
	public void initData() {
		super.initData();
		top_title.setText(title != null ? title : "关于我们");

		// "txt" shows the url extra as plain text, otherwise it is loaded as an image
		if("txt".equals(type)){
			user_about_ver.setVisibility(View.VISIBLE);
			sa_about.setVisibility(View.GONE);
			user_about_ver.setText(url);
			
		}else{
			user_about_ver.setVisibility(View.GONE);
			sa_about.setVisibility(View.VISIBLE);
			// A null url, including the case where no extras were passed, falls back to the fixed
			// server image.
			ImageLoader.getInstance().displayImage(url != null ? url
					: "http://www.server.example:8085/resources/images/public/rule/about_us.gif",
					sa_about, ImageOptions.getOptions());

		}

	}

	@Override
	public void initListen() {
		super.initListen();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
