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

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs javadoc with the doclet over example/src/main/java the way a user does: in its own process,
 * from example/, so its duo-doc.properties is read. The doclet's static state allows one run per JVM.
 */
final class ExampleDoclet {

    static final Path EXAMPLE = Path.of("..", "example").toAbsolutePath().normalize();

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ExampleDoclet() {
    }

    /**
     * @return what the run printed
     */
    static String run(Path outputDir, String... options) throws IOException, InterruptedException {
        String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "javadoc").toString(),
                "-doclet", DuoDoclet.class.getName(), "-docletpath", classpath, "-classpath", classpath,
                "-sourcepath", EXAMPLE.resolve("src/main/java").toString(), "-subpackages", "com.example",
                "-encoding", "UTF-8", "-doc.outputDir", outputDir.toString()));
        command.addAll(List.of(options));
        Process process = new ProcessBuilder(command).directory(EXAMPLE.toFile()).redirectErrorStream(true).start();
        String log = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), log);
        return log;
    }

    static JsonNode read(Path file) throws IOException {
        return MAPPER.readTree(file.toFile());
    }

    /**
     * The value of "name=NUMBER" in the log line that reports the ApiFox import.
     */
    static int counter(String log, String name) {
        Matcher matcher = Pattern.compile("ApiFox 导入完成：.*\\b" + name + "=(\\d+)").matcher(log);
        assertTrue(matcher.find(), log);
        return Integer.parseInt(matcher.group(1));
    }
}
