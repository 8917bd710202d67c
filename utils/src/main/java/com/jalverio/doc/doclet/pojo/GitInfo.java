/*
 * Holds the latest Git commit's id, author, time, message and branch as plain strings. The time is
 * a string rather than a date, so its format is whatever the filling code writes, and any field
 * may be null when unset.
 */
package com.jalverio.doc.doclet.pojo;

import java.io.Serializable;

/**
 * 最近一次Git提交
 */
public class GitInfo implements Serializable {
    private String commitId;
    private String author;
    private String commitTime;
    private String commitMsg;
    private String branch;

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

    public String getCommitMsg() {
        return commitMsg;
    }

    public void setCommitMsg(String commitMsg) {
        this.commitMsg = commitMsg;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }
}
