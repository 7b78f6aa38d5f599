/*
 * Copies this process's logcat lines into a file. init picks a Quick-Log folder on external
 * storage when its state is mounted, or under the app's private files directory otherwise, creates
 * it if needed, opens QuickGame.log there and records the process id and the command to run. start
 * hands this collector to a LogReaderTask on a new thread, which reads those static fields and
 * this instance's stream. stop clears the shared running flag that the thread polls.
 */
package com.torrora.android.sdk.log;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class LogCollector {
    public static LogCollector instance;
    public static String logDirectory;
    public static String pid;
    public static String logcatCommand;
    public FileOutputStream logStream = null;

    /**
     * Volatile because stop writes it on the caller's thread while the reader thread polls it.
     */
    public static volatile boolean running = true;
    public Process process = null;
    public BufferedReader reader = null;

    public static boolean isRunning() {
        return running;
    }

    public static String getPid() {
        return pid;
    }

    public static String getLogcatCommand() {
        return logcatCommand;
    }

    public LogCollector(Context context) {
        init(context);
    }

    public static LogCollector getInstance(Context context) {
        if(instance == null) {
            // Created on the first call only; later calls return the same object and ignore their
            // context.
            instance = new LogCollector(context);
        }
        return instance;
    }

    public void init(Context context) {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals("mounted")) {
            logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Quick-Log";
        } else {
            logDirectory = context.getFilesDir().getAbsolutePath() + File.separator + "Quick-Log";
        }

        File logDirectoryFile = new File(logDirectory);
        if (!logDirectoryFile.exists()) {
            logDirectoryFile.mkdirs();
        }

        try {
            // Opening truncates any earlier QuickGame.log. If opening fails, logStream stays null
            // and pid and logcatCommand are left unset, because both assignments come after it in
            // the try block.
            this.logStream = new FileOutputStream(new File(logDirectory, "QuickGame.log"));
            pid = "" + android.os.Process.myPid();
            String pidtName = "pid=" + pid;
            logcatCommand = "logcat";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        new Thread(new LogReaderTask(this)).start();
    }

    public void stop() {
        running = false;
    }

}
