package com.solmetra.android.net;

import com.solmetra.android.util.SinException;

import java.util.Map;

/**
 * Starts numbered requests and receives their outcome on the main thread: the body on success, a
 * SinException on failure.
 */
public interface AsyncTaskCompleteListener<T> {

	void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param);

	void onTaskComplete(int asyncTaskId, Map<String, Object> param, T result);

	void onSinException(int asyncTaskId, SinException e);
}
