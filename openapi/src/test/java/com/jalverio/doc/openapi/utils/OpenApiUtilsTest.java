/*
 * Builds a small Book in memory and checks how OpenApiUtils.toOpenApi turns it into OpenAPI paths,
 * parameters, a request body and component schemas. The book has a project named "Shop", one
 * chapter "Users" with one section "Admin", three REST APIs and one Dubbo API. The second test
 * passes a set of API keys and checks that only those APIs become paths.
 */
package com.jalverio.doc.openapi.utils;

import com.jalverio.doc.doclet.enums.ApiTypeEnum;
import com.jalverio.doc.doclet.pojo.AnnotationInfo;
import com.jalverio.doc.doclet.pojo.Api;
import com.jalverio.doc.doclet.pojo.Book;
import com.jalverio.doc.doclet.pojo.Chapter;
import com.jalverio.doc.doclet.pojo.DubboApi;
import com.jalverio.doc.doclet.pojo.Entity;
import com.jalverio.doc.doclet.pojo.EntityRef;
import com.jalverio.doc.doclet.pojo.Project;
import com.jalverio.doc.doclet.pojo.RestApi;
import com.jalverio.doc.doclet.pojo.Section;
import com.jalverio.doc.openapi.pojo.OpenApi;
import com.jalverio.doc.openapi.pojo.Parameter;
import com.jalverio.doc.openapi.pojo.PathItem;
import com.jalverio.doc.openapi.pojo.Schema;
import com.jalverio.doc.utils.JsonUtils;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class OpenApiUtilsTest {

    /**
     * Every non-primitive entity reference is expected to turn into this pointer into the
     * components section.
     */
    private static final String USER_REF = "#/components/schemas/User";

    @Test
    void restfulApisBecomePathsWithParametersBodyAndSchemas() {
        // The single-argument overload keeps every REST API.
        OpenApi openApi = OpenApiUtils.toOpenApi(book());
        Map<String, Map<String, PathItem>> paths = openApi.getPaths();

        // every path of an API carries its methods; no methods, or the every-method mark "", means
        // GET and POST; Dubbo APIs are left out
        assertEquals(Set.of("/users/{id}", "/u/{id}", "/users", "/users/count"), paths.keySet());
        // The get API lists only "GET", which appears as the lowercase key "get".
        assertEquals(Set.of("get"), paths.get("/users/{id}").keySet());
        // Both paths of one API share a single PathItem instance, so a change through either path
        // shows at the other.
        assertSame(paths.get("/users/{id}").get("get"), paths.get("/u/{id}").get("get"));
        // The list API has an empty method list, which expands to both get and post.
        assertEquals(Set.of("get", "post"), paths.get("/users").keySet());
        // The count API's method list holds only "", which also expands to get and post.
        assertEquals(Set.of("get", "post"), paths.get("/users/count").keySet());

        PathItem get = paths.get("/users/{id}").get("get");
        assertEquals("Shop", openApi.getInfo().getTitle());
        // Tags are the chapter name followed by the section name, and the Apifox folder joins them
        // with "/".
        assertEquals(List.of("Users", "Admin"), get.getTags());
        assertEquals("Users/Admin", get.getApifoxFolder());
        // Parameters keep the API's order. @PathVariable gives path, @RequestHeader gives header,
        // and an unannotated ref gives query with required false. Long and String become integer
        // and string.
        assertEquals(List.of("id:path:true:integer", "q:query:false:string", "X-Tenant:header:true:string"),
                get.getParameters().stream().map(OpenApiUtilsTest::describe).toList());
        // The response ref User is not primitive, so it becomes a $ref under status "200" and
        // media type application/json.
        assertEquals(USER_REF, get.getResponses().get("200").getContent().get("application/json").getSchema().getRef());

        PathItem post = paths.get("/users").get("post");
        // a query object is flattened into its fields; the @RequestBody parameter becomes the body
        assertEquals(List.of("page:query:false:integer", "keyword:query:false:string"),
                post.getParameters().stream().map(OpenApiUtilsTest::describe).toList());
        // Required comes from the @RequestBody parameter being marked required in annotated().
        assertTrue(post.getRequestBody().getRequired());
        assertEquals(USER_REF, post.getRequestBody().getContent().get("application/json").getSchema().getRef());
        // an enum query parameter is one string parameter, not its constants
        assertEquals(List.of("status:query:false:string"),
                paths.get("/users/count").get("get").getParameters().stream().map(OpenApiUtilsTest::describe).toList());

        // Component schemas are keyed by entity name.
        Schema user = openApi.getComponents().getSchemas().get("User");
        assertEquals("object", user.getType());
        // A Long field gets format int64.
        assertEquals("int64", user.getProperties().get("id").getFormat());
        // Status is flagged as an enum, so the status property lists the names of its fields as
        // enum values.
        assertEquals(List.of("ACTIVE", "LOCKED"), user.getProperties().get("status").getEnumValues());
        // roles points to the collection entity, whose single type argument String becomes the
        // items schema.
        assertEquals("array", user.getProperties().get("roles").getType());
        assertEquals("string", user.getProperties().get("roles").getItems().getType());
        assertTrue(JsonUtils.jsonString(openApi).contains("\"$ref\":\"" + USER_REF + "\""));
    }

    @Test
    void includeApiIdsKeepsOnlyThoseKeys() {
        // Only the API whose key is "list" survives, so /users is the only path left.
        OpenApi openApi = OpenApiUtils.toOpenApi(book(), Set.of("list"));
        assertEquals(Set.of("/users"), openApi.getPaths().keySet());

        // An empty set keeps nothing; it is not treated as "keep everything".
        assertTrue(OpenApiUtils.toOpenApi(book(), Set.of()).getPaths().isEmpty());
        // Naming the Dubbo API's key still adds no path, because Dubbo APIs are never converted.
        assertNull(OpenApiUtils.toOpenApi(book(), Set.of("order")).getPaths().get("/orders"));
    }

    /**
     * A compact form for comparing parameters. It calls getSchema().getType(), so it expects every
     * parameter to have a schema.
     */
    private static String describe(Parameter p) {
        return p.getName() + ":" + p.getIn() + ":" + p.getRequired() + ":" + p.getSchema().getType();
    }

    private static Book book() {
        Book book = new Book();
        Project project = new Project();
        project.setName("Shop");
        book.setProject(project);

        // The indices matter: 0 to 2 are primitives, 3 is User, 4 is Status and 5 is Filter.
        // Status's fields are named after its constants, with entity names such as
        // "Status.ACTIVE".
        book.getEntities().addAll(List.of(
                primitive("Long"), primitive("String"), primitive("int"),
                entity("User", ref("id", "Long"), ref("name", "String"), ref("status", "Status"),
                        ref("roles", "java.util.List<java.lang.String>")),
                entity("Status", ref("ACTIVE", "Status.ACTIVE"), ref("LOCKED", "Status.LOCKED")),
                entity("Filter", ref("page", "int"), ref("keyword", "String"))));
        // Index 4 is Status, which is marked as an enum.
        book.getEntities().get(4).setEnumerate(true);
        // The collection entity's name is the full generic type string, matching the entityName
        // used by User's roles field.
        Entity roles = entity("java.util.List<java.lang.String>");
        roles.setCollection(true);
        // The single parametered ref, String, supplies the element type; its name is null.
        roles.setParameteredEntityRefs(List.of(ref(null, "String")));
        book.getEntities().add(roles);

        RestApi get = restApi("get", List.of("/users/{id}", "/u/{id}"), List.of("GET"),
                annotated(ref("id", "Long"), "@PathVariable", true),
                ref("q", "String"),
                annotated(ref("X-Tenant", "String"), "@RequestHeader", true));
        // A mutable empty list stands for "no methods". The unannotated Filter ref is flattened
        // into query parameters, and the @RequestBody ref becomes the body.
        RestApi list = restApi("list", List.of("/users"), new ArrayList<>(),
                ref("filter", "Filter"),
                annotated(ref("user", "User"), "@RequestBody", true));
        // The "" entry is the every-method mark. Status goes through @RequestParam with required
        // false.
        RestApi count = restApi("count", List.of("/users/count"), List.of(""),
                annotated(ref("status", "Status"), "@RequestParam", false));
        // The Dubbo API sets only a key and a type, with no paths.
        DubboApi order = new DubboApi();
        order.setKey("order");
        order.setType(ApiTypeEnum.DUBBO.getType());

        Section section = new Section();
        section.setName("Admin");
        section.getApis().addAll(List.of(get, list, count, order));
        Chapter chapter = new Chapter();
        chapter.setName("Users");
        chapter.getSections().add(section);
        book.getChapters().add(chapter);
        return book;
    }

    /**
     * Every API built here gets code "UserController." plus its key, the RESTFUL type, and a
     * response that refers to User. Arrays.asList gives a fixed-size list of the parameters.
     */
    private static RestApi restApi(String key, List<String> paths, List<String> methods, EntityRef... params) {
        RestApi api = new RestApi();
        api.setKey(key);
        api.setCode("UserController." + key);
        api.setType(ApiTypeEnum.RESTFUL.getType());
        api.setPaths(paths);
        api.setMethods(methods);
        api.setRequestParams(Arrays.asList(params));
        api.setResponse(ref(null, "User"));
        return api;
    }

    /**
     * Changes the given ref in place and returns it, setting one annotation and the required flag.
     * Refs not passed through here have no annotation and their required flag unset.
     */
    private static EntityRef annotated(EntityRef ref, String annotation, boolean required) {
        AnnotationInfo info = new AnnotationInfo();
        info.setName(annotation);
        ref.setAnnotations(List.of(info));
        ref.setRequired(required);
        return ref;
    }

    /**
     * The name may be null, as it is for the response ref and the collection's element ref.
     */
    private static EntityRef ref(String name, String entityName) {
        EntityRef ref = new EntityRef();
        ref.setName(name);
        ref.setEntityName(entityName);
        return ref;
    }

    private static Entity primitive(String name) {
        Entity entity = entity(name);
        entity.setPrimitive(true);
        return entity;
    }

    /**
     * List.of makes the field list immutable; with no fields passed, the list is empty.
     */
    private static Entity entity(String name, EntityRef... fields) {
        Entity entity = new Entity();
        entity.setName(name);
        entity.setFields(List.of(fields));
        return entity;
    }
}
