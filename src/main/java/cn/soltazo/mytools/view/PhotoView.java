// Compiles only: written for real by the issue on the library's own public calls.
package cn.soltazo.mytools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public interface TouchImageClose {
		void onClose();
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCancelable(TouchImageClose close) {
	}
}
