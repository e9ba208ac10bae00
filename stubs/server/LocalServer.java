// Stand-in for the remote services the SDK calls (wrapper server, KYC server, eID server), served on 127.0.0.1 only.
package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Starts all stand-in services on one port of 127.0.0.1 (system property stubs.server.port, default 0 = a free
 * port). Requests are handled one at a time on the server's own thread.
 */
public final class LocalServer {

    private final HttpServer server;

    private LocalServer(HttpServer server) {
        this.server = server;
    }

    public static LocalServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                Integer.getInteger("stubs.server.port", 0)), 0);
        KycApi kyc = new KycApi();
        WrapperApi wrapper = new WrapperApi(kyc);
        server.createContext("/tsb-wrapper/", wrapper);
        server.createContext("/v1/", kyc);
        // eID server: its own handler file, mounted here with one createContext line (a longer prefix wins over "/v1/").
        server.createContext("/eid/", new EidApi(wrapper));
        server.start();
        return new LocalServer(server);
    }

    /** The base URL, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }
}
