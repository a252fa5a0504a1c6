/*
 * Hashes a whole file with MD5 and returns the digest as hex text, for comparison with checksums.
 */
package com.zalvidex.www.hotupdate.util.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5Util {

    /**
     * @return 文件 MD5 的十六进制字符串，文件无法读取时为 null
     */
    public static String getFileMD5ToString(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file. Only the bytes actually read are hashed, so a short
            // last chunk adds no stale buffer data.
            for (int read; (read = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Writes two padded upper-case hex digits per byte, so 0x0A becomes "0A" and the
                // 16-byte digest gives 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
