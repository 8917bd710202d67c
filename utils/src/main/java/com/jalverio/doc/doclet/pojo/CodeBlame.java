/*
 * Records the Git commit behind one line of code: commit id, author, commit time kept as a string
 * in whatever format its producer writes, and the line number, which reads 0 when unset.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;

/**
 * 代码行的Git提交信息
 */
public class CodeBlame implements Serializable {
    private String commitId;
    private String author;
    private String commitTime;
    private int line;

    public String getCommitId() {
        return commitId;
    }

    public void setCommitId(String commitId) {
        this.commitId = commitId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }
}
