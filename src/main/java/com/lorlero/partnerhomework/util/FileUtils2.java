package com.lorlero.partnerhomework.util;

import android.text.TextUtils;

import com.lorlero.partnerhomework.PnApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class FileUtils2 {
    /**
     * Resolved once at class load, so PnApplication must already exist.
     */
    private static final File externalDir = PnApplication.getInstance().getExternalFilesDir(null);
    private static String dirPath = "";

    public static String uploadDir = "JUpload";

    /**
     * 清除目录下所有文件
     */
    public static boolean clearDirectory(String filePath) {
        // Empties the directory but keeps it. Returns true only if a subdirectory was removed, and
        // false for a missing path or a plain file.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        boolean deleted = false;

        String[] muluArr = file.list();
        for (int i = 0; i < muluArr.length; i++) {
            File delFile;
            if (filePath.endsWith(File.separator))
                delFile = new File(filePath + muluArr[i]);
            else
                delFile = new File(filePath + File.separator + muluArr[i]);
            if (delFile.isFile()) {
                delFile.delete();
            }
            // Subdirectories are emptied recursively, then removed.
            if (delFile.isDirectory()) {
                //递归删除目录中的子目录下
                clearDirectory(filePath + "/" + muluArr[i]);
                deleteDirectory(filePath + "/" + muluArr[i]);
                deleted = true;
            }
        }
        return deleted;
    }

    /**
     * 删除目录及目录下的文件
     */
    public static void deleteDirectory(String filePath) {
        // Contents go first because File.delete fails on a non-empty directory.
        try {
            clearDirectory(filePath);// 删除目录下的所有文件
            File file;
            String filePath2;
            filePath2 = filePath.toString();
            file = new java.io.File(filePath2);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines are joined with "\r\n", which is also appended after the last line. Returns null if
     * the file cannot be opened or read.
     */
    public static String readFile(File file) {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader;
        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "utf-8");
            reader = new BufferedReader(isr);
        } catch (Exception e) {
            return null;
        }

        try {
            String s = "";
            while ((s = reader.readLine()) != null) {
                sb.append(s);
                sb.append("\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    public static String readFileByPath(String filePath) {
        File file = new File(filePath);
        return readFile(file);
    }

    public static String createSubDir(String subDir) {
        // This also overwrites the shared dirPath. mkdir creates only the last level, so the
        // parent must exist.
        dirPath = externalDir.getAbsolutePath() + File.separator + subDir;
        File mp3File = new File(dirPath);
        if (!mp3File.exists())
            mp3File.mkdir();

        return dirPath;
    }

    public static boolean writeText(String fileText, String filePath) {
        PrintWriter pw = null;
        try {
            // Truncates any existing content and writes in the platform default charset.
            // writeTextBuffered writes UTF-8.
            pw = new PrintWriter(new File(filePath));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        pw.print(fileText);
        pw.flush();
        pw.close();
        return true;
    }

    public static boolean writeTextBuffered(String text, String path) {
        // Null or empty text returns false and leaves the file untouched.
        if (TextUtils.isEmpty(text)){
            return false;
        }

        File file = new File(path);
        FileOutputStream out = null;//文件输出流
        OutputStreamWriter osw = null;//字符输出流
        BufferedWriter bw = null;//将要输入文件中的内容放入缓冲流
        try {
            if (!file.exists()) {
                file.createNewFile();//如果文件不存在则创建
            }
            out = new FileOutputStream(file);//文件输出流用于将数据写入文件
            osw = new OutputStreamWriter(out, "utf-8");
            bw = new BufferedWriter(osw, 1024 * 512);//将数据放入缓冲流
            bw.write(text);//将数据写入文件
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                // Closing bw flushes the 512 KB buffer. Without the close, the text may never
                // reach the file.
                if (bw != null){
                    bw.close();
                }
                if (osw != null){
                    osw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
