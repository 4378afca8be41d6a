/*
 * Runs image uploads in the background. It takes a task id and a list of image path strings from
 * the intent and resolves each path with PathResolver into a File. It then registers a listener
 * that wraps this service on AccountApi and hands all the files to AlbumDataManager in one call.
 */
package com.lorlero.partnerhomework.data;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.lorlero.partnerhomework.util.PathResolver;

import java.io.File;
import java.util.List;

public class UploadImgService extends IntentService {

    String taskId;
    List<String> imagePaths;

    public UploadImgService() {
        super("UploadImgService");
    }

    private File[] toFileArray(List<String> imagePaths) {
        int imageCount = imagePaths.size();
        File[] files = new File[imageCount];
        for (int i = 0; i < imageCount; i++) {
            // Each path is resolved to a local path before the File is built, so the array keeps
            // the list order.
            String localPath = PathResolver.resolve(imagePaths.get(i));
            files[i] = new File(localPath);
        }
        return files;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        taskId = intent.getStringExtra("id");
        // The extra must hold a List of strings, because toFileArray reads it without a null
        // check.
        imagePaths = (List<String>) intent.getSerializableExtra("imgList");

        ServiceUploadListener uploadListener =
                new ServiceUploadListener(this);
        // The listener is registered before the upload starts.
        AccountApi.getInstance().setUploadListener(uploadListener);

        File[] files = toFileArray(imagePaths);
        AlbumDataManager.getInstance().uploadImages(taskId, files);
    }

}
