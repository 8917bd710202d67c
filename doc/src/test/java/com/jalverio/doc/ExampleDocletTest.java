/*
 * Runs the doclet once over the example project, with the ApiFox URL and project id set but no
 * token, against a local ApiFoxStubServer. Each test then checks one aspect of the written
 * duo-doc.json and openapi.json: Spring MVC, Dubbo and Feign APIs, doc tags, entities, options
 * overriding duo-doc.properties, git data, the pom, markdown, sorting, the OpenAPI mapping, and
 * the skipped import. All tests read the static results of the single run made in runDoclet.
 */
package com.jalverio.doc;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalverio.doc.stubs.ApiFoxStubServer;
import com.jalverio.doc.utils.CmdUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * One javadoc run over the example, without an ApiFox token; each test reads what it wrote.
 */
class ExampleDocletTest {

    /**
     * A static TempDir is created once for the class, so runDoclet can write into it before any
     * test reads from it.
     */
    @TempDir
    static Path outputDir;

    private static ApiFoxStubServer apiFox;
    private static String log;
    private static JsonNode book;
    private static JsonNode openApi;

    @BeforeAll
    static void runDoclet() throws Exception {
        // The server is started even though no token is given, so the only reason the import is
        // skipped is the missing token. The last test checks that the server received no import.
        apiFox = ApiFoxStubServer.start(0);
        // The -doc.outputDir option added by ExampleDoclet.run sends the output to the temp
        // directory instead of the target/duo-doc named in duo-doc.properties.
        log = ExampleDoclet.run(outputDir,
                "-doc.apifoxUrl", "http://127.0.0.1:" + apiFox.getPort(), "-doc.apifoxProjectId", "7");
        book = ExampleDoclet.read(outputDir.resolve("duo-doc.json"));
        openApi = ExampleDoclet.read(outputDir.resolve("openapi.json"));
    }

    @AfterAll
    static void stopApiFox() {
        apiFox.stop();
    }

    @Test
    void springMvcMethodsBecomeRestApis() {
        JsonNode get = api("com.example.shop.controller.UserController.get");
        // Spring MVC APIs are expected to have type 1; the Dubbo and Feign tests below expect 2
        // and 3.
        assertEquals(1, get.get("type").asInt());
        assertEquals("[\"/users/{id}\"]", get.get("paths").toString());
        assertEquals("[\"GET\"]", get.get("methods").toString());
        assertEquals("[\"application/json\"]", get.get("produces").toString());
        // Response entity names keep their generic arguments, with each name fully qualified.
        assertEquals("com.example.shop.entity.Result<com.example.shop.entity.User>", get.at("/response/entityName").asText());

        // A JSON pointer that matches nothing yields a missing node whose asText is empty, so a
        // wrong index fails the equality check rather than throwing.
        JsonNode id = get.at("/requestParams/0");
        assertEquals("id", id.get("name").asText());
        assertEquals("Long", id.get("entityName").asText());
        assertTrue(id.get("required").asBoolean());
        assertEquals("@PathVariable", id.at("/annotations/0/name").asText());
        // The second parameter of get is expected to be optional.
        assertFalse(get.at("/requestParams/1/required").asBoolean());

        // a method without a path maps to the class path; an explicit method attribute wins, and a
        // @RequestMapping without one takes every method ("")
        assertEquals("[\"/users\"]", api("com.example.shop.controller.UserController.list").get("paths").toString());
        assertEquals("[\"POST\"]", api("com.example.shop.controller.UserController.lock").get("methods").toString());
        assertEquals("[\"\"]", api("com.example.shop.controller.UserController.count").get("methods").toString());

        JsonNode page = api("com.example.shop.controller.UserController.list").at("/requestParams/0");
        assertEquals("1", page.get("defaultValue").asText());
        // Annotation attributes are stored as params, each with a values list; values/0 of the
        // header annotation's first param is the header name.
        assertEquals("X-Tenant", api("com.example.shop.controller.UserController.list").at("/requestParams/1/annotations/0/params/0/values/0").asText());
        // the header's name, not the Java parameter's; a boolean attribute keeps its value
        assertEquals("X-Tenant", api("com.example.shop.controller.UserController.list").at("/requestParams/1/name").asText());
        // Joins the attribute name and its values from the third parameter's annotation, so a
        // single check covers both the attribute name required and its value list ["false"].
        assertEquals("required=[\"false\"]", api("com.example.shop.controller.UserController.list").at("/requestParams/2/annotations/0/params/1/name").asText()
                + "=" + api("com.example.shop.controller.UserController.list").at("/requestParams/2/annotations/0/params/1/values"));
        // create's body parameter keeps its RequestBody annotation.
        assertEquals("@RequestBody", api("com.example.shop.controller.UserController.create").at("/requestParams/0/annotations/0/name").asText());
    }

