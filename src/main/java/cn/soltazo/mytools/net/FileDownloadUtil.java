package cn.soltazo.mytools.net;

import android.annotation.TargetApi;

import cn.soltazo.mytools.utils.ABIOUtil;
import cn.soltazo.mytools.utils.ABTextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 文件下载工具类
 *
 */
public class FileDownloadUtil {

    /**
     * 下载文件
     *
     * @param url       文件路径
     * @param targetDir 文件下载后的路径   如：c:/a.png
     * @param headers   下载文件时的Header信息
     * @return 下载后的文件
     * @throws IOException
     */
    @TargetApi(9)
    public static File download(String url, String targetDir, NameValuePair... headers) throws IOException {
        // targetDir is a full file path, not a directory. A non-200 reply throws an IOException,
        // so the file is returned only after a complete download.
        File file = new File(targetDir);
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        if (!ABTextUtil.isEmpty(headers))
            for (NameValuePair p : headers) {
                httpget.addHeader(p.getName(), p.getValue());
            }
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            HttpResponse response = httpclient.execute(httpget);
            if (response.getStatusLine().getStatusCode() == 200) {
                in = response.getEntity().getContent();
                // The file is opened, and so truncated, only after a 200 reply; an error reply
                // leaves any existing file as it was.
                fos = new FileOutputStream(file);
                byte[] b = new byte[1024];
                int len = -1;
                // read returns -1 at end of stream, and each pass writes only the len bytes filled
                // in the 1024-byte buffer.
                while ((len = in.read(b)) != -1) {
                    fos.write(b, 0, len);
                }
                fos.flush();
            } else throw new IOException("HTTP " + response.getStatusLine().getStatusCode() + " for " + url);
        } catch (IOException e) {
            // A copy that broke off leaves a partial file, which must not pass for a download later.
            if (fos != null) file.delete();
            throw e;
        } finally {
            // Both streams are closed whether or not the copy finished, and either may still be
            // null here.
            ABIOUtil.closeIO(in, fos);
            httpclient.getConnectionManager().shutdown();
        }
        return file;
    }

    /**
     * 下载文件 （无论文件是否存在都会下载）
     *
     * @param url       文件路径
     * @param targetDir 文件下载后的路径   如：c:/a.png
     * @param headers   下载文件时的Header信息
     * @return 下载后的文件
     * @throws IOException
     */
    public static File downloadAnyWay(String url, String targetDir, NameValuePair... headers) throws IOException {
        File file = new File(targetDir);
        // The file is deleted and recreated empty; a failed or non-200 download removes it again,
        // so no empty file is left behind.
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        try {
            return download(url, targetDir, headers);
        } catch (IOException e) {
            file.delete();
            throw e;
        }
    }

    /**
     * 如果文件不存在则下载文件
     *
     * @param url       文件路径
     * @param targetDir 文件下载后的路径   如：c:/a.png
     * @param headers   下载文件时的Header信息
     * @return 下载后的文件
     * @throws Exception
     */
    public static File downloadIfNotExist(String url, String targetDir, NameValuePair... headers) throws Exception {
        File file = new File(targetDir);
        // Only existence is checked; a failed download leaves no file behind, so a file here is a
        // complete one.
        if (file.exists()) {
            return file;
        } else {
            return download(url, targetDir, headers);
        }
    }
}
