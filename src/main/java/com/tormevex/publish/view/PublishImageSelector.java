/*
 * Panel that lets the user take a photo or pick one from the album, and then shows the chosen
 * bitmap. Clicks on its four controls either go to an ImageSelectorActionListener or clear the
 * result. setResult and clearResult change the held bitmap and then call updatePanels.
 * updatePanels swaps the menu and result panels and tells an optional marker listener to show or
 * dismiss its badge.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tormevex.publish.R;

public class PublishImageSelector extends FrameLayout implements View.OnClickListener {
	private ImageSelectorActionListener imageSelectorActionListener;
	private View resultPanel;
	private View menuPanel;
	/**
	 * Picked bitmap. Null means no picture, which updatePanels turns into the menu view.
	 */
	private Bitmap result;
	private ImageView photoView;
	private AudioMarkerListener imageMarkerListener;

	public PublishImageSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PublishImageSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// A background given by XML attributes is kept; white only fills in when none was set.
		if (getBackground() == null) {
			setBackgroundResource(R.color.white);
		}
		LayoutInflater.from(getContext()).inflate(R.layout.view_publish_image_selector, this, true);
		findViewById(R.id.tv_take_photo_panel).setOnClickListener(this);
		findViewById(R.id.tv_album_panel).setOnClickListener(this);
		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.im_close_photo).setOnClickListener(this);
		resultPanel = findViewById(R.id.lv_photo_result);
		menuPanel = findViewById(R.id.lv_photo_menu);
		photoView = (ImageView) findViewById(R.id.im_photo);
	}

	/**
	 * 清除结果图片
	 */
	private void clearResult() {
		// The old bitmap is taken before setResult(null), so the ImageView lets go of it before it
		// is recycled. Recycling first would leave the view holding a recycled bitmap it cannot
		// draw.
		Bitmap oldResult = result;
		setResult(null);
		if (oldResult != null) {
			oldResult.recycle();
		}
	}


	/**
	 * 控制MenuPanel和ResultPanel的显示，选图时隐藏MenuPanel，显示ResultPanel，关闭时相反
	 */
	private void updatePanels() {
		if (result != null) {
			menuPanel.setVisibility(GONE);
			resultPanel.setVisibility(VISIBLE);
			if (imageMarkerListener != null) {
				imageMarkerListener.show();
			}
		} else {
			menuPanel.setVisibility(VISIBLE);
			resultPanel.setVisibility(GONE);
			if (imageMarkerListener != null) {
				imageMarkerListener.dismiss();
			}
		}
	}

	/**
	 * 完全重置（清空结果并关闭面板）
	 */
	public void reset() {
		clearResult();
		resultPanel.setVisibility(GONE);
	}

	/**
	 * 隐藏本View
	 * 
	 * @param clearImage
	 *            是否清除图片（将result置空）
	 */
	public void hide(boolean clearImage) {
		// hide(false) keeps the bitmap, so getResult still returns it while the panel is hidden.
		setVisibility(GONE);
		if (clearImage) {
			clearResult();
		}
	}

	/**
	 * @return 取得选取的图片数据
	 */
	public Bitmap getResult() {
		return result;
	}

	@Override
	public void onClick(View v) {
		ImageSelectorActionListener listener = this.imageSelectorActionListener;
		int id = v.getId();
		if (id == R.id.tv_take_photo_panel) {
			if (listener != null) {
				listener.onPhotoTake();
			}
		} else if (id == R.id.tv_album_panel) {
			if (listener != null) {
				listener.onImageSelect();
			}
		} else if (id == R.id.tv_cancel) {
			// Cancel hides the whole selector and recycles the result without telling the
			// listener.
			hide(true);
		} else if (id == R.id.im_close_photo) {
			// The listener runs before reset, so during onImageCancel getResult still returns the
			// picked bitmap.
			if (listener != null) {
				listener.onImageCancel();
			}
			reset();
		}
	}

	public void setImageMarkerListener(AudioMarkerListener imageMarkerListener) {
		this.imageMarkerListener = imageMarkerListener;
	}

	/**
	 * 设定图片选取事件监听器
	 */
	public void setImageSelectorActionListener(ImageSelectorActionListener imageSelectorActionListener) {
		this.imageSelectorActionListener = imageSelectorActionListener;
	}

	public void setResult(Bitmap result) {
		// Only the reference changes here. The earlier bitmap is not recycled; only clearResult
		// recycles.
		this.result = result;
		photoView.setImageBitmap(result);
		updatePanels();
	}
}
