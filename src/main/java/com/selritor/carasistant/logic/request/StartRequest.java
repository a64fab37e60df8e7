/*
 * Contract for starting a network call from a parameter list, an HTTP type, a result handler and a
 * context.
 */
package com.selritor.carasistant.logic.request;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import org.apache.http.NameValuePair;

public interface StartRequest {
    public void StartNetRequest(List<NameValuePair> params, int HTTPType, Handler mHandler, Context ctx);
}
