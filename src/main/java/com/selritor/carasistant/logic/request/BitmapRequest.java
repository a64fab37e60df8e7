/*
 * Fetches one image over HTTP and hands the decoded bitmap, with its URL, target ImageView and
 * type, back to the caller's thread through a Handler. BitmapTask does the transfer and calls
 * onReceiveData when it finishes.
 */
package com.selritor.carasistant.logic.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.selritor.carasistant.http.connection.BitmapRequestCallback;
import com.selritor.carasistant.http.connection.BitmapTask;
import com.selritor.carasistant.http.connection.ConnectionTask;
import com.selritor.carasistant.logic.handler.BitmapData;

public class BitmapRequest extends Request implements BitmapRequestCallback {

    private Handler mHandler;

    private ImageView image;

    private int type;

    private BitmapTask bitmapTask;

    public boolean cancel;

    public BitmapRequest(Handler mHandler, String interfaceUrl, Context context, ImageView imageView, int type) {
        // Uses the two-argument base constructor, so the base handler stays null and the timeout
        // and error callbacks in Request send nothing unless setHandler is called.
        super(interfaceUrl, context);
        this.mHandler = mHandler;
        this.image = imageView;
        this.type = type;
    }

    @Override
    protected ConnectionTask createConnectionTask() {
        bitmapTask = new BitmapTask(this,
                httpRequestUrl, context);
        return bitmapTask;
    }

    @Override
    public void onReceiveData(Bitmap bitmap) {
        BitmapData bitmapData = new BitmapData();
        bitmapData.setPath(httpRequestUrl);
        bitmapData.setBitmap(bitmap);
        bitmapData.setImage(image);
        bitmapData.setType(type);

        mHandler.sendMessage(mHandler.obtainMessage(46, bitmapData));
    }

}
