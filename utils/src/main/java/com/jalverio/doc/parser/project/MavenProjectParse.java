package com.jalverio.doc.parser.project;

import com.jalverio.doc.doclet.pojo.Artifact;
import com.jalverio.doc.doclet.pojo.Project;
import com.jalverio.doc.utils.Logger;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 解析 Maven 项目的 pom.xml
 */
public class MavenProjectParse implements ProjectParse {

    private static final Logger logger = Logger.getLogger(MavenProjectParse.class);

    @Override
    public File getConfigFile(String dir) {
        return new File(dir, "pom.xml");
    }

    @Override
    public Project parse(File configFile) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configFile).getDocumentElement();
        } catch (Exception e) {
            logger.error("解析 pom.xml 失败：" + configFile.getAbsolutePath(), e);
            return null;
        }
        Element parent = child(root, "parent");

        Artifact artifact = new Artifact();
        artifact.setGroupId(text(root, "groupId", parent));
        artifact.setArtifactId(text(root, "artifactId", null));
        artifact.setVersion(text(root, "version", parent));

        Project project = new Project();
        project.setName(text(root, "name", null));
        project.setDescription(text(root, "description", null));
        project.setArtifact(artifact);
        return project;
    }

    /**
     * 直接子元素的文本，不存在时取 fallback 中的同名元素
     */
    private static String text(Element element, String name, Element fallback) {
        Element child = child(element, name);
        if (child == null && fallback != null) {
            child = child(fallback, name);
        }
        return child == null ? null : child.getTextContent().trim();
    }

    private static Element child(Element element, String name) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element e && name.equals(e.getTagName())) {
                return e;
            }
        }
        return null;
    }
}
