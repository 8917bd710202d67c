package com.jalverio.doc.utils;

import com.jalverio.doc.exceptions.DuoDocException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class MD5Utils {

    private MD5Utils() {
    }

    /**
     * UTF-8 字节的 MD5，32位小写十六进制
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new DuoDocException("MD5 不可用", e);
        }
    }
}
