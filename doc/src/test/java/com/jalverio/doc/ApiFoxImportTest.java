/*
 * Tests the ApiFox import against a local ApiFoxStubServer started once for the whole class. One
 * test runs the doclet over the example project twice and compares the counters logged by the
 * import with the endpoints and schemas in the written openapi.json. The other tests check the
 * errors HttpJdk17Adapter throws, and that a failed import still leaves both output files.
 */
package com.jalverio.doc;

import com.fasterxml.jackson.databind.JsonNode;
import com.jalverio.doc.adapter.HttpJdk17Adapter;
import com.jalverio.doc.doclet.pojo.Project;
import com.jalverio.doc.dto.state.DocParseState;
import com.jalverio.doc.exceptions.DuoDocException;
import com.jalverio.doc.stubs.ApiFoxStubServer;
import com.jalverio.doc.utils.ExportUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ApiFoxImportTest {

    private static ApiFoxStubServer apiFox;
    private static String apiFoxUrl;

    @BeforeAll
    static void startApiFox() throws Exception {
        // Port 0 lets the server pick a free port, which getPort reads back to build the base URL
        // every test uses.
        apiFox = ApiFoxStubServer.start(0);
        apiFoxUrl = "http://127.0.0.1:" + apiFox.getPort();
    }

    @AfterAll
    static void stopApiFox() {
        apiFox.stop();
    }

    @Test
    void exportImportsTheExampleOpenApiDocument(@TempDir Path first, @TempDir Path second) throws Exception {
        // Giving both a project id and a token enables the import, and apifoxUrl points it at the
        // local server.
        String[] options = {"-doc.apifoxUrl", apiFoxUrl, "-doc.apifoxProjectId", "42", "-doc.apifoxToken", "secret"};
        String log = ExampleDoclet.run(first, options);

        JsonNode openApi = ExampleDoclet.read(first.resolve("openapi.json"));
        int endpoints = 0;
        // Each path node holds one child per HTTP method, so summing their sizes counts
        // operations; for example, a path with get and post adds 2.
        for (JsonNode methods : openApi.get("paths")) {
            endpoints += methods.size();
        }
        int schemas = openApi.at("/components/schemas").size();
        // On the first run every endpoint and schema is expected to be counted as created and none
        // as updated.
        assertEquals(endpoints, ExampleDoclet.counter(log, "endpointCreated"));
        assertEquals(0, ExampleDoclet.counter(log, "endpointUpdated"));
        assertEquals(schemas, ExampleDoclet.counter(log, "schemaCreated"));

        // The second run, into another directory, sends the same document to the same server,
        // which stays up between runs; now every endpoint and schema should be counted as updated
        // and none as created.
        log = ExampleDoclet.run(second, options);
        assertEquals(0, ExampleDoclet.counter(log, "endpointCreated"));
        assertEquals(endpoints, ExampleDoclet.counter(log, "endpointUpdated"));
        assertEquals(schemas, ExampleDoclet.counter(log, "schemaUpdated"));
    }

    @Test
    void httpAdapterThrowsOnAnErrorStatusAndWhenNoServerAnswers() {
        HttpJdk17Adapter adapter = new HttpJdk17Adapter();
        String url = apiFoxUrl + "/v1/projects/1/import-openapi";

        // The test expects the server to reject a call with no headers with status 401 and a body
        // containing unauthorized. The adapter puts both into the exception message.
        DuoDocException rejected = assertThrows(DuoDocException.class, () -> adapter.post(url, Map.of(), "{}"));
        assertTrue(rejected.getMessage().contains("401"), rejected.getMessage());
        assertTrue(rejected.getMessage().contains("unauthorized"), rejected.getMessage());

        // Nothing is expected to listen on local port 1, so send fails with an IOException, which
        // the adapter wraps as a DuoDocException.
        assertThrows(DuoDocException.class, () -> adapter.post("http://127.0.0.1:1/", Map.of(), "{}"));
    }

    @Test
    void aFailedImportLeavesTheFilesWritten(@TempDir Path dir) {
        // Calls export directly in this JVM with a book holding only a named project. The static
        // config fields set below keep their values for the rest of the JVM.
        Project project = new Project();
        project.setName("Empty");
        DocParseState.getBook().setProject(project);
        DuoDocletConfig.httpAdapter = new HttpJdk17Adapter();
        DuoDocletConfig.outputDir = dir.toString();
        // Nothing is expected to answer at this import URL, so the post fails only after both
        // files have been written.
        DuoDocletConfig.apifoxUrl = "http://127.0.0.1:1";
        DuoDocletConfig.apifoxProjectId = "1";
        DuoDocletConfig.apifoxToken = "secret";

        // export must return normally here, because importApiFox logs the failed import instead of
        // throwing.
        ExportUtils.export();

        assertTrue(Files.isRegularFile(dir.resolve("duo-doc.json")));
        assertTrue(Files.isRegularFile(dir.resolve("openapi.json")));
    }
}
