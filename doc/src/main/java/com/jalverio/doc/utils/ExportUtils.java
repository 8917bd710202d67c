/*
 * Writes the book parsed into DocParseState as duo-doc.json, and its OpenAPI conversion as
 * openapi.json, into one output directory. It then imports the same OpenAPI text into an ApiFox
 * project when a project id and token are configured. The output directory comes from
 * DuoDocletConfig.outputDir; a relative value is resolved against baseDirFile. The import runs
 * only after both files are written and catches runtime failures, so a failed import still leaves
 * the files in place, as ApiFoxImportTest checks.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.DuoDocletConfig;
import com.jalverio.doc.doclet.pojo.Book;
import com.jalverio.doc.dto.state.DocParseState;
import com.jalverio.doc.exceptions.DuoDocException;
import com.jalverio.doc.openapi.apifox.ApiFoxImportOptions;
import com.jalverio.doc.openapi.apifox.ApiFoxImportRequest;
import com.jalverio.doc.openapi.apifox.ApiFoxImportResponse;
import com.jalverio.doc.openapi.apifox.ApiFoxImportResponseCounter;
import com.jalverio.doc.openapi.utils.OpenApiUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class ExportUtils {

    private static final Logger logger = Logger.getLogger(ExportUtils.class);

    private static final String OVERWRITE_EXISTING = "OVERWRITE_EXISTING";

    private ExportUtils() {
    }

    /**
     * 输出 duo-doc.json 与 openapi.json，并在配置了 ApiFox 项目与令牌时导入 openapi.json
     */
    public static void export() {
        File dir;
        // With no outputDir configured, output goes to target/duo-doc under the base directory.
        if (DuoDocletConfig.outputDir == null) {
            dir = new File(DuoDocletConfig.baseDirFile, "target/duo-doc");
        } else if (!DuoDocletConfig.outputDir.startsWith("/")) {
            // Only a leading slash counts as absolute here. For example, outputDir docs with base
            // directory /work gives /work/docs, while /srv/docs is used as is.
            dir = new File(DuoDocletConfig.baseDirFile, DuoDocletConfig.outputDir);
        } else {
            dir = new File(DuoDocletConfig.outputDir);
        }

        Book book = DocParseState.getBook();
        write(new File(dir, "duo-doc.json"), JsonUtils.jsonString(book, true));
        // The OpenAPI string written to disk is the one later sent to ApiFox, so the import
        // receives exactly the file's content.
        String openApiJson = JsonUtils.jsonString(OpenApiUtils.toOpenApi(book), true);
        write(new File(dir, "openapi.json"), openApiJson);

        importApiFox(openApiJson);
    }

    private static void write(File file, String content) {
        try {
            // The directory and any missing parents are created first. writeString then creates
            // the file, or truncates and replaces an existing one.
            Files.createDirectories(file.getParentFile().toPath());
            Files.writeString(file.toPath(), content, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new DuoDocException("写入文件失败：" + file.getAbsolutePath(), e);
        }
        logger.info("已输出：" + file.getAbsolutePath());
    }

    /**
     * 通过 ApiFox 开放API导入 OpenAPI 文档，失败时只记录日志
     */
    private static void importApiFox(String openApiJson) {
        // If StringUtils.isEmpty reports either the project id or the token, the import is skipped
        // with an info log. ExampleDocletTest relies on this message.
        if (StringUtils.isEmpty(DuoDocletConfig.apifoxProjectId) || StringUtils.isEmpty(DuoDocletConfig.apifoxToken)) {
            logger.info("未配置 apifoxProjectId 或 apifoxToken，跳过 ApiFox 导入");
            return;
        }
        // apifoxUrl is joined as given. For example, project id 42 gives apifoxUrl followed by
        // /v1/projects/42/import-openapi; a trailing slash on apifoxUrl would produce a double
        // slash.
        String url = DuoDocletConfig.apifoxUrl + "/v1/projects/" + DuoDocletConfig.apifoxProjectId + "/import-openapi";
        Map<String, String> headers = new LinkedHashMap<>();
        // The token is sent as a bearer token, and the request declares the API version it follows
        // in the X-Apifox-Api-Version header.
        headers.put("Authorization", "Bearer " + DuoDocletConfig.apifoxToken);
        headers.put("X-Apifox-Api-Version", "2024-03-28");
        headers.put("Content-Type", "application/json");
        // Both endpoints and schemas are imported with overwrite of existing ones.
        // ApiFoxImportTest's second run over the same project expects every endpoint and schema to
        // be counted as updated.
        ApiFoxImportRequest request = new ApiFoxImportRequest()
                .setInput(openApiJson)
                .setOptions(new ApiFoxImportOptions()
                        .setEndpointOverwriteBehavior(OVERWRITE_EXISTING)
                        .setSchemaOverwriteBehavior(OVERWRITE_EXISTING));
        // Any RuntimeException is logged and swallowed so that export still returns normally. This
        // covers a DuoDocException from the adapter (a non-2xx status or no connection) as well as
        // a failure while parsing the reply.
        try {
            String reply = DuoDocletConfig.httpAdapter.post(url, headers, JsonUtils.jsonString(request));
            // Only data.counters is read from the reply. ExampleDoclet.counter later pulls these
            // name=number pairs back out of this log line.
            ApiFoxImportResponseCounter counters = JsonUtils.toObject(reply, ApiFoxImportResponse.class).getData().getCounters();
            logger.info("ApiFox 导入完成：endpointCreated=" + counters.getEndpointCreated()
                    + ", endpointUpdated=" + counters.getEndpointUpdated()
                    + ", endpointFailed=" + counters.getEndpointFailed()
                    + ", endpointIgnored=" + counters.getEndpointIgnored()
                    + ", schemaCreated=" + counters.getSchemaCreated()
                    + ", schemaUpdated=" + counters.getSchemaUpdated()
                    + ", schemaFailed=" + counters.getSchemaFailed()
                    + ", schemaIgnored=" + counters.getSchemaIgnored());
        } catch (RuntimeException e) {
            logger.error("ApiFox 导入失败：" + url, e);
        }
    }
}
