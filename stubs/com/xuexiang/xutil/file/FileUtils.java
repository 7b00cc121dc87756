// Stand-in for the XUtil library: file helpers.
package com.xuexiang.xutil.file;

import com.xuexiang.xutil.common.StringUtils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The file at that path; null for an empty path. */
    public static File getFileByPath(String path) {
        return StringUtils.isEmpty(path) ? null : new File(path);
    }
}
