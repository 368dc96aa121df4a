/*
 * Stand-in for the project's servers, which are not rebuilt: Alibaba's TOP gateway, the game's
 * product-config and order servers, and the update server. One small HTTP server on 127.0.0.1;
 * each part registers its handler under its own path, and the settings point the app at it.
 */
package com.drarorix.standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public final class StandInServer {
    private final HttpServer server;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    }

    /** Every stand-in of the project, on one server. */
    public static StandInServer startAll(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        // each part's stand-in registers its paths here
        s.handle("/horserun/", new GameServer());
        s.handle("/update", UpdateServer.get());
        s.handle(TopGateway.PATH, new TopGateway());
        s.start();
        return s;
    }

    public void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base URL, e.g. http://127.0.0.1:8080 */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = startAll(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in servers on " + s.getUrl());
    }
}
