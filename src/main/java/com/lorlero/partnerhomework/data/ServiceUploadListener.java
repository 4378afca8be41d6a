/*
 * Holds the UploadImgService that registers it as AccountApi's upload listener.
 */
package com.lorlero.partnerhomework.data;

public final class ServiceUploadListener implements AccountApi.UploadListener {
    public final UploadImgService service;

    public ServiceUploadListener(UploadImgService service) {
        this.service = service;
    }
}
