/*
 * Test helper that runs the javadoc tool with DuoDoclet as a child process over a project's
 * src/main/java, started in that project's directory, and returns everything the process printed.
 * The other helpers walk the JSON a run wrote: the APIs nested in chapters and sections, an entity
 * or a field by name, and a counter from the import log line. Each lookup throws an AssertionError
 * naming what was missing, so a test fails at the lookup itself.
 */
package com.jalverio.doc;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.StreamSupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs javadoc with the doclet over example/src/main/java the way a user does: in its own process,
 * from example/, so its duo-doc.properties is read. The doclet's static state allows one run per JVM.
 * Also reads what a run wrote.
 */
final class ExampleDoclet {

    /**
     * Resolved from the working directory as its sibling example directory.
     */
    static final Path EXAMPLE = Path.of("..", "example").toAbsolutePath().normalize();

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ExampleDoclet() {
    }

    /**
     * @return what the run printed
     */
    static String run(Path outputDir, String... options) throws IOException, InterruptedException {
        return run(EXAMPLE, outputDir, options);
    }

    /**
     * The same over project/src/main/java, from project.
     */
    static String run(Path project, Path outputDir, String... options) throws IOException, InterruptedException {
        // Surefire puts the test classpath in surefire.test.class.path; outside Surefire,
        // java.class.path is used instead. The same path serves as the doclet path and as the
        // classpath of the documented sources.
        String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // Fixed options come first and the caller's options are appended after -doc.outputDir.
        // Only packages under com.example are documented.
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "javadoc").toString(),
                "-doclet", DuoDoclet.class.getName(), "-docletpath", classpath, "-classpath", classpath,
                "-sourcepath", project.resolve("src/main/java").toString(), "-subpackages", "com.example",
                "-encoding", "UTF-8", "-doc.outputDir", outputDir.toString()));
        command.addAll(List.of(options));
        // Starting the process in the project directory makes the relative duo-doc.properties
        // resolve there. Merging stderr into stdout gives one log to return and search.
        Process process = new ProcessBuilder(command).directory(project.toFile()).redirectErrorStream(true).start();
        // The output is read to the end before waiting, so the child cannot block on a full pipe;
        // readAllBytes returns once the process closes its output.
        String log = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A nonzero exit code fails the test, with the whole log as the message.
        assertEquals(0, process.waitFor(), log);
        return log;
    }

    static JsonNode read(Path file) throws IOException {
        return MAPPER.readTree(file.toFile());
    }

    static List<JsonNode> apis(JsonNode book) {
        List<JsonNode> apis = new ArrayList<>();
        // Flattens chapter, then section, then API, keeping the order in which the book lists
        // them.
        book.get("chapters").forEach(c -> c.get("sections").forEach(s -> s.get("apis").forEach(apis::add)));
        return apis;
    }

    static JsonNode api(JsonNode book, String code) {
        // Returns the first API whose code matches exactly, for example
        // com.example.edge.EdgeController.plain.
        return apis(book).stream().filter(api -> code.equals(api.get("code").asText())).findFirst().orElseThrow(() -> new AssertionError(code));
    }

    /**
     * Matches the entity name as the doclet writes it, including generic arguments, for example
     * com.example.edge.Page<java.lang.String>.
     */
    static JsonNode entity(JsonNode book, String name) {
        return StreamSupport.stream(book.get("entities").spliterator(), false)
                .filter(e -> name.equals(e.get("name").asText())).findFirst().orElseThrow(() -> new AssertionError(name));
    }

    static JsonNode field(JsonNode entity, String name) {
        return StreamSupport.stream(entity.get("fields").spliterator(), false)
                .filter(f -> name.equals(f.get("name").asText())).findFirst().orElseThrow(() -> new AssertionError(name));
    }

    /**
     * The value of "name=NUMBER" in the log line that reports the ApiFox import.
     */
    static int counter(String log, String name) {
        // The greedy .* stays within one line because . does not match line breaks, so the name
        // must follow the completion message on the same line. With repeats, the last occurrence
        // wins. The word boundary stops a longer name ending in the same text from matching. For
        // example, "... endpointCreated=5, ..." gives 5 for endpointCreated.
        Matcher matcher = Pattern.compile("ApiFox 导入完成：.*\\b" + name + "=(\\d+)").matcher(log);
        // A log with no import-completion line fails the test, printing the whole log.
        assertTrue(matcher.find(), log);
        return Integer.parseInt(matcher.group(1));
    }
}
