/*
 * Holds static state shared across the process: server base addresses, page codes, mutable byte
 * buffers, location and language settings, the Bluetooth service and bridge instances, and storage
 * paths. The paths are built once at class initialization from external storage, a "cnlaunch"
 * folder and the SOFT_PRODUCT_TYPE preference read through BaseActivity.mContexts. For example, a
 * stored type "X" gives PRODUCT_TYPE "X/" and makes UPLOAD_ZIP_PATH the external storage path plus
 * "/cnlaunch/X/zipFile/". Later preference or language changes do not reach these strings unless
 * they are reassigned.
 */
package com.mibevik.entity;

import android.os.Environment;

import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.expeditionphone.BaseActivity;
import com.mibevik.util.CarDiagnoseBridge;
import com.mibevik.util.Files;
import com.mibevik.util.MySharedPreferences;

public class Constant {
    public static final String urlBusiness = "http://portal.example/";
    public static final String urlUser = "http://accounts.example/";
    public static final int MAINACTIVITY_RESET_PAGE = 992;
    public static final int MAINACTIVITY_INIT_MAIN_PAGE = 993;
    /**
     * Stays null until some caller assigns it, so readers must expect null.
     */
    public static CarDiagnoseBridge bridge = null;
    public static String buildStr = "Build:20131025.130121 ©2013 ";
    public static String OBD2_EN_GGP_PATH = "";
    /**
     * These arrays are public, non-final and shared by the whole process, so a write into any of
     * them changes what every other reader sees.
     */
    public static byte[] feedback = null;
    public static byte[] previousMenu = {(byte) 255, (byte) 255};
    public static byte[] continueObtain = new byte[1];
    public static byte[] streamNextCode = new byte[1];
    /**
     * final fixes only the reference; the single byte inside can still be overwritten.
     */
    public static final byte[] noInterruptStreamCode = new byte[1];

    public static byte[] activeNextCode = {(byte) 255};
    public static final byte[] noButton = {(byte) 255};
    public static byte[] progressbarBox = new byte[1];
    public static byte[] continueSpecia = {(byte) 255};
    public static byte[] spt_data_stream;
    public static byte[] spt_data_stream_button = new byte[1];
    public static byte[] noWaitMessageButton = new byte[1];
    public static String path = "";
    public static double geoLat = 0.0;
    public static double geoLng = 0.0;
    /**
     * This default holds until code assigns another language string.
     */
    public static String language = "zh-CN";
    public static String ADDRESS = "";
    public static BluetoothChatService mChatService = null;
    public static int graphPlayMode = 0;
    public static byte[] CombinationMenu = new byte[2];
    static {
        // Runs in textual order after the field initializers above, filling a nine-byte array
        // whose unset indexes stay zero.
        spt_data_stream = new byte[9];
        spt_data_stream[3] = 0x0b;
        spt_data_stream[5] = 0x03;
        spt_data_stream[6] = -1;
        spt_data_stream[7] = -1;
        spt_data_stream[8] = -16;
    }

    public static int spt_datastream_id_ex_page = -1;

    public static boolean isDemo = false;

    // 本地序列号下所有文件的存储路径.sd卡
    public static String LOCAL_SERIALNO_PATH = Environment
            .getExternalStorageDirectory() + "/cnlaunch/";
    // 获取软件的产品类型
    public static String PRODUCT_TYPE = MySharedPreferences.getStringValue(
            BaseActivity.mContexts, "SOFT_PRODUCT_TYPE") + "/";
    // 扫描图片sd卡camear路径
    public static String SDCARD_IMAGES_PATH = Environment
            .getExternalStorageDirectory() + "/Images/";
    // 下载版本.sd卡
    public static String DOWBIN_UPGRADE_PATH = LOCAL_SERIALNO_PATH
            + PRODUCT_TYPE + "/newestDownload/"
            + "Diagnostic/Configure/Download/";
    // paypal查询订单列表的文件路径
    public static String PAYPAL_PATH = LOCAL_SERIALNO_PATH + PRODUCT_TYPE
            + "/paypal/";
    // 下载车型过程中zip文件的存储路径
    public static String UPLOAD_ZIP_PATH = LOCAL_SERIALNO_PATH + PRODUCT_TYPE
            + "zipFile/";
    // 从网站下载的车型解压到本地路径
    public static String UPLOAD_UNZIP_PATH = LOCAL_SERIALNO_PATH
            + PRODUCT_TYPE;
    // 车型路径
    public static String CAR_PATH = LOCAL_SERIALNO_PATH + PRODUCT_TYPE
            + "/DIAGNOSTIC/VEHICLES/";
    // 车型文档zip包的存储路径
    public static String DOC_ZIP = LOCAL_SERIALNO_PATH + PRODUCT_TYPE
            + "/docZip/";
    // 车型文档本地存储路径
    public static String DOC_UNZIP = LOCAL_SERIALNO_PATH + PRODUCT_TYPE + "/"
            + Files.getLanguage() + "/";
    // 从网站下载的文件zip文件保存路径
    public static String STORE_PATH = LOCAL_SERIALNO_PATH + PRODUCT_TYPE
            + "/downloadZip/";
    // 从网站下载的文件zip文件解压缩到本地的保存路径
    public static String UNZIP_PATH =
            LOCAL_SERIALNO_PATH + PRODUCT_TYPE + "/newestDownload/";
    // 下载图片文件路径
    public static String DST_FILE =
            LOCAL_SERIALNO_PATH + PRODUCT_TYPE + "images/";


}
