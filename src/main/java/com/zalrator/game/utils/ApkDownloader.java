/*
 * Downloads a file over HTTP into filePath plus the file name, unless that path already exists,
 * and passes the stream to DownloadApkFileUtil for writing. Both download methods return 1 if the
 * file exists, -1 if the connection or the write fails, and 0 on success. The instance method
 * reports through DownloadFileMessager and sets a connect timeout. The static method does neither.
 */
package com.zalrator.game.utils;

import android.content.Context;

import com.zalrator.game.frame.ZalraTorManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {
    private URL url = null;
    File downloadedFile = null;

    ZalraTorManager.DownloadFileMessager messager;

    public ApkDownloader(ZalraTorManager.DownloadFileMessager fileMessager) {
        this.messager = fileMessager;

    }

    public int download(Context context, String strurl, String filePath, String fileNameString) {
        DownloadApkFileUtil util = new DownloadApkFileUtil(messager);
        // The path is a plain concatenation, so filePath must end with a separator.
        if (util.isFileExist((filePath + fileNameString))) {

            // Code 2 tells the messager that no download is needed.
            messager.sendMsg(2, 0);

            return 1;
        }
        InputStream inputStream = null;

        try {

            // An IOException is only printed, which leaves inputStream null, so the method returns
            // -1.
            inputStream = getInputStreamFromUrl(context, strurl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream == null) {

            return -1;
        }

        File ret = util.writeToSDFromInput(context, filePath, fileNameString, inputStream);
        if (ret == null) {

            return -1;
        }
        // Set only on a fresh download; when the file already existed it keeps its earlier value,
        // possibly null.
        downloadedFile = ret;

        return 0;
    }

    public static int directDownload(Context context, String strurl, String filePath, String fileNameString) {
        DownloadApkFileUtil util = new DownloadApkFileUtil(null);
        if (util.isFileExist((filePath + fileNameString))) {


            return 1;
        }
        InputStream inputStream = null;

        try {

            inputStream = staticGetInputStreamFromUrl(context, strurl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream == null) {

            return -1;
        }

        File ret = util.writeToSDFromInput(context, filePath, fileNameString, inputStream);
        if (ret == null) {

            return -1;
        }

        return 0;
    }

    public static InputStream staticGetInputStreamFromUrl(Context context,
                                                          String urlStr) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        return urlConn.getInputStream();
    }

    public InputStream getInputStreamFromUrl(Context context,
                                             String urlStr) throws IOException {
        url = new URL(urlStr);
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        // Only the connect phase has a 10-second limit; reads can wait indefinitely.
        urlConn.setConnectTimeout(10 * 1000);
        InputStream inputStream = urlConn.getInputStream();
        // Code 0 carries the total size, which HttpURLConnection gives as -1 when the server sends
        // no length.
        messager.sendMsg(0, urlConn.getContentLength());
        return inputStream;
    }

    public File getDownloadedFile() {
        return downloadedFile;
    }

}
