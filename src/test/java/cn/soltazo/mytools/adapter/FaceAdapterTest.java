/*
 * Checks under Robolectric that FaceAdapter holds 66 faces in position order, so an item is the
 * drawable id one past its position (8 gives ic_img_09). It also checks that the view for the last
 * position, 65, shows ic_img_66.
 */
package cn.soltazo.mytools.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import cn.soltazo.mytools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceAdapterTest {

	@Test
	public void showsTheSixtySixFacesByPosition() {
		GridView grid = new GridView(RuntimeEnvironment.getApplication());
		FaceAdapter adapter = new FaceAdapter(RuntimeEnvironment.getApplication());
		assertEquals(66, adapter.getCount());
		assertEquals(R.drawable.ic_img_09, adapter.getItem(8));
		assertEquals(R.drawable.ic_img_10, adapter.getItem(9));
		// The grid stands in as the parent the view is built for.
		ImageView face = (ImageView) adapter.getView(65, null, grid).findViewById(R.id.face_img);
		assertEquals(R.drawable.ic_img_66, shadowOf(face.getDrawable()).getCreatedFromResId());
	}
}
