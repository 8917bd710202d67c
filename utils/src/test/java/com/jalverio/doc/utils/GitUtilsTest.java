package com.jalverio.doc.utils;

import com.jalverio.doc.doclet.pojo.CodeBlame;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class GitUtilsTest {

    @Test
    void toCodeBlameReadsCommitAuthorTimeAndLine() {
        CodeBlame blame = GitUtils.toCodeBlame(
                "^cc07069 src/Foo.java (Jane Doe 2023-12-06 11:19:27 +0800 42)     public void run() {");
        assertEquals("^cc07069", blame.getCommitId());
        assertEquals("Jane Doe", blame.getAuthor());
        assertEquals("2023-12-06 11:19:27", blame.getCommitTime());
        assertEquals(42, blame.getLine());

        assertNull(GitUtils.toCodeBlame("not a blame line"));
        assertNull(GitUtils.toCodeBlame(null));
    }
}
