/*
 * Keeps the state of a parse in static fields: the single Book, the entity map and a free-form
 * attribute map. Every caller in the process shares these, and nothing here resets them between
 * parses. getOrCreateChapter and getOrCreateSections build the book's chapter and section tree on
 * demand. sign hashes the book as it stands, so any change made after it runs leaves the stored
 * sign out of date.
 */
package com.jalverio.doc.dto.state;

import com.jalverio.doc.doclet.enums.ApiTypeEnum;
import com.jalverio.doc.doclet.pojo.Book;
import com.jalverio.doc.doclet.pojo.Chapter;
import com.jalverio.doc.doclet.pojo.Entity;
import com.jalverio.doc.doclet.pojo.Section;
import com.jalverio.doc.utils.JsonUtils;
import com.jalverio.doc.utils.MD5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次文档解析的共享状态：文档本身、已解析的实体，以及各适配器之间传递的属性
 */
public class DocParseState {

    /**
     * 已解析的实体，key 为实体名称
     */
    public static final Map<String, Entity> ENTITY_MAP = new HashMap<>();

    private static final Book BOOK = new Book();

    private static final Map<String, Object> ATTRIBUTES = new HashMap<>();

    public static Book getBook() {
        return BOOK;
    }

    public static void setAttribute(String key, Object value) {
        ATTRIBUTES.put(key, value);
    }

    public static Object getAttribute(String key) {
        return ATTRIBUTES.get(key);
    }

    public static void removeAttribute(String key) {
        ATTRIBUTES.remove(key);
    }

    /**
     * 文档签名：未签名时文档JSON的MD5
     */
    public static void sign() {
        // Clearing sign first keeps an earlier sign out of the JSON being hashed, so signing an
        // unchanged book twice gives the same MD5.
        BOOK.setSign(null);
        BOOK.setSign(MD5Utils.md5(JsonUtils.jsonString(BOOK)));
    }

    /**
     * 查找同名同类型的章节，不存在时创建并加入文档
     */
    public Chapter getOrCreateChapter(String name, ApiTypeEnum type) {
        // A linear scan that checks the type code before the name, so equal names with different
        // types give separate chapters.
        for (Chapter chapter : BOOK.getChapters()) {
            if (chapter.getType() == type.getType() && chapter.getName().equals(name)) {
                return chapter;
            }
        }
        Chapter chapter = new Chapter();
        chapter.setName(name);
        chapter.setType(type.getType());
        BOOK.getChapters().add(chapter);
        return chapter;
    }

    /**
     * 查找章节中的同名小节，不存在时创建并加入章节
     */
    public Section getOrCreateSections(Chapter chapter, String name) {
        // Matches on name only; because equals(null) is false, passing a null name never matches
        // and adds a new section on every call.
        for (Section section : chapter.getSections()) {
            if (section.getName().equals(name)) {
                return section;
            }
        }
        Section section = new Section();
        section.setName(name);
        chapter.getSections().add(section);
        return section;
    }
}
