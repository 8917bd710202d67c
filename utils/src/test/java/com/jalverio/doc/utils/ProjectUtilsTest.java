package com.jalverio.doc.utils;

import com.jalverio.doc.doclet.pojo.Artifact;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ProjectUtilsTest {

    @TempDir
    Path dir;

    @Test
    void artifactOfAClassInAMavenRepositoryJar() throws IOException {
        Path jar = Files.createDirectories(dir.resolve("org/example/lib/2.1")).resolve("lib-2.1.jar");
        Files.createFile(jar);

        Artifact artifact = ProjectUtils.getArtifact(jar + "/com/example/Api.java");

        assertEquals("example", artifact.getGroupId());
        assertEquals("lib", artifact.getArtifactId());
        assertEquals("2.1", artifact.getVersion());
    }

    @Test
    void artifactOfASourceFileIsThatOfTheNearestPom() throws IOException {
        Files.writeString(dir.resolve("pom.xml"), "<project><groupId>g</groupId><artifactId>outer</artifactId><version>1</version></project>");
        Path module = Files.createDirectories(dir.resolve("module/src/main/java/p"));
        Files.writeString(dir.resolve("module/pom.xml"), "<project><groupId>g</groupId><artifactId>inner</artifactId><version>2</version></project>");

        assertEquals("inner", ProjectUtils.getArtifact(module.resolve("Api.java").toString()).getArtifactId());
        assertNull(ProjectUtils.getArtifact("relative/Api.java"));
    }
}
