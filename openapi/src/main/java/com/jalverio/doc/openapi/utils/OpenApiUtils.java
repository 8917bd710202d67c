/*
 * Converts a documentation Book into an OpenAPI 3.1.0 model. toOpenApi sets up the info block and
 * an empty shared components schema map, then getOpenApiPathMap walks chapters, sections and
 * RESTful APIs. For each API it builds query/path parameters through getApiParams and
 * toParameters, an optional JSON request body through getApiRequestBody, and a single 200 JSON
 * response through getSchema. The components schema map is the state shared by every call:
 * getSchema registers object entities there and later references to them become $ref schemas. The
 * result is keyed by path, then by lowercase HTTP method.
 */
package com.jalverio.doc.openapi.utils;

import com.jalverio.doc.doclet.enums.ApiTypeEnum;
import com.jalverio.doc.doclet.pojo.AnnotationInfo;
import com.jalverio.doc.doclet.pojo.Api;
import com.jalverio.doc.doclet.pojo.Artifact;
import com.jalverio.doc.doclet.pojo.Book;
import com.jalverio.doc.doclet.pojo.Chapter;
import com.jalverio.doc.doclet.pojo.CodeBlame;
import com.jalverio.doc.doclet.pojo.Entity;
import com.jalverio.doc.doclet.pojo.EntityRef;
import com.jalverio.doc.doclet.pojo.Project;
import com.jalverio.doc.doclet.pojo.RestApi;
import com.jalverio.doc.doclet.pojo.Section;
import com.jalverio.doc.openapi.enums.HttpMethodEnum;
import com.jalverio.doc.openapi.enums.ParameterInEnum;
import com.jalverio.doc.openapi.enums.SchemaTypeEnum;
import com.jalverio.doc.openapi.pojo.Component;
import com.jalverio.doc.openapi.pojo.Info;
import com.jalverio.doc.openapi.pojo.MediaType;
import com.jalverio.doc.openapi.pojo.OpenApi;
import com.jalverio.doc.openapi.pojo.Parameter;
import com.jalverio.doc.openapi.pojo.PathItem;
import com.jalverio.doc.openapi.pojo.RequestBody;
import com.jalverio.doc.openapi.pojo.Response;
import com.jalverio.doc.openapi.pojo.Schema;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class OpenApiUtils {

    /**
     * Maps exact, case-sensitive type names to schema types, listing both primitive and boxed
     * spellings. getSchemaType falls back to STRING for any name not listed here, so an enum or
     * "String" comes out as string.
     */
    private static final Map<String, SchemaTypeEnum> SCHEMA_TYPE_ENUM_MAP = new HashMap<>();

    static {
        SCHEMA_TYPE_ENUM_MAP.put("long", SchemaTypeEnum.INTEGER);
        SCHEMA_TYPE_ENUM_MAP.put("Long", SchemaTypeEnum.INTEGER);
        SCHEMA_TYPE_ENUM_MAP.put("int", SchemaTypeEnum.INTEGER);
        SCHEMA_TYPE_ENUM_MAP.put("Integer", SchemaTypeEnum.INTEGER);
        SCHEMA_TYPE_ENUM_MAP.put("double", SchemaTypeEnum.NUMBER);
        SCHEMA_TYPE_ENUM_MAP.put("Double", SchemaTypeEnum.NUMBER);
        SCHEMA_TYPE_ENUM_MAP.put("float", SchemaTypeEnum.NUMBER);
        SCHEMA_TYPE_ENUM_MAP.put("Float", SchemaTypeEnum.NUMBER);
        SCHEMA_TYPE_ENUM_MAP.put("BigDecimal", SchemaTypeEnum.NUMBER);
        SCHEMA_TYPE_ENUM_MAP.put("boolean", SchemaTypeEnum.BOOLEAN);
        SCHEMA_TYPE_ENUM_MAP.put("Boolean", SchemaTypeEnum.BOOLEAN);
    }

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private OpenApiUtils() {

    }

    /**
     * Passing a null id set disables filtering, so every RESTful API in the book is emitted.
     */
    public static OpenApi toOpenApi(Book book) {
        return toOpenApi(book, null);
    }

    /**
     * When includeApiIds is non-null, only APIs whose key is in the set are emitted, and an empty
     * set yields no paths. The components schema map must exist before the path walk, because
     * getSchema writes shared object schemas into it.
     */
    public static OpenApi toOpenApi(Book book, Set<String> includeApiIds) {
        // A baseDir without pom.xml gives a book without a project.
        Project project = Optional.ofNullable(book.getProject()).orElseGet(Project::new);
        // The artifact may be null when the project was defaulted above; it is used only for the
        // title fallback.
        Artifact artifact = project.getArtifact();
        String title = getProjectTitle(project, artifact);
        OpenApi openApi = new OpenApi()
                .setOpenApiVersion("3.1.0")
                .setInfo(
                        new Info()
                                .setDescription(project.getDescription())
                                .setTitle(title)
                                .setContact(null)
                                .setSummary(null)
                                .setLicense(null)
                                .setTermsOfService(null))
                // 用于定义那些各个Path 共享的 定义。 此处可以用于给前端提供一个 定义中心。
                .setComponents(new Component().setSchemas(new HashMap<>()))
                .setPaths(null);

        Map<String, Map<String, PathItem>> pathsMap = getOpenApiPathMap(openApi, book, includeApiIds);

        return openApi.setPaths(pathsMap);
    }

    /**
     * Picks the first non-empty of project name, then appId, then "groupId:artifactId". For
     * example, a null name, an empty appId and an artifact with group "com.x" and id "svc" give
     * "com.x:svc". With no artifact the title is null.
     */
    private static String getProjectTitle(Project project, Artifact artifact) {
        if (!isEmpty(project.getName())) {
            return project.getName();
        }

        if (!isEmpty(project.getAppId())) {
            return project.getAppId();
        }

        return artifact == null ? null : artifact.getGroupId() + ":" + artifact.getArtifactId();
    }

    /**
     * Builds path → (method → PathItem) and fills the shared components schemas as a side effect
     * of schema generation.
     */
    private static Map<String, Map<String, PathItem>> getOpenApiPathMap(OpenApi openApi, Book book, Set<String> includeApiIds) {

        Map<String, Map<String, PathItem>> pathsMap = new HashMap<>();
        List<Chapter> chapters = book.getChapters();
        if (chapters == null) {
            return pathsMap;
        }

        // Indexes entities by name for the schema and parameter lookups; when two entities share a
        // name, the first one is kept.
        Map<String, Entity> entityMap = book.getEntities().stream()
                .collect(Collectors.toMap(Entity::getName, Function.identity(), (e1, e2) -> e1));

        chapters
                .stream()
                // chapter 或者 section不能为null
                .filter(chapter -> (chapter != null && chapter.getSections() != null))
                .forEach(chapter -> {

                    List<Section> sections = chapter.getSections();
                    sections.stream()
                            .filter(section -> (section != null && section.getApis() != null))
                            .forEach(section -> {

                                List<Api> apis = section.getApis();
                                apis.stream()
                                        // 只处理RESTFUL风格的接口
                                        .filter(api -> (api != null
                                                && api.getType() == ApiTypeEnum.RESTFUL.getType()))
                                        .forEach(api -> {
                                            // Returning here skips only this API, since this is a
                                            // lambda inside forEach.
                                            if (includeApiIds != null && !includeApiIds.contains(api.getKey())) {
                                                return;
                                            }

                                            // The cast relies on the RESTFUL type check in the
                                            // filter above.
                                            RestApi restApi = (RestApi) api;

                                            /*
                                            1：识别出Request对应的parameters
                                            parameters是key-value类型数据
                                            类似@RequestParam String key, @RequestParam String value
                                            注意：一个Entity可能对应多个parameter

                                            2：识别出Request对应的requestBody
                                            requestBody只接受一个

                                            3：识别出Response对应的responseBody
                                             */
                                            List<Parameter> parameters = getApiParams(restApi, entityMap);

                                            // Tags are the chapter name followed by the section
                                            // name.
                                            List<String> tags = new ArrayList<>();
                                            tags.add(chapter.getName());
                                            tags.add(section.getName());

                                            // 获取requestBody
                                            RequestBody requestBody = getApiRequestBody(openApi, restApi, entityMap);

                                            // 获取ResponseBody
                                            Map<String, Response> responseMap = new HashMap<>();
                                            HashMap<String, MediaType> responseContentMap = new HashMap<>();

                                            // Passing true makes an object response a $ref into
                                            // components, while primitives, enums and arrays stay
                                            // inline.
                                            MediaType responseSchema = new MediaType().setSchema(
                                                    getSchema(entityMap, api.getResponse(), openApi.getComponents().getSchemas(), true));
                                            responseContentMap.put("application/json", responseSchema);

                                            // 只生成200的响应
                                            Response response = new Response().setContent(responseContentMap);
                                            responseMap.put("200", response);

                                            // 为接口添加一些其他信息
                                            String comment = getComment(restApi);
                                            CodeBlame blame = api.getBlame();
                                            // One PathItem instance is built per API and shared by
                                            // every path and method it is bound to below.
                                            PathItem pathItem = new PathItem()
                                                    .setDescription(comment)
                                                    .setParameters(parameters)
                                                    .setServers(null)
                                                    .setOperationId(api.getCode())
                                                    .setSummary(api.getName())
                                                    .setTags(tags)
                                                    .setApifoxFolder(chapter.getName() + "/" + section.getName())
                                                    .setApifoxMaintainer(blame == null ? null : blame.getAuthor())
                                                    .setResponses(responseMap)
                                                    .setRequestBody(requestBody)
                                                    .setDeprecated(!isEmpty(api.getDeprecated()))
                                                    .setExternalDocs(null)
                                                    .setCallbacks(null);

                                            // 如果设置多个paths，则需要将同一个接口，绑定到所有的路径上
                                            List<String> methods = restApi.getMethods();
                                            // 默认为GET与POST
                                            if (isEmpty(methods) || methods.contains("")) {
                                                // With no declared methods, or the every-method
                                                // mark "", the API is listed under both get and post.
                                                methods = new ArrayList<>();
                                                methods.add(HttpMethodEnum.GET.name());
                                                methods.add(HttpMethodEnum.POST.name());
                                            }
                                            // 路径可能有多个，此时需要将同一个请求，对应到这些路径上
                                            List<String> finalMethods = methods;
                                            // computeIfAbsent merges APIs that share a path. If
                                            // two APIs map to the same path and method, the one
                                            // processed later replaces the earlier one.
                                            restApi.getPaths().forEach(p -> {
                                                // key: method
                                                Map<String, PathItem> ps = pathsMap.computeIfAbsent(p, key -> new HashMap<>());
                                                finalMethods.forEach(method -> {
                                                    // Method keys are lowercased, so "POST" is stored as
                                                    // "post".
                                                    ps.put(method.toLowerCase(), pathItem);
                                                });
                                            });

                                        });
                            });
                });


        return pathsMap;
    }

    /**
     * Builds the description from the API comment (empty when null). It appends an HTML
     * author/commit block when blame exists and its commit id differs from the literal checked
     * below. It also appends a red deprecation banner when a deprecation text is present. Each
     * block is separated by a blank line and a dashed rule.
     */
    private static String getComment(RestApi api) {
        String comment = Optional.ofNullable(api.getComment()).orElse("");
        CodeBlame blame = api.getBlame();
        if (blame != null && !"00000000".equals(blame.getCommitId())) {
            comment += "\n\n" +
                    "------------------------\n" +
                    "<b>接口定义：</b><span style='color:red;font-size:18px'>" + blame.getAuthor() + "</span>\n" +
                    "<b>接口提交：</b>" + blame.getCommitTime() + "\n" +
                    "<b>CommitId：</b>" + blame.getCommitId();
        }

        // deprecated
        if (!isEmpty(api.getDeprecated())) {
            comment += "\n\n" +
                    "------------------------\n" +
                    "<span style='background-color: red;color: white;padding: 2px 10px;'>弃用声明：" + api.getDeprecated() + "</span>";
        }

        return comment;
    }

    private static RequestBody getApiRequestBody(OpenApi openApi, RestApi api, Map<String, Entity> entityMap) {
        List<EntityRef> requestParams = api.getRequestParams();
        if (isEmpty(requestParams)) {
            return null;
        }

        // @RequestBody
        EntityRef requestBodyParam = null;
        // The first parameter annotated @RequestBody wins; the name is compared with its leading
        // "@". Parameters with null or empty annotation lists are skipped.
        for (EntityRef requestParam : requestParams) {
            List<AnnotationInfo> annotations = requestParam.getAnnotations();
            if (isEmpty(annotations)) {
                continue;
            }

            boolean isRequestBody = annotations.stream().anyMatch(annotation -> "@RequestBody".equals(annotation.getName()));
            if (isRequestBody) {
                requestBodyParam = requestParam;
                break;
            }
        }

        if (requestBodyParam == null) {
            return null;
        }

        Map<String, Schema> schemaMap = openApi.getComponents().getSchemas();
        // Uses the ref form so an object body points into components instead of being inlined.
        Schema requestBodySchema = getSchema(entityMap, requestBodyParam, schemaMap, true);
        Map<String, MediaType> content = new HashMap<>();
        MediaType requestBodyMediaType = new MediaType().setSchema(requestBodySchema);
        content.put("application/json", requestBodyMediaType);
        return new RequestBody()
                .setDescription(requestBodyParam.getComment())
                .setRequired(true)
                .setContent(content);
    }

    /**
     * Returns the schema for an entity reference. A name already in schemaMap gives a $ref or the
     * stored schema, depending on returnRefSchema. Otherwise a fresh schema is built. A non-enum
     * entity with fields becomes an object whose properties are built recursively. An enum lists
     * its field names as enum values. The type comes from getSchemaType, arrays get item schemas,
     * and only objects are swapped for a $ref when returnRefSchema is true.
     */
    private static Schema getSchema(Map<String, Entity> entityMap, EntityRef entityRef, Map<String, Schema> schemaMap, boolean returnRefSchema) {
        Schema schema = schemaMap.get(entityRef.getEntityName());
        if (schema != null) {
            if (returnRefSchema) {
                // 返回引用schema
                return getRefSchema(entityRef);
            } else {
                return schema;
            }
        }

        schema = new Schema()
                .setDescription(entityRef.getComment())
                .setDefaultValue(entityRef.getDemo());

        // 补充schema
        boolean isObject = false;
        Entity entity = entityMap.get(entityRef.getEntityName());
        // 非基本类型
        if (entity != null && !isEmpty(entity.getFields())) {

            // 非枚举类型
            if (!isTrue(entity.getEnumerate())) {
                isObject = true;
                // 首先将其放入到schemaMap中
                schemaMap.put(formatSchemaName(entityRef.getEntityName()), schema);
                Map<String, Schema> properties = new HashMap<>();
                entity.getFields().forEach(field -> {
                    Schema fieldSchema = getSchema(entityMap, field, schemaMap, true);
                    if (fieldSchema != null) {
                        properties.put(field.getName(), fieldSchema);
                    }
                });

                schema.setProperties(properties);
            } else {
                // 枚举类型
                schema.setEnumValues(entity.getFields().stream()
                        .map(EntityRef::getName)
                        .collect(Collectors.toList()));
            }
        }

        // For example, an entity flagged as a collection gives "array", and an unknown name such
        // as "String" gives "string".
        String schemaType = getSchemaType(entityRef, entityMap).name().toLowerCase();
        schema.setType(schemaType);

        // 针对long类型需要增加format属性为int64
        if (schemaType.equalsIgnoreCase(SchemaTypeEnum.INTEGER.name()) && entityRef.getEntityName().equalsIgnoreCase("long")) {
            schema.setFormat("int64");
        }

        if (schemaType.equalsIgnoreCase(SchemaTypeEnum.ARRAY.name())) {
            // entity is non-null here, because getSchemaType yields ARRAY only from entity flags
            // and the fallback map holds no ARRAY values. Only the first type argument is used, so
            // a list of User gets items pointing to User.
            List<EntityRef> parameteredEntityRefs = entity.getParameteredEntityRefs();
            if (!isEmpty(parameteredEntityRefs)) {
                Schema parameteredEntityRefSchema =
                        getSchema(entityMap, parameteredEntityRefs.get(0), schemaMap, true);
                schema.setItems(parameteredEntityRefSchema);
            }
        }

        // object才需要返回引用schema
        if (returnRefSchema && isObject) {
            return getRefSchema(entityRef);
        }

        return schema;
    }

    /**
     * The reference target uses the same formatted name under which getSchema registers the
     * schema. Its default value comes from defaultValue, whereas inline schemas use the demo
     * value.
     */
    private static Schema getRefSchema(EntityRef entityRef) {
        return new Schema()
                .setRef("#/components/schemas/" + formatSchemaName(entityRef.getEntityName()))
                .setDescription(entityRef.getComment())
                .setType(SchemaTypeEnum.OBJECT.name().toLowerCase())
                .setDefaultValue(entityRef.getDefaultValue());
    }

    /**
     * Removes every occurrence of "java.lang.", so "java.lang.Object" becomes "Object".
     */
    private static String formatSchemaName(String schemaName) {
        return schemaName.replace("java.lang.", "");
    }

    /**
     * Every request parameter is passed to toParameters, which decides from its annotations
     * whether it becomes a parameter at all.
     */
    private static List<Parameter> getApiParams(RestApi api, Map<String, Entity> entityMap) {
        List<Parameter> parameters = new ArrayList<>();
        List<EntityRef> requestParams = api.getRequestParams();
        if (requestParams == null || requestParams.isEmpty()) {
            return parameters;
        }

        // 我们只需要转化那些@RequestParam形式的参数
        requestParams.forEach(param -> {
            toParameters(param, entityMap, parameters);
        });

        return parameters;
    }

    /**
     * Appends zero or more parameters for one reference. Where getParameterIn returns no location
     * the reference is dropped, and an unknown entity is reported on stdout and dropped.
     * Primitives and enums become one parameter each. An object sent as query is flattened field
     * by field: for example, a query object with fields page and size yields parameters "page" and
     * "size". Objects in any other location, or without fields, add nothing.
     */
    private static void toParameters(EntityRef param, Map<String, Entity> entityMap, List<Parameter> parameters) {
        String parameterIn = getParameterIn(param.getAnnotations());
        if (parameterIn == null) {
            return;
        }

        Entity entity = entityMap.get(param.getEntityName());

        // 此种情况不应该存在
        if (entity == null) {
            System.out.println("无法匹配实体：" + param.getEntityName());
            return;
        }

        // 基本类型与枚举不必再继续展开，直接加入到parameters中
        if (isTrue(entity.getPrimitive()) || isTrue(entity.getEnumerate())) {
            Parameter parameter = getParameter(param, parameterIn, entityMap);
            parameters.add(parameter);
        } else {
            // 没有字段，则不再展开
            if (isEmpty(entity.getFields())) {
                return;
            }

            // 当一对象要作为querystring进行传递时，需要对其字段一一进行处理
            if (ParameterInEnum.QUERY.name().equalsIgnoreCase(parameterIn)) {
                entity.getFields().forEach(field -> {
                    // Fields are passed with their own annotations, usually null, which
                    // getParameterIn treats as query, so nested objects keep flattening.
                    toParameters(field, entityMap, parameters);
                });
            }
        }
    }

    /**
     * allowEmptyValue is always the inverse of required, and the schema carries only a type.
     */
    private static Parameter getParameter(EntityRef param, String parameterIn, Map<String, Entity> entityMap) {
        return new Parameter()
                .setName(param.getName())
                .setIn(parameterIn)
                .setRequired(param.isRequired())
                .setDeprecated(false)
                .setDescription(param.getComment())
                .setAllowEmptyValue(!param.isRequired())
                .setExample(param.getDemo())
                .setSchema(new Schema()
                        .setType(getSchemaType(param, entityMap).name().toLowerCase()));
    }

    // 获取实体对应的schema类型
    private static SchemaTypeEnum getSchemaType(EntityRef param, Map<String, Entity> entityMap) {
        // The checks run in order: unknown names use the type-name map, then arrays and
        // collections, then maps and field-bearing non-enums as objects. Whatever remains
        // (primitives and enums) uses the map by entity name, so an enum named "Status" becomes
        // string.
        Entity entity = entityMap.get(param.getEntityName());
        if (entity == null) {
            return SCHEMA_TYPE_ENUM_MAP.getOrDefault(param.getEntityName(), SchemaTypeEnum.STRING);
        }

        // 如果是array或集合，则其类型为array
        if (isTrue(entity.getArray()) || isTrue(entity.getCollection())) {
            return SchemaTypeEnum.ARRAY;
        }

        // 如果是map，或者自定义对象
        if (isTrue(entity.getMap())
                || (!isTrue(entity.getEnumerate()) && !isEmpty(entity.getFields()))) {
            return SchemaTypeEnum.OBJECT;
        }

        // 剩下的为枚举与基本类型，枚举按字符串处理
        String entityName = entity.getName();
        return SCHEMA_TYPE_ENUM_MAP.getOrDefault(entityName, SchemaTypeEnum.STRING);

    }

    /**
     * A null annotation list defaults to query. A non-null list, including an empty one, returns
     * null unless some annotation is recognized by ParameterInEnum, and the first recognized one
     * decides the location.
     */
    private static String getParameterIn(List<AnnotationInfo> annotations) {
        if (annotations == null) {
            // 默认情况下为query，需要将其进行展开
            return ParameterInEnum.QUERY.name().toLowerCase();
        }

        for (AnnotationInfo annotation : annotations) {
            ParameterInEnum inEnum = ParameterInEnum.getParameterInByAnnotation(annotation.getName());
            if (inEnum != null) {
                return inEnum.name().toLowerCase();
            }
        }

        return null;
    }

    /**
     * Treats a null Boolean as false, since the entity flags are boxed.
     */
    private static boolean isTrue(Boolean b) {
        return b != null && b;
    }

    /**
     * Treats a null collection the same as an empty one.
     */
    private static boolean isEmpty(Collection iterable) {
        return iterable == null || iterable.isEmpty();
    }

    /**
     * Only null and the zero-length string count as empty; whitespace does not.
     */
    private static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
