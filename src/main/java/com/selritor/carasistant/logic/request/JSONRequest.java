package com.selritor.carasistant.logic.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.selritor.carasistant.http.connection.BaseRequestTask;
import com.selritor.carasistant.http.connection.ConnectionTask;
import com.selritor.carasistant.http.connection.IRequestCallback;
import com.selritor.carasistant.util.json.JsonParseManager;

public class JSONRequest extends Request implements IRequestCallback {

    public JSONRequest(Handler handler,String httpUrl,Context ctx,int type){
        super(handler,httpUrl,ctx,type);
    }
    public JSONRequest(String httpUrl){
        super(httpUrl);
    }
    @Override
    public void onReceiveData(String jsonStr) {
        Log.i("jsonStr666666666",jsonStr);
        switch (type){
            case 1000:{
                JsonParseManager.getInstance().ParseMyCouponResponse(jsonStr,handler);
                break;
            }
            case 1001:{
                JsonParseManager.getInstance().ParseFrontCityResponse(jsonStr,handler);
                break;
            }
            case 1002:{
                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case 1003:{
                JsonParseManager.getInstance().ParseLoginResponse(jsonStr,handler);
                break;
            }
            case 1004:{
                JsonParseManager.getInstance().ParseInfDetailResponse(jsonStr,handler);
                break;
            }
            case 1005:{
                JsonParseManager.getInstance().ParseMyADDFrontNewsResponse(jsonStr,handler);
                break;
            }
            case 1006:{
                JsonParseManager.getInstance().ParseMyDELFrontNewsResponse(jsonStr,handler);
                break;
            }
            case 1007:{
                JsonParseManager.getInstance().ParseBrandHotResponse(jsonStr,handler);
                break;
            }
            case 1008:{
                JsonParseManager.getInstance().ParseBrandVersionResponse(jsonStr,handler);
                break;
            }
            case 1009:{
                JsonParseManager.getInstance().ParseCXResponse(jsonStr,handler);
                break;
            }
            case 1010:{
                JsonParseManager.getInstance().ParseTargetResponse(jsonStr,handler);
                break;
            }
            case 1011:{
                JsonParseManager.getInstance().ParseCXResponse(jsonStr,handler);
                break;
            }
            case 1012:{
                JsonParseManager.getInstance().ParseMyDelTargetResponse(jsonStr,handler);
                break;
            }
            case 1013:{
                JsonParseManager.getInstance().ParseInfoGoldResponse(jsonStr,handler);
                break;
            }
            case 1014:{
                JsonParseManager.getInstance().ParseMyCouponResponse(jsonStr,handler);
                break;
            }
            case 1015:{
                JsonParseManager.getInstance().ParseSearchResponse(jsonStr,handler);
                break;
            }
            case 1016:{
                JsonParseManager.getInstance().ParseInfDetailResponse(jsonStr,handler);
                break;
            }
            case 1017:{
                JsonParseManager.getInstance().ParseMyDelTargetResponse(jsonStr,handler);
                break;
            }
            case 1018:{
                JsonParseManager.getInstance().ParseInfoResponse(jsonStr,handler);
                break;
            }
            case 1019:{
                JsonParseManager.getInstance().ParseMyNewsDetailResponse(jsonStr,handler);
                break;
            }
            case 1020:{
                JsonParseManager.getInstance().ParseInfoDealerResponse(jsonStr,handler);
                break;
            }
            case 1021:{
                JsonParseManager.getInstance().ParseMsgBoxMainResponse(jsonStr,handler);
                break;
            }
            case 1022:{
                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case 1023:{
                JsonParseManager.getInstance().ParseUpdateAvatarRegeResponse(jsonStr,handler);
                break;
            }
            case 1024:{
                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case 1025:{

                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case 1026:{
                JsonParseManager.getInstance().ParseCallNeedResponse(jsonStr,handler);
                break;
            }case 1027:{
                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case 1028:{
                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case 1029:{
                JsonParseManager.getInstance().ParsePhoneRegeResponse(jsonStr,handler);
                break;
            }
            case 1030:{
                JsonParseManager.getInstance().ParsePhoneResponse(jsonStr,handler);
                break;
            }
            case 1031:{
                JsonParseManager.getInstance().ParseResetPasswordResponse(jsonStr,handler);
                break;
            }
            case 1032:{
                JsonParseManager.getInstance().ParseUpdatePasswordResponse(jsonStr,handler);
                break;
            }



        }
    }

    @Override
    protected ConnectionTask createConnectionTask() {
        ConnectionTask ct = null;
        try {
            ct = new BaseRequestTask(this, httpRequestUrl, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ct;
    }

}
