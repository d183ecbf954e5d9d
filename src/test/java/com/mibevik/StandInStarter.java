package com.mibevik;

import java.io.File;

import org.junit.runner.notification.RunListener;

import standin.StandIn;

/**
 * Surefire's listener (pom.xml): starts the web-service stand-in once per test run on a free
 * loopback port, with stubs/standin-data.xml, and makes it the JVM's HTTP proxy.
 */
public class StandInStarter extends RunListener {
    public StandInStarter() throws Exception {
        int port = StandIn.start(new File("stubs/standin-data.xml"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }
}
