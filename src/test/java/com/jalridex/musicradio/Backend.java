package com.jalridex.musicradio;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the backend stand-in (stubs/server) as its own process, on 443 and 80 as the app expects,
 * in the given time zone (the app's and the server's times are compared as local-time text), and
 * keeps what it prints (the SMS gateway's codes among it).
 */
public class Backend {

    /**
     * Written by the reader thread and read by the test thread. Iteration sees a snapshot.
     */
    public static final List<String> log = new CopyOnWriteArrayList<>();
    private static Process process;

    public static void start(String timeZone) throws Exception {
        // Stops any server still running, so ports 443 and 80 are free.
        stop();
        // Cleared so smsCode and the log counts see only this run.
        log.clear();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Same JVM and classpath as the tests. Each start loads seed.json into a new process.
        process = new ProcessBuilder(java, "-Duser.timezone=" + timeZone, "-cp", System.getProperty("java.class.path"),
                "server.BackendServer", System.getProperty("stub.keystore"), "changeit", "stubs/server/seed.json")
                .redirectErrorStream(true).start();
        final CountDownLatch listening = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    log.add(line);
                    // The line starting with "listening" marks the server as ready.
                    if (line.startsWith("listening")) listening.countDown();
                }
            } catch (Exception ignored) {
            }
        });
        // A daemon thread, so it cannot keep the test JVM alive. It ends when the process's output
        // closes.
        reader.setDaemon(true);
        reader.start();
        // The failure message includes everything printed so far.
        if (!listening.await(20, TimeUnit.SECONDS)) {
            throw new IllegalStateException("backend stand-in did not start: " + log);
        }
    }

    public static void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            // Waits up to 10 seconds, so the ports are released before the next start.
            process.waitFor(10, TimeUnit.SECONDS);
            process = null;
        }
    }

    /** The last SMS code the stand-in's gateway sent to this cell. */
    public static String smsCode(String cell) {
        String code = null;
        // quote makes the cell match literally.
        Pattern pattern = Pattern.compile("SMS code for " + Pattern.quote(cell) + ": (\\S+)");
        for (String line : log) {
            Matcher m = pattern.matcher(line);
            // Later lines overwrite earlier ones, so a resent code wins.
            if (m.find()) code = m.group(1);
        }
        return code;
    }
}
