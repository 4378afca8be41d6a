/*
 * Gathers static helpers that each open one screen, dialog or system page from a caller's
 * Activity, Fragment or Context. Most build an explicit Intent, copy their arguments into extras
 * under fixed string keys, start the target, and then apply the shared
 * base_open_in_anim/base_open_out_anim transition. The extra keys and request codes used here are
 * the contract with the receiving activities and with the caller's onActivityResult. Changing a
 * key or a code here must be matched on the other side. Lists travel as Serializable extras, so
 * both the list object and its elements must be serializable.
 */
package com.lorlero.partnerhomework.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lorlero.partnerhomework.base.QQLoginBaseActivity;
import com.lorlero.partnerhomework.bean.AlbumResultBean;
import com.lorlero.partnerhomework.bean.DianDu;
import com.lorlero.partnerhomework.bean.PracticeDetailBean;
import com.lorlero.partnerhomework.bean.PracticeResult;
import com.lorlero.partnerhomework.bean.PracticeSelectInfoBean;
import com.lorlero.partnerhomework.ui.activity.AccountSetActivity;
import com.lorlero.partnerhomework.ui.activity.AlterUserNameActivity;
import com.lorlero.partnerhomework.ui.activity.AnswerAlbumActivity;
import com.lorlero.partnerhomework.ui.activity.BindPhoneActivity;
import com.lorlero.partnerhomework.ui.activity.CameraActivity2;
import com.lorlero.partnerhomework.ui.activity.ComContentActivity;
import com.lorlero.partnerhomework.ui.activity.ComSearchActivity;
import com.lorlero.partnerhomework.ui.activity.CompositionActivity;
import com.lorlero.partnerhomework.ui.activity.FeedbackActivity;
import com.lorlero.partnerhomework.ui.activity.FillFeedbackActivity;
import com.lorlero.partnerhomework.ui.activity.ForgetActivity;
import com.lorlero.partnerhomework.ui.activity.GestureActivity;
import com.lorlero.partnerhomework.ui.activity.InputGradeActivity;
import com.lorlero.partnerhomework.ui.activity.InputIdentityActivity;
import com.lorlero.partnerhomework.ui.activity.InsertBarCodeActivity;
import com.lorlero.partnerhomework.ui.activity.MainActivity;
import com.lorlero.partnerhomework.ui.activity.MoreActivity;
import com.lorlero.partnerhomework.ui.activity.MyAnswersActivity;
import com.lorlero.partnerhomework.ui.activity.MyReadActivity;
import com.lorlero.partnerhomework.ui.activity.PhoneLoginActivity;
import com.lorlero.partnerhomework.ui.activity.PracticeDetailActivity;
import com.lorlero.partnerhomework.ui.activity.PracticeReportActivity;
import com.lorlero.partnerhomework.ui.activity.PracticeSelectGradeActivity;
import com.lorlero.partnerhomework.ui.activity.PracticeSelectSubjectActivity;
import com.lorlero.partnerhomework.ui.activity.PracticeSelectVersionActivity;
import com.lorlero.partnerhomework.ui.activity.PracticeStairActivity;
import com.lorlero.partnerhomework.ui.activity.RegisterActivity;
import com.lorlero.partnerhomework.ui.activity.ScanActivity;
import com.lorlero.partnerhomework.ui.activity.SearchActivity;
import com.lorlero.partnerhomework.ui.activity.SearchResultActivity;
import com.lorlero.partnerhomework.ui.activity.ShareAnswersActivity;
import com.lorlero.partnerhomework.ui.activity.TabHomeActivity;
import com.lorlero.partnerhomework.ui.activity.TechBookActivity;
import com.lorlero.partnerhomework.ui.activity.TranslateActivity;
import com.lorlero.partnerhomework.ui.activity.UploadActivity;
import com.lorlero.partnerhomework.ui.activity.UploadBigPicActivity;
import com.lorlero.partnerhomework.ui.activity.UserInfoActivity;
import com.lorlero.partnerhomework.ui.activity.VerificationCodeActivity;
import com.lorlero.partnerhomework.ui.activity.ViewPagerActivity;
import com.lorlero.partnerhomework.ui.activity.WebViewActivity;
import com.lorlero.partnerhomework.ui.activity.WrongPracticeActivity;
import com.lorlero.partnerhomework.ui.activity.XiaoxueJiaoCaiDianDuByCategoryActivity;
import com.lorlero.partnerhomework.ui.dialog.ImagePickerDialog;
import com.lorlero.partnerhomework.ui.dialog.LoginDialog;
import com.tormevex.base.ETApplication;
import com.tormevex.user.R;
import com.tencent.tauth.Tencent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no state, and every method is static and independent of the others, so callers may use
 * them in any order.
 */
