/*
 * Finds project metadata by asking the registered ProjectParse implementations for their config
 * files. A Maven parser is registered in the static initializer, and addProjectParse can add more
 * before parse or getArtifact runs. parse stores the first project whose config file exists under
 * the base directory in the shared book. getArtifact walks up from a class's location and reads
 * the artifact either from a .jar path laid out as group/artifact/version or from the first parser
 * config file that yields one.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.DuoDocletConfig;
import com.jalverio.doc.doclet.pojo.Artifact;
import com.jalverio.doc.doclet.pojo.Project;
import com.jalverio.doc.dto.state.DocParseState;
import com.jalverio.doc.parser.project.MavenProjectParse;
import com.jalverio.doc.parser.project.ProjectParse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProjectUtils {

    /**
     * Order matters: parsers are tried in registration order and the first match wins.
     */
    private static final List<ProjectParse> PROJECT_PARSES = new ArrayList<>();

    static {
        addProjectParse(new MavenProjectParse());
    }

    private ProjectUtils() {
    }

    public static void addProjectParse(ProjectParse projectParse) {
        PROJECT_PARSES.add(projectParse);
    }

    /**
     * 解析项目基本信息
     */
    public static void parse() {
        for (ProjectParse projectParse : PROJECT_PARSES) {
            File configFile = projectParse.getConfigFile(DuoDocletConfig.baseDir);
            // isFile excludes a directory with the config file's name; when no parser matches, the
            // book's project is left as it was.
            if (configFile.isFile()) {
                Project project = projectParse.parse(configFile);
                DocParseState.getBook().setProject(project);
                break;
            }
        }
    }

    public static Artifact getArtifact(String classDocPosition) {
        // Each pass drops the last path segment, e.g. "/m2/g/a/1.0/a-1.0.jar/com/x/Y.class" is cut
        // back until ".../a-1.0.jar" exists; it ends with null when no slash remains or only the
        // leading one does.
        while (true) {
            int index = classDocPosition.lastIndexOf("/");
            if (index == -1 || index == 0) {
                return null;
            }
            classDocPosition = classDocPosition.substring(0, index);
            File dir = new File(classDocPosition);
            if (!dir.exists()) {
                continue;
            }
            // .jar 的处理
            if (classDocPosition.endsWith(".jar")) {
                return getArtifactFromJarPath(classDocPosition);
            }

            for (ProjectParse projectParse : PROJECT_PARSES) {
                File configFile = projectParse.getConfigFile(classDocPosition);
                if (configFile.exists()) {
                    Project projectInfo = projectParse.parse(configFile);
                    // A config file that yields no artifact does not stop the search; the loop
                    // moves on to the next parent.
                    if (projectInfo != null && projectInfo.getArtifact() != null) {
                        return projectInfo.getArtifact();
                    }
                }
            }
        }
    }

    /**
     * The three parent directory names give the coordinates: ".../g/a/1.0/a-1.0.jar" yields
     * groupId "g", artifactId "a" and version "1.0".
     */
    private static Artifact getArtifactFromJarPath(String classDocPosition) {
        File file = new File(classDocPosition);
        if (!file.exists()) {
            return null;
        }
        File versionDir = file.getParentFile();
        String version = versionDir.getName();
        File artifactDir = versionDir.getParentFile();
        String artifactId = artifactDir.getName();
        File groupDir = artifactDir.getParentFile();
        String groupId = groupDir.getName();

        Artifact artifact = new Artifact();
        artifact.setGroupId(groupId);
        artifact.setArtifactId(artifactId);
        artifact.setVersion(version);
        return artifact;
    }
}
