package com.zalralix.etracing.antiloss.ui;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Stores the white list the server answers under "devName"; a failure leaves the stored one.
 */
final class WhiteListCallback extends RequestCallBack<String> {
	final MainActivity activity;

	WhiteListCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.itcastPrefsEditor.putString("devName", responseInfo.result);
		activity.itcastPrefsEditor.commit();
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}
}
