package com.lorlero.partnerhomework.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.bean.AnswerDetailBean;
import com.tormevex.base.util.ImageManager;
import com.tormevex.sdk.nativeads.NativeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen answer pages with ad pages mixed in. It reads the caller's list itself, so the
 * caller's inserts show after notifyDataSetChanged. A tap on an answer image toggles the screen's
 * bars; an ad page's "continue" button, or dismissing its ad, moves on.
 */
public class NewViewPagerAdapter extends RecyclerView.Adapter<NewViewPagerAdapter.ViewHolder> {
    private final Activity activity;
    private List<AnswerDetailBean> answers = new ArrayList<>();
    private AdActionListener listener;
    private NativeResponse nativeResponse;

    public NewViewPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AdActionListener listener) {
        this.listener = listener;
    }

    public void setAnswers(List<AnswerDetailBean> answers) {
        this.answers = answers;
        notifyDataSetChanged();
    }

    /** The house response that brought the third-party ads; their shows and clicks count on it. */
    public void setNativeResponse(NativeResponse nativeResponse) {
        this.nativeResponse = nativeResponse;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_answer_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AnswerDetailBean item = answers.get(position);
        Runnable next = () -> {
            if (listener != null) listener.onItemAction(holder.getAdapterPosition());
        };
        boolean ad = AdRows.bind(activity, holder.adContainer, nativeResponse, item.getExpressAd(), item.getQqAd(),
                item.getSelfAd(), next, null);
        holder.adContainer.setVisibility(ad ? View.VISIBLE : View.GONE);
        holder.next.setVisibility(ad ? View.VISIBLE : View.GONE);
        holder.image.setVisibility(ad ? View.GONE : View.VISIBLE);
        holder.next.setOnClickListener(v -> next.run());
        if (!ad) {
            ImageManager.bindImageDefult(holder.image, item.getAnswerUri(), R.drawable.pic_default);
            holder.image.setOnClickListener(v -> {
                if (listener != null) listener.onImageTapped();
            });
        }
    }

    @Override
    public int getItemCount() {
        return answers == null ? 0 : answers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final FrameLayout adContainer;
        final View next;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_answer_page);
            adContainer = itemView.findViewById(R.id.fl_ad_container);
            next = itemView.findViewById(R.id.tv_ad_next);
        }
    }

    public interface AdActionListener {
        /** The answer image was tapped. */
        void onImageTapped();

        /** The ad page at position is done with; the screen moves past it. */
        void onItemAction(int position);
    }
}
