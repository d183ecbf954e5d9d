/*
 * Downloads one diagnostic software package as a zip over an HTTP POST, saves it under the zip
 * store directory and reports progress to the caller's Handler. The constructor copies identifiers
 * from the DTO and reads the serial number from shared preferences. run then signs the request,
 * streams the response body to disk, and starts SaveDataRunnable to unpack the finished file. Any
 * failure sends message 0 and broadcasts a "show" intent, while a successful download sends
 * messages 7, 1 and 2 in that order.
 */
package com.mibevik.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mibevik.db.SaveDataRunnable;
import com.mibevik.entity.Constant;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.md5.MD5;
import com.mibevik.util.MySharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask implements Runnable {
    private String downloadUrl = "http://portal.example/mobile/softCenter/downloadDiagSoftWs.action";
    private String softId;
    private String softPackageID;
    private Handler handler;
    private Context context;
    private String versionDetailId;
    private String sotrePath = Constant.UPLOAD_ZIP_PATH;
    private String unzipPath = Constant.UPLOAD_UNZIP_PATH;
    private String versionNo;
    private String lanId;
    private X431PadSoftDTO dto;
    private String carPath = Constant.CAR_PATH;
    String serialNo;
    private int funType = 0;
    private boolean isDebug;

    public DownloadTask(final Context context, final Handler handler,
                        final X431PadSoftDTO dto, String serialNo) {
        super();
        isDebug = false;
        this.context = context;
        softId = dto.getSoftId();
        softPackageID = dto.getSoftPackageID();
        this.handler = handler;
        versionDetailId = dto.getVersionDetailId();
        versionNo = dto.getVersionNo();
        lanId = dto.getLanId();
        this.dto = dto;
        // The serial number used in the request body, the signature and the unpack paths always
        // comes from the "serialNoKey" preference.
        this.serialNo = MySharedPreferences
                .getStringValue(context, "serialNoKey");
        funType = dto.getFunType();
    }

    @Override
    public void run() {
        String cc = MySharedPreferences.getStringValue(context, "CCKey");
        String token = MySharedPreferences.getStringValue(context,
                "TokenKey");
        // The signature hashes serialNo, versionDetailId and token joined in that order with no
        // separators; only the cc header and this hash go out, never the token itself.
        String sign = MD5.getMD5Str(serialNo + versionDetailId + token);
        InputStream is = null;
        OutputStream fos = null;
        try {
            URL url = new URL(downloadUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(10000);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("content-type",
                    "application/x-www-form-urlencoded");
            con.setRequestProperty("cc", cc);
            con.setRequestProperty("sign", sign);
            con.setDoInput(true);
            con.setDoOutput(true);
            String content = "serialNo=" + serialNo + "&versionDetailId="
                    + versionDetailId;
            // The form body has to be written and the writer closed before getResponseMessage,
            // which sends the request and waits for the reply.
            OutputStreamWriter writer = new OutputStreamWriter(con
                    .getOutputStream());
            writer.write(content);
            writer.flush();
            writer.close();
            con.getResponseMessage();
            is = con.getInputStream();
            int downloaded = 0;
            // getContentLength returns -1 when the server sends no length, so a missing length and
            // an empty body both take the failure branch, because the completion check below needs
            // a known total.
            int downloadTotal = con.getContentLength();
            if (downloadTotal <= 0) {
                // 0: download failed
                handler.obtainMessage(0,
                        softId).sendToTarget();
                Intent intent = new Intent(
                        "show");
                context.sendBroadcast(intent);
                return;
            }

            // 7: download started
            handler.obtainMessage(7,
                    downloadTotal,
                    0, dto.getSoftName()).sendToTarget();
            byte[] buff = new byte[1024];
            File storeDir = new File(sotrePath);
            if (!storeDir.exists()) {
                storeDir.mkdirs();
            }
            String lan = null;
            if (lanId.equals("1002")) {// 中文
                lan = "CN";
            } else if (lanId.equals("1001")) {// 英文
                lan = "EN";
            }
            // For example, softPackageID "ABC", versionNo "1.02" and lanId "1001" give
            // "ABC_1_02_EN.zip"; SaveDataRunnable gets the same name through zipPath.
            String zipFileName = softPackageID + "_" + versionNo.replace(".", "_") + "_" + lan + ".zip";
            fos = new FileOutputStream(sotrePath + zipFileName);
            int num;
            while ((num = is.read(buff)) != -1) {
                if (isDebug) {
                    System.out.println("下载..");
                }
                fos.write(buff, 0, num);
                downloaded += num;
                // 1: download progress
                if (handler.hasMessages(1))
                    handler.removeMessages(1);
                // Any progress message still queued is removed first, so on a fast stream only the
                // newest count waits for delivery and the Handler never falls behind.
                handler.obtainMessage(1,
                        downloaded, downloadTotal, softId).sendToTarget();
                // Unpacking starts only when the running count equals the content length exactly;
                // if the stream ends short, the loop exits without sending message 2.
                if (downloaded == downloadTotal) {
                    // 2: download finished, unzipping
                    handler.obtainMessage(2,
                            downloaded, downloadTotal, softId).sendToTarget();

                    String carVersionFilePath = unzipPath + serialNo + "/DIAGNOSTIC/VEHICLES/" + softPackageID + "/";
                    String zipPath = sotrePath + zipFileName;
                    String carPath = unzipPath + serialNo + "/";
                    // FileOutputStream has no buffer, so every byte is already in the file when
                    // this starts, though fos is closed only later in the finally block.
                    new SaveDataRunnable(context, carVersionFilePath, zipPath, carPath, dto, handler, downloadTotal, versionNo, serialNo).start();
                }
            }
        } catch (Exception e) {
            // A timeout, a connection error or an error status thrown by getInputStream all
            // produce the same message and broadcast as an empty response.
            handler.obtainMessage(0, softId)
                    .sendToTarget();
            Intent intent = new Intent(
                    "show");
            context.sendBroadcast(intent);
        } finally {
            // Both closes share one try, so an IOException from fos.close skips is.close.
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the soft id, the same value sent as obj with messages 0, 1 and 2, so callers can
     * match messages to this task.
     */
    public String getFileId() {
        return softId;
    }
}
