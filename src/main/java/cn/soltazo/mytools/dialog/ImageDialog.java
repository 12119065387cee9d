/*
 * Full-screen dialog that shows one image in a PhotoView sized to the device. The image comes
 * either from a URL through Volley or from a Bitmap. It closes through the PhotoView close
 * callback or through the back button in its top bar.
 */
package cn.soltazo.mytools.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.soltazo.mytools.R;
import cn.soltazo.mytools.net.VolleyRequest;
import cn.soltazo.mytools.utils.ABAppUtil;
import cn.soltazo.mytools.utils.BtnClick;
import cn.soltazo.mytools.view.PhotoView;

/**
 * 图片放大
 */
public class ImageDialog extends Dialog {
	private PhotoView imgview1;
	private ImageView dialog_img_close;
	private TextView main_title;

	public ImageDialog(Context context) {
		super(context, R.style.dialog);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(R.layout.dialog_image);
		imgview1 = (PhotoView) findViewById(R.id.imgview1);
		dialog_img_close = (ImageView) findViewById(R.id.top_back);
		main_title=(TextView)findViewById(R.id.top_title);
		// The view is given the device's full width and height.
		imgview1.getLayoutParams().width = ABAppUtil.getDeviceWidth(context);
		imgview1.getLayoutParams().height = ABAppUtil.getDeviceHeight(context);
		imgview1.setCancelable(new PhotoView.TouchImageClose() {
			@Override
			public void onClose() {
				dismiss();
			}
		});
		// This class only ever shows one image, so the counter stays at 1/1.
		main_title.setText("1/1");
		dialog_img_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays the button animation before closing.
				BtnClick.onBtnAnim(v);
				dismiss();
			}
		});
	}

	public void mInitShow(String url) {
		// Both drawable arguments are ic_emptys, so the same empty image fills either slot.
		VolleyRequest.mGetVolleyNet().loadImageByVolley(url, imgview1,
				R.drawable.ic_emptys, R.drawable.ic_emptys);
		show();
	}
	public void mInitShow(Bitmap bitmap){
		imgview1.setImageBitmap(bitmap);
		show();
	}
}
