/*
 * Reads the values of javadoc block tags from a doc comment's tag list. getValue, getIntegerValue
 * and hasDisableTag build on getValues. getValues splits a ";"-separated name list and, for each
 * name, collects the text after the first space of each matching block tag, also matching
 * erroneous tags whose body starts with that name. getTagsMap groups all block tags that have text
 * by name, and getParamValues picks out the descriptions of @param tags for one parameter name.
 * Tag text is passed through StringUtils.unicode2Utf8 before it is returned.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.DuoDocletConfig;
import com.sun.source.doctree.BlockTagTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.doctree.ErroneousTree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TagUtils {

    /**
     * Tag name compared by getParamValues. It has no leading "@" because BlockTagTree.getTagName
     * omits it.
     */
    public static final String STR_PARAM = "param";

    private TagUtils() {
    }


    /**
     * 是否包含@disable标签
     *
     * @param tags
     * @return
     */
    public static boolean hasDisableTag(List<? extends DocTree> tags) {
        // True when the tag is present, bare or with text.
        return !CollectionUtils.isEmpty(getValues(tags, DuoDocletConfig.tagDisable));
    }

    /**
     * 获取第一个特殊标签
     *
     * @param tags
     * @param tagName
     * @param defaultTagValue
     * @return
     */
    public static String getValue(List<? extends DocTree> tags, String tagName, String defaultTagValue) {
        // Returns the first value found. With "a;b", every value of a comes before any value of b,
        // so a value of a is preferred.
        List<String> values = getValues(tags, tagName);
        if (values.isEmpty()) {
            return defaultTagValue;
        }
        return values.get(0);
    }

    /**
     * 获取特制定标签值(支持其它标签类型 @disable @deprecated)
     *
     * @param tagName 多个标签可以以 ; 分隔
     */
    public static List<String> getValues(List<? extends DocTree> tags, String tagName) {
        // A null or empty name list yields an empty list rather than null.
        if (StringUtils.isEmpty(tagName)) {
            return new ArrayList<>();
        }
        if (!tagName.contains(";")) {
            return getValuesByTagName(tags, tagName);
        }
        List<String> values = new ArrayList<>();
        // Each part is used as written, so names must be given without spaces around ";".
        for (String tn : tagName.split(";")) {
            values.addAll(getValuesByTagName(tags, tn));
        }
        return values;
    }

    /**
     * 获取标签映射
     *
     * @param tags
     * @return
     */
    public static Map<String, List<String>> getTagsMap(List<? extends DocTree> tags) {
        Map<String, List<String>> tagMap = new LinkedHashMap<>();
        tags.forEach(tag -> {
            if (tag instanceof BlockTagTree) {
                BlockTagTree blockTag = (BlockTagTree) tag;
                String tagName = blockTag.getTagName();
                String tagStr = blockTag.toString();
                // A bare tag with no space is skipped entirely here, whereas getValuesByTagName
                // records "" for it.
                int index = tagStr.indexOf(" ");
                if (index == -1) {
                    return;
                }
                String value = tagStr.substring(index + 1);
                value = StringUtils.unicode2Utf8(value);
                // The LinkedHashMap keeps tag names in order of first appearance, and each list
                // keeps the order of its tags.
                tagMap.computeIfAbsent(tagName, tn -> new ArrayList<String>()).add(value);
            } else {
                // Tags that are not block tags, such as erroneous ones, are printed and left out
                // of the map.
                System.out.println("未解析的tag：" + tag);
            }
        });

        return tagMap;
    }

    private static List<String> getValuesByTagName(List<? extends DocTree> tags, String tagName) {
        List<String> values = new ArrayList<>();
        // A leading "@" is ignored when comparing block tag names. The value is the text after the
        // first space, so "@author a b" gives "a b"; a bare tag gives "" (javadoc writes a bare
        // standard tag such as @hidden without the space).
        String finalTagName = tagName.startsWith("@") ? tagName.substring(1) : tagName;
        tags.forEach(tag -> {
            if (tag instanceof BlockTagTree) {
                BlockTagTree blockTag = (BlockTagTree) tag;
                if (blockTag.getTagName().equals(finalTagName)) {
                    String tagStr = blockTag.toString();
                    int index = tagStr.indexOf(" ");
                    if (index == -1) {
                        values.add("");
                        return;
                    }
                    String value = tagStr.substring(index + 1);
                    values.add(StringUtils.unicode2Utf8(value));
                }
            } else if (tag instanceof ErroneousTree) {
                ErroneousTree erroneousTree = (ErroneousTree) tag;
                String tagStr = erroneousTree.getBody().toString();
                // An erroneous tag's body starts with its name, e.g. "@see 9 b" gives "9 b".
                if (tagStr.startsWith("@" + finalTagName + " ")) {
                    int index = tagStr.indexOf(" ");
                    if (index == -1) {
                        return;
                    }
                    String value = tagStr.substring(index + 1);
                    values.add(StringUtils.unicode2Utf8(value));
                }
            }
        });
        return values;
    }

    /**
     * 获取标签整数值(支持其它标签类型 @disable @deprecated)
     */
    public static Integer getIntegerValue(List<? extends DocTree> tags, String tagName) {
        List<String> vs = getValues(tags, tagName);
        // Returns null when the tag is absent. A non-numeric value such as "3 pages", or the "" of
        // a bare tag, makes parseInt throw NumberFormatException.
        return vs.isEmpty() ? null : Integer.parseInt(vs.get(0));
    }

    /**
     * 获取特制定标签值(@param)
     */
    public static List<String> getParamValues(List<? extends DocTree> tags, String paramName) {
        List<String> values = new ArrayList<>();
        tags.forEach(tag -> {
            if (tag instanceof BlockTagTree) {
                BlockTagTree blockTag = (BlockTagTree) tag;
                if (!blockTag.getTagName().equals(STR_PARAM)) {
                    return;
                }
                String tagStr = blockTag.toString();
                // 至少3个
                String[] arr = tagStr.split(" ", 3);
                if (arr.length == 3 && arr[1].equals(paramName)) {
                    values.add(StringUtils.unicode2Utf8(arr[2]));
                }
            }
        });
        return values;
    }
}
