/*
 * Read-along recording panel: a sentence (speakText, speakUrl, speakTime, plus a compare TextView)
 * is set from outside, the user plays its reference audio, records their own reading, and gets a
 * score from comparing the recorder's recognized text with speakText. Recognized text flows
 * through the translate listener and updateCompare into showScore, saveFollowRecord (a ReadRecord
 * keyed by the follow id taken from contentType) and uploadRecording (a background upload whose
 * returned file key goes to StudyDataMan). A one-second timer calls refreshProgress, which stops a
 * take that has run past speakTime plus three seconds and keeps the play icon in step with
 * playback. A take also ends on a second button tap or a score of exactly 100.
 */
package com.lorlero.partnerhomework.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorlero.partnerhomework.data.PlayerUtils;
import com.lorlero.partnerhomework.data.StudyDataMan;
import com.lorlero.partnerhomework.record.ReadRecord;
import com.lorlero.partnerhomework.record.ReadRecordStore;
import com.lorlero.partnerhomework.ui.dialog.PermissionTipDialog;
import com.tormevex.base.util.AndroidUtils;
import com.tormevex.base.util.FileUploadUtil;
import com.tormevex.base.util.FileUtils;
import com.tormevex.base.util.ToastUtils;
import com.tormevex.comment.R;
import com.tormevex.publish.view.AudioMarkerListener;
import com.tormevex.publish.view.AudioPlayerActionListener;
import com.tormevex.publish.view.AudioRecorderActionListener;
import com.tormevex.publish.view.AudioTranslateListener;
import com.tormevex.publish.view.PublishAudioRecorder;
import com.tormevex.readfollow.FollowReadDataMan;
import com.tormevex.readfollow.FollowReadDownloadMgr;
import com.tormevex.readfollow.FollowReadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import media.record.voice.file.VoiceFileManager;

import org.json.JSONObject;

public class DianDuPeiyinView extends RelativeLayout implements View.OnClickListener {
    private PublishAudioRecorder audioRecorder;

    private ImageView recordButton, playButton, replayButton, saveButton, nextButton;
    private String speakText;
    private String speakUrl;
    /**
     * Reference duration; refreshProgress treats it as milliseconds, adding thousands to it and
     * comparing it with elapsed wall-clock millis.
     */
    private int speakTime;
    private String lastTranslateText;    //避免连续保存

    /**
     * Shown in compareTextView when the reference audio is played.
     */
    private String cnText;

    /**
     * Expected in the form followId#intro; getFollowId reads the id from it, and it is passed
     * unchanged to StudyDataMan after an upload.
     */
    private String contentType = "";
    private PeiyinListener peiyinListener;
    private TextView compareTextView, scoresText;
    /**
     * Last non-empty recognized text: kept when the recognizer sends an empty update, restored
     * from a stored ReadRecord on replay, and captured by uploadRecording for its callback.
     */
    private String translateText = "";
    private String targetId;

    /**
     * Uses the constructing thread's Looper, so timer ticks posted here run on that thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Zero until the first take, so refreshProgress sees a huge elapsed time and falls into its
     * stop branch, which acts only while recording.
     */
    private long recordStartTime = 0;

    private Timer progressTimer;
    private RecordView recordView;
    /**
     * Last text updateCompare acted on; repeats, compared case-insensitively, are skipped.
     */
    private String lastCompareText = "";
    private RecordListener recordListener;
    private boolean permissionDialogShowing;
    // The download manager holds its listener weakly: the view keeps the last one alive.
    private FollowReadDownloadMgr.AudioLoadListener audioLoadListener;

    public DianDuPeiyinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public DianDuPeiyinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Maps a sentence's speakText to a marker once its take is queued for upload, so each take is
     * uploaded at most once; startRecording removes the entry for a new take.
     */
    private Map<String, String> uploadedKeys = new HashMap<String, String>();

    /**
     * Returns the part before '#' only when contentType splits into exactly two parts: 'abc#intro'
     * gives 'abc', while 'abc', 'a#b#c' and 'abc#' (split drops the trailing empty part, leaving
     * one) give null.
     */
    private String getFollowId() {
        String followId = null;

        String intro = "";
        if (contentType != null && contentType.contains("#")) {
            String[] parts = contentType.split("#");
            if (parts.length == 2) {
                followId = parts[0];
                intro = parts[1];
            }
        }

        return followId;
    }

