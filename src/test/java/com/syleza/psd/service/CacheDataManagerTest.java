/*
 * Checks that CacheDataManager.clearCache empties only the internal cache directory, while
 * clearAllCache empties both the internal and the external one, including files in nested
 * subdirectories.
 */
package com.syleza.psd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CacheDataManagerTest {
    /**
     * Leaves a file one level down, so clearing has to remove subdirectories and not only
     * top-level files. createNewFile returns false if the file already exists, which fails the
     * test.
     */
    private static File leave(File dir) throws Exception {
        File sub = new File(dir, "sub");
        sub.mkdirs();
        File file = new File(sub, "left.tmp");
        assertTrue(file.createNewFile());
        return file;
    }

    @Test
    public void clearCacheEmptiesTheInternalCacheOnlyAndClearAllCacheBoth() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File internal = leave(context.getCacheDir());
        File external = leave(context.getExternalCacheDir());

        CacheDataManager.clearCache(context);
        assertEquals(0, context.getCacheDir().listFiles().length);
        // The external file still existing shows that clearCache left the external cache alone.
        assertTrue(external.exists());

        // A new internal file is left so that clearAllCache is checked on both directories at
        // once.
        leave(context.getCacheDir());
        CacheDataManager.clearAllCache(context);
        assertEquals(0, context.getCacheDir().listFiles().length);
        assertEquals(0, context.getExternalCacheDir().listFiles().length);
        assertTrue(!internal.exists());
    }
}
