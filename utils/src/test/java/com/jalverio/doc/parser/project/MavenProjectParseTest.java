package com.jalverio.doc.parser.project;

import com.jalverio.doc.doclet.pojo.Project;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class MavenProjectParseTest {

    @TempDir
    Path dir;

    @Test
    void parseTakesGroupIdAndVersionFromTheParentWhereAbsent() throws IOException {
        Files.writeString(dir.resolve("pom.xml"), """
                <project>
                    <parent><groupId>com.acme</groupId><artifactId>acme-parent</artifactId><version>3.0</version></parent>
                    <artifactId>shop</artifactId>
                    <name>Shop</name>
                    <description>The shop</description>
                    <dependencies><dependency><groupId>x</groupId><artifactId>y</artifactId><version>9</version></dependency></dependencies>
                </project>
                """);
        MavenProjectParse parse = new MavenProjectParse();

        Project project = parse.parse(parse.getConfigFile(dir.toString()));

        assertEquals("Shop", project.getName());
        assertEquals("The shop", project.getDescription());
        assertEquals("com.acme", project.getArtifact().getGroupId());
        assertEquals("shop", project.getArtifact().getArtifactId());
        assertEquals("3.0", project.getArtifact().getVersion());
    }

    @Test
    void parseOfABrokenPomGivesNull() throws IOException {
        File pom = Files.writeString(dir.resolve("pom.xml"), "<project>").toFile();
        assertNull(new MavenProjectParse().parse(pom));
    }
}
