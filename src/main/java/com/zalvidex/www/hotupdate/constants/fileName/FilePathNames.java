/*
 * Builds the absolute paths of the update archives and bundle files inside an "update" folder in
 * the app's private files directory.
 */
package com.zalvidex.www.hotupdate.constants.fileName;

import com.zalvidex.www.hotupdate.app.Update;

import java.io.File;

/**
 * 更新文件在应用 files 目录下的路径，Update.init 之后可用
 */
public class FilePathNames {

    /**
     * Evaluated once, when the class first loads, so Update.init must already have run. Before
     * init, getApplicationContext returns null and loading this class fails.
     */
    private static final String UPDATE_DIR =
            Update.getApplicationContext().getFilesDir() + File.separator + "update" + File.separator;

    /** 下载的 currentVersionDir 压缩包 */
    public static final String currentZipFile = UPDATE_DIR + "currentVersionDir.zip";
    public static final String baseZipFile = UPDATE_DIR + "base.zip";
    /**
     * last and index each keep their own index.android.bundle in separate subfolders.
     */
    public static final String lastBundleFile = UPDATE_DIR + "last" + File.separator + "index.android.bundle";
    public static final String indexBundleFile = UPDATE_DIR + "index" + File.separator + "index.android.bundle";
}
