/*
 * Stand-in for the outside match-data server, for running and testing the app here.
 * Run from the project's root: java stubs/MatchServer.java
 * Listens on 127.0.0.1 at the port of the app's settings (src/main/res/values/strings.xml) and serves stubs/matches.txt:
 *   GET  /matches    {"status":1,"data":[match, ...]} with every match of the file
 *   POST /scorecard  form field matchId: that match's scorecard as HTML; an unknown id gives 404
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchServer {

    static final int PORT = 8765;

    public static void main(String[] args) throws IOException {
        List<String> matches = new ArrayList<>();
        Map<String, StringBuilder> scorecards = new HashMap<>();
        StringBuilder card = null;
        for (String line : Files.readAllLines(Path.of("stubs/matches.txt"))) {
            String[] f = line.split("\\|");
            if (f[0].equals("M")) {
                matches.add(String.format("{\"match_id\":\"%s\",\"datapath\":\"%s\",\"header\":{\"mchState\":\"%s\",\"status\":\"%s\","
                        + "\"start_time\":\"%s\",\"match_desc\":\"%s\"},\"team1\":{\"name\":\"%s\"},\"team2\":{\"name\":\"%s\"},"
                        + "\"venue\":{\"name\":\"%s\"}}", (Object[]) Arrays.copyOfRange(f, 1, 10)));
                card = new StringBuilder("<h2>" + f[7] + " vs " + f[8] + "</h2><p>" + f[4] + "</p>");
                scorecards.put(f[1], card);
            } else if (f[0].equals("I")) {
                card.append("<h3>").append(f[1]).append(" Innings &#9658; ").append(f[2]).append("</h3>");
                for (String batsman : f[3].split(",")) {
                    String[] b = batsman.split(":");
                    card.append("<div><a href=\"/profiles/").append(b[0].replace(' ', '-'))
                            .append("\" class=\"cb-text-link\">").append(b[0]).append("</a> ").append(b[1]).append("</div>");
                }
            }
        }
        String list = "{\"status\":1,\"data\":[" + String.join(",", matches) + "]}";

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/matches", exchange -> send(exchange, 200, "application/json", list));
        server.createContext("/scorecard", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            StringBuilder found = null;
            for (String field : form.split("&")) {
                if (field.startsWith("matchId=")) {
                    found = scorecards.get(URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8));
                }
            }
            if (found == null) {
                send(exchange, 404, "text/plain", "No such match");
            } else {
                send(exchange, 200, "text/html; charset=utf-8", found.toString());
            }
        });
        server.start();
        System.out.println("MatchServer on 127.0.0.1:" + PORT);
    }

    static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
