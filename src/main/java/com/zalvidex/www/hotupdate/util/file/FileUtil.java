/*
 * True only when the path names an existing regular file; a null path or a directory gives false.
 */
package com.zalvidex.www.hotupdate.util.file;

import java.io.File;

public class FileUtil {

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }
}
