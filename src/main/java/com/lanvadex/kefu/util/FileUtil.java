/*
 * Static and instance helpers for streams, files and size text. They copy or collect stream bytes,
 * count and size files under a folder, and delete single files, whole trees or the oldest files in
 * a folder. They also read keys from a system.properties resource and turn byte, KB or MB counts
 * into short strings. deleteOldFile gets its delete count through getSystemProperties, and
 * getFileSize keeps its running total in an instance field.
 */
package com.lanvadex.kefu.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public class FileUtil {
    /**
     * Running total in MB for getFileSize; it is never reset, so repeated calls on one instance
     * add to earlier results.
     */
    private double fileSize = 0;

    public FileUtil() {

    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, and any
     * exception ends the copy without reaching the caller.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Counts plain files recursively: a directory adds the count of its contents but not itself,
     * e.g. two files plus a folder holding three gives 5.
     */
    public int getFileNumber(File file) {
        File flist[] = file.listFiles();
        int number = 0;
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                number += getFileNumber(flist[i]);
            } else {
                number++;
            }
        }
        return number;
    }

    public double getFileSize(String floderPath) {
        File floder = new File(floderPath); // 文件夹路径
        return getFileSize(floder);
    }

    /**
     * Adds each file's length divided by 1024 twice, e.g. a 2097152-byte file adds 2.0. Subfolders
     * are summed by the recursive call writing into the same field, so its return value is not
     * needed. A path that cannot be listed returns 0.
     */
    public double getFileSize(File floder) {
        File flist[] = floder.listFiles();
        if (flist != null) {
            for (int i = 0; i < flist.length; i++) {
                File file = flist[i];
                if (file.isDirectory()) {
                    getFileSize(flist[i]);
                } else {
                    if (file.exists()) {
                        fileSize += file.length() / 1024.0 / 1024;
                    }
                }
            }
            return fileSize;
        }
        return 0;
    }

    /**
     * 根据map key获取value
     *
     * @param key
     * @return
     * @throws IOException
     * @throws FileNotFoundException
     */
    public static String getSystemProperties(String key) throws FileNotFoundException, IOException {
        Properties properties = new Properties();
        // The resource is read again on every call; a missing key returns the marker string noKey
        // instead of null.
        properties.load(FileUtil.class.getResourceAsStream("/system.properties"));
        if (!properties.containsKey(key)) {
            return "noKey";
        } else {
            return properties.getProperty(key);
        }
    }

    /**
     * 删除指定文件夹下的文件，删除文件个数范围为配置文件中的值
     *
     * @param context
     * @param floderPath
     * @throws FileNotFoundException
     * @throws IOException
     * @throws NumberFormatException     void
     * @Title deleteOldFile
     */
    public static void deleteOldFile(Context context, String floderPath) throws NumberFormatException, FileNotFoundException, IOException {
        File floder = new File(floderPath); // 文件夹路径
        // Only plain files at the top level are collected; subfolders and their contents are left
        // alone.
        List<File> filsList = new ArrayList();
        File flist[] = floder.listFiles();
        if (flist == null) {
            return;
        }
        for (int i = 0; i < flist.length; i++) {
            File file = flist[i];
            if (file.isFile()) {
                filsList.add(file);
            }
        }

        // Sorted by lastModified ascending, so the oldest files are deleted first.
        Collections.sort(filsList, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.valueOf(o1.lastModified()).compareTo(o2.lastModified());
            }
        });
        String allowDeleteFile = getSystemProperties("deleteImageFileAmount");
        if ("all".equals(allowDeleteFile)) {
            for (File file : filsList) {
                file.delete();
            }
        } else {
            int n = 0;
            // A missing key yields noKey, which makes parseInt throw NumberFormatException. An
            // amount of 3 with 10 files removes the 3 oldest.
            int deleteTotal = Integer.parseInt(getSystemProperties("deleteImageFileAmount"));
            for (File file : filsList) {
                file.delete();
                n++;
                if (n == deleteTotal) {
                    break;
                }
            }
        }
    }

    /**
     * 删除单个文件
     *
     * @param fileName 要删除的文件名
     * @return 文件删除成功返回true, 否则返回false
     */
    public static boolean deleteFile(String fileName) {
        Boolean bll = false;
        File file = new File(fileName);
        // True only when the path names an existing plain file; directories and missing paths give
        // false.
        if (file.isFile() && file.exists()) {
            file.delete();
            bll = true;
        }
        return bll;
    }

    public static String FormatFileSize(long lFileSize) {
        String strUnitSizeString = "";
        DecimalFormat df = new DecimalFormat("#.00");
        // Picks the unit at thresholds of 1024, 1048576 and 1073741824 bytes, using two decimals,
        // e.g. 1536 gives 1.50K and 3221225472 gives 3.00G.
        if (lFileSize < 1024) {
            strUnitSizeString = df.format((double) lFileSize) + "B";
        } else if (lFileSize < 1048576) {
            strUnitSizeString = df.format((double) lFileSize / 1024) + "K";
        } else if (lFileSize < 1073741824) {
            strUnitSizeString = df.format((double) lFileSize / 1048576)
                    + "M";
        } else {
            strUnitSizeString = df.format((double) lFileSize / 1073741824)
                    + "G";
        }

        return strUnitSizeString;
    }


    /*size为kb*/
    public static String FormatFileSizeKb(double lFileSize) {
        // Input is in KB, and values of 1073741824 or more match no branch and return an empty
        // string. The replace turns 0.00K into 0K, while 2048 gives 2.00M.
        String strUnitSizeString = "";
        DecimalFormat df = new DecimalFormat("0.00");
        if (lFileSize < 1024) {
            strUnitSizeString = df.format((double) lFileSize) + "K";
        } else if (lFileSize < 1048576) {
            strUnitSizeString = df.format((double) lFileSize / 1024)
                    + "M";
        } else if (lFileSize < 1073741824) {
            strUnitSizeString = df.format((double) lFileSize / 1048576)
                    + "G";
        }

        return strUnitSizeString.replaceAll("0.00", "0");
    }

    /*size为m*/
    public static String FormatFileSizeMb(double lFileSize) {
        // Input is in MB with one decimal: 512 gives 512.0MB, 2048 gives 2.0GB, and 1048576 or
        // more gives an empty string.
        String strUnitSizeString = "";
        DecimalFormat df = new DecimalFormat("#0.0");
        if (lFileSize < 1024) {
            strUnitSizeString = df.format((double) lFileSize) + "MB";
        } else if (lFileSize < 1048576) {
            strUnitSizeString = df.format((double) lFileSize / 1024)
                    + "GB";
        }

        return strUnitSizeString.replaceAll("0.00", "0");
    }

    public static String FormatKb2Mb(float lFileSize) {
        // Below 1024 the result is an empty string; otherwise it is MB with one decimal and no
        // unit, e.g. 1536 gives 1.5.
        String strUnitSizeString = "";
        DecimalFormat df = new DecimalFormat("#0.0");
        if (lFileSize >= 1024) {
            strUnitSizeString = df.format((float) lFileSize / 1024);
        }
        return strUnitSizeString;
    }

    public static String FormatMb2Gb(float lFileSize) {
        // Same rule one unit up: below 1024 MB gives an empty string, and 2560 gives 2.5.
        String strUnitSizeString = "";
        DecimalFormat df = new DecimalFormat("#0.0");
        if (lFileSize >= 1024) {
            strUnitSizeString = df.format((float) lFileSize / 1024);
        }
        return strUnitSizeString;
    }

    /*size为M*/
    public static String FormatFileMb2Kb(double lFileSize) {
        String strUnitSizeString = "";
        DecimalFormat df = new DecimalFormat("0.00");
        // Converts MB to KB before formatting with two decimals, e.g. 0.5 gives 512.00, and zero
        // becomes 0 after the replace.
        lFileSize = lFileSize * 1024;
        Double dvalue = new Double(lFileSize);
        strUnitSizeString = df.format(dvalue.doubleValue());
        return strUnitSizeString.replaceAll("0.00", "0");
    }

    public static void DeleteFile(File fileItem) {
        // Deletes depth-first, removing children before their directory, because File.delete does
        // not remove a directory that still has entries. A path that does not exist is ignored.
        if (fileItem.exists()) {
            if (fileItem.isFile()) {
                fileItem.delete();
            } else if (fileItem.isDirectory()) {
                File files[] = fileItem.listFiles();
                if (files == null || files.length == 0) {
                    fileItem.delete();
                } else {
                    for (File subItem : files) {
                        DeleteFile(subItem);
                    }
                    fileItem.delete();
                }
            }
        }
    }

    /**
     * Reads to the end of the stream, closes the caller's stream as well as the buffer, and lets
     * read errors propagate.
     */
    public static byte[] getByte(InputStream is) throws Exception {
        byte[] b = new byte[1024];
        int len = 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = is.read(b)) != -1)
            baos.write(b, 0, len);
        baos.close();
        is.close();
        byte[] result = baos.toByteArray();
        return result;
    }

    /**
     * Unlike getByte, this leaves the stream open, and an IOException returns whatever bytes were
     * read before it.
     */
    public static byte[] streamToBytes(InputStream in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            while (( len = in.read(buffer) ) >= 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {

        }
        return out.toByteArray();
    }

}
