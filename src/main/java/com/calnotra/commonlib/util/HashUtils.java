package com.calnotra.commonlib.util;

import cn.torsavio.volclib.util.Md5Util;

/**
 * Short keys for data, such as the cache key of a URL: the MD5 hex of the bytes.
 */
public class HashUtils {

    public static String hash(byte[] data) {
        return Md5Util.md5(new String(data));
    }

    public static String toKey(byte[] data) {
        return hash(data);
    }
}
