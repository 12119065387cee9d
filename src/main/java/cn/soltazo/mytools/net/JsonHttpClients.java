/*
 * Background form POST whose reply text is handed to a NetResulMod callback on the UI thread. The
 * constructor stores the field list, callback and context. The URL is the first argument to
 * execute, and doInBackground applies 30-second timeouts and a proxy when the APN type is 2.
 * Network and HTTP failures become error strings passed to mSuccess, so callers must tell them
 * apart by content; mFail is not called here. The static saveFile writes text to log.txt in the
 * cache directory, apart from the request flow.
 */
package cn.soltazo.mytools.net;

import android.content.Context;
import android.os.AsyncTask;

import cn.soltazo.mytools.interfaces.NetResulMod;
import cn.soltazo.mytools.utils.ABFileUtil;
import cn.soltazo.mytools.utils.NetworkUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/*****
 * 使用JSON为结果的HTTPclient,POST提交
 */
public class JsonHttpClients extends AsyncTask<String, Integer, String> {

    /**
     * Form fields URL-encoded as UTF-8 into the POST body, read when the task runs.
     */
    private List<NameValuePair> valuePair;
    /**
     * May be null, in which case the result is dropped.
     */
    private NetResulMod netIntface;
    /**
     * Used only to read the APN type before the request.
     */
    private Context mContext;
    /**
     * 1000 * 30 = 30,000 ms, used for both the connect timeout and the socket read timeout.
     */
    public final static int TIMEOUT = 1000 * 30;

    public JsonHttpClients(Context cxt, NetResulMod ni, List<NameValuePair> vp) {
        netIntface = ni;
        valuePair = vp;
        mContext = cxt;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays empty only when a 200 reply has no body; a failed request gives an error string.
        String result = "";
        try {
            HttpParams httpParams = new BasicHttpParams();                      //Set the timeout in milliseconds until a connection is established.
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);    //Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
            HttpClient httpclient = new DefaultHttpClient(httpParams);

            // apn isCMWAP
            if (NetworkUtil.getAPNType(mContext) == 2) {  //cmwap
                HttpHost proxy = new HttpHost("10.0.0.172", 80);
                httpclient.getParams().setParameter("http.route.default-proxy", proxy);
            }
            // Only params[0] is read; calling execute with no arguments throws here, and the outer
            // catch turns that into the timeout error string.
            HttpPost hp = new HttpPost(params[0]);
            hp.setHeader("Charset", HTTP.UTF_8);
            hp.setHeader("Content-Type", "application/x-www-form-urlencoded");
            hp.setEntity(new UrlEncodedFormEntity(valuePair, HTTP.UTF_8));
            try {
                HttpResponse httpResponse = httpclient.execute(hp);
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    // The whole body is buffered and then decoded as UTF-8, whatever charset the
                    // server declares.
                    byte[] bResultXml = EntityUtils.toByteArray(httpResponse.getEntity());
                    if (bResultXml != null) {
                        result = new String(bResultXml, "utf-8");
                    }
                } else {
                    // A non-200 status still reaches mSuccess, carrying this text instead of the
                    // body.
                    result = "{error:服务器数据读取错误！}";
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Covers connection failures, timeouts and errors while reading the body.
                result = "{error:服务器连接超时，请重试！}";
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Only errors raised before execute reach here; network errors go to the inner catch
            // instead, which gives the same error string.
            result = "{error:服务器连接超时，请重试！}";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread after doInBackground, so the callback may touch views.
        if (netIntface != null)
            netIntface.mSuccess(result);
    }


    //未实现的POST请求，直接返回空字符串
    private String getResultFromIntenetByPost(String url, String method,
                                              List<NameValuePair> valuePairs) throws Exception {
        String currpageStrResult = "";
        return currpageStrResult;
    }


    //httpClient通过POST向服务器段提交信息并对数据进行接收（CMWAP方式）
    private String getResultFromNetByPostAndCmwap(String url, String method,
                                                  List<NameValuePair> valuePairs) throws Exception {
        HttpResponse httpResponse = null;
        String strResult = "";
        HttpHost proxy = new HttpHost("10.0.0.172", 80, "http");//cmwap手机上网使用的代理。android的cmwap只需要指定ip和端口
        // Host is built from url on port 80, and method becomes the request path sent through the
        // proxy.
        HttpHost target = new HttpHost(url, 80, "http");
        HttpPost httpRequest = new HttpPost(method);
        HttpEntity httpentity = new UrlEncodedFormEntity(valuePairs, "UTF-8");//将打包好的参数封装给请求对象
        httpRequest.setEntity(httpentity);
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
        HttpClient httpclient = new DefaultHttpClient(httpParams);
        httpclient.getParams().setParameter("http.route.default-proxy", proxy);
        // Exceptions are not caught here and propagate to the caller.
        httpResponse = httpclient.execute(target, httpRequest);

        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            // Unlike doInBackground, the body is decoded with the entity's declared charset,
            // falling back to ISO-8859-1.
            strResult = EntityUtils.toString(httpResponse.getEntity());
        } else {
            strResult = "{error:服务器数据读取错误！}";
        }
        return strResult;
    }

    //将内容写入缓存目录下的log.txt
    public static void saveFile(String str, Context mContext) {
        // Encoded with the platform default charset.
        byte[] buffer = str.getBytes();
        FileOutputStream fos = null;
        BufferedOutputStream os = null;
        try {
            File file = new File(ABFileUtil.getCachePathManual(mContext), "log.txt");
            // Opened without append, so each call replaces the previous log.txt contents.
            fos = new FileOutputStream(file);
            os = new BufferedOutputStream(fos);
            os.write(buffer); // 向文件写入内容
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    // Closing the buffered stream flushes it and also closes fos.
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
