package com.jalverio.doc.utils;

import com.jalverio.doc.doclet.pojo.Link;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class LinkUtilsTest {

    @Test
    void toLinksReadsMarkdownLinksAndKeepsPlainTextAsUrl() {
        List<Link> links = LinkUtils.toLinks(List.of("[Guide] (doc/guide.md)", " https://example.com/x "));
        assertEquals("Guide", links.get(0).getTitle());
        assertEquals("doc/guide.md", links.get(0).getUrl());
        assertEquals("链接", links.get(1).getTitle());
        assertEquals("https://example.com/x", links.get(1).getUrl());

        assertNull(LinkUtils.toLinks(List.of()));
    }
}
