package com.dalrator.sdk;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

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
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        new File("target").mkdirs();
        process = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port))
                .redirectErrorStream(true)
                .redirectOutput(new File("target/server-" + port + ".log"))
                .start();
        base = "http://127.0.0.1:" + port + "/";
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

    @Override
    protected void after() {
        process.destroy();
    }
}
