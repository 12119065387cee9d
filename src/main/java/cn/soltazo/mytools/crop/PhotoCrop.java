/*
 * Launches the gallery or camera for a result and turns a returned image Uri into an upright
 * Bitmap. The request codes let the caller's onActivityResult tell the replies apart. The camera
 * path leaves its target Uri in a static field for that handler to read. Both launch methods cast
 * the context to Activity.
 */
package cn.soltazo.mytools.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.soltazo.mytools.utils.ABFileUtil;
import cn.soltazo.mytools.utils.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 打开相册，照相机，剪裁图片
 */
public class PhotoCrop {
	public final static int CAMERACODE = 5001;// 相机
	public final static int PHOTOCODE = 5002;// 相册
	public final static int MODIFYCODE = 5003;// 编辑
	/**
	 * Set just before the camera starts; it points at the file the camera is asked to write.
	 */
	public static Uri imageUriFromCamera = null;// 相机返回
	public static Uri cropImageUri = null;// 编辑返回

	/**
	 * 从相册选取
	 * 
	 * @param context
	 */
	public static void doPickPhotoFromGallery(Context context) {
		// ACTION_PICK on the media store is tried first. On any exception it falls back to a
		// GET_CONTENT chooser of openable images, and a toast is shown if that has no handler
		// either.
		try {
			final Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			((Activity) context).startActivityForResult(intent, PHOTOCODE);
		} catch (final Exception e) {
			try {
				final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				((Activity) context).startActivityForResult(intent, PHOTOCODE);
			} catch (final ActivityNotFoundException e1) {
				Toast.makeText(context, "不能使用相册！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 照相机头像：参数（如果使用外存储Environment.getExternalStorageDirectory()，就要加上权限）
	public static void doTakePhotoFromCamera(Context context) {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is fixed, so each capture overwrites the previous temp.png in the cache
		// directory.
		imageUriFromCamera = Uri.fromFile(new File(
				ABFileUtil.getCachePathManual(context), "temp.png"));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		((Activity) context).startActivityForResult(intent, CAMERACODE);
	}

	private static Uri getUripath(Context context, String name) {
		return Uri.fromFile(new File(ABFileUtil.getCachePathManual(context),
				name));
	}

	public static Bitmap uriToBitmap(Context context, Uri uri) {
		Bitmap bitmap = null;
		if (context != null && uri != null) {
			try {
				bitmap = MediaStore.Images.Media.getBitmap(
						context.getContentResolver(), uri);
				// The EXIF rotation is read through the file path behind the Uri. When it is above
				// zero, the image is decoded a second time and rotated by that many degrees.
				int rote = ImageUtil.readPictureDegree(ImageUtil
						.getRealFilePath(context, uri));
				if (rote > 0) {
					bitmap = ImageUtil.rotaingImageView(rote,
							MediaStore.Images.Media.getBitmap(
									context.getContentResolver(), uri));
				}
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null when the context or Uri is null or when decoding throws.
		return bitmap;
	}
}
