/*
 * Declares the Java side of a JNI binding: the class loads three native libraries once, when it is
 * first initialized, and every other member is a static native method whose work happens in those
 * libraries. Each method returns its result as a String, so callers get no typed values from this
 * layer. No fields are declared, so nothing is held in Java between calls.
 */
package com.valvovik.rts;

import android.content.res.AssetManager;

/**
 * Class Name: ICClient
 * Description:
 *         接触式芯片读写功能的本地访问接口
 */
public class ICClient {
    static {
        // Runs once at class initialization, before any native method can be called, and loads
        // Reader and Zghtor ahead of ICClient. If a library is missing, the UnsatisfiedLinkError
        // escapes the initializer, and any later use of the class fails with NoClassDefFoundError.
        System.loadLibrary("Reader");
        System.loadLibrary("Zghtor");
        System.loadLibrary("ICClient");
    }

    /**
     * @param assetManager AssetManager
     * @param ip String
     * @param port      int
     * @param timeout  int
     * @param pCardNo  String
     * @param pKYTId   String
     * @param pRWTId   String
     * @return String
     */
    public static native String InitInterface(AssetManager assetManager, final String ip, final int port, final int timeout, final String pCardNo, final String pKYTId, final String pRWTId);

    /**
     * Unless the library registers methods with RegisterNatives, each native here is found by its
     * JNI name, so renaming a method, the class or the package breaks the link.
     */
    public static native String FiniInterface();

    public static native String IsInBlackList(final String pCardNo);

    public static native String BeginTranscation();

    public static native String EndTranscation();


    /**
     * The final modifiers on these parameters have no effect across JNI.
     */
    public static native String RTSReadBinaryData(byte bOpKeyId, final String pOpKey, byte bFileType, int iFileId, int tag);

    public static native String RTSReadRecordData(byte bOpKeyId, final String pOpKey, byte bFileType, int iFileId);

    public static native String RTSUpdateBinaryData(byte bOpKeyId, final String pOpKey, byte bFileType, int iFileId, final String data, int tag);

    public static native String RTSUpdateRecordData(byte bOpKeyId, final String pOpKey, byte bFileType, int iFileId, final String data, int tag);


    /**
     * The Ext methods take a String tag, unlike the int tag above.
     */
    public static native String RTSReadExtBinaryData(final String tag, int pOffset, int pReadLength);

    public static native String RTSReadExtRecordData(final String tag, int pRecordNo);

    public static native String RTSUpdateExtBinaryData(final String tag, int pOffset, final String data, int iDataLength);

    public static native String RTSUpdateExtRecordData(final String tag, int pRecordNo, final String data, int iDataLength);

    public static native String RTSReadImageData();

    public static native String CPSReadBinaryData(byte bIsUserKey, final String pKeyIds, byte bTypeEF, int iEF, int tag);

    public static native String CPSReadRecordData(byte bIsUserKey, final String pKeyIds, byte bTypeEF, int iEF);

    public static native String CPSUpdateBinaryData(byte bIsUserKey, final String pKeyIds, byte bTypeEF, int iEF, final String data, int tag);

    public static native String CPSUpdateRecordData(byte bIsUserKey, final String pKeyIds, byte bTypeEF, int iEF, final String data, int tag);


    public static native String CPSReadExtBinaryData(final String tag, int pOffset, int pReadLength);

    public static native String CPSReadExtRecordData(final String tag, int pRecordNo);

    public static native String CPSUpdateExtBinaryData(final String tag, int pOffset, final String data, int iDataLength);

    public static native String CPSUpdateExtRecordData(final String tag, int pRecordNo, final String data, int iDataLength);

    public static native String CPSReadImageData();


    public static native String JTResetCard(byte bCardType);

    /**
     * The APDU is passed as a String, so any conversion to bytes happens in native code.
     */
    public static native String JTSendApdu(byte bCardType, final String cApduData);

}
