/*
 * Stores the application instance in a static field and initializes the shared image loader once
 * at startup.
 */
package com.melritix.benchengsite.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口.
 */
public class App extends Application {

    private static App app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Any image loading elsewhere depends on this init having run.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 获取应用的Context.
     */
    public static Context getApp() {
        // Returns null until onCreate has run.
        return app;
    }
}