    @Test
    void dubboServiceInterfaceMethodsBecomeDubboApis() {
        // Dubbo APIs are keyed by the interface method. They carry timeout, version and group in
        // dubboInfo and the example pom's Maven coordinates in artifact.
        JsonNode getOrder = api("com.example.shop.service.OrderService.getOrder");
        assertEquals(2, getOrder.get("type").asInt());
        assertEquals(3000, getOrder.at("/dubboInfo/timeout").asInt());
        assertEquals("1.0.0", getOrder.at("/dubboInfo/version").asText());
        assertEquals("shop", getOrder.at("/dubboInfo/group").asText());
        assertEquals("shop-example", getOrder.at("/artifact/artifactId").asText());
        assertEquals("com.example", getOrder.at("/artifact/groupId").asText());
        // A Long return type is shown as Long, without its package.
        assertEquals("Long", api("com.example.shop.service.OrderService.createOrder").at("/response/entityName").asText());
    }

    @Test
    void feignClientMethodsBecomeOpenFeignApis() {
        // The Feign API keeps its path /{id} separate from the client path /products, which
        // appears in clientInfo instead.
        JsonNode get = api("com.example.shop.service.ProductClient.get");
        assertEquals(3, get.get("type").asInt());
        assertEquals("shop-product", get.at("/clientInfo/name").asText());
        assertEquals("/products", get.at("/clientInfo/path").asText());
        assertEquals("[\"/{id}\"]", get.get("paths").toString());
        assertEquals("[\"GET\"]", get.get("methods").toString());
        assertEquals("[\"POST\"]", api("com.example.shop.service.ProductClient.create").get("methods").toString());
        assertEquals("shop-example", get.at("/artifact/artifactId").asText());
    }

    @Test
    void tagsPlaceFillAndDisable() {
        // @disable on a class, a method and a field
        assertTrue(apis().stream().noneMatch(api -> api.get("code").asText().contains("Internal")));
        // The method tagged for disabling, reindex, produces no API.
        assertTrue(apis().stream().noneMatch(api -> api.get("code").asText().endsWith(".reindex")));
        assertFalse(fieldNames("com.example.shop.entity.User").contains("password"));

        // chapters/0 is the first chapter after sorting by order. Its name, and the name and order
        // of its first section, come from the example's doc tags.
        JsonNode users = book.at("/chapters/0");
        assertEquals("用户中心", users.get("name").asText());
        assertEquals("用户管理", users.at("/sections/0/name").asText());
        assertEquals(1, users.at("/sections/0/order").asInt());
        // @apiSort orders the section's APIs
        assertEquals(List.of("用户列表", "查询用户", "新建用户", "修改用户", "删除用户", "锁定用户", "用户数量"),
                StreamSupport.stream(users.at("/sections/0/apis").spliterator(), false).map(api -> api.get("name").asText()).toList());

        // This one API carries every fill tag: key, comment, since, author, a link split into
        // title and url, and comments on the response and on the id parameter.
        JsonNode get = api("com.example.shop.controller.UserController.get");
        assertEquals("user.get", get.get("key").asText());
        assertEquals("按ID查询一个用户", get.get("comment").asText());
        assertEquals("1.0", get.get("since").asText());
        assertEquals("alice", get.get("author").asText());
        assertEquals("Guide", get.at("/links/0/title").asText());
        assertEquals("doc/guide.md", get.at("/links/0/url").asText());
        assertEquals("用户", get.at("/response/comment").asText());
        assertEquals("用户ID", get.at("/requestParams/0/comment").asText());
        // noMock, noInvoke and deprecated are set per method. deprecated keeps the tag's text
        // rather than a boolean.
        assertTrue(api("com.example.shop.controller.UserController.create").get("noMock").asBoolean());
        assertTrue(api("com.example.shop.controller.UserController.delete").get("noInvoke").asBoolean());
        assertEquals("请先删除再创建", api("com.example.shop.controller.UserController.update").get("deprecated").asText());
    }

