package com.solmetra.android.net;

import android.content.Context;
import android.os.AsyncTask;

import app.sun0769.com.disclose.HttpUtil;

import com.solmetra.android.util.SinException;

import java.io.File;
import java.util.Map;

/**
 * POSTs param to url off the main thread (as a multipart form when a value is a File), then hands
 * the body, or the failure as a SinException, to the listener with the task's id.
 */
public class HttpDataTask extends AsyncTask<Void, Void, String> {
	private int id;
	private Map<String, Object> param;
	private String url;
	private AsyncTaskCompleteListener<String> listener;
	private SinException error;

	public HttpDataTask(Context context, int id, Map<String, Object> param, String url,
			AsyncTaskCompleteListener<String> listener) {
		this.id = id;
		this.param = param;
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return hasFile() ? HttpUtil.uploadFile(url, param) : HttpUtil.postRequest(url, param);
		} catch (SinException e) {
			error = e;
		} catch (Exception e) {
			error = new SinException(e);
		}
		return null;
	}

	private boolean hasFile() {
		for (Object value : param.values()) {
			if (value instanceof File) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPostExecute(String result) {
		if (error != null) {
			listener.onSinException(id, error);
		} else {
			listener.onTaskComplete(id, param, result);
		}
	}
}
