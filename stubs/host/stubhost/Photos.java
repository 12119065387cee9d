// Stand-in for the device's media store: lists the image files in the device's DCIM folder, newest first (then by name),
// as MediaStore.Images.Media.DATA paths. The host's `photos DIR` command puts files there.
package stubhost;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class Photos extends ContentProvider {
	public static File folder() {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dcim.mkdirs();
		return dcim;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		File[] files = folder().listFiles();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long newer = b.lastModified() - a.lastModified();
				return newer != 0 ? Long.signum(newer) : a.getName().compareTo(b.getName());
			}
		});
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (File f : files) c.addRow(new Object[] { f.getPath() });
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
