/*
 * Root of the parsed document, which DocParseState keeps as one shared instance. Its three lists
 * start empty, so callers can add to them at once, as DocParseState.getOrCreateChapter does, but a
 * setter can replace any of them with null.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * API文档：项目、Git信息、章节、实体与markdown文件
 */
public class Book implements Serializable {
    private GitInfo gitInfo;
    private Project project;
    private List<Chapter> chapters = new ArrayList<>();
    private List<Entity> entities = new ArrayList<>();
    private List<Markdown> markdownList = new ArrayList<>();
    /**
     * DocParseState.sign clears this before hashing the JSON of the whole book, so the stored MD5
     * never covers an older sign value.
     */
    private String sign;

    public GitInfo getGitInfo() {
        return gitInfo;
    }

    public void setGitInfo(GitInfo gitInfo) {
        this.gitInfo = gitInfo;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    public List<Markdown> getMarkdownList() {
        return markdownList;
    }

    public void setMarkdownList(List<Markdown> markdownList) {
        this.markdownList = markdownList;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
