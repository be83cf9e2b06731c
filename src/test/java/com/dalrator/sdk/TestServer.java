/*
 * Each test gets its own server process. before picks a free port, starts the Python script on it
 * with output logged under target, and waits until the port accepts connections. Tests then point
 * the app at base. after waits for the app's AsyncTask pool to drain and only then stops the
 * process.
 */
package com.dalrator.sdk;

import android.os.AsyncTask;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.rules.ExternalResource;

/**
 * Runs the backend stand-in (stubs/server/server.py) on a free port of this machine for one test,
 * with fresh data from stubs/server/data.json.
 */
public class TestServer extends ExternalResource {

    public String base;
    private Process process;

    @Override
    protected void before() throws Throwable {
        // Port 0 makes the system choose a free port; the socket is closed so the script can bind
        // that port.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        new File("target").mkdirs();
        process = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/server-" + port + ".log"))
                .start();
        base = "http://127.0.0.1:" + port + "/";
        // Polls every 50 ms for up to 10 s, and fails at once if the process has already exited;
        // its log file then holds the script's output.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                new Socket("127.0.0.1", port).close();
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end || !process.isAlive()) {
                    throw new IllegalStateException("backend stand-in did not start", e);
                }
                Thread.sleep(50);
            }
        }
    }

    /** Lets the app's requests still under way end within this test, then stops the server. */
    @Override
    protected void after() {
        // Waits until no task is running or queued, at most 10 s, so requests still under way
        // reach a live server.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        process.destroy();
    }
}
