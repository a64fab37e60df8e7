/*
 * Maps a ConnectionConstant request type to the full endpoint address for that call, and gives
 * null for an unknown type. It keeps no state, so every instance gives the same answer. Its cases
 * match the types JSONRequest parses, so a new type needs a branch in both places before its
 * response is handled.
 */
package com.selritor.carasistant.logic.request;

import com.selritor.carasistant.http.ConnectionConstant;

public class RequestURL {



    public String getApiUrl(int type) {
        // Stays null when no case matches, and that null is what callers get for a type with no
        // endpoint.
        String api = null;
        // Case labels are compile-time constants, so two types with the same value would not
        // compile; each constant needs its own value to get its own endpoint.
        switch (type) {
            case ConnectionConstant.INFORMATIONREQUEST: {
                api = "http://das.carapp.example/front/sale/news/list";
                break;
            }
            case ConnectionConstant.FRONTCITYREQUEST: {
                api = "http://das.carapp.example/front/city/salecities";
                break;
            }
            case ConnectionConstant.BRANDCITREQUEST: {
                api = "http://das.carapp.example/front/brand/city/list";
                break;
            }
            // Login and the other account calls (logout, nickname, phone registration, SMS code,
            // password reset and update) go to a separate authentication host, not the one used
            // for listings and sales.
            case ConnectionConstant.LOGINREQUEST: {
                api = "http://passport.carapp.example/auth/memberAuth_login.do";
                break;
            }
            // The comment list, add and delete calls share one path prefix and differ only in
            // their last segment.
            case ConnectionConstant.FRONTNEWSREQUEST: {
                api = "http://das.carapp.example/front/sale/news/comment/list";
                break;
            }
            case ConnectionConstant.FRONTNEWSADDREQUEST: {
                api = "http://das.carapp.example/front/sale/news/comment/add";
                break;
            }
            case ConnectionConstant.FRONTNEWSDELREQUEST: {
                api = "http://das.carapp.example/front/sale/news/comment/del";
                break;
            }
            case ConnectionConstant.BRANDHOTSREQUEST: {
                api = "http://das.carapp.example/front/dealer/brand_hots.do";
                break;
            }
            case ConnectionConstant.BRANDALLREQUEST: {
                api = "http://das.carapp.example/front/dealer/brand.do";
                break;
            }case ConnectionConstant.CXREQUEST: {
                api = "http://das.carapp.example/front/car/list";
                break;
            }
            // Set, list and delete for target cars share one prefix, but JSONRequest sends their
            // responses to different parsers.
            case ConnectionConstant.TARGETCARSETREQUEST: {
                api = "http://das.carapp.example/front/user/targetcar/set";
                break;
            }case ConnectionConstant.TARGETCARLISTREQUEST: {
                api = "http://das.carapp.example/front/user/targetcar/list";
                break;
            }case ConnectionConstant.TARGETCARDELREQUEST: {
                api = "http://das.carapp.example/front/user/targetcar/delete";
                break;
            }case ConnectionConstant.INFOGOLDREQUEST: {
                api = "http://das.carapp.example/front/sale/info/gold";
                break;
            }case ConnectionConstant.INFORECOMMENDREQUEST: {
                api = "http://das.carapp.example/front/sale/info/recommend";
                break;
            }case ConnectionConstant.INFOSEARCHREQUEST: {
                api = "http://das.carapp.example/front/sale/info/search";
                break;
            }case ConnectionConstant.USERMSGREQUEST: {
                api = "http://das.carapp.example/front/sale/user/msg/list";
                break;
            }case ConnectionConstant.USERMSGCLEARREQUEST: {
                api = "http://das.carapp.example/front/sale/user/msg/clear";
                break;
            }case ConnectionConstant.INFOINFOREQUEST: {
                api = "http://das.carapp.example/front/sale/info/info";
                break;
            }case ConnectionConstant.NEWSDETAILREQUEST: {
                api = "http://das.carapp.example/front/sale/news/detail";
                break;
            }case ConnectionConstant.INFODEALERREQUEST: {
                api = "http://das.carapp.example/front/sale/info/dealer";
                break;
            }case ConnectionConstant.MSGBOXMAINREQUEST: {
                api = "http://das.carapp.example/front/user/msgbox/main";
                break;
            }case ConnectionConstant.MEMBERSAVEREQUEST: {
                api = "http://das.carapp.example/front/sale/member/save";
                break;
            }case ConnectionConstant.UPDATEAVATARREQUEST: {
                // Avatar upload uses the listing host with an auth path, unlike the other account
                // calls.
                api = "http://das.carapp.example/auth/memberAuth_uploadAvatar.do";
                break;
            }case ConnectionConstant.LOGOUTREQUEST: {
                api = "http://passport.carapp.example/auth/memberAuth_logout.do";
                break;
            }case ConnectionConstant.NEWCALLREQUEST: {
                api = "http://das.carapp.example/front/sale/info/call";
                break;
            }case ConnectionConstant.CALLNEEDLOGINREQUEST: {
                api = "http://das.carapp.example/front/config/callneedlogin";
                break;
            }case ConnectionConstant.UPDATENICKNAMEREQUEST: {
                api = "http://passport.carapp.example/auth/memberAuth_updateNickname.do";
                break;
            }
            case ConnectionConstant.COMMENTADDREQUEST: {
                api = "http://das.carapp.example/front/sale/comment/add";
                break;
            }
            case ConnectionConstant.PHONEREGREQUEST: {
                api = "http://passport.carapp.example/auth/memberAuth_phonereg.do";
                break;
            }
            case ConnectionConstant.PHONEREQUEST: {
                api = "http://passport.carapp.example/auth/smscode_apply.do";
                break;
            }
            case ConnectionConstant.RESETPASSWORDREQUEST: {
                api = "http://passport.carapp.example/auth/memberAuth_resetPassword.do";
                break;
            }
            case ConnectionConstant.UPDATEPASSWORDREQUEST: {
                api = "http://passport.carapp.example/auth/memberAuth_updatePassword.do";
                break;
            }
        }

        // Returned as it is; no base URL or query parameters are joined here.
        return api;
    }
}