    /**
     * 判断是否有录音相关权限
     */
    private boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager
                .PERMISSION_GRANTED;
    }

    private void initView() {
        // The compare and score TextViews are not in this layout; they must be supplied through
        // their setters.
        LayoutInflater.from(getContext()).inflate(R.layout.c_followread_diandu_top, this, true);
        audioRecorder = (PublishAudioRecorder) findViewById(R.id.lv_record);
        recordButton = (ImageView) findViewById(R.id.amount_record_btn);
        playButton = (ImageView) findViewById(R.id.diandu_play);
        replayButton = (ImageView) findViewById(R.id.diandu_replay);
        recordView = (RecordView) findViewById(R.id.diandu_record);
        saveButton = (ImageView) findViewById(R.id.diandu_save);
        nextButton = (ImageView) findViewById(R.id.diandu_next);
        recordButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        audioRecorder.setAudioMarkerListener(new AudioMarkerListener() {
            @Override
            public void dismiss() {
            }

            @Override
            public void show() {

            }
        });
        audioRecorder.setAudioTranslateListener(new AudioTranslateListener() {

            @Override
            public void translate(String text) {
                // An empty update keeps the previous text, so a silent gap does not wipe the last
                // result.
                if (!TextUtils.isEmpty(text)) {
                    translateText = text;
                }
                PlayerUtils.saveTranslate(speakUrl, translateText);
                updateCompare();
                // A perfect score ends the take early with the same steps as a second tap: stop,
                // upload, stop the level meter and show the result buttons.
                if (audioRecorder.isRecording() && 100 == FollowReadUtils.markReadScores(translateText, speakText)) {//完美直接停止
                    audioRecorder.stopRecord();
                    uploadRecording();
                    ToastUtils.show("100  perfect!!!");
                    recordView.stopDrawing();
                    setDiandulayoutVisibility(true);
                }
            }
        });
        audioRecorder.setAudioRecorderActionListener(new AudioRecorderActionListener() {
            @Override
            public void onRecordStart() {
                if (recordListener != null) {
                    recordListener.onRecordStart2();
                }
            }

            @Override
            public void onRecordStop() {
                // Persists the final text before the record is saved, then tells the outside
                // listener.
                PlayerUtils.saveTranslate(speakUrl, translateText);
                updateCompare();
                saveFollowRecord();
                if (recordListener != null) {
                    recordListener.onRecordStop();
                }
            }

            @Override
            public void onAudioDelete() {
            }
        });
        audioRecorder.setVolumeChangedListener(new PublishAudioRecorder.VolumeChangedListener() {
            @Override
            public void onVolumeChanged(int db) {
                recordView.setVolume(db);
            }
        });
        // Fires every 1000 ms from construction. Posting to uiHandler runs refreshProgress on the
        // thread that built the view. Any exception cancels the timer for good.
        // onDetachedFromWindow also cancels it; onAttachedToWindow recreates it.
        startProgressTimer();
        VoiceFileManager.getInstance().init();
    }

    /**
     * Each call makes a new Timer, so a restart cancels the previous one first, as
     * onAttachedToWindow does.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    refreshProgress();
                                } catch (Exception ex) {
                                    progressTimer.cancel();
                                }
                            }
                        });

                    }
                }, 0, 1000);
    }

    /**
     * 点读联系 按钮
     */
    private void setDiandulayoutVisibility(boolean isfinish) {
        // true shows the play, replay, save and next buttons after a take; false hides them while
        // recording.
        if (isfinish) {
            playButton.setVisibility(VISIBLE);
            replayButton.setVisibility(VISIBLE);
            saveButton.setVisibility(VISIBLE);
            nextButton.setVisibility(VISIBLE);
        } else {
            playButton.setVisibility(GONE);
            replayButton.setVisibility(GONE);
            saveButton.setVisibility(GONE);
            nextButton.setVisibility(GONE);
        }
    }

    /**
     * 是否正在播放录音或者句子音频
     *
     * @return true ：正在播放
     * false：没播放
     */
    private boolean isPlayingAudio() {
        // A PlayerUtils progress strictly between 0 and 100 for the sentence URL counts as
        // playing; 0 and 100 count as not started or finished.
        int last = PlayerUtils.getProgress(speakUrl);
        if (last > 0 && last < 100) {
            return true;
        }
        // Otherwise falls back to the shared MediaPlayer that the play button starts.
        final MediaPlayer mediaPlayer = FollowReadDataMan.getDataMan().getMediaPlayer();
        if (mediaPlayer == null) {
            return false;
        }
        if (mediaPlayer.isPlaying()) {
            return true;
        }
        return false;
    }


    private void refreshProgress() {
        PlayerUtils.getProgress(speakUrl);
        PlayerUtils.getProgress(audioRecorder.getVoicePath());

        // Example with speakTime 4000: while 0 < time < 7000 nothing happens; the first tick at or
        // after 7000 ms stops a running take, so with one-second ticks a take lasts about 7 to 8
        // seconds. With speakTime -2000 the first test fails and the next tick stops it.
        long time = System.currentTimeMillis() - recordStartTime;
        int readTime = speakTime;

        if (readTime + 2 * 1000 != 0
                && time > 0//时长
                && time < readTime + 3 * 1000) {
            //录音时长未结束
        } else if (audioRecorder.isRecording()) {
            audioRecorder.stopRecord();
            uploadRecording();
            // An empty recognized text means nothing was heard, so the score text is cleared.
            if (TextUtils.isEmpty(audioRecorder.getTranslateText().toString())) {
                ToastUtils.show("你还未发音呢");
                scoresText.setText("");
            }
            recordView.stopDrawing();
            setDiandulayoutVisibility(true);
        }

        // Runs every tick, so the icon follows playback that starts or ends elsewhere.
        if (isPlayingAudio()) {
            playButton.setImageResource(R.drawable.c_followread_diandu_on);
        } else {
            playButton.setImageResource(R.drawable.c_followread_diandu_off);
        }
        updateCompare();
    }

    private void saveFollowRecord() {
        // Saves only with a follow id, a non-empty recognized text that differs case-insensitively
        // from the last saved one, and a recorded file, which FileUtils copies for this follow id.
        String followId = getFollowId();
        String translateText = getTranslateText();

        if (followId == null
                || TextUtils.isEmpty(translateText)) {
            return;
        }

        if (translateText.equalsIgnoreCase(lastTranslateText)) {
            return;
        }

        if (audioRecorder.getAudio() == null) {
            return;
        }

        String path = FileUtils.copyFollowTo(audioRecorder.getAudio().getAbsolutePath(), getFollowId());
        // Set before the copy result is checked, so a failed copy is not retried for the same
        // text.
        lastTranslateText = translateText;

        if (path != null) {
            ReadRecord record = new ReadRecord();
            record.setSpeakText(speakText);
            record.setSpeakTime(speakTime);
            record.setSpeakUrl(speakUrl);
            record.setTranslateText(translateText);
            record.setFollowId(followId);
            record.setTargetId(targetId);
            record.setPath(path);
            ReadRecordStore.getInstance().save(record);

            // Only a stored record notifies the listener.
            if (peiyinListener != null) {
                peiyinListener.onPeiyinFinished();
            }
        }
    }


    private void startRecording() {
        //如果 正在录音 就不再执行录音操作
        if (audioRecorder.isRecording()) {
            return;
        }
        //如果正在播放，立刻终止播
        if (isPlayingAudio()) {
            playButton.setImageResource(R.drawable.c_followread_diandu_off);
            PlayerUtils.stop();
        }

        // Starts the window that refreshProgress measures for the automatic stop.
        recordStartTime = System.currentTimeMillis();

        if (audioRecorder.getVoicePath() != null) {
            // Drops the previous take's file from VoiceFileManager before a new take begins.
            VoiceFileManager.getInstance().remove(audioRecorder.getVoicePath());
        }
        //将上传的存储删除
        uploadedKeys.remove(speakText);
        audioRecorder.startRecord();
    }

    /**
     * 标记分数
     */
    private void showScore(String result) {
        // With no sentence there is nothing to score, so only a praise toast appears.
        if ("".equals(speakText) || speakText == null) {
            ToastUtils.show("你真棒");
            return;
        }
        // Highlights compareTextView by how result matches speakText; this runs during a take so
        // the highlight updates live, while the score toast waits for the take to end.
        FollowReadUtils.populateTranslateReads(compareTextView, result, speakText);

        //当正在录音的时候不加载评分
        if (audioRecorder.isRecording()) {//正在录音 不播报分数
            return;
        }
        //分析数据之间的差异
        int score = FollowReadUtils.markReadScores(result, speakText);
        String score_text;
        // Exactly 100 gets the perfect message; any other score shows the number followed by the
        // points character.
        if (score == 100) {//完美录音
            score_text = "100  perfect!!!";
        } else {
            score_text = score + "分";
        }
        ToastUtils.show(score_text);
    }

    private void uploadRecording() {
        // Created on the calling thread, so the StudyDataMan update below is posted back to that
        // thread's Looper.
        final Handler handler = new Handler();
        String fileKey = uploadedKeys.get(speakText);
        if (fileKey != null) {//已经提交过
            return;
        }

        if (!AndroidUtils.checkNetwork(getContext())) {
            return;
        }

        // Captured now, so later changes to translateText do not alter what is sent with this
        // upload.
        final String text = translateText;

        if (audioRecorder == null) {
            return;
        }

        File file = audioRecorder.getAudio();
        if (file == null
                || TextUtils.isEmpty(speakText)) {
            return;
        }

        final String path = file.getAbsolutePath();
        // Marked before the upload starts, so a failed upload is not repeated for this sentence
        // until startRecording clears the mark.
        uploadedKeys.put(speakText, "1");
        try {
            final Map<String, String> params = new HashMap<String, String>();
            new Thread(new Runnable() {
                public void run() {
                    File file = new File(path);

                    String result = null;
                    try {
                        result = FileUploadUtil.uploadSubmit("https://files.example/filesystem/file.s", params,
                                new File[]{file});
                        // Only a code of "200" goes on; the file key comes from file1, or from
                        // file0 when file1 is empty.
                        JSONObject jo = new JSONObject(result);
                        String code = jo.optString("code");
                        if (!"200".equals(code)) {
                            return;
                        }

                        String filekey = jo.optString("file1");
                        if (TextUtils.isEmpty(filekey)) {
                            filekey = jo.optString("file0");
                        }
                        final String fileUrl = filekey;
                        // Applied 100 ms later on the handler's thread, with the text captured
                        // before the upload.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    StudyDataMan.getInstance().updateTranslate(speakText, contentType, fileUrl, text);
                                } catch (Exception ex) {
                                }
                            }
                        }, 100);
                    } catch (Exception ex) {
                    }
                }
            }).start();
        } catch (Exception ex) {
        }
    }

    public File getAudio() {
        return audioRecorder.getAudio();
    }

    public long getAudioLength() {
        return audioRecorder.getRecordLengthInMillis();
    }

    public TextView getCompareTextView() {
        return compareTextView;
    }

    public String getContentType() {
        return contentType;
    }

    public PeiyinListener getPeiyinListener() {
        return peiyinListener;
    }


    public RecordView getRecordView() {
        return recordView;
    }

    public TextView getScoresText() {
        return scoresText;
    }

    public String getSpeakText() {
        return speakText;
    }

    public int getSpeakTime() {
        return speakTime;
    }

    public String getSpeakUrl() {
        return speakUrl;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Reads the recorder's live recognized text, not the translateText field.
     */
    public String getTranslateText() {
        return audioRecorder.getTranslateText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amount_record_btn:
            case R.id.amount_record_progress: {
                // Without the record permission, a tip dialog is shown and this tap starts no
                // take.
                if (!hasRecordPermission()) {//无权限，申请权限
                    final PermissionTipDialog dialog = new PermissionTipDialog(getContext(),
                            Manifest.permission.RECORD_AUDIO);
                    // The dialog's cancel callback is the one that requests the permission;
                    // getContext() must be an Activity for that cast.
                    dialog.setCallback(new PermissionTipDialog.ConfirmCallback() {
                        @Override
                        public void onCancel() {
                            //申请权限
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest
                                    .permission
                                    .RECORD_AUDIO}, 1);

                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            permissionDialogShowing = false;
                        }
                    });
                    dialog.show();

                    break;
                }
                // A sentence and a compare view must be set from outside before the first take.
                if (compareTextView == null || speakText == null) {
                    Toast.makeText(getContext(), "请先选择句子", Toast.LENGTH_SHORT).show();
                    break;
                }
                Log.i("-------", "compareTextView: " + compareTextView);
                Log.i("-------", "speakText: " + speakText);
                // Each tap toggles: the first starts a take, the level meter and hides the result
                // buttons; the second stops, uploads and shows them.
                if (!audioRecorder.isRecording()) {
                    //继续发音，暂停句子播放音频
                    startRecording();
                    recordView.startDrawing();
                    setDiandulayoutVisibility(false);
                } else {
                    audioRecorder.stopRecord();
                    uploadRecording();
                    recordView.stopDrawing();
                    setDiandulayoutVisibility(true);
                }
                break;
            }
            case R.id.diandu_play:
            case R.id.diandu_play_progress: {
                // Playback and recording exclude each other: recording blocks play, and
                // startRecording stops playback.
                if (audioRecorder.isRecording()) {
                    ToastUtils.show("正在录音,请等待");
                    break;
                }
                if (isPlayingAudio()) {
                    playButton.setImageResource(R.drawable.c_followread_diandu_off);

                    PlayerUtils.stop();
                } else {
                    // On success the downloaded file plays through the shared MediaPlayer, which
                    // isPlayingAudio checks.
                    FollowReadDownloadMgr.loadVideo(speakUrl, audioLoadListener = new FollowReadDownloadMgr.AudioLoadListener() {
                        @Override
                        public void fail(String url, String error) {
                            ToastUtils.show("读取数据失败，请检查网络");
                        }

                        @Override
                        public void load(String file, String url) {
                            playButton.setImageResource(R.drawable.c_followread_diandu_on);
                            FollowReadDataMan.getDataMan().startMediaPlayer(file);
                        }
                    });
                    // The translation is shown at once, before the download finishes.
                    compareTextView.setText(cnText);
                    compareTextView.setVisibility(VISIBLE);
                }
                break;
            }
            case R.id.diandu_replay:
            case R.id.diandu_replay_progress: {
                // Replays the stored take for this follow id; a missing record and a deleted file
                // both count as not yet recorded.
                String followId = getFollowId();
                ReadRecord record = ReadRecordStore.getInstance().findByFollowId(followId);
                if (record == null) {
                    ToastUtils.show("你还未发音呢");
                    break;
                }//判断是否存在这个音频文件

                String path = record.getPath();
                File file = new File(path);
                if (!file.exists()) {
                    ToastUtils.show("你还未发音呢");
                    break;
                }

                // Restores the stored recognized text so the score matches that take.
                translateText = record.getTranslateText();
                showScore(translateText);
                PlayerUtils.play(file.getAbsolutePath(), new PlayerUtils.PlayListener() {
                    @Override
                    public void playover() {
                    }

                    @Override
                    public void success() {
                    }
                });
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cancels the timer from initView or an earlier attach, so only one timer ticks.
        progressTimer.cancel();
        startProgressTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.i("-----","onDetachedFromWindow: " );
        // Stops ticks while detached; a reattach starts a new timer.
        progressTimer.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The Bundle from onSaveInstanceState is not a View saved state, so the superclass gets
        // null and nothing is restored.
        super.onRestoreInstanceState(null);
        if (state != null) {
            Bundle bundle = (Bundle) state;
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();
        // An empty Bundle is returned in place of the superclass state.
        return new Bundle();
    }

    public void updateCompare() {
        // Called every second by the timer as well as by recorder callbacks, so the checks below
        // make it act once per distinct recognized text.
        if (compareTextView == null
                || speakText == null) {
            return;
        }

        String compareText = audioRecorder.getTranslateText().toString();
        Log.w("kouyuview", "compare text:" + compareText);
        if (compareText == null) {
            return;
        }
        if (TextUtils.isEmpty(compareText)) {
            return;
        }

        // Reference equality is a quick path; the case-insensitive test below also catches equal
        // text held in a new String.
        if (lastCompareText == compareText) {
            return;
        }

        if (lastCompareText != null && lastCompareText.equalsIgnoreCase(compareText)) {
            return;
        }

        // During a take the upload waits; the stop paths call uploadRecording themselves.
        if (!audioRecorder.isRecording()) {
            uploadRecording();
        }
        lastCompareText = compareText;
        saveFollowRecord();
        showScore(compareText);
    }

    public void resetRecordView() {
        recordView.clearSurface();
    }

    public void setAudioPlayerActionListener(AudioPlayerActionListener audioListener) {
        this.audioRecorder.setAudioPlayerActionListener(audioListener);
    }

    public void setAudioRecorderActionListener(AudioRecorderActionListener audioListener) {
        this.audioRecorder.setAudioRecorderActionListener(audioListener);
    }

    public void setCnText(String cnText) {
        this.cnText = cnText;
    }

    public void setCompareTextView(TextView compareTextView) {
        this.compareTextView = compareTextView;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setMaxRecordTime(long max) {
        this.audioRecorder.setMaxRecordTime(max);
    }

    public void setPeiyinListener(PeiyinListener peiyinListener) {
        this.peiyinListener = peiyinListener;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setScoresText(TextView scoresText) {
        this.scoresText = scoresText;
    }

    public void setSpeakText(String speakText) {
        this.speakText = speakText;
    }

    public void setSpeakTime(int speakTime) {
        this.speakTime = speakTime;
    }

    public void setSpeakUrl(String speakUrl) {
        this.speakUrl = speakUrl;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    /**
     * Ends a take without this method calling uploadRecording or showing a score.
     */
    public void stopRecordingIfActive() {
        if (audioRecorder.isRecording()) {
            audioRecorder.stopRecord();
            recordView.stopDrawing();
            setDiandulayoutVisibility(true);
        }
    }

    /**
     * Called after a take has been copied and stored as a ReadRecord.
     */
    public interface PeiyinListener {
        void onPeiyinFinished();
    }

    /**
     * Forwards the recorder's start and stop; onRecordStop comes after the record has been saved.
     */
    public interface RecordListener {
        void onRecordStart2();
        void onRecordStop();
    }
}
