/*
 * Checks that the gallery pick and the camera capture start for results with their own request
 * codes, and that the camera is told to write to imageUriFromCamera. It also checks that
 * uriToBitmap turns a picture by its EXIF orientation.
 */
package cn.soltazo.mytools.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class PhotoCropTest {

	@Test
	public void asksForAPictureAndReadsTheImageItGets() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PhotoCrop.doPickPhotoFromGallery(activity);
		// Each call takes the start off the recorded list, so the next call at the camera step
		// returns the camera's start.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PhotoCrop.PHOTOCODE, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		PhotoCrop.doTakePhotoFromCamera(activity);
		ShadowActivity.IntentForResult take = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PhotoCrop.CAMERACODE, take.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		Uri photo = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(PhotoCrop.imageUriFromCamera, photo);
		// The camera writes its picture to the uri given: a 30x20 JPEG taken turned, as its EXIF says. Robolectric
		// decodes no image for MediaStore, so it is told the size.
		File file = new File(photo.getPath());
		// The output uri is a file uri, so its path is where the picture file goes.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		// Writes the orientation tag into the JPEG itself, where uriToBitmap has to find it.
		exif.saveAttributes();
		ShadowBitmapFactory.provideWidthAndHeightHints(photo, 30, 20);
		Bitmap bitmap = PhotoCrop.uriToBitmap(activity, photo);
		// A quarter turn swaps the sides: 30 wide by 20 high comes back 20 wide by 30 high.
		assertEquals(20, bitmap.getWidth());
		assertEquals(30, bitmap.getHeight());
	}
}
