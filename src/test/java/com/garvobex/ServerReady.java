package com.garvobex;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.net.Socket;

/** Waits, before the first test, until the stand-in server (started by the build) takes connections. */
public class ServerReady extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        for (int port : new int[]{80, 443}) {
            for (int tries = 0; ; tries++) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (tries > 120) {
                        throw new IllegalStateException("stand-in server not up on port " + port);
                    }
                    Thread.sleep(500);
                }
            }
        }
    }
}
