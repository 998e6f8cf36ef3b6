package com.sollario.downloads.cache;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Volley's disk cache, whose file name for a key can also be had without an instance.
 */
public class BufferedDiskBasedCache extends DiskBasedCache {
    public BufferedDiskBasedCache(File rootDirectory) {
        super(rootDirectory);
    }

    /**
     * The cache file name of a key: the hash codes of its two halves, as Volley names its files.
     */
    public static String getFilenameForKey(String key) {
        int half = key.length() / 2;
        return String.valueOf(key.substring(0, half).hashCode()) + key.substring(half).hashCode();
    }
}
