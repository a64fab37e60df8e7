package com.selritor.carasistant.logic.request;

public class RequestURL {



    public String getApiUrl(int type) {
        String api = null;
        switch (type) {
            case 1000: {
                api = "http://das.carapp.example/front/sale/news/list";
                break;
            }
            case 1001: {
                api = "http://das.carapp.example/front/city/salecities";
                break;
            }
            case 1002: {
                api = "http://das.carapp.example/front/brand/city/list";
                break;
            }
            case 1003: {
                api = "http://passport.carapp.example/auth/memberAuth_login.do";
                break;
            }
            case 1004: {
                api = "http://das.carapp.example/front/sale/news/comment/list";
                break;
            }
            case 1005: {
                api = "http://das.carapp.example/front/sale/news/comment/add";
                break;
            }
            case 1006: {
                api = "http://das.carapp.example/front/sale/news/comment/del";
                break;
            }
            case 1007: {
                api = "http://das.carapp.example/front/dealer/brand_hots.do";
                break;
            }
            case 1008: {
                api = "http://das.carapp.example/front/dealer/brand.do";
                break;
            }case 1009: {
                api = "http://das.carapp.example/front/car/list";
                break;
            }
            case 1010: {
                api = "http://das.carapp.example/front/user/targetcar/set";
                break;
            }case 1011: {
                api = "http://das.carapp.example/front/user/targetcar/list";
                break;
            }case 1012: {
                api = "http://das.carapp.example/front/user/targetcar/delete";
                break;
            }case 1013: {
                api = "http://das.carapp.example/front/sale/info/gold";
                break;
            }case 1014: {
                api = "http://das.carapp.example/front/sale/info/recommend";
                break;
            }case 1015: {
                api = "http://das.carapp.example/front/sale/info/search";
                break;
            }case 1016: {
                api = "http://das.carapp.example/front/sale/user/msg/list";
                break;
            }case 1017: {
                api = "http://das.carapp.example/front/sale/user/msg/clear";
                break;
            }case 1018: {
                api = "http://das.carapp.example/front/sale/info/info";
                break;
            }case 1019: {
                api = "http://das.carapp.example/front/sale/news/detail";
                break;
            }case 1020: {
                api = "http://das.carapp.example/front/sale/info/dealer";
                break;
            }case 1021: {
                api = "http://das.carapp.example/front/user/msgbox/main";
                break;
            }case 1022: {
                api = "http://das.carapp.example/front/sale/member/save";
                break;
            }case 1023: {
                api = "http://das.carapp.example/auth/memberAuth_uploadAvatar.do";
                break;
            }case 1024: {
                api = "http://passport.carapp.example/auth/memberAuth_logout.do";
                break;
            }case 1025: {
                api = "http://das.carapp.example/front/sale/info/call";
                break;
            }case 1026: {
                api = "http://das.carapp.example/front/config/callneedlogin";
                break;
            }case 1027: {
                api = "http://passport.carapp.example/auth/memberAuth_updateNickname.do";
                break;
            }
            case 1028: {
                api = "http://das.carapp.example/front/sale/comment/add";
                break;
            }
            case 1029: {
                api = "http://passport.carapp.example/auth/memberAuth_phonereg.do";
                break;
            }
            case 1030: {
                api = "http://passport.carapp.example/auth/smscode_apply.do";
                break;
            }
            case 1031: {
                api = "http://passport.carapp.example/auth/memberAuth_resetPassword.do";
                break;
            }
            case 1032: {
                api = "http://passport.carapp.example/auth/memberAuth_updatePassword.do";
                break;
            }
        }

        return api;
    }
}
