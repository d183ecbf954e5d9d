package com.mibevik;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.runner.notification.RunListener;

import standin.StandIn;

/**
 * Surefire's listener (pom.xml): starts the web-service stand-in once per test run on a free
 * loopback port, with stubs/standin-data.xml, and makes it the JVM's HTTP proxy. Starts the chat
 * server too (prosody with stubs/prosody.cfg.lua and empty data in target/prosody, its log in
 * target/prosody.log, stopped with the run) unless one already answers on 127.0.0.1:5222, and
 * points XmppTool at it ("xmpp.host").
 */
public class StandInStarter extends RunListener {
    public StandInStarter() throws Exception {
        int port = StandIn.start(new File("stubs/standin-data.xml"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("xmpp.host", "127.0.0.1");
        if (!chatAnswers()) {
            // a fresh chat server, as the stand-in starts from its seed: no accounts, rooms or rosters
            try (Stream<Path> old = Files.walk(Paths.get("target/prosody"))) {
                // Deleting in reverse path order removes files before the directories that hold
                // them, since a directory must be empty to be deleted.
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (NoSuchFileException none) {
                // first run
            }
            new File("target/prosody").mkdirs();
            Process prosody = new ProcessBuilder("prosody", "--config", "stubs/prosody.cfg.lua").redirectErrorStream(true)
                    .redirectOutput(new File("target/prosody.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
            // Polls up to 100 times, 100 ms apart (about 10 s), for the port to answer; if it
            // never does, construction still completes without an error.
            for (int i = 0; i < 100 && !chatAnswers(); i++) {
                Thread.sleep(100);
            }
        }
    }

    private static boolean chatAnswers() {
        // A completed connect means something listens on 5222; try-with-resources closes the probe
        // socket at once.
        try (Socket s = new Socket("127.0.0.1", 5222)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
