/*
 * Shows a grid of 66 face images taken from the shared static MyCustom.FACESMAP, which maps
 * two-digit names like "ic_img_07" to drawable ids. The constructor fills the map once by
 * reflection on R.drawable, and later instances reuse it. getItem and getView rebuild the same
 * name from the position.
 */
package cn.soltazo.mytools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.soltazo.mytools.R;
import cn.soltazo.mytools.utils.MyCustom;

import java.lang.reflect.Field;

public class FaceAdapter extends BaseAdapter{
	private LayoutInflater inflat;
	public FaceAdapter(Context context){
		inflat = LayoutInflater.from(context);
		// 装入map
		if (MyCustom.FACESMAP.size() < 1) {
			for (int i = 1; i <= 66; i++) {
				String gifName;
				// Pads to two digits: i = 7 gives "ic_img_07", i = 12 gives "ic_img_12".
				if (i < 10) {
					gifName = "ic_img_0" + i;
				} else {
					gifName = "ic_img_" + i;
				}
				try {
					// For a static field the object passed to getInt is ignored. A name with no
					// matching field is printed and skipped, which leaves the map smaller.
					Field field = R.drawable.class.getDeclaredField(gifName);
					int resourceId = field.getInt(context);
					MyCustom.FACESMAP.put(gifName, resourceId);
				} catch (Exception e) { 
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public int getCount() {
		return MyCustom.FACESMAP.size();
	}

	@Override
	public Object getItem(int position) {
		Object object;
		// Positions start at zero while names start at 01: position 8 gives "ic_img_09", position
		// 9 gives "ic_img_10".
		if (position < 9) {
			object = MyCustom.FACESMAP.get("ic_img_0" + (position + 1));
		} else {
			object = MyCustom.FACESMAP.get("ic_img_" + (position + 1));
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflat.inflate(R.layout.chat_face_item, null);
		ImageView face_item=(ImageView)view.findViewById(R.id.face_img);		
		if (position < 9) {
			face_item.setImageResource(MyCustom.FACESMAP.get("ic_img_0"+ (position + 1)));
		} else {
			face_item.setImageResource(MyCustom.FACESMAP.get("ic_img_"+ (position + 1)));
		}
		return view;
	}
}
