/*
 * Sends practice-homework requests to a remote service and turns each JSON reply into beans. Each
 * request method builds a list of URL-encoded name/value pairs and picks an endpoint. It hands
 * both to the inherited handle, together with an IHttpJsonConvert whose convert calls one of the
 * private parse methods. The parse methods use the shared Gson from ETMan with a TypeToken and
 * return null when parsing throws. Callers reach the class through its lazily created singleton.
 */
package com.lorlero.partnerhomework.data;

import android.text.TextUtils;
import android.util.Log;

import com.lorlero.partnerhomework.bean.BaseBean;
import com.lorlero.partnerhomework.bean.PracticeChapterBean;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import com.google.gson.reflect.TypeToken;
import com.tormevex.base.ETMan;
import com.tormevex.base.http.HttpModuleHandleListener;
import com.tormevex.base.http.IHttpJsonConvert;
import com.tormevex.base.http.SuperDataMan;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PracticeDataMan extends SuperDataMan{
    private static PracticeDataMan instance;

    // A throwaway SuperDataMan is created once when this class is loaded.
    static {
        new SuperDataMan();
    }

    private PracticeDataMan(){
    }

    /**
     * Creates the single instance on the first call. The method is synchronized, so two concurrent
     * first calls cannot each build one.
     */
    public synchronized static PracticeDataMan getInstance(){
        if (instance == null){
            instance = new PracticeDataMan();
        }
        return instance;
    }
    /**
     * Requests the unit list for one grade, subject and textbook edition. The reply is parsed as a
     * BaseBean holding a list of PracticeChapterBean.
     */
    public void getUnitList(String grade, String subject, String version, HttpModuleHandleListener listener){
        List<BasicNameValuePair> params = new ArrayList<>();
        // Each value is URL-encoded before it goes into its pair. If an argument is null, encode
        // throws and the catch swallows it, and the request is still sent with only the pairs
        // added before that point. For example, a null subject leaves only grade.
        try {
            params.add(new BasicNameValuePair("grade", URLEncoder.encode(grade, "utf-8")));
            params.add(new BasicNameValuePair("subject",URLEncoder.encode(subject, "utf-8")));
            params.add(new BasicNameValuePair("version",URLEncoder.encode(version, "utf-8")));

        }catch (Exception e){

        }
        String url = "https://homework.service.example/homeworkapi/api.s?h=ZyUnitListHandler";
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String httpBackString) {
                return parsePracticeChapters(httpBackString);
            }
        });
    }

    private Object parsePracticeChapters(String httpBackString){
        try{
            // The anonymous TypeToken subclass keeps the full generic type, which a plain class
            // literal would lose. That lets Gson build PracticeChapterBean elements rather than
            // raw maps.
            Type type = new TypeToken<BaseBean<List<PracticeChapterBean>>>(){}.getType();
            return ETMan.getMananger().getGson().fromJson(httpBackString, type);
        }catch (Exception ex){
            return null;
        }
    }
    /**
     * Parses only the shared BaseBean envelope, with no typed payload; updateWrongQuestionBook
     * uses it.
     */
    private Object parseBaseBean(String httpBackString){
        try{
            Type type = new TypeToken<BaseBean>(){}.getType();
            return ETMan.getMananger().getGson().fromJson(httpBackString, type);
        }catch (Exception ex){
            return null;
        }
    }


    /**
     * Requests one page of exercises for a knowledge id at a given difficulty. pageNo is sent as
     * its decimal text, so page 3 becomes "3".
     */
    public void getExercisesDetailList(String thrknowID, int pageNo, String difficulty, HttpModuleHandleListener listener){
        List<BasicNameValuePair> params = new ArrayList<>();
        try {
            params.add(new BasicNameValuePair("thrknowID", URLEncoder.encode(thrknowID, "utf-8")));
            params.add(new BasicNameValuePair("difficulty",URLEncoder.encode(difficulty, "utf-8")));
            params.add(new BasicNameValuePair("pageNo",URLEncoder.encode(pageNo+"", "utf-8")));
        }catch (Exception e){

        }
        String url = "https://homework.service.example/homeworkapi/api.s?h=ZyExercisesDetailListHandler";
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String httpBackString) {
                return parseExerciseDetails(httpBackString);
            }
        });
    }


    private Object parseExerciseDetails(String httpBackString){
        try{
            Log.i("loadPracticeList",httpBackString);
            Type type = new TypeToken<BaseBean<List<PracticeDetailBean>>>(){}.getType();
            return ETMan.getMananger().getGson().fromJson(httpBackString, type);
        }catch (Exception ex){
            return null;
        }
    }
    /**
     * Requests a page of the wrong-question list for a user, subject and difficulty, with pageNum
     * choosing the page.
     */
    public void getWrongQuestionList(String subject,String difficulty,int pageNum,String openId, HttpModuleHandleListener listener){
        List<BasicNameValuePair> params = new ArrayList<>();
        try {
            params.add(new BasicNameValuePair("openID", URLEncoder.encode(openId, "utf-8")));
            params.add(new BasicNameValuePair("subject", URLEncoder.encode(subject, "utf-8")));
            params.add(new BasicNameValuePair("difficulty",URLEncoder.encode(difficulty, "utf-8")));
            params.add(new BasicNameValuePair("pageNum",URLEncoder.encode(pageNum+"", "utf-8")));
            // The page size is fixed at 100 and is not taken from the caller.
            params.add(new BasicNameValuePair("pageSize",URLEncoder.encode(100+"", "utf-8")));

        }catch (Exception e){

        }
        String url = "https://homework.service.example/homeworkapi/api.s?h=ZyWrongQuestionListHandler";
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String httpBackString) {
                return parseWrongQuestionList(httpBackString);
            }
        });
    }

    /**
     * Uses the same payload type as parseExerciseDetails, a list of PracticeDetailBean, but
     * without the log line.
     */
    private Object parseWrongQuestionList(String httpBackString){
        try{
            Type type = new TypeToken<BaseBean<List<PracticeDetailBean>>>(){}.getType();
            return ETMan.getMananger().getGson().fromJson(httpBackString, type);
        }catch (Exception ex){
            return null;
        }
    }
    /**
     * Creates or updates a wrong-question book entry. openID is always sent. wrongQuestion,
     * thrknowID, difficulty and single are each added only when non-empty, so null or "" simply
     * leaves that field out. A null openId throws in encode before any pair is added, and the
     * request then goes out with no parameters.
     */
    public void upsertWrongQuestionBook(String openId,String wrongQuestion,String thrknowID,String difficulty,String single,HttpModuleHandleListener listener){
        List<BasicNameValuePair> params = new ArrayList<>();
        try {
            params.add(new BasicNameValuePair("openID", URLEncoder.encode(openId, "utf-8")));
            if(!TextUtils.isEmpty(wrongQuestion))
                params.add(new BasicNameValuePair("wrongQuestion", URLEncoder.encode(wrongQuestion, "utf-8")));
            if(!TextUtils.isEmpty(thrknowID))
                params.add(new BasicNameValuePair("thrknowID", URLEncoder.encode(thrknowID, "utf-8")));
            if(!TextUtils.isEmpty(difficulty))
                params.add(new BasicNameValuePair("difficulty",URLEncoder.encode(difficulty, "utf-8")));
            if(!TextUtils.isEmpty(single))
                params.add(new BasicNameValuePair("single",URLEncoder.encode(single, "utf-8")));
        }catch (Exception e){

        }
        String url = "https://homework.service.example/homeworkapi/api.s?h=ZyUpsertWrongQuestionBookHandler";
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String httpBackString) {
                return parseBaseBeanResult(httpBackString);
            }
        });
    }

    /**
     * Parses the same bare BaseBean as parseBaseBean; this one serves upsertWrongQuestionBook.
     */
    private Object parseBaseBeanResult(String httpBackString){
        try{
            Type type = new TypeToken<BaseBean>(){}.getType();
            return ETMan.getMananger().getGson().fromJson(httpBackString, type);
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Sends the user's openID and a record id. The reply is read only as a bare BaseBean.
     */
    public void updateWrongQuestionBook(String openId,String id,HttpModuleHandleListener listener){
        List<BasicNameValuePair> params = new ArrayList<>();
        try {
            params.add(new BasicNameValuePair("openID", URLEncoder.encode(openId, "utf-8")));
            params.add(new BasicNameValuePair("id", URLEncoder.encode(id, "utf-8")));
        }catch (Exception e){

        }
        String url = "https://homework.service.example/homeworkapi/api.s?h=ZyUpdateWrongQuestionBookHandler";
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String httpBackString) {
                return parseBaseBean(httpBackString);
            }
        });
    }
}
