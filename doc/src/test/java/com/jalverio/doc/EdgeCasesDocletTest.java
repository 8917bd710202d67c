package com.jalverio.doc;

import com.fasterxml.jackson.databind.JsonNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.jalverio.doc.ExampleDoclet.api;
import static com.jalverio.doc.ExampleDoclet.entity;
import static com.jalverio.doc.ExampleDoclet.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One javadoc run over src/test/edge: a project without pom.xml whose sources hold what the example
 * does not (methods and interfaces without javadoc, library interfaces, raw and bound generics...).
 */
class EdgeCasesDocletTest {

    private static final Path EDGE = Path.of("src", "test", "edge").toAbsolutePath();

    @TempDir
    static Path outputDir;

    private static JsonNode book;

    @BeforeAll
    static void runDoclet() throws Exception {
        ExampleDoclet.run(EDGE, outputDir, "-doc.tagDisable", "hidden");
        book = ExampleDoclet.read(outputDir.resolve("duo-doc.json"));
    }

    @Test
    void springMvcMethodWithoutJavadocIsNamedByItsMethod() {
        assertEquals("plain", api(book, "com.example.edge.EdgeController.plain").get("name").asText());
    }

    @Test
    void aBareDisableTagLeavesTheMethodOutUnderAStandardTagName() {
        // javadoc writes a bare standard tag such as @hidden without the space after its name
        assertTrue(ExampleDoclet.apis(book).stream().noneMatch(api -> api.get("code").asText().endsWith(".internal")));
    }

    @Test
    void dubboServiceSkipsLibraryInterfacesAndResolvesTheBoundOfAnUndocumentedInterface() {
        // CrudService<T extends Gift> has no javadoc; Serializable has no source here
        JsonNode find = api(book, "com.example.edge.CrudService.find");
        assertEquals("com.example.edge.Gift", find.at("/response/entityName").asText());
        assertTrue(ExampleDoclet.apis(book).stream().noneMatch(api -> api.get("code").asText().startsWith("java.")));
    }

    @Test
    void feignPathsStartWithTheInterfaceMapping() {
        assertEquals("[\"/edge-api/ping\"]", api(book, "com.example.edge.EdgeApi.ping").get("paths").toString());
    }

    @Test
    void entitiesResolveBooleansArraysWildcardsAndGenerics() {
        JsonNode holder = entity(book, "com.example.edge.Holder");
        assertEquals("boolean", field(holder, "active").get("entityName").asText());
        assertTrue(entity(book, "com.example.edge.Coupon[]").at("/array").asBoolean());
        // ? extends Coupon resolves Coupon itself, with its fields
        assertEquals("String", field(entity(book, "com.example.edge.Coupon"), "code").get("entityName").asText());
        // T bound to String leaves later String fields primitive
        assertEquals("String", field(entity(book, "com.example.edge.Page<java.lang.String>"), "title").get("entityName").asText());
        // a raw Page keeps its unbound T
        assertEquals("java.util.List<T>", field(entity(book, "com.example.edge.Page"), "records").get("entityName").asText());
    }
}
