/*
 * Copies an InputStream into a file under a given folder, creating the folder when it does not
 * exist yet. While copying, it reports the running byte total to an optional messager with code 1.
 * The copy returns the written File, or null when the folder cannot be made or a write fails. In
 * both cases the input stream is closed before the copy returns.
 */
package com.zalrator.game.utils;

import android.content.Context;

import com.zalrator.game.frame.ZalraTorManager;
import com.zalrator.game.sdk.utils.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a downloaded stream to a file, reporting the bytes written to the messager (what 1) when
 * there is one.
 */
public class DownloadApkFileUtil {

    /**
     * May be null; when it is, the copy runs without progress reports.
     */
    private final ZalraTorManager.DownloadFileMessager messager;

    public DownloadApkFileUtil(ZalraTorManager.DownloadFileMessager messager) {
        this.messager = messager;
    }

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /**
     * Copies input into dirPath + fileName, making the folder first; null on error, when a partly
     * written file is removed. Closes input.
     */
    public File writeToSDFromInput(Context context, String dirPath, String fileName, InputStream input) {
        // dirPath and fileName are joined as plain strings, so dirPath must end with a separator,
        // as in "/sdcard/dl/" + "a.apk". If dirPath names an existing plain file, isDirectory() is
        // false and mkdirs() fails, so the call returns null.
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtil.d("无法创建目录：" + dirPath);
            closeQuietly(input);
            return null;
        }
        File file = new File(dirPath + fileName);
        OutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int written = 0;
            int n;
            // The total grows by whatever each read returned. If every read fills the 4096-byte
            // buffer, a 10000-byte stream reports 4096, then 8192, then 10000.
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
                written += n;
                if (messager != null) {
                    messager.sendMsg(1, written);
                }
            }
            output.flush();
            return file;
        } catch (IOException e) {
            LogUtil.d("写入文件失败：" + e.getMessage());
            // The stream is closed and set to null before the delete, so the finally block does
            // not close it a second time.
            closeQuietly(output);
            output = null;
            file.delete(); //删除不完整的文件，避免下次被当作已下载
            return null;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtil.d("关闭流失败：" + e.getMessage());
        }
    }
}
