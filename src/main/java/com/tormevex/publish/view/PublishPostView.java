/*
 * Editor for a new post, made of a title field, a content field and the media toolbar. Touching
 * either text field closes the toolbar's panels. The title is capped at 25 characters during
 * construction. Media getters, listener setters and the record limit pass straight through to the
 * toolbar. Only the title and content text are saved and restored, as a Bundle.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tormevex.publish.R;

import java.io.File;

public class PublishPostView extends RelativeLayout {
	private EditText contentEdit;
	private EditText titleEdit;
	private PublishPostToolbar toolbar;

	public PublishPostView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PublishPostView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_publish_post, this, true);
		titleEdit = (EditText) findViewById(R.id.edit_title);
		contentEdit = (EditText) findViewById(R.id.edit_content);
		toolbar = (PublishPostToolbar) findViewById(R.id.post_toolbar);
		// Returning false lets the EditText still handle the touch, so focus and the cursor work
		// as usual; the listener only closes the panels on the way.
		contentEdit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toolbar.hideAll();
				return false;
			}
		});
		titleEdit.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				toolbar.hideAll();
				return false;
			}
		});
		// Default cap. A later setMaxTitleLength call replaces it, because setFilters swaps the
		// whole filter array.
		setMaxTitleLength(25);
	}

	public File getAudio() {
		return toolbar.getAudio();
	}

	public long getAudioLength() {
		return toolbar.getAudioLength();
	}

	public String getContent() {
		return contentEdit.getText().toString();
	}

	public File getImage() {
		return toolbar.getImage();
	}

	public String getTitle() {
		return titleEdit.getText().toString();
	}

	/**
	 * 恢复View状态
	 */
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Null goes to super because View only accepts an AbsSavedState there; the Bundle is read
		// here instead. A missing key gives null, which setText shows as empty text.
		super.onRestoreInstanceState(null);
		if (state != null) {
			Bundle bundle = (Bundle) state;
			titleEdit.setText(bundle.getString("title"));
			contentEdit.setText(bundle.getString("content"));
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
		returnBundle.putString("title", titleEdit.getText().toString());
		returnBundle.putString("content", contentEdit.getText().toString());
		return returnBundle;
	}

	public void setAudioPlayerActionListener(AudioPlayerActionListener audioPlayerActionListener) {
		toolbar.setAudioPlayerActionListener(audioPlayerActionListener);
	}

	public void setAudioRecorderActionListener(AudioRecorderActionListener audioRecorderActionListener) {
		toolbar.setAudioRecorderActionListener(audioRecorderActionListener);
	}

	public void setContentHint(String contentHint) {
		contentEdit.setHint(contentHint);
	}

	public void setImage(File image) {
		toolbar.setImage(image);
	}

	public void setImageSelectorActionListener(ImageSelectorActionListener imageSelectorActionListener) {
		toolbar.setImageSelectorActionListener(imageSelectorActionListener);
	}

	public void setMaxContentLength(int maxLength) {
		// Replaces any earlier filters, so only this cap stays on the field. With a cap of 200,
		// typing or pasting stops at 200 characters.
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public void setMaxRecordTime(long maxRecordTime) {
		toolbar.setMaxRecordTime(maxRecordTime);
	}

	public void setMaxTitleLength(int maxLength) {
		titleEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public void setTitleHint(String titleHint) {
		titleEdit.setHint(titleHint);
	}

}
