// Replacement of xUtils' RequestCallBack (not served by any registry): HttpUtils.send calls these on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Before the request is sent. */
	public void onStart() {
	}

	/** While the body goes up (isUploading) or the answer comes down; total is -1 when unknown. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** msg is never null; for a timeout it contains "timed out". */
	public abstract void onFailure(HttpException error, String msg);
}
