/*
 * Shows picked image paths in a grid followed by one trailing "add" cell, so there is always one
 * more cell than paths. The add cell opens ImagePickerDialog. Each image cell loads through Glide,
 * has a delete button, and on long press sets deleteMode and rebinds. Stable ids come from each
 * path's hash and how many times it has appeared earlier, and moveItem reorders paths for dragging
 * but never into the add cell's slot. Every add, remove or replace reports the new path count
 * through notifyListenerCount, so a listener must be set before the list first changes.
 */
package com.lorlero.partnerhomework.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorlero.partnerhomework.R;
import com.lorlero.partnerhomework.ui.dialog.ImagePickerDialog;
import com.lorlero.partnerhomework.util.AdConfigManager;
import com.lorlero.partnerhomework.util.ClickGuard;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tormevex.base.http.SuperDataMan;
import com.tormevex.base.util.ImageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewUploadAddImgAdapter extends RecyclerView.Adapter<NewUploadAddImgAdapter.ViewHolder> {

    private ItemCountListener listener;
    private List<String> imagePaths = new ArrayList<>();
    private Activity activity;
    public boolean deleteMode;

    public interface ItemCountListener {
        void onCountChanged(int count);
    }

    public NewUploadAddImgAdapter(Activity activity) {
        this.activity = activity;
        setHasStableIds(true);
    }

    /**
     * A page's id follows its path and how often that path appears before it, so the long press's
     * rebind keeps the cells and the drag it starts.
     */
    @Override
    public long getItemId(int position) {
        // The add cell has no path and always gets the fixed id Long.MIN_VALUE.
        if (position >= imagePaths.size()) {
            return Long.MIN_VALUE;
        }
        String path = imagePaths.get(position);
        long repeats = 0;
        for (int i = 0; i < position; i++) {
            if (path.equals(imagePaths.get(i))) {
                repeats++;
            }
        }
        // The hash fills the high 32 bits and the occurrence number the low bits: for paths [a, b,
        // a], position 0 gets hash(a)<<32|1 and position 2 gets hash(a)<<32|2, so duplicates stay
        // distinct.
        return ((long) path.hashCode() << 32) | (repeats + 1);
    }

    private void onAddClicked(View v) {
        openPicker();
    }

    private void onDeleteClicked(ViewHolder holder, View v) {
        removeItem(holder);
    }

    private boolean onItemLongClicked(View v) {
        // Sets the public flag and rebinds every cell; returning true consumes the long press.
        deleteMode = true;
        notifyDataSetChanged();
        return true;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView image;
        private ImageView deleteButton;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_img);
            deleteButton = itemView.findViewById(R.id.iv_del);
        }
    }

    private void removeItem(ViewHolder holder) {
        // Ignores the tap when ClickGuard.isFastClick() reports true.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Reads the position at tap time from the holder, because the listener captured the holder
        // and not a position.
        int position = holder.getLayoutPosition();
        holder.deleteButton.setVisibility(View.GONE);
        notifyItemRemoved(position);
        // Removes the path after the removal is announced; the full rebind then resets every cell
        // to its new position.
        imagePaths.remove(position);
        notifyDataSetChanged();
        notifyListenerCount();

    }




    @NonNull
    @Override
    public NewUploadAddImgAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.zy_item_home_img, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Reads the allowChoosePhoto preference, defaulting to false, and passes it to the dialog.
     * This only starts the dialog; the list grows through appendImages, addImages or
     * setImagePaths.
     */
    private void openPicker() {
        boolean inter = SuperDataMan.getPref(AdConfigManager.PrefKey.allowChoosePhoto.name(),
                false);
        ImagePickerDialog imagePickerDialog = new ImagePickerDialog(activity, ImagePickerDialog.MODE_AVATAR,inter);
        imagePickerDialog.start();
    }

    /**
     * Appends all given paths after the existing ones, rebinds, and reports the new count.
     */
    public void appendImages(List<String> imagePaths) {
        this.imagePaths.addAll(imagePaths);
        notifyDataSetChanged();
        notifyListenerCount();
    }
    public void addImages(List<String> newImagePaths) {
        this.imagePaths.addAll(newImagePaths);
        notifyDataSetChanged();
        notifyListenerCount();
    }



    /**
     * Returns the live list, not a copy, so changes made through it skip both the rebind and the
     * count report.
     */
    public List<String> getImagePaths() {
        return imagePaths;
    }
    public void setListener(ItemCountListener l) {
        this.listener = l;
    }

    public boolean hasImages() {
        return imagePaths != null && imagePaths.size() > 0;
    }


    @Override
    public int getItemCount() {
        // For example, 3 paths give 4 cells, and index 3 is the add cell; a null list still yields
        // the single add cell.
        return imagePaths != null ? imagePaths.size() + 1 : 1;
    }

    public void setImagePaths(List<String> imagePaths) {
        // Replaces the list by reference, rebinds rows and reports its size.
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
        this.notifyListenerCount();
    }

    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition >= imagePaths.size() || toPosition >= imagePaths.size()) {
            return;  // Do not allow items to be moved to the last position
        }
        // Moves by adjacent swaps, so for [a, b, c] moving 0 to 2 swaps (0,1) then (1,2), giving
        // [b, c, a]; the items in between shift by one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(imagePaths, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(imagePaths, i, i - 1);
            }
        }

        // The number of paths is unchanged, so no count is reported to the listener.
        notifyItemMoved(fromPosition, toPosition);
    }
    public void notifyListenerCount() {
        // Calls the listener without a null check, so setListener must run before any add, remove
        // or replace.
        listener.onCountChanged(getImagePaths().size());
    }



    @Override
    public void onBindViewHolder(@NonNull NewUploadAddImgAdapter.ViewHolder holder, int position) {
        // The last position is always the add cell. Its long-press listener is cleared because a
        // recycled view may have last been an image cell.
        if (position == getItemCount() - 1) {
            ImageManager.bindImage(holder.image, R.drawable.zy_one, holder.image.getContext());
            holder.deleteButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(this::onAddClicked);
            holder.itemView.setOnLongClickListener(null);
        } else {
            // Image cell: the plain click is cleared and long press is enabled, the reverse of the
            // add cell.
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.image.setBorderColor(Color.parseColor("#E6E6E6"));
            holder.image.setBorderWidth(1.0F);
            // Center-crops the image, shows white until it loads, and lets Glide cache every
            // variant on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.common_white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(holder.itemView.getContext()).load(imagePaths.get(position));
            drawableRequestBuilder.apply(requestOptions);
            drawableRequestBuilder.into(holder.image);
            // The delete listener captures this holder, so removeItem reads the position the
            // holder has at the moment of the tap.
            holder.deleteButton.setOnClickListener(v -> onDeleteClicked(holder,v));
            holder.itemView.setOnLongClickListener(this::onItemLongClicked);
            holder.itemView.setOnClickListener(null);
        }
    }



}
