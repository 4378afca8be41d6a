/*
 * Topic bar with only an audio recorder in its layout, using the same four display states as the
 * reply bar: 1 default, 2 image, 3 audio and 4 comment. Tapping the title view toggles the
 * recorder open or closed. Each show method hides or opens the recorder, stores its status and
 * reports it to the ReplyListener. A static CommentListener is shared by all instances. On
 * restore, the show method for the saved status is replayed.
 */
package com.tormevex.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tormevex.publish.R;
import com.tormevex.publish.util.PublishUtils;

import java.io.File;

public class TopicPublishView extends LinearLayout implements View.OnClickListener {
	private PublishAudioRecorder audioRecorder;
	/**
	 * Static, so setCommentListener sets it for every instance at once.
	 */
	private static CommentListener commentListener;
	private ReplyListener replyListener;
	private int displayStatus = 1;

	public TopicPublishView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("NewApi")
	public TopicPublishView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.view_publish_topic, this, true);
		audioRecorder = (PublishAudioRecorder) findViewById(R.id.lv_record);

		findViewById(R.id.title).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle checks only the current visibility, so INVISIBLE counts as open and
				// becomes GONE. It does not change displayStatus or notify the ReplyListener, so
				// getDisplayStatus can then differ from what is on screen.
				if (audioRecorder.getVisibility() == View.GONE) {
					audioRecorder.setVisibility(View.VISIBLE);
				} else {
					audioRecorder.setVisibility(View.GONE);
				}
			}
		});
		common.lib.base.core.CoreManager.getInstance().init();
	}

	/**
	 * 通知监听器状态改变
	 */
	private void notifyStatusChanged() {
		if (replyListener != null) {
			replyListener.onDisplayStatusChanged(displayStatus);
		}
	}

	public static void setCommentListener(CommentListener commentListener) {
		TopicPublishView.commentListener = commentListener;
	}

	/**
	 * 显示默认状态
	 */
	public void showDefault() {
		// Only this state sets the background, to transparent.
		setBackgroundColor(getResources().getColor(R.color.transparent));
		audioRecorder.setVisibility(GONE);
		displayStatus = 1;
		notifyStatusChanged();
	}

	/**
	 * 显示录音面板
	 */
	public void showAudio() {
		audioRecorder.setVisibility(VISIBLE);
		// The keyboard is hidden only when the recorder is opened, not when it is closed.
		PublishUtils.hideKeyboard(getContext(), audioRecorder);
		displayStatus = 3;
		notifyStatusChanged();
	}

	/**
	 * 显示评论状态
	 */
	public void showCommentMode() {
		audioRecorder.setVisibility(GONE);
		displayStatus = 4;
		notifyStatusChanged();
	}

	/**
	 * 设置为照片选取状态
	 */
	public void showImage() {
		// This layout has no image panel, so the image state just closes the recorder and records
		// status 2.
		audioRecorder.setVisibility(GONE);
		displayStatus = 2;
		notifyStatusChanged();
	}

	public File getAudio() {
		return audioRecorder.getAudio();
	}

	public long getAudioLength() {
		return audioRecorder.getRecordLengthInMillis();
	}

	public int getDisplayStatus() {
		return displayStatus;
	}

	public String getTranslateText() {
		return audioRecorder.getTranslateText().toString();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.im_choose_photo) {
			showImage();
		} else if (id == R.id.im_record_voice) {
			showAudio();
		} else if (id == R.id.tv_comment_fake) {
			showCommentMode();
		} else if (id == R.id.tv_publish) {
			if (replyListener != null) {
				replyListener.doReply();
				PublishUtils.hideKeyboard(getContext(), v);
			}
		}
		// Sent after every click, whichever branch ran.
		if (commentListener != null) {
			commentListener.onCommentFocusChanged(getContext(), true);
		}
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Null goes to super because View rejects a plain Bundle as restored state.
		super.onRestoreInstanceState(null);
		// The instanceof check drops null and any state that is not a Bundle, so nothing changes
		// in that case.
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			// A missing key gives 0, which matches no branch: the recorder stays as it is and the
			// listener is not told.
			displayStatus = bundle.getInt("display_status");
			if (1 == displayStatus) {
				showDefault();
			} else if (4 == displayStatus) {
				showCommentMode();
			} else if (2 == displayStatus) {
				showImage();
			} else if (3 == displayStatus) {
				showAudio();
			}
		}
	}

	public void setAudioPlayerActionListener(AudioPlayerActionListener audioPlayerActionListener) {
		audioRecorder.setAudioPlayerActionListener(audioPlayerActionListener);
	}

	public void setAudioRecorderActionListener(AudioRecorderActionListener audioRecorderActionListener) {
		audioRecorder.setAudioRecorderActionListener(audioRecorderActionListener);
	}

	public void setMaxRecordTime(long maxRecordTime) {
		audioRecorder.setMaxRecordTime(maxRecordTime);
	}

	public void setReplyListener(ReplyListener replyListener) {
		this.replyListener = replyListener;
	}

	public void setText(String text) {

	}


}
