/*
 * Builds each request URL from the api_host string, the given path and the current user's gid,
 * then posts it through one shared AsyncHttpClient; the overloads differ only in whether form
 * fields and files are passed.
 */
package net.ixvetor.app;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

/**
 * 后台接口请求：地址为 api_host + 接口路径 + 当前用户gid（路径以"&usergid="结尾）
 */
public class ApiHttpClient {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	private static String getAbsoluteApiUrl(String partUrl) {
		BaseAppContext app = BaseAppContext.getInstance();
		// Example: a path ending in "&usergid=" with gid "42" ends the URL in "&usergid=42"; with
		// no user logged in the value stays empty.
		return app.getString(R.string.api_host) + partUrl + app.getGid();
	}

	public static void post(Context context, String partUrl, AsyncHttpResponseHandler handler) {
		post(context, partUrl, null, null, handler);
	}

	/**
	 * @param params 表单字段，可为null
	 */
	public static void post(Context context, String partUrl, Map<String, String> params,
			AsyncHttpResponseHandler handler) {
		post(context, partUrl, null, params, handler);
	}

	/**
	 * @param files 上传的文件，可为null
	 * @param params 表单字段，可为null
	 */
	public static void post(Context context, String partUrl, RequestParams files, Map<String, String> params,
			AsyncHttpResponseHandler handler) {
		// When files are given, the form fields are put into that same RequestParams object.
		RequestParams requestParams = files == null ? new RequestParams() : files;
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				requestParams.put(entry.getKey(), entry.getValue());
			}
		}
		client.post(context, getAbsoluteApiUrl(partUrl), requestParams, handler);
	}

	public static void postImage(String partUrl, RequestParams params, AsyncHttpResponseHandler handler) {
		// Unlike post, this call passes no Context.
		client.post(getAbsoluteApiUrl(partUrl), params, handler);
	}
}
