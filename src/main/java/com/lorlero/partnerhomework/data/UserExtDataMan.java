/*
 * Fetches, caches and uploads a user's extended profile, and changes the account name and photo. A
 * fetch parses the reply into BaseBean<UserExtBean> and writes that UserExtBean as JSON into the
 * "userLoginKey" preference. loadUserExt reads the profile back, the save helpers rewrite it one
 * field at a time, and upsertUserExt reads it to fill the fields it sends. updateUser calls a
 * different endpoint and, on code 200, updates the User held by UserDataMan.
 */
package com.lorlero.partnerhomework.data;

import android.text.TextUtils;
import android.util.Log;

import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.UserExtBean;
import com.google.gson.reflect.TypeToken;
import com.tormevex.base.ETApplication;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.user.User;
import com.tormevex.user.UserDataMan;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class UserExtDataMan extends SuperDataMan{
    private static UserExtDataMan instance;

    public synchronized static UserExtDataMan getInstance(){
        if (instance == null){
            instance = new UserExtDataMan();
        }
        return instance;
    }

    /**
     * Fetches the extended profile for openID through handle and saves it locally while parsing.
     * An encoding failure is logged, and the request is still sent with no pairs.
     */
    public void fetchUserExt(String openID,HttpModuleHandleListener listener){
        List<BasicNameValuePair> params = new ArrayList<>();
        try {
            params.add(new BasicNameValuePair("openID", URLEncoder.encode(openID, "utf-8")));
        }catch (Exception e){
            Log.e("123",e.getMessage());
        }
        String url = "https://homework.service.example/homeworkapi/api.s?h=ZYGetUserExtHander";
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String httpBackString) {
                return parseUserInfo(httpBackString);
            }
        });
    }

    /**
     * Makes the same request with the same parsing as fetchUserExt, but dispatches it through
     * handleBackThread instead of handle.
     */
    public void fetchUserExtInBackground(String openID,HttpModuleHandleListener listener){
        List<BasicNameValuePair> params = new ArrayList<>();
        try {
            params.add(new BasicNameValuePair("openID", URLEncoder.encode(openID, "utf-8")));
        }catch (Exception e){
            Log.e("123",e.getMessage());
        }
        String url = "https://homework.service.example/homeworkapi/api.s?h=ZYGetUserExtHander";
        handleBackThread(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String httpBackString) {
                return parseUserInfoInBackground(httpBackString);
            }
        });
    }


    /**
     * Sends openID, grade and type from the caller, plus the other profile fields taken from the
     * stored UserExtBean. Every field is optional: empty strings and null coordinates are left
     * out, so with nothing stored only the caller's values go out. grade and type are not written
     * to the stored profile here; saveGradeAndType does that.
     */
    public void upsertUserExt(String openID,String grade,String type,HttpModuleHandleListener listener){
        List<BasicNameValuePair> params = new ArrayList<>();
        try {
            // loadUserExt runs inside the try, so malformed stored JSON is swallowed and the
            // request is sent with an empty parameter list.
            UserExtBean userExtBean = loadUserExt();
            if(!TextUtils.isEmpty(openID)) {
                params.add(new BasicNameValuePair("openID", URLEncoder.encode(openID, "utf-8")));
            }
            if(!TextUtils.isEmpty(userExtBean.getUserName())){
                params.add(new BasicNameValuePair("userName",URLEncoder.encode(userExtBean.getUserName(), "utf-8")));
            }
            if(!TextUtils.isEmpty(grade)) {
                params.add(new BasicNameValuePair("grade", URLEncoder.encode(grade, "utf-8")));
            }
            if(!TextUtils.isEmpty(userExtBean.getHeadURL())){
                params.add(new BasicNameValuePair("headURL",URLEncoder.encode(userExtBean.getHeadURL(), "utf-8")));
            }
            if(!TextUtils.isEmpty(userExtBean.getCity())) {
                params.add(new BasicNameValuePair("city",URLEncoder.encode(userExtBean.getCity(), "utf-8")));
            }
            if(!TextUtils.isEmpty(userExtBean.getSchoolID())) {
                params.add(new BasicNameValuePair("schoolID", URLEncoder.encode(userExtBean.getSchoolID(), "utf-8")));
            }
            if(!TextUtils.isEmpty(userExtBean.getSchoolName())) {
                params.add(new BasicNameValuePair("schoolName", URLEncoder.encode(userExtBean.getSchoolName(), "utf-8")));
            }
            if(userExtBean.getmLongitude() != null) {
                params.add(new BasicNameValuePair("longitude", URLEncoder.encode(String.valueOf(userExtBean.getmLongitude()), "utf-8")));
            }
            if(userExtBean.getmLatitude()!= null) {
                params.add(new BasicNameValuePair("latitude", URLEncoder.encode(String.valueOf(userExtBean.getmLatitude()), "utf-8")));
            }
            if(!TextUtils.isEmpty(type)) {
                params.add(new BasicNameValuePair("type", URLEncoder.encode(type, "utf-8")));
            }

        }catch (Exception e){

        }
        String url = "https://homework.service.example/homeworkapi/api.s?h=ZYUpsertUserExtHander";
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String httpBackString) {
                return parseResult(httpBackString);
            }
        });
    }

    private Object parseResult(String httpBackString){
        try{
            Type type = new TypeToken<BaseBean>(){}.getType();
            BaseBean r = ETMan.getMananger().getGson().fromJson(httpBackString, type);
            return r;
        }catch (Exception ex){
            return null;
        }
    }


    private Object parseUserInfo(String httpBackString){
        try{
            Log.e("getUserInfo",httpBackString);
            Type type = new TypeToken<BaseBean<UserExtBean>>(){}.getType();
            BaseBean<UserExtBean> r = ETMan.getMananger().getGson().fromJson(httpBackString, type);
            // A reply without datas still yields a non-null payload. An empty UserExtBean is put
            // in and saved, which replaces any stored profile with a blank one.
            if(r.getDatas() == null){
                r.setDatas(new UserExtBean());
            }
            // Saving happens during parsing, so every fetch that parses overwrites the stored
            // profile.
            saveUserExt(r.getDatas());
            return r;
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Does the same as parseUserInfo and serves as the converter for the background fetch.
     */
    private Object parseUserInfoInBackground(String httpBackString){
        try{
            Log.e("getUserInfo",httpBackString);
            Type type = new TypeToken<BaseBean<UserExtBean>>(){}.getType();
            BaseBean<UserExtBean> r = ETMan.getMananger().getGson().fromJson(httpBackString, type);
            if(r.getDatas() == null){
                r.setDatas(new UserExtBean());
            }
            saveUserExt(r.getDatas());
            return r;
        }catch (Exception ex){
            return null;
        }
    }
    /**
     * Returns a new empty UserExtBean when nothing is stored, including after unLogin has cleared
     * the key. Stored text that is not valid JSON makes Gson throw out of this method, because
     * nothing here catches it.
     */
    public UserExtBean loadUserExt(){
        String userStr = getPref("userLoginKey", "");
        if(TextUtils.isEmpty(userStr)){
            return new UserExtBean();
        }else{
            Type type = new TypeToken<UserExtBean>(){}.getType();
            return ETMan.getMananger().getGson().fromJson(userStr, type);
        }
    }

    /**
     * Clears the stored profile by writing an empty string, which loadUserExt treats as absent.
     */
    public void unLogin(){
        savePref("userLoginKey", "");
    }


    /**
     * Serialises the whole bean and replaces the value stored under "userLoginKey".
     */
    public void saveUserExt(UserExtBean userExtBean){
        String userStr = ETMan.getMananger().getGson().toJson(userExtBean);
        savePref("userLoginKey",userStr);
    }
    /**
     * Loads the stored bean, sets two fields and saves the whole bean back, so the other stored
     * fields are kept. saveUserName and saveMobile follow the same read-modify-write pattern.
     */
    public void saveGradeAndType(String grade,String type){
        UserExtBean userExtBean = loadUserExt();
        userExtBean.setGrade(grade);
        userExtBean.setType(type);
        saveUserExt(userExtBean);
    }
    public void saveUserName(String userName){
        UserExtBean userExtBean = loadUserExt();
        userExtBean.setUserName(userName);
        saveUserExt(userExtBean);
    }
    public void saveMobile(String mobile){
        UserExtBean userExtBean = loadUserExt();
        userExtBean.setMobile(mobile);
        saveUserExt(userExtBean);
    }

    /**
     * Changes the account nickname and photo. It returns without calling the listener when
     * offline, when UserDataMan has no user, or when uName is empty. Only that last case shows a
     * toast, and it is checked after the other two.
     */
    public void updateUser(String uName, String uPhotoUrl, HttpModuleHandleListener listener) {
        if(!AndroidUtils.isNetworkConnected(ETApplication.getInstance())){
            return;
        }
        User u = UserDataMan.getUserDataMan().getUser();
        if (u == null) {
            return;
        }
        String photoUrl = "";
        // The new photo is used only if it starts with http in any letter case; for example,
        // "HTTPS:..." passes after lower-casing. A name like "a.png", or null, falls back to the
        // user's current head image URL.
        if (uPhotoUrl != null && uPhotoUrl.toLowerCase().startsWith("http")) {
            photoUrl = uPhotoUrl;
        } else {
            photoUrl = u.getHeadImgUrl();
        }

        if(TextUtils.isEmpty(uName)){
            ToastUtils.show("用户名称不能为空");
            return;
        }

        List<BasicNameValuePair> params = new ArrayList<>();
        try {
            params.add(new BasicNameValuePair("uName", URLEncoder.encode(uName, "utf-8")));
            params.add(new BasicNameValuePair("uPhotoUrl", URLEncoder.encode(photoUrl, "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }

        // photoUrl is reassigned above, so it is not effectively final and the anonymous converter
        // cannot capture it; this copy can be captured.
        final String finalPhotoUrl = photoUrl;
        handle("https://app.service.example/appapi/api.s?h=ModifyUserHandler", params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String httpBackString) {
                return parseModifyUserResult(finalPhotoUrl, uName,httpBackString);
            }
        });
    }

    private Object parseModifyUserResult(String uPhotoUrl, String uName, String s) {
        try {
            Type type = new TypeToken<BaseBean>() {
            }.getType();
            BaseBean baseBean = ETMan.getMananger().getGson().fromJson(s, type);
            // Only a reply code of 200 updates the cached User, and it stores the name and photo
            // that were sent. Any other code returns the bean without touching local state, and a
            // parse failure returns null.
            if (baseBean.getCode() == 200) {
                User u = UserDataMan.getUserDataMan().getUser();
                if (u != null) {
                    u.setHeadImgUrl(uPhotoUrl);
                    u.setNickname(uName);
                    UserDataMan.getUserDataMan().saveUser(u);
                }
            }
            return baseBean;
        } catch (Exception e) {
            return null;
        }
    }
}