public class Navigator {

  /**
   * gradeList is cast to Serializable, so its runtime class must be serializable (ArrayList is);
   * otherwise the cast throws ClassCastException before anything starts.
   */
  public static void openPracticeSelectGrade(Activity act, String subject, String version, List<String> gradeList) {
    Intent intent = new Intent(act, PracticeSelectGradeActivity.class);
    intent.putExtra("gradeList", (Serializable) gradeList);
    intent.putExtra("subject", subject);
    intent.putExtra("version", version);
    act.startActivity(intent);
    // overridePendingTransition affects the transition that was just requested, so it must follow
    // startActivity; most methods below repeat this same pair.
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openPracticeSelectSubject(Activity act) {
    Intent intent = new Intent(act, PracticeSelectSubjectActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * The list goes under the plural key "versionLists", which the version screen must read by that
   * exact name.
   */
  public static void openPracticeSelectVersion(Activity act, String subject, List<PracticeSelectInfoBean.versionList> versionList) {
    Intent intent = new Intent(act, PracticeSelectVersionActivity.class);
    intent.putExtra("subject", subject);
    intent.putExtra("versionLists", (Serializable) versionList);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Both values are passed under their own parameter names, thrknowID and mChapter.
   */
  public static void openPracticeStair(Activity act, String thrknowID, String mChapter) {
    Intent intent = new Intent(act, PracticeStairActivity.class);
    intent.putExtra("thrknowID", thrknowID);
    intent.putExtra("mChapter", mChapter);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openRegister(Activity act) {
    Intent intent = new Intent(act, RegisterActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Started for a result with request code 1. openAlterUserName and openComSearch also use 1, so a
   * caller that launches more than one of them must tell the results apart some other way.
   */
  public static void openScan(Activity act, int scanType) {
    Intent intent = new Intent(act, ScanActivity.class);
    intent.putExtra("scanType", scanType);
    act.startActivityForResult(intent, 1);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openSearch(Activity act) {
    Intent intent = new Intent(act, SearchActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * mIntoType is forwarded unchanged; its meaning is decided by SearchResultActivity.
   */
  public static void openSearchResult(Activity act, String mKeyword, int mIntoType) {
    Intent intent = new Intent(act, SearchResultActivity.class);
    intent.putExtra("mKeyword", mKeyword);//搜索的关键字
    intent.putExtra("mIntoType", mIntoType);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openShareAnswers(Activity act) {
    Intent intent = new Intent(act, ShareAnswersActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * selectTab is passed as an int and tells TabHomeActivity which tab to show.
   */
  public static void openTabHome(Activity act, int selectTab) {
    Intent intent = new Intent(act, TabHomeActivity.class);
    intent.putExtra("selectTab", selectTab);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * The extra keys differ from the parameter names: techBooks goes to "tech_books", mGrade to
   * "grade_text" and mVersion to "version_text".
   */
  public static void openTechBook(Activity act, List<DianDu> techBooks, String mGrade, String mVersion) {
    Intent intent = new Intent(act, TechBookActivity.class);
    intent.putExtra("tech_books", (Serializable) techBooks);
    intent.putExtra("grade_text", mGrade);
    intent.putExtra("version_text", mVersion);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openTranslate(Activity act) {
    Intent intent = new Intent(act, TranslateActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openUpload(Activity act, String mIsbn) {
    Intent intent = new Intent(act, UploadActivity.class);
    intent.putExtra("mIsbn", mIsbn);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Opens the large-picture viewer at position index within mPicsList under request code 102, so
   * the caller can pick up changes to the list in onActivityResult.
   */
  public static void openUploadBigPic(Activity act, List<String> mPicsList, int index) {
    Intent intent = new Intent(act, UploadBigPicActivity.class);
    intent.putExtra("mPics", (Serializable) mPicsList);
    intent.putExtra("index", index);
    act.startActivityForResult(intent, 102);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openUserInfo(Activity act) {
    Intent intent = new Intent(act, UserInfoActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * The receiving screen reads these values under keys that do not match the parameter names:
   * password under "mPressword", verificationCode under "mName", type under "mType" and phone
   * under "mPhone".
   */
  public static void openVerificationCode(Activity act, int type, String phone, String password, String verificationCode) {
    Intent intent = new Intent(act, VerificationCodeActivity.class);
    intent.putExtra("mPhone", phone);
    intent.putExtra("mPressword", password);
    intent.putExtra("mType", type);
    intent.putExtra("mName", verificationCode);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Several arguments are stored under other names: isbn as "title", sourceCode as "sourceType",
   * sourceType converted to a String as "lastIdx", lastGradeId as "mCode", and coverImage as
   * "coverUrl". The request code is 101.
   */
  public static void openViewPager(Activity act, int index, String coverImage, List<AlbumResultBean.ImageBean> list, String id, String isbn, String sourceCode, int sourceType, String lastGradeId) {
    Intent intent = new Intent(act, ViewPagerActivity.class);
    intent.putExtra("index", index);//选择的是那个点击进入的
    intent.putExtra("id", id);
    intent.putExtra("coverUrl", coverImage);
    intent.putExtra("title", isbn);
    intent.putExtra("sourceType", sourceCode);
    intent.putExtra("lastIdx", String.valueOf(sourceType));
    intent.putExtra("mCode", lastGradeId);
    // The image list is put into a separate Bundle, and putExtras merges that Bundle into the
    // extras already set, so the earlier keys survive.
    Bundle b = new Bundle();
    b.putSerializable("imgList", (Serializable) list);
    intent.putExtras(b);
    act.startActivityForResult(intent, 101);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Same as openWebView, but it first stamps the three policy-document URLs it recognises with
   * extra query parameters.
   */
  public static void openWebPage(Activity act, String url, HashMap<String, String> headers) {
    if (!TextUtils.isEmpty(url) && (
        url.contains("https://docs.example/terms.html")
            || url.contains("https://docs.example/privacy.html")
            || url.contains("https://docs.example/child-privacy.html"))) {
      // Adds "?" when the URL has no query yet and "&" otherwise. For example, a bare terms URL
      // becomes terms.html?ts=<current millis>&name=<app_name string>; the timestamp gives each
      // opening a distinct URL.
      url += (url.contains("?") ? "&" : "?") + "ts=" + System.currentTimeMillis() + "&name=" + ETApplication.getInstance().getResources().getString(com.qq.e.R.string.app_name);
    }
    Intent intent = new Intent(act, WebViewActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("headers", headers);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Opens the URL exactly as given; headers is put as a Serializable HashMap for WebViewActivity
   * to send.
   */
  public static void openWebView(Activity act, String url, HashMap<String, String> headers) {
    Intent intent = new Intent(act, WebViewActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("headers", headers);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openWrongPractice(Activity act) {
    Intent intent = new Intent(act, WrongPracticeActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openXiaoxueDianDuByCategory(Activity act, String code, String category) {
    Intent intent = new Intent(act, XiaoxueJiaoCaiDianDuByCategoryActivity.class);
    intent.putExtra("code", code);
    intent.putExtra("category", category);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Opens the system details page for this app's own package, built as package:<packageName>
   * through Uri.fromParts.
   */
  public static void openAppSettings(Context context) {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
    intent.setData(uri);
    // Any exception from startActivity is caught and printed, so a failure leaves the caller on
    // its current screen.
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes startType 1 and sets no custom transition, so the default system animation is used.
   */
  public static void openMain(Activity act) {
    Intent intent = new Intent(act, MainActivity.class);
    intent.putExtra("startType", 1);
    act.startActivity(intent);
  }

  public static void openAccountSet(Activity act) {
    Intent intent = new Intent(act, AccountSetActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Request code 1 is shared with openScan and openComSearch.
   */
  public static void openAlterUserName(Activity act) {
    Intent intent = new Intent(act, AlterUserNameActivity.class);
    act.startActivityForResult(intent, 1);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Arguments are stored under unrelated key names: userId as "mSourceType", createTime as
   * "mTargetIdx" and title as "mTraceID". AnswerAlbumActivity must read those keys.
   */
  public static void openAnswerAlbum(Activity act, String answerId, String userId, int createTime, String title) {
    Intent intent = new Intent(act, AnswerAlbumActivity.class);
    intent.putExtra("mAnswerId", answerId);
    intent.putExtra("mSourceType", userId);
    intent.putExtra("mTargetIdx", createTime);
    intent.putExtra("mTraceID", title);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * from is forwarded under "KEY_BIND_TYPE" for BindPhoneActivity to read.
   */
  public static void openBindPhone(Activity act, int from) {
    Intent intent = new Intent(act, BindPhoneActivity.class);
    intent.putExtra("KEY_BIND_TYPE", from);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openCamera(Activity act, int from) {
    Intent intent = new Intent(act, CameraActivity2.class);
    intent.putExtra("typeTake", from);
    // The request code depends on the mode: MODE_AVATAR gives 0, MODE_ALBUM gives 2 and
    // MODE_CAMERA gives 3. For any other value no activity is started, but the transition override
    // below still runs.
    if (from == ImagePickerDialog.MODE_AVATAR) {
      act.startActivityForResult(intent, 0);
    } else if (from == ImagePickerDialog.MODE_ALBUM) {
      act.startActivityForResult(intent, 2);
    } else if (from == ImagePickerDialog.MODE_CAMERA) {
      act.startActivityForResult(intent, 3);
    }

    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * The article id is passed under the key "articleID".
   */
  public static void openComContent(Activity act, String id) {
    Intent intent = new Intent(act, ComContentActivity.class);
    intent.putExtra("articleID", id);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Started for a result with request code 1. The same "mComType" key is used by openComposition,
   * which starts without a result.
   */
  public static void openComSearch(Activity act, int intoType) {
    Intent intent = new Intent(act, ComSearchActivity.class);
    intent.putExtra("mComType", intoType);
    act.startActivityForResult(intent, 1);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openComposition(Activity act, int from) {
    Intent intent = new Intent(act, CompositionActivity.class);
    intent.putExtra("mComType", from);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Uses an implicit ACTION_VIEW intent, so the system picks the handling app. No custom
   * transition is applied, and an ActivityNotFoundException is not caught here, unlike in
   * openAppSettings.
   */
  public static void openBrowser(Activity act, String url) {
    Intent intent = new Intent();
    intent.setAction("android.intent.action.VIEW");
    Uri content_url = Uri.parse(url);
    intent.setData(content_url);
    act.startActivity(intent);
  }

  /**
   * The int argument is stored under the key "type".
   */
  public static void openFeedback(Activity act, int createTime) {
    Intent feedback = new Intent(act, FeedbackActivity.class);
    feedback.putExtra("type", createTime);
    act.startActivity(feedback);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * The ISBN string is forwarded under "mIsbn", the same key openUpload uses.
   */
  public static void openFillFeedback(Activity act, String mIsbn) {
    Intent intent = new Intent(act, FillFeedbackActivity.class);
    intent.putExtra("mIsbn", mIsbn);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openForget(Activity act) {
    Intent intent = new Intent(act, ForgetActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Request code 16 is shared with openGestureFromFragment, so both deliver results to a handler
   * expecting 16.
   */
  public static void openGestureForResult(Activity act, int from) {
    Intent intent = new Intent(act, GestureActivity.class);
    intent.putExtra("type", from);
    act.startActivityForResult(intent, 16);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Starting through the fragment routes the result to the fragment's own onActivityResult. The
   * fragment must be attached, because getActivity() supplies both the Intent's context and the
   * transition.
   */
  public static void openGestureFromFragment(Fragment fragment, int type) {
    Intent intent = new Intent(fragment.getActivity(), GestureActivity.class);
    intent.putExtra("type", type);
    fragment.startActivityForResult(intent, 16);
    fragment.getActivity().overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * The identity string chosen earlier is passed on under "identity".
   */
  public static void openInputGrade(Activity act, String mIdentity) {
    Intent intent = new Intent(act, InputGradeActivity.class);
    intent.putExtra("identity", mIdentity);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openInputIdentity(Activity act) {
    Intent intent = new Intent(act, InputIdentityActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * scanType is passed under "mScanType", while openScan passes its value under "scanType".
   */
  public static void openInsertBarCode(Activity act, int scanType) {
    Intent intent = new Intent(act, InsertBarCodeActivity.class);
    intent.putExtra("mScanType", scanType);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * Gives LoginDialog the activity window's decor view as its anchor, together with the Tencent
   * instance and the listener that receives the QQ login callbacks, and then shows it on act.
   */
  public static void showLoginDialog(AppCompatActivity act, Tencent mTencent, QQLoginBaseActivity.BaseUiListener listener) {
    View view = act.getWindow().getDecorView();
    LoginDialog dialog = new LoginDialog(view, mTencent, listener);
    dialog.show(act);
  }

  public static void openMore(Activity act) {
    Intent intent = new Intent(act, MoreActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openMyAnswers(Activity act) {
    Intent intent = new Intent(act, MyAnswersActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openMyRead(Activity act) {
    Intent intent = new Intent(act, MyReadActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  public static void openPhoneLogin(Activity act) {
    Intent intent = new Intent(act, PhoneLoginActivity.class);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * detailList is cast to Serializable, and answerMap (a HashMap, which is Serializable) goes
   * under "sheetInfo", the same key openPracticeReport uses.
   */
  public static void openPracticeDetail(Activity act, int type, int pageNo, String chapter, String difficulty, String thrKnowID, int index, List<PracticeDetailBean> detailList, HashMap<Integer, PracticeResult> answerMap) {
    Intent intent = new Intent(act, PracticeDetailActivity.class);
    intent.putExtra("detailList", (Serializable) detailList);
    intent.putExtra("mType", type);
    intent.putExtra("pageNo", pageNo);
    intent.putExtra("index", index);
    intent.putExtra("thrknowID", thrKnowID);
    intent.putExtra("chapter", chapter);
    intent.putExtra("difficulty", difficulty);
    intent.putExtra("sheetInfo", answerMap);
    act.startActivity(intent);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }

  /**
   * practiceDetail is already an ArrayList, so it takes the Serializable putExtra overload without
   * a cast; time is a long extra.
   */
  public static void openPracticeReport(Activity act, ArrayList<PracticeDetailBean> practiceDetail, int pageNo, String chapter, long time, String difficultyLevel, String thrKnowID, HashMap<Integer, PracticeResult> answerMap) {
    Intent intent1 = new Intent(act, PracticeReportActivity.class);
    intent1.putExtra("chapter", chapter);
    intent1.putExtra("pageNo", pageNo);
    intent1.putExtra("sheetInfo", answerMap);
    intent1.putExtra("time", time);
    intent1.putExtra("thrknowID", thrKnowID);
    intent1.putExtra("practiceDetail", practiceDetail);
    intent1.putExtra("difficulty", difficultyLevel);
    act.startActivity(intent1);
    act.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
  }


}
