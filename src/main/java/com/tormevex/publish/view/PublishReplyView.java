/*
 * Reply bar that combines a comment field with a photo selector and an audio recorder. It moves
 * between four display states held in displayStatus: 1 default, 2 image panel, 3 audio panel and 4
 * comment mode. Each show method sets the visibility of the panels and the title for its state,
 * stores the number and reports it to the ReplyListener. Clicks on the comment field and its focus
 * changes go to a CommentListener held in a static field, so one listener serves every instance.
 * The image path, comment text and status are saved in a Bundle, and on restore they are replayed
 * through setImage and the show methods.
 */
package com.tormevex.publish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.publish.R;
import com.tormevex.publish.util.PublishUtils;

import java.io.File;

public class PublishReplyView extends LinearLayout implements View.OnClickListener {
	private PublishAudioRecorder audioRecorder;
	private PublishImageSelector imageSelector;
	/**
	 * Static, so setCommentListener replaces it for all instances at once and it is not tied to
	 * any one view.
	 */
	private static CommentListener commentListener;
	private EditText commentEdit;
	private ImageView newPhotoIcon;
	private ImageView newVoiceIcon;
	private File image;
	private View publishButton;
	private ReplyListener replyListener;
	/**
	 * Current display state. The show methods set it to 1 to 4; restore can also set it to 0 when
	 * the key is missing.
	 */
	private int displayStatus = 1;

