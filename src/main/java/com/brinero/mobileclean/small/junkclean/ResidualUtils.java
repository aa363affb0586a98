/*
 * Groups file paths by a key and appends them as lines to one text file per key, kept under the
 * app's external data folder in ".residual". Callers can list the stored keys, read a key's lines
 * back, or delete a key's file. recordKeyValue buffers paths for the current key in static fields
 * without locking. It writes only when a different key arrives while more than 20 paths are
 * buffered, and that write runs on a new thread that holds the class lock.
 */
package com.brinero.mobileclean.small.junkclean;

import android.os.Environment;
import android.util.Log;

import com.brinero.mobileclean.small.CleanerApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResidualUtils {

    /**
     * Paths collected for currentProcess that have not been written yet.
     */
    private static List<String> recordList;
    private static String currentProcess;
    private static String getRecordDir() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/" + CleanerApplication.getContext().getPackageName() + "/.residual";
        return path;
    }

    /**
     * Example: 21 paths arrive under key A, then one under key B. On the B call, 21 is greater
     * than 20, so the A paths are copied out and appended to file A in the background. B then
     * becomes current and its path starts the new buffer. Otherwise the path just joins the
     * current buffer.
     */
    public static void recordKeyValue(final String keyValue, final String path) {
        if (currentProcess == null) {
            recordList = new ArrayList<>();
            currentProcess = keyValue;
        } else if (!currentProcess.equals(keyValue) && recordList.size() > 20) {
            final String lastProcess = currentProcess;
            // A copy is taken before clearing, so the writer thread keeps its own list while new
            // paths go into recordList.
            final List<String> list = new ArrayList<>();
            list.addAll(recordList);
            recordList.clear();
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    synchronized (ResidualUtils.class) {
                        updateRecord(lastProcess, list);
                    }
                }
            }.start();
            currentProcess = keyValue;
        }
        recordList.add(path);
    }

    /**
     * Writes a line break before the value, so every record starts on its own line and the file
     * begins with an empty line.
     */
    private static void updateRecord(String key, String value) {
        String path = getRecordDir() + "/" + key;
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileWriter fw = null;
        BufferedWriter bw = null;

        try {
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.newLine();
            bw.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        Log.i("MyFotoLog", "更新记录文件: " + path);
    }

    /**
     * Opens in append mode and puts a line break only before the first entry and between entries.
     * Two flushes of [A1, A2] and [A3] therefore give "\nA1\nA2\nA3".
     */
    private static void updateRecord(String key, List<String> value) {
        String path = getRecordDir() + "/" + key;
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileWriter fw = null;
        BufferedWriter bw = null;

        try {
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            for (int i=0; i<value.size(); i++) {
                if (i == 0) {
                    bw.newLine();
                }
                bw.write(value.get(i));
                if (i != value.size() - 1) {
                    bw.newLine();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        Log.i("MyFotoLog", "更新记录文件: " + path);

    }

    /**
     * Returns null when the key has no file. Because of the leading line break, the first entry is
     * an empty string. A read error returns whatever lines were read before it.
     */
    public static List<String> readRecord(String key) {
        String path = getRecordDir() + "/" + key;
        List<String> keyValue = new ArrayList<>();
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        FileReader fileReader = null;

        try {
            fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String val = bufferedReader.readLine();
            while (val != null) {
                keyValue.add(val);
                val = bufferedReader.readLine();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("MyFotoLog", "读取记录文件: " + path);

        return keyValue;
    }

    /**
     * Each file name in the record folder is one key. Returns an empty list when the folder does
     * not exist.
     */
    public static List<String> getRecord() {
        String path = getRecordDir();
        File dir = new File(path);
        List<String> listRecord = new ArrayList<>();
        if (dir.exists()) {
            for (File f : dir.listFiles()) {
                listRecord.add(f.getName());
            }
        }
        return listRecord;
    }

    /**
     * Removes all paths stored for the key at once. A missing file is ignored.
     */
    public static void deleteResidual(String key) {
        String path = getRecordDir() + "/" + key;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

}