    @Test
    void entitiesResolveFieldsSuperclassesGenericsAndEnums() {
        // Result<User>: T resolved to User, whose fields include those of its superclass
        JsonNode result = entity("com.example.shop.entity.Result<com.example.shop.entity.User>");
        // Inside Result<User>, the field data of type T resolves to User.
        assertEquals("com.example.shop.entity.User", field(result, "data").get("entityName").asText());
        // The expected order lists the inherited id and createTime after User's own fields.
        assertEquals(List.of("name", "status", "tags", "attributes", "id", "createTime"), fieldNames("com.example.shop.entity.User"));
        JsonNode name = field(entity("com.example.shop.entity.User"), "name");
        // name is marked required and has a demo value; the demo value of status is an enum
        // constant name.
        assertTrue(name.get("required").asBoolean());
        assertEquals("alice", name.get("demo").asText());
        assertEquals("ACTIVE", field(entity("com.example.shop.entity.User"), "status").get("demo").asText());

        // Lombok @Data, and @Getter with @Setter on fields; a field's type brings no fields of its own
        assertEquals(List.of("id", "title", "price"), fieldNames("com.example.shop.entity.Product"));
        assertEquals(List.of("id", "buyer", "products"), fieldNames("com.example.shop.entity.Order"));
        assertEquals("订单ID", field(entity("com.example.shop.entity.Order"), "id").get("comment").asText());

        // An enum is flagged enumerate and lists its constants as fields. List and Map entities
        // are flagged collection and map, and a map's type arguments are joined by a comma with no
        // space.
        assertTrue(entity("com.example.shop.entity.UserStatus").get("enumerate").asBoolean());
        assertEquals(List.of("ACTIVE", "LOCKED"), fieldNames("com.example.shop.entity.UserStatus"));
        assertTrue(entity("java.util.List<java.lang.String>").get("collection").asBoolean());
        assertTrue(entity("java.util.Map<java.lang.String,java.lang.String>").get("map").asBoolean());
    }

    @Test
    void optionsWinOverDuoDocProperties() {
        // duo-doc.properties names target/duo-doc as outputDir, the -doc.outputDir option wins
        assertTrue(Files.isRegularFile(outputDir.resolve("duo-doc.json")));
        // the client interface has no @chapter: the default chapter name comes from duo-doc.properties
        assertEquals("其它接口", book.at("/chapters/2/name").asText());
    }

    @Test
    void gitInfoAndBlameComeFromTheRepository() throws Exception {
        // Runs git in the example directory, so this test needs that directory to be in a git
        // repository with git on the path. The first output line is the commit id.
        String head = CmdUtils.exec(ExampleDoclet.EXAMPLE.toFile(), "git", "rev-parse", "HEAD").getOutput().get(0);
        assertEquals(head, book.at("/gitInfo/commitId").asText());
        assertFalse(book.at("/gitInfo/branch").asText().isEmpty());

        List<String> source = Files.readAllLines(ExampleDoclet.EXAMPLE.resolve("src/main/java/com/example/shop/controller/UserController.java"));
        // indexOf is zero-based, so adding 1 gives the 1-based line of the mapping annotation that
        // blame is expected to report. A line that is not found would give 0.
        int line = source.indexOf("    @GetMapping(value = \"/{id}\", produces = \"application/json\")") + 1;
        JsonNode blame = api("com.example.shop.controller.UserController.get").get("blame");
        assertEquals(line, blame.get("line").asInt());
        assertFalse(blame.get("author").asText().isEmpty());
    }

    @Test
    void projectComesFromTheExamplePom() {
        assertEquals("Shop example", book.at("/project/name").asText());
        assertEquals("shop-example", book.at("/project/artifact/artifactId").asText());
        assertEquals("1.0.0", book.at("/project/artifact/version").asText());
    }

