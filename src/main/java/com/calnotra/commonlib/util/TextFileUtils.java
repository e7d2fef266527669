/*
 * Keeps a refresh token in a text file under the app's internal files directory, with small
 * helpers for text files. ensureDirectory and ensureFile create missing paths, appendLine appends
 * a line, and readTextFile returns a file's lines. Reading falls back to an older copy in external
 * app storage when the internal file is absent. saveRefreshToken deletes both copies before
 * writing, so a later read finds the new internal one.
 */
package com.calnotra.commonlib.util;

import com.calnotra.commonlib.AppContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

public class TextFileUtils {

    /**
     * These paths are built once when the class loads, so AppContext.getContext() must already
     * return a Context by then.
     */
    private static String refreshDir = AppContext.getContext().getFilesDir() + "/refresh/";
    private static String tokenFileName = "saxo.txt";
    private static String tokenFilePath = refreshDir + tokenFileName;
    /** Where the token used to be kept, in shared storage; read until the next save removes it. */
    private static String sharedTokenFilePath = AppContext.getContext().getExternalFilesDir(null) + "/refresh/" + tokenFileName;

    /**
     * Area-code file location in external app storage. Directory paths end with a slash, so a file
     * name can be appended directly.
     */
    public static String areaDir = AppContext.getContext().getExternalFilesDir(null) + "/area/";
    public static String areaCodeFileName = "areaCode.txt";

    /**
     * Check whether the file exist, if not exist, create a new text file.
     */
    public static File ensureFile(String filePath, String fileName) {
        // Creates the directory if needed, then the empty file. Because ensureDirectory makes just
        // one level, the parent must already exist. The File is returned even if creation failed.
        File file = null;
        ensureDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static String readRefreshToken() {
        Logger.debug("RefreshToken path: " + tokenFilePath);
        File refreshFile = new File(tokenFilePath);
        if (!refreshFile.exists()) {
            refreshFile = new File(sharedTokenFilePath);
        }
        return readTextFile(refreshFile);
    }

    /**
     * Read a text file
     *
     * @param fileName the .txt file to read
     */
    public static String readTextFile(File fileName) {
        String res = "";
        // Only a non-directory whose name ends in txt is read; anything else, and a missing file,
        // returns the empty string.
        if (!fileName.isDirectory() && fileName.getName().endsWith("txt")) {
            String err_msg = "The File doesn't not exist.";
            try (InputStream is = new FileInputStream(fileName)) {
                InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    // Every line, the last one included, gets a \n, so a file holding abc\r\n
                    // reads back as abc\n.
                    res += line + "\n";
                }
                return res;
            } catch (FileNotFoundException e) {
                // the default message is logged below
            } catch (IOException e) {
                err_msg = e.getMessage();
            }
            Logger.debug("TestFile", err_msg);
        }
        return res;
    }

    public static void saveRefreshToken(String token)
    {
        // Both copies are deleted before the append, so the file holds just this token. Without
        // the deletes, the new token would go below the old one and both would be read back.
        CommonUtils.deleteRecursively(new File(tokenFilePath));
        CommonUtils.deleteRecursively(new File(sharedTokenFilePath));
        appendLine(token, refreshDir, tokenFileName);
    }

    public static void appendLine(String text, String dirPath, String fileName)
    {
        ensureFile(dirPath, fileName);
        String filePath = dirPath + fileName;
        String setText = text + "\r\n";
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                Logger.debug("TestFile", "Create the file:" + filePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // rwd mode writes the content to storage synchronously, and seeking to the current
            // length makes the write an append.
            try (RandomAccessFile mm = new RandomAccessFile(file, "rwd")) {
                mm.seek(file.length());
                mm.write(setText.getBytes());
            }
        } catch (Exception e) {
            Logger.error("TestFile", "Error on write File:" + e);
        }
    }

    /**
     * Check whether the file exist, if not exist, create a dir.
     */
    public static void ensureDirectory(String path) {
        File destDir;
        try {
            destDir = new File(path);
            if (!destDir.exists()) {
                // mkdir creates only the last path element.
                destDir.mkdir();
            }
        } catch (Exception e) {
            Logger.info("error:",e + "");
        }
    }
}
