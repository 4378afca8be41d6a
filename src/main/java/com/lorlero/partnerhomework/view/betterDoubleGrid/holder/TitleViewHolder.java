/*
 * Holds one section header row and sets its text, such as the two group titles from
 * DoubleGridAdapter.
 */
package com.lorlero.partnerhomework.view.betterDoubleGrid.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baiiu.filter.util.UIUtil;
import com.lorlero.partnerhomework.R;

//设置样式
public class TitleViewHolder extends RecyclerView.ViewHolder {
  public TitleViewHolder(Context context, ViewGroup viewGroup) {
    super(UIUtil.infalte(context, R.layout.lay_recycle_item_title, viewGroup));//创建样式
  }

  /**
   * itemView is cast directly, so the title layout's root view must be a TextView.
   */
  public void bind(String title) {
    ((TextView)itemView).setText(title);
  }
}
