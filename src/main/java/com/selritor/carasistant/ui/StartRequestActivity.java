package com.selritor.carasistant.ui;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.selritor.carasistant.logic.request.JSONRequest;
import com.selritor.carasistant.logic.request.RequestURL;
import com.selritor.carasistant.logic.request.StartRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public class StartRequestActivity extends BasicActivity implements StartRequest {
	public JSONRequest jsRequest = null;

	@Override
	public void StartNetRequest(List<NameValuePair> parameter, int requestType, Handler handler,
			Context mContext) {
		RequestURL requestUrl = new RequestURL();
		String httpUrl = requestUrl.getApiUrl(requestType);
		Log.i("StartRequestActivity", httpUrl);

		// A new request of the same code replaces the pending one (a newer page or a reload); a
		// request of another code runs beside it, so both replies arrive.
		if (jsRequest != null && jsRequest.getType() == requestType)
			jsRequest.cancelRequestTask();

		jsRequest = new JSONRequest(handler, httpUrl, mContext, requestType);
		jsRequest.setParamsters(parameter);
		jsRequest.getJSONResponse();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The pending request is cancelled so it does not outlive the activity.
		if (jsRequest != null) {
			jsRequest.cancelRequestTask();
		}
	}
}
