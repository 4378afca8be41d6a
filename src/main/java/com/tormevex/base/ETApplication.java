package com.tormevex.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tormevex.base.http.ClientMetadata;

/** The app's Application: readies what the screens use before any of them starts. */
public class ETApplication extends Application {
    private static ETApplication instance;

    public static ETApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // SwipeBackActivity hands this context to the push agent.
        anet.channel.util.Utils.context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ClientMetadata.getInstance(this);
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.destroy(); // an earlier Application's config (tests make one each)
        }
        loader.init(ImageLoaderConfiguration.createDefault(this));
    }
}
