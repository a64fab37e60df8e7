/*
 * Receives a JSON response body and routes it to the JsonParseManager parser that matches the
 * request's type, passing the handler along so the parser can report to the caller. The base
 * Request sends the call through the BaseRequestTask built in createConnectionTask, and that task
 * calls onReceiveData with the body text. Several types share one parser where their responses are
 * read the same way.
 */
package com.selritor.carasistant.logic.request;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.selritor.carasistant.http.ConnectionConstant;
import com.selritor.carasistant.http.connection.BaseRequestTask;
import com.selritor.carasistant.http.connection.ConnectionTask;
import com.selritor.carasistant.http.connection.IRequestCallback;
import com.selritor.carasistant.util.json.JsonParseManager;

public class JSONRequest extends Request implements IRequestCallback {

    /**
     * Use this constructor for responses that must be parsed: handler is given to the parser, and
     * type selects the branch in onReceiveData.
     */
    public JSONRequest(Handler handler,String httpUrl,Context ctx,int type){
        super(handler,httpUrl,ctx,type);
    }
    /**
     * Leaves handler, context and type at null, null and 0, so onReceiveData parses only if 0
     * equals one of the case constants, and any parser is then given a null handler.
     */
    public JSONRequest(String httpUrl){
        super(httpUrl);
    }
    @Override
    public void onReceiveData(String jsonStr) {
        Log.i("JSONRequest",jsonStr);
        // Case labels must be distinct compile-time constants from ConnectionConstant; a type with
        // no case leaves the switch without doing anything, and no message reaches the handler.
        switch (type){
            case ConnectionConstant.INFORMATIONREQUEST:{
                // Each parser gets the raw text and this request's handler; nothing is returned
                // here, so any result must come from the parser through that handler.
                JsonParseManager.getInstance().ParseInformationResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.FRONTCITYREQUEST:{
                JsonParseManager.getInstance().ParseFrontCityResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.BRANDCITREQUEST:{
                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.LOGINREQUEST:{
                JsonParseManager.getInstance().ParseLoginResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.FRONTNEWSREQUEST:{
                JsonParseManager.getInstance().ParseInfDetailResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.FRONTNEWSADDREQUEST:{
                JsonParseManager.getInstance().ParseMyADDFrontNewsResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.FRONTNEWSDELREQUEST:{
                JsonParseManager.getInstance().ParseMyDELFrontNewsResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.BRANDHOTSREQUEST:{
                JsonParseManager.getInstance().ParseBrandHotResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.BRANDALLREQUEST:{
                JsonParseManager.getInstance().ParseBrandVersionResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.CXREQUEST:{
                JsonParseManager.getInstance().ParseCXResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.TARGETCARSETREQUEST:{
                JsonParseManager.getInstance().ParseTargetResponse(jsonStr,handler);
                break;
            }
            // The target-car list reuses the parser for CXREQUEST, so both responses are read in
            // the same shape.
            case ConnectionConstant.TARGETCARLISTREQUEST:{
                JsonParseManager.getInstance().ParseCXResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.TARGETCARDELREQUEST:{
                JsonParseManager.getInstance().ParseMyDelTargetResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.INFOGOLDREQUEST:{
                JsonParseManager.getInstance().ParseInfoGoldResponse(jsonStr,handler);
                break;
            }
            // Recommended info reuses the parser for INFORMATIONREQUEST.
            case ConnectionConstant.INFORECOMMENDREQUEST:{
                JsonParseManager.getInstance().ParseInformationResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.INFOSEARCHREQUEST:{
                JsonParseManager.getInstance().ParseSearchResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.USERMSGREQUEST:{
                // The user message list reuses ParseInfDetailResponse, like FRONTNEWSREQUEST.
                JsonParseManager.getInstance().ParseInfDetailResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.USERMSGCLEARREQUEST:{
                // Clearing messages reuses the target-car delete parser.
                JsonParseManager.getInstance().ParseMyDelTargetResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.INFOINFOREQUEST:{
                JsonParseManager.getInstance().ParseInfoResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.NEWSDETAILREQUEST:{
                JsonParseManager.getInstance().ParseMyNewsDetailResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.INFODEALERREQUEST:{
                JsonParseManager.getInstance().ParseInfoDealerResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.MSGBOXMAINREQUEST:{
                JsonParseManager.getInstance().ParseMsgBoxMainResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.MEMBERSAVEREQUEST:{
                // Member save, logout, new call, nickname update and comment add all reuse
                // ParseBrandCityResponse.
                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.UPDATEAVATARREQUEST:{
                JsonParseManager.getInstance().ParseUpdateAvatarRegeResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.LOGOUTREQUEST:{
                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.NEWCALLREQUEST:{

                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.CALLNEEDLOGINREQUEST:{
                JsonParseManager.getInstance().ParseCallNeedResponse(jsonStr,handler);
                break;
            }case ConnectionConstant.UPDATENICKNAMEREQUEST:{
                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.COMMENTADDREQUEST:{
                JsonParseManager.getInstance().ParseBrandCityResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.PHONEREGREQUEST:{
                JsonParseManager.getInstance().ParsePhoneRegeResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.PHONEREQUEST:{
                JsonParseManager.getInstance().ParsePhoneResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.RESETPASSWORDREQUEST:{
                JsonParseManager.getInstance().ParseResetPasswordResponse(jsonStr,handler);
                break;
            }
            case ConnectionConstant.UPDATEPASSWORDREQUEST:{
                JsonParseManager.getInstance().ParseUpdatePasswordResponse(jsonStr,handler);
                break;
            }



        }
    }

    @Override
    protected ConnectionTask createConnectionTask() {
        // If building BaseRequestTask throws, the exception is printed and null is returned;
        // getJSONResponse then fails on the null task inside its own try and returns without
        // sending anything.
        ConnectionTask ct = null;
        try {
            ct = new BaseRequestTask(this, httpRequestUrl, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ct;
    }

}
