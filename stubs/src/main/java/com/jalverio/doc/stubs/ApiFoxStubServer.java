/*
 * Stand-in for the ApiFox open API, which cannot be reached from here. It serves only the call the
 * doclet makes, POST /v1/projects/{projectId}/import-openapi, and keeps what each project received
 * in memory, so a second import of the same endpoints and schemas counts them as updated.
 */
package com.jalverio.doc.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiFoxStubServer {

    private static final Pattern IMPORT_PATH = Pattern.compile("^/v1/projects/([^/]+)/import-openapi$");

    private static final String[] OTHER_COUNTERS = {"endpointFailed", "endpointIgnored", "endpointFolderCreated",
            "endpointFolderUpdated", "endpointFolderIgnored", "endpointFolderFailed", "schemaIgnored", "schemaFailed",
            "schemaFolderCreated", "schemaFolderUpdated", "schemaFolderIgnored", "schemaFolderFailed"};

    private final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * key: projectId, value: the endpoints ("METHOD path") and the schema names it has received
     */
    private final Map<String, Set<String>> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> schemas = new ConcurrentHashMap<>();

    private final AtomicInteger imports = new AtomicInteger();

    private final HttpServer server;

    private ApiFoxStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/projects/", this::handle);
        server.start();
    }

    /**
     * Starts the server on 127.0.0.1; port 0 takes a free port.
     */
    public static ApiFoxStubServer start(int port) throws IOException {
        return new ApiFoxStubServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /**
     * How many imports were accepted.
     */
    public int getImports() {
        return imports.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            Matcher matcher = IMPORT_PATH.matcher(exchange.getRequestURI().getPath());
            if (!"POST".equals(exchange.getRequestMethod()) || !matcher.matches()) {
                reply(exchange, 404, "{\"message\":\"not found\"}");
                return;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            // Any non-blank Bearer token is accepted here, whereas the real ApiFox open API
            // rejects a token that is not valid for the account.
            if (authorization == null || !authorization.startsWith("Bearer ") || authorization.substring(7).isBlank()) {
                reply(exchange, 401, "{\"message\":\"unauthorized\"}");
                return;
            }
            JsonNode document;
            try {
                JsonNode request = objectMapper.readTree(exchange.getRequestBody());
                document = objectMapper.readTree(request.path("input").asText());
            } catch (IOException e) {
                reply(exchange, 400, "{\"message\":\"invalid input\"}");
                return;
            }
            String projectId = matcher.group(1);
            ObjectNode counters = objectMapper.createObjectNode();
            Set<String> projectEndpoints = endpoints.computeIfAbsent(projectId, k -> ConcurrentHashMap.newKeySet());
            Set<String> endpointKeys = new HashSet<>();
            document.path("paths").fields().forEachRemaining(path ->
                    path.getValue().fieldNames().forEachRemaining(method -> endpointKeys.add(method.toUpperCase() + " " + path.getKey())));
            count(counters, "endpoint", endpointKeys, projectEndpoints);
            Set<String> schemaKeys = new HashSet<>();
            document.path("components").path("schemas").fieldNames().forEachRemaining(schemaKeys::add);
            count(counters, "schema", schemaKeys, schemas.computeIfAbsent(projectId, k -> ConcurrentHashMap.newKeySet()));
            // The failed, ignored and folder counters are always 0 here, whereas the real ApiFox
            // import reports them from what actually happened during the import.
            for (String counter : OTHER_COUNTERS) {
                counters.put(counter, 0);
            }
            imports.incrementAndGet();
            ObjectNode body = objectMapper.createObjectNode();
            body.putObject("data").set("counters", counters);
            reply(exchange, 200, objectMapper.writeValueAsString(body));
        }
    }

    /**
     * Keys the project already has are updated, the others are created and remembered.
     */
    private static void count(ObjectNode counters, String kind, Set<String> keys, Set<String> known) {
        int created = 0;
        int updated = 0;
        for (String key : keys) {
            if (known.add(key)) {
                created++;
            } else {
                updated++;
            }
        }
        counters.put(kind + "Created", created);
        counters.put(kind + "Updated", updated);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Runs the stand-in until the process ends: the first argument is the port, 4523 by default.
     */
    public static void main(String[] args) throws IOException {
        ApiFoxStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 4523);
        System.out.println("ApiFox stand-in listening on http://127.0.0.1:" + stub.getPort());
    }
}
