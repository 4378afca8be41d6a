/*
 * Bottom bar of the post editor. Its two buttons open either the image selector or the audio
 * recorder, hiding the other one and the soft keyboard. Marker listeners on both panels turn the
 * new-photo and new-voice icons on while a picture or recording is held. setImage keeps the picked
 * file, decodes a down-sampled bitmap sized to the selector and hands it over. The file path is
 * the only state this bar saves and restores; most other setters and getters pass straight through
 * to the recorder.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormevex.publish.R;
import com.tormevex.publish.util.PublishUtils;

import java.io.File;

public class PublishPostToolbar extends RelativeLayout implements View.OnClickListener {
	private PublishAudioRecorder audioRecorder;
	private ImageView newPhotoIcon;
	private ImageView newVoiceIcon;
	private PublishImageSelector imageSelector;
	/**
	 * File the shown picture came from. This file, not the decoded bitmap, is what getImage
	 * returns and what is saved.
	 */
	private File image;

	public PublishPostToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PublishPostToolbar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		if (getBackground() == null) {
			setBackgroundColor(0xffffffff);
		}
		LayoutInflater.from(getContext()).inflate(R.layout.view_publish_post_toolbar, this, true);
		imageSelector = (PublishImageSelector) findViewById(R.id.lv_choose_image);
		audioRecorder = (PublishAudioRecorder) findViewById(R.id.lv_record_voice);
		newPhotoIcon = (ImageView) findViewById(R.id.im_new_photo);
		newVoiceIcon = (ImageView) findViewById(R.id.im_new_voice);
		findViewById(R.id.im_choose_photo).setOnClickListener(this);
		findViewById(R.id.im_record_voice).setOnClickListener(this);
		// A clickable view consumes the touches it gets, so taps on empty parts of the bar do not
		// fall through to views behind it.
		setClickable(true);
		// The selector calls show when it gets a bitmap and dismiss when it is cleared, so the
		// new-photo icon follows the result.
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
		// The same pattern keeps the new-voice icon in step with the recorder.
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
	}

	/**
	 * 显示录音面板
	 */
	private void showAudio() {
		audioRecorder.setVisibility(VISIBLE);
		imageSelector.setVisibility(GONE);
		PublishUtils.hideKeyboard(getContext(), audioRecorder);
	}

	/**
	 * 显示照片选取面板
	 */
	private void showImage() {
		imageSelector.setVisibility(VISIBLE);
		audioRecorder.setVisibility(GONE);
		PublishUtils.hideKeyboard(getContext(), imageSelector);
	}

	/**
	 * 隐藏录音面板和照片选取面板
	 */
	public void hideAll() {
		imageSelector.setVisibility(GONE);
		audioRecorder.setVisibility(GONE);
	}

	public File getAudio() {
		return audioRecorder.getAudio();
	}

	public long getAudioLength() {
		return audioRecorder.getRecordLengthInMillis();
	}

	public File getImage() {
		return image;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.im_choose_photo) {
			showImage();
		} else if (id == R.id.im_record_voice) {
			showAudio();
		}
	}

	/**
	 * 恢复View状态
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The Bundle is not passed up, because View rejects restored state that is not an
		// AbsSavedState. Passing null still counts as calling super.
		super.onRestoreInstanceState(null);
		if (state != null) {
			Bundle bundle = (Bundle) state;
			// An image set before restore is kept; the saved path only fills in when none is held
			// yet.
			if (image == null) {
				String imageFilePath = bundle.getString("imageFile");
				if (imageFilePath != null) {
					setImage(new File(imageFilePath));
				}
			}
		}
	}

	/**
	 * 保存View状态
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		// Called because View requires the super call. Its result is dropped and the Bundle below
		// is returned instead.
		super.onSaveInstanceState();
		Bundle returnBundle = new Bundle();
		if (image != null) {
			returnBundle.putString("imageFile", image.getAbsolutePath());
		}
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
		// A null or missing file is still stored in image, but the selector's current bitmap is
		// left as it was.
		if (image != null && image.exists()) {
			showImage();
			int viewHeight = imageSelector.getHeight(), viewWidth = imageSelector.getWidth();

			// 采用第一次获取位图的宽高并根据目标View的大小和原始大小取比例，将原始图片缩放成接近View大小的图片
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;// 设置inJustDecodeBounds后，getBitmap返回值为null，但options会得到实际大小，可以通过便利options.outWidth和options.outHeight得到
			// This pass returns null and only fills outWidth and outHeight, so no pixel memory is
			// used.
			BitmapFactory.decodeFile(image.getAbsolutePath(), options);
			// The factor comes from the selector's current size and the file's bounds.
			// BitmapFactory then keeps one pixel in N per side. For example, a factor of 4 turns a
			// 4000x3000 photo into 1000x750.
			options.inSampleSize = PublishUtils.calculateInSampleSize(viewWidth, viewHeight, options.outWidth,
					options.outHeight);
			// 得到缩放后的图片，并解码
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);
			imageSelector.setResult(bitmap);
		}
	}

	public void setImageSelectorActionListener(ImageSelectorActionListener imageSelectorActionListener) {
		imageSelector.setImageSelectorActionListener(imageSelectorActionListener);
	}

	public void setMaxRecordTime(long maxRecordTime) {
		audioRecorder.setMaxRecordTime(maxRecordTime);
	}
}
