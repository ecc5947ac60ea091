/*
 * Turns a file into a content URI through the application instance; the file must lie under a path
 * the provider is configured for, or FileProvider throws IllegalArgumentException.
 */
package com.rennolix.tjp.provider;

import android.net.Uri;

import androidx.core.content.FileProvider;

import com.rennolix.tjp.MyApp;

import java.io.File;

/**
 * 应用的 FileProvider (authority 为包名 + ".fileProvider", 路径见 res/xml/file_paths.xml)
 */
public class MyProvider extends FileProvider {

    public static Uri getUriForFile(File file) {
        MyApp app = MyApp.getInstance();
        return getUriForFile(app, app.getPackageName() + ".fileProvider", file);
    }
}
