/*
 * Downloads one file on a background thread and reports the result to an IDownFile callback on the
 * UI thread. The params are URL prefix, file name and local directory, in that order.
 */
package cn.soltazo.mytools.net;

import android.os.AsyncTask;

import cn.soltazo.mytools.interfaces.IDownFile;
import cn.soltazo.mytools.utils.ABIOUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 
 * @Description: 异步下载文件 
 */
public class LoadFileSaveTask extends AsyncTask<String, Object, File> {

	private IDownFile id;

	public LoadFileSaveTask(IDownFile id) {
		this.id = id;
	}

	@Override
	protected File doInBackground(String... params) {
		// 0-->下载地址前缀
		// 1-->文件名
		// 2-->本地保存目录
		File f = new File(params[2], params[1]);

		File dir = new File(params[2]);
		if (!dir.exists()) dir.mkdirs();

		// A file that already exists under that name is returned with no network access.
		if (!f.exists()) {
			InputStream is = null;
			FileOutputStream fos = null;
			try {

				// The URL is the prefix followed directly by the file name, so the prefix must end
				// with its own separator.
				URL url = new URL(params[0] + params[1]);
				is = url.openStream();
				fos = new FileOutputStream(f);
				byte[] b = new byte[1024];
				while (true) {
					int index = is.read(b);
					if (index != -1) fos.write(b, 0, index);
					else break;
				}
				is.close();
				fos.close();
			} catch (Exception e) {
				// onPostExecute reports the failure; a partial file must not pass for a download later.
				ABIOUtil.closeIO(is, fos);
				f.delete();
				e.printStackTrace();
				f = null;
			}
		}
		return f;
	}

	@Override
	protected void onPostExecute(File result) {
		// A null result from a failed download goes to mTaskError; otherwise mTaskSuccess gets the
		// saved file.
		if (result != null) id.mTaskSuccess(result);
		else id.mTaskError();
		super.onPostExecute(result);
	}

}
