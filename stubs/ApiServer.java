// Stand-in for the API server: serves GET /apps/<name> from stubs/apps/<name>.json, else 404.
// Run from the project root: java stubs/ApiServer.java
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ApiServer {

  public static void main(String[] args) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8086), 0);
    server.createContext("/apps/", exchange -> {
      File file = new File("stubs/apps", exchange.getRequestURI().getPath().substring(6) + ".json");
      byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
      exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
  }
}
