package cn.soltazo.mytools.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * ViewHolder: the children found in a list row are cached in the row's tag.
 */
public class ABViewUtil {
	@SuppressWarnings("unchecked")
	public static <T extends View> T getVH(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
