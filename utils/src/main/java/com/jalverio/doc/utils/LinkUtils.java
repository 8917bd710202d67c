/*
 * Turns strings into Link objects: text written as "[title](url)" is split into title and URL, and
 * anything else becomes the URL under the fixed default title "链接".
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.doclet.pojo.Link;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class LinkUtils {

    /**
     * 链接解析正则表达式
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("^\\[(.+)]\\s*\\((.+)\\)$");


    private LinkUtils() {
    }

    public static List<Link> toLinks(List<String> links) {
        // Null or empty input returns null, not an empty list.
        if (CollectionUtils.isEmpty(links)) {
            return null;
        }
        return links.stream().map(link -> {
            Link dto = new Link();
            Matcher matcher = LINK_PATTERN.matcher(link.trim());
            if (matcher.find()) {
                dto.setTitle(matcher.group(1).trim());
                dto.setUrl(matcher.group(2).trim());
            } else {
                dto.setTitle("链接");
                dto.setUrl(link.trim());
            }
            return dto;
        }).collect(Collectors.toList());
    }
}
