/*
 * The network setting (part of the ERP server replacement, stubs/). When the system property
 * erp.server (e.g. http://127.0.0.1:PORT) is set, install() makes every http/https request for a
 * non-loopback host go to that address, keeping path and query, so the hosts the app names
 * reach the local replacement and nothing leaves the machine. The factory can be set once per
 * JVM; the target is read from the property at each connection, so later tests may move it.
 */
package erpserver;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class NetworkSetting {
    private static final String INSTALLED = "erp.server.installed";

    private NetworkSetting() {
    }

    public static synchronized void install(String server) throws IOException {
        System.setProperty("erp.server", server);
        if (System.getProperty(INSTALLED) != null) {
            return;
        }
        // Made before the factory is set, so URLs built on them keep the JDK's own handlers.
        final URL httpBase = new URL("http://127.0.0.1/");
        final URL httpsBase = new URL("https://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> {
            if (!protocol.equals("http") && !protocol.equals("https")) {
                return null;
            }
            return new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (isLoopback(u.getHost())) {
                        return new URL(u.getProtocol().equals("https") ? httpsBase : httpBase, u.toExternalForm()).openConnection();
                    }
                    return new URL(httpBase, System.getProperty("erp.server") + u.getFile()).openConnection();
                }
            };
        });
        System.setProperty(INSTALLED, "true");
    }

    private static boolean isLoopback(String host) {
        return host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]") || host.equals("::1");
    }
}
