package com.belvotec.scanner.testing;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Starts the stand-in event server of stubs/server once per JVM, on a free port of 127.0.0.1 with
 * a temporary state folder, and points the app at it through the backend.url property.
 */
public final class StandInServer {
    public static final String EMAIL = "exhibitor@example.com";
    private static final String STATE_DIR = "standin.state.dir";

    private StandInServer() {
    }

    public static synchronized void start() {
        if (System.getProperty(STATE_DIR) != null) {
            return;
        }
        try {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            File state = Files.createTempDirectory("event-server").toFile();
            Process server = new ProcessBuilder("python3", "stubs/server/event_server.py",
                    String.valueOf(port), state.getPath()).redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream(),
                    StandardCharsets.UTF_8)).readLine();
            if (line == null || !line.startsWith("event server on")) {
                throw new IllegalStateException("The stand-in server did not start: " + line);
            }
            System.setProperty("backend.url", "http://127.0.0.1:" + port);
            System.setProperty(STATE_DIR, state.getPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The code last "sent" to the e-mail, read from the server's outbox.
     */
    public static String lastCodeSentTo(String email) throws IOException {
        List<String> lines = Files.readAllLines(stateFile("outbox.txt").toPath());
        String code = null;
        for (String line : lines) {
            String[] parts = line.split(" ");
            if (parts[0].equalsIgnoreCase(email)) {
                code = parts[1];
            }
        }
        return code;
    }

    /**
     * What the server keeps of the uploaded qualifications, as JSON text.
     */
    public static String qualifications() throws IOException {
        File file = stateFile("qualifications.json");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static File stateFile(String name) {
        return new File(System.getProperty(STATE_DIR), name);
    }
}
