/*
 * Sorts the shared book held by DocParseState in place: first the chapters, then the sections
 * inside each chapter, then the APIs inside each section, each by its order value.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.doclet.pojo.Api;
import com.jalverio.doc.doclet.pojo.Chapter;
import com.jalverio.doc.doclet.pojo.Section;
import com.jalverio.doc.dto.state.DocParseState;

import java.util.Comparator;

public class BookUtils {

    private BookUtils() {
    }

    /**
     * 按 order 排序章节、小节与API
     */
    public static void sort() {
        // List.sort is stable, so chapters with equal order keep the order in which they were
        // added.
        DocParseState.getBook().getChapters().sort(Comparator.comparing(Chapter::getOrder));
        DocParseState.getBook().getChapters().forEach(chapter -> {
            chapter.getSections().sort(Comparator.comparing(Section::getOrder));
            chapter.getSections().forEach(section -> section.getApis().sort(Comparator.comparingInt(Api::getOrder)));
        });
    }
}
