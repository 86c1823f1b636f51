/*
 * Stand-in for the examination panel and the update server, which cannot be had here. Run it with
 * `java stubs/ExamServer.java [port] [published version]` (defaults 1086 and 1.0.0). It listens on
 * 127.0.0.1 and serves:
 *   GET  /macAutoUpdate/MacVersion.txt  the published version it was given at start
 *   GET  /logo.png                      a logo it draws
 *   GET  /api/serverTime                its own clock, as an ISO local date-time
 *   POST /api/conditions                prints each report it receives and answers OK
 *   GET  anything else                  a plain page naming the path (the panel's pages)
 * Listening on port 1086 also makes it a host that the LAN scan finds.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

import javax.imageio.ImageIO;

public class ExamServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 1086;
        String publishedVersion = args.length > 1 ? args[1] : "1.0.0";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/macAutoUpdate/MacVersion.txt", exchange -> send(exchange, "text/plain", publishedVersion.getBytes()));
        server.createContext("/logo.png", exchange -> send(exchange, "image/png", logo()));
        server.createContext("/api/serverTime", exchange -> send(exchange, "text/plain", LocalDateTime.now().withNano(0).toString().getBytes()));
        server.createContext("/api/conditions", exchange -> {
            String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("conditions report: " + report);
            send(exchange, "text/plain", "OK".getBytes());
        });
        server.createContext("/", exchange -> send(exchange, "text/html",
                ("<html><body>Panel page " + exchange.getRequestURI().getPath() + "</body></html>").getBytes()));
        server.start();
        System.out.println("Exam server on http://127.0.0.1:" + port + "/ publishing version " + publishedVersion);
    }

    private static byte[] logo() throws IOException {
        BufferedImage image = new BufferedImage(160, 80, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0, 102, 204));
        g.fillRoundRect(0, 0, 160, 80, 24, 24);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        g.drawString("EXAM", 38, 52);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
