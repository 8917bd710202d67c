/*
 * Turns a javadoc comment tree into its body text, leaving out block tags, and returns null when
 * there is no comment.
 */
package com.jalverio.doc.utils;

import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;

import java.util.stream.Collectors;

public class CommentUtils {

    private CommentUtils() {
    }

    /**
     * 注释正文（不含块标签），保留换行
     */
    public static String getComment(DocCommentTree docCommentTree) {
        if (docCommentTree == null) {
            return null;
        }
        // The body nodes' string forms are joined with no separator, so any line breaks they
        // contain are kept as they are.
        String comment = docCommentTree.getFullBody().stream().map(DocTree::toString).collect(Collectors.joining());
        return StringUtils.unicode2Utf8(comment);
    }
}
