/*
 * Runs logcat as a child process on the thread that LogCollector.start creates. It appends each
 * non-empty output line that contains the collector's process id to the collector's log file, and
 * stops when the running flag drops or the output ends. Afterwards it destroys the process and
 * closes and clears the reader and the stream on the shared collector.
 */
package com.torrora.android.sdk.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogReaderTask implements Runnable {
    public final LogCollector collector;
    public LogReaderTask(LogCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        try {
            this.collector.process = Runtime.getRuntime().exec(LogCollector.logcatCommand);
            this.collector.reader = new BufferedReader(new InputStreamReader(this.collector.process.getInputStream()), 1024);
            String line = null;

            while (LogCollector.running && (line = this.collector.reader.readLine()) != null) {
                // readLine can block for a long time, so the flag is checked again after it
                // returns; a line that arrives after stop was called is then dropped.
                if (!LogCollector.running) {
                    break;
                }

                if (line.length() == 0) {
                    continue;
                }

                // A plain substring test: with pid 4321, any line whose text holds 4321 anywhere
                // is kept.
                if (this.collector.logStream != null && line.contains(LogCollector.pid)) {
                    byte[] dataBytes = (line + "\n").getBytes();
                    this.collector.logStream.write(dataBytes);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs after a normal end and after an IOException alike. Because the fields
            // are nulled, init must run again before this collector can write more.
            if (this.collector.process != null) {
                this.collector.process.destroy();
                this.collector.process = null;
            }

            if (this.collector.reader != null) {
                try {
                    this.collector.reader.close();
                    this.collector.reader = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (this.collector.logStream != null) {
                try {
                    this.collector.logStream.close();
                    this.collector.logStream = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
