/*
 * Base for one HTTP call: it holds the URL, parameters, context and handler, asks a subclass for
 * the ConnectionTask that does the transfer, and turns timeouts and errors into Handler messages.
 * Callers set the parameters and HTTP type, then call getJSONResponse; successful data arrives
 * through the subclass's own callback.
 */
package com.selritor.carasistant.logic.request;

import android.content.Context;
import android.os.Handler;

import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.http.connection.ConnectionTask;
import com.selritor.carasistant.http.connection.IHttpCallback;
import com.selritor.carasistant.http.threadpool.TaskHandle;

import java.util.List;

import org.apache.http.NameValuePair;

public abstract class Request implements IHttpCallback {
    public String httpRequestUrl = null;

    protected Handler handler = null;

    public List<NameValuePair> paramsters = null;
    /**
     * Passed to the task as its request type in getJSONResponse; it is 0 unless setHttpType is
     * called first.
     */
    private int httpType = 0;
    protected ConnectionTask connectTask;
    protected TaskHandle taskhandle = null;
    protected Context context;
    /**
     * Only stored and read back through the getter and setter; the type field below is what
     * JSONRequest switches on.
     */
    protected int requestType;
    protected int type;

    public Request(Handler mHandler, String interfaceUrl, Context context, int type) {
        this.handler = mHandler;
        this.httpRequestUrl = interfaceUrl;
        this.context=context;
        this.type = type;
    }

    public void setHttpType(int httpType) {
        this.httpType = httpType;
    }

    public Request(String httpUrl) {
        this.httpRequestUrl = httpUrl;
    }

    public Request(String httpUrl, Context c) {
        this.httpRequestUrl = httpUrl;
        this.context = c;
    }

    protected abstract ConnectionTask createConnectionTask();


    public TaskHandle getJSONResponse() {
        try {
            // The task must exist before the parameters, HTTP type and timer are copied onto it,
            // and sendTaskReq comes last so it sees them all. On any exception the last stored
            // handle is returned, which is null on the first call.
            connectTask = createConnectionTask();
            connectTask.paramsters = paramsters;
            connectTask.setRequestType(httpType);
            connectTask.setTimer(StaticValues.timer);
            taskhandle = connectTask.sendTaskReq();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taskhandle;
    }

    public void cancelRequestTask() {
        // Call only after getJSONResponse has stored a task, since connectTask is null until then.
        connectTask.cancelTask();
    }

    public void setHandler(Handler mHandler) {
        this.handler = mHandler;
    }

    public Handler getHandler() {
        return handler;
    }
    @Override
    public void onTimeOut(int requestType, String message) {
        // Timeout, connection error and general error post what codes 0, 1 and 2 with the message
        // as obj; the requestType argument is ignored, and with no handler the event is dropped.
        if (handler != null) {
            handler.sendMessage(handler
                    .obtainMessage(0,
                            message));
        }
    }

    @Override
    public void onConnError(int requestType, String message) {
        if (handler != null) {
            handler.sendMessage(handler
                    .obtainMessage(1,
                            message));
        }
    }

    @Override
    public void onError(int requestType, String message) {
        if (handler != null) {
            handler.sendMessage(handler
                    .obtainMessage(2, message));
        }
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public List<NameValuePair> getParamsters() {
        return paramsters;
    }

    public void setParamsters(List<NameValuePair> paramsters) {
        this.paramsters = paramsters;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