    @Test
    void readmeAndMarkdownFolderAreInTheBook() {
        List<String> keys = new ArrayList<>();
        book.get("markdownList").forEach(md -> keys.add(md.get("key").asText()));
        // README.md comes first, then the markdown folder's guide.md, keyed with a ./ prefix.
        assertEquals(List.of("README.md", "./guide.md"), keys);
        // content holds the file's text and is checked only by its leading heading.
        assertTrue(book.at("/markdownList/1/content").asText().startsWith("# Guide"));
    }

    @Test
    void exportWritesTheSortedSignedBookAndTheRestfulOpenApi() {
        // Chapters come out sorted by order as 1, 2, then 100. The third chapter is the default
        // chapter whose name comes from duo-doc.properties.
        assertEquals(List.of(1, 2, 100), StreamSupport.stream(book.get("chapters").spliterator(), false).map(c -> c.get("order").asInt()).toList());
        assertTrue(book.get("sign").asText().matches("[0-9a-f]{32}"));

        assertEquals("3.1.0", openApi.get("openapi").asText());
        assertEquals("Shop example", openApi.at("/info/title").asText());
        List<String> paths = new ArrayList<>();
        openApi.get("paths").fieldNames().forEachRemaining(paths::add);
        // Only the four UserController paths are expected: the Feign client's /{id} and the Dubbo
        // methods add none. Sorting makes the check independent of the order in which paths were
        // written.
        assertEquals(List.of("/users", "/users/count", "/users/{id}", "/users/{id}/lock"), paths.stream().sorted().toList());

        // JSON Pointer escapes / as ~1, so ~1users~1{id} addresses the path /users/{id}.
        JsonNode get = openApi.at("/paths/~1users~1{id}/get");
        assertEquals("id", get.at("/parameters/0/name").asText());
        assertEquals("path", get.at("/parameters/0/in").asText());
        assertTrue(get.at("/parameters/0/required").asBoolean());
        assertEquals("query", get.at("/parameters/1/in").asText());
        // A header parameter keeps its header name and is placed in header.
        assertEquals("X-Tenant:header", openApi.at("/paths/~1users/get/parameters/1/name").asText() + ":"
                + openApi.at("/paths/~1users/get/parameters/1/in").asText());
        // an enum @RequestParam is one string query parameter; every method ("") is get and post
        assertEquals("status:query:string", String.join(":", openApi.at("/paths/~1users/get/parameters/2/name").asText(),
                openApi.at("/paths/~1users/get/parameters/2/in").asText(), openApi.at("/paths/~1users/get/parameters/2/schema/type").asText()));
        List<String> countMethods = new ArrayList<>();
        openApi.at("/paths/~1users~1count").fieldNames().forEachRemaining(countMethods::add);
        assertEquals(List.of("get", "post"), countMethods.stream().sorted().toList());
        // Request bodies refer to component schemas named by the full class name. In the pointer,
        // application~1json stands for application/json.
        assertEquals("#/components/schemas/com.example.shop.entity.User",
                openApi.at("/paths/~1users/post/requestBody/content/application~1json/schema/$ref").asText());
        // A deprecated API keeps the flag on its put operation.
        assertTrue(openApi.at("/paths/~1users~1{id}/put/deprecated").asBoolean());
        // In the User schema, the Long id is given the JSON Schema type integer.
        assertEquals("integer", openApi.at("/components/schemas/com.example.shop.entity.User/properties/id/type").asText());
    }

    @Test
    void apiFoxImportIsSkippedWithoutAToken() {
        // Both checks rely on the skip message logged by ExportUtils and on the server having
        // counted zero import calls.
        assertTrue(log.contains("跳过 ApiFox 导入"), log);
        assertEquals(0, apiFox.getImports());
    }

    /**
     * The helpers below are shorthands over ExampleDoclet, bound to this class's one book.
     */
    private static List<JsonNode> apis() {
        return ExampleDoclet.apis(book);
    }

    private static JsonNode api(String code) {
        return ExampleDoclet.api(book, code);
    }

    private static JsonNode entity(String name) {
        return ExampleDoclet.entity(book, name);
    }

    private static JsonNode field(JsonNode entity, String name) {
        return ExampleDoclet.field(entity, name);
    }

    /**
     * Returns field names in the order the book lists them, for comparison with expected lists.
     */
    private static List<String> fieldNames(String entity) {
        return StreamSupport.stream(entity(entity).get("fields").spliterator(), false).map(f -> f.get("name").asText()).toList();
    }
}