	public PublishReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressLint("NewApi")
	public PublishReplyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		setOrientation(VERTICAL);
		LayoutInflater.from(getContext()).inflate(R.layout.view_publish_replay, this, true);
		findViewById(R.id.im_choose_photo).setOnClickListener(this);
		findViewById(R.id.im_record_voice).setOnClickListener(this);
		commentEdit = (EditText) findViewById(R.id.tv_comment_fake);
		titleView = (TextView) findViewById(R.id.tv_comment_title);
		audioRecorder = (PublishAudioRecorder) findViewById(R.id.lv_record);
		imageSelector = (PublishImageSelector) findViewById(R.id.lv_choose_image);
		newPhotoIcon = (ImageView) findViewById(R.id.im_new_photo);
		newVoiceIcon = (ImageView) findViewById(R.id.im_new_voice);
		publishButton = findViewById(R.id.tv_publish);
		publishButton.setOnClickListener(this);
		imageSelector.setImageMarkerListener(new AudioMarkerListener() {
			@Override
			public void dismiss() {
				newPhotoIcon.setVisibility(GONE);
			}

			@Override
			public void show() {
				newPhotoIcon.setVisibility(VISIBLE);
			}
		});
		audioRecorder.setAudioMarkerListener(new AudioMarkerListener() {
			@Override
			public void dismiss() {
				newVoiceIcon.setVisibility(GONE);
			}

			@Override
			public void show() {
				newVoiceIcon.setVisibility(VISIBLE);
			}
		});
		// This listener takes clicks on the comment field itself, so they reach the
		// CommentListener rather than this view's onClick.
		commentEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (commentListener != null) {
					commentListener.onCommentClick(getContext());
				}
			}
		});
		commentEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (commentListener != null) {
					commentListener.onCommentFocusChanged(getContext(), hasFocus);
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

	/**
	 * 设置评论监听器
	 */
	public static void setCommentListener(CommentListener commentListener) {
		PublishReplyView.commentListener = commentListener;
	}

	/**
	 * 清空所有文字和媒体
	 */
	public void clear() {
		// Clears the text and both panels' results. Panel visibility and displayStatus are left as
		// they were.
		commentEdit.setText("");
		audioRecorder.reset();
		imageSelector.reset();
		// Set by hand because imageSelector.reset only clears the bitmap, not this file.
		image = null;
	}

	/**
	 * 隐藏所有媒体选取面板
	 */
	public void hideMedia() {
		imageSelector.setVisibility(GONE);
		audioRecorder.setVisibility(GONE);
	}

	/**
	 * @return 是否正在显示媒体选取面板
	 */
	public boolean hasMedia() {
		// True when either panel is open, whether or not it holds a picture or recording.
		return imageSelector.getVisibility() == VISIBLE || audioRecorder.getVisibility() == VISIBLE;
	}

	public File getAudio() {
		return audioRecorder.getAudio();
	}

	public long getAudioLength() {
		return audioRecorder.getRecordLengthInMillis();
	}

	public String getComment() {
		return commentEdit.getText().toString();
	}

	public int getDisplayStatus() {
		return displayStatus;
	}

	public File getImage() {
		return image;
	}

	public String getTranslateText() {
		return audioRecorder.getTranslateText().toString();
	}

	/**
	 * 显示默认状态
	 */
	public void showDefault() {
		// Only this state sets the background, to transparent; the other states leave the current
		// background unchanged.
		setBackgroundColor(getResources().getColor(R.color.transparent));
		commentEdit.setVisibility(VISIBLE);
		titleView.setVisibility(GONE);
		imageSelector.setVisibility(GONE);
		audioRecorder.setVisibility(GONE);
		displayStatus = 1;
		notifyStatusChanged();
	}

	/**
	 * 显示录音面板
	 */
	public void showAudio() {
		commentEdit.setVisibility(VISIBLE);
		titleView.setVisibility(GONE);
		imageSelector.setVisibility(GONE);
		audioRecorder.setVisibility(VISIBLE);
		PublishUtils.hideKeyboard(getContext(), audioRecorder);
		displayStatus = 3;
		notifyStatusChanged();
	}

	/**
	 * Assigned in initView and shown only in comment mode, state 4.
	 */
	private TextView titleView;

	/**
	 * 显示评论状态
	 */
	public void showCommentMode() {
		commentEdit.setVisibility(VISIBLE);
		titleView.setVisibility(VISIBLE);
		imageSelector.setVisibility(GONE);
		audioRecorder.setVisibility(GONE);
		displayStatus = 4;
		notifyStatusChanged();
	}

	/**
	 * 显示照片选取面板
	 */
	public void showImage() {
		commentEdit.setVisibility(VISIBLE);
		titleView.setVisibility(GONE);
		imageSelector.setVisibility(VISIBLE);
		audioRecorder.setVisibility(GONE);
		PublishUtils.hideKeyboard(getContext(), imageSelector);
		displayStatus = 2;
		notifyStatusChanged();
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
				// The keyboard is only hidden when a listener took the reply. With no listener,
				// this branch does nothing.
				PublishUtils.hideKeyboard(getContext(), v);
			}
		}
		// Runs after every click, including ids that no branch matches, and tells the listener the
		// comment has focus.
		if (commentListener != null) {
			commentListener.onCommentFocusChanged(getContext(), true);
		}
	}

	/**
	 * 恢复View状态
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Null goes to super because View rejects a plain Bundle as restored state.
		super.onRestoreInstanceState(null);
		if (state != null) {
			Bundle bundle = (Bundle) state;
			// An image that is already set takes priority over the saved path.
			if (image == null) {
				String imageFilePath = bundle.getString("imageFile");
				if (imageFilePath != null) {
					setImage(new File(imageFilePath));
				}
			}
			String comment = bundle.getString("comment");
			commentEdit.setText(comment);
			// getInt gives 0 when the key is absent. 0 matches no branch, so visibility stays as
			// laid out and the listener is not told.
			displayStatus = bundle.getInt("display_status");
			// The matching show method is replayed so visibility and the listener match the
			// restored state. For 2, it runs again after setImage, which already moved to state 2
			// when the file exists.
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

	/**
	 * 保存View状态
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		// Required super call; its result is dropped in favour of the Bundle below.
		super.onSaveInstanceState();
		Bundle returnBundle = new Bundle();
		if (image != null) {
			returnBundle.putString("imageFile", image.getAbsolutePath());
		}
		returnBundle.putString("comment", getComment());
		returnBundle.putInt("display_status", displayStatus);
		return returnBundle;
	}

	public void setAudioPlayerActionListener(AudioPlayerActionListener audioPlayerActionListener) {
		audioRecorder.setAudioPlayerActionListener(audioPlayerActionListener);
	}

	public void setAudioRecorderActionListener(AudioRecorderActionListener audioRecorderActionListener) {
		audioRecorder.setAudioRecorderActionListener(audioRecorderActionListener);
	}

	public void setImage(File image) {
		this.image = image;
		if (image != null && image.exists()) {
			// showImage runs first, so the selector is made visible before its size is read; the
			// status becomes 2 and the listener is told.
			showImage();
			int viewHeight = imageSelector.getHeight(), viewWidth = imageSelector.getWidth();

			// 采用第一次获取位图的宽高并根据目标View的大小和原始大小取比例，将原始图片缩放成接近View大小的图片
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;// 设置inJustDecodeBounds后，getBitmap返回值为null，但options会得到实际大小，可以通过便利options.outWidth和options.outHeight得到
			// First pass fills only outWidth and outHeight. The second pass decodes with the
			// sample factor, so a factor of 2 gives a 2000x1500 bitmap from a 4000x3000 file.
			BitmapFactory.decodeFile(image.getAbsolutePath(), options);
			options.inSampleSize = PublishUtils.calculateInSampleSize(viewWidth, viewHeight, options.outWidth,
					options.outHeight);
			// 得到缩放后的图片，并解码
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
			imageSelector.setResult(bitmap);
		} else {
			// For null or a missing file, the selector's result is set to null. This shows its
			// menu again and dismisses the new-photo icon, but the bitmap it held is not recycled
			// by this call.
			imageSelector.setResult(null);
		}
	}

	public void setImageSelectorActionListener(ImageSelectorActionListener imageSelectorActionListener) {
		imageSelector.setImageSelectorActionListener(imageSelectorActionListener);
	}

	public void setMaxRecordTime(long maxRecordTime) {
		audioRecorder.setMaxRecordTime(maxRecordTime);
	}

	public void setReplyListener(ReplyListener replyListener) {
		this.replyListener = replyListener;
	}

	public void setText(String text) {
		commentEdit.setText(text);
	}

}
