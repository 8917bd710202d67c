package com.jalverio.doc.adapter.api;

import com.jalverio.doc.DuoDocletConfig;
import com.jalverio.doc.doclet.enums.ApiTypeEnum;
import com.jalverio.doc.doclet.pojo.Chapter;
import com.jalverio.doc.doclet.pojo.Section;
import com.jalverio.doc.dto.state.DocParseState;
import com.jalverio.doc.state.ApiClassParseState;
import com.jalverio.doc.state.DuoDocParseState;
import com.jalverio.doc.utils.CommentUtils;
import com.jalverio.doc.utils.StringUtils;
import com.jalverio.doc.utils.TagUtils;
import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.tree.ClassTree;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.lang.model.element.Element;

/**
 * 所有Api适配的基础类
 */
public abstract class BaseApiAdapter {

	/**
	 * 已经注册Api适配器列表
	 */
	private static final List<BaseApiAdapter> API_ADAPTER_LIST = new ArrayList<>();

    /**
     * 注册Api适配器列表
     * @param apiAdapter ApiAdapter
     */
    public static void register(BaseApiAdapter apiAdapter) {
            // There is no duplicate check, so an adapter registered twice is matched and run twice
            // for the same class.
            API_ADAPTER_LIST.add(apiAdapter);
    }

    /**
     * 获取匹配的Api适配器实例列表
     * @param state DuoDocParseState
     * @return List of BaseApiAdapter
     */
    public static List<BaseApiAdapter> getApiAdapters(DuoDocParseState state) {
        // Every registered adapter's matchApiClass runs for each class, even when an earlier one
        // already matched. Some adapters store per-class state as a side effect of that call. The
        // result keeps registration order and cannot be modified.
        return API_ADAPTER_LIST.stream().filter(adapter -> adapter.matchApiClass(state)).toList();
    }

	/**
	 * 获取Api类型
	 * @return ApiTypeEnum
	 */
	public abstract ApiTypeEnum getApiType();

	/**
	 * 判断当前类是否匹配适配的类
	 *
	 * @param state DuoDocParseState
	 * @return boolean
	 */
	protected abstract boolean matchApiClass(DuoDocParseState state);

	/**
	 * 解析API信息
	 *
	 * @param state  ApiClassParseState 当前位置信息
	 * @param method Element
	 */
	public abstract void parseApiMethod(ApiClassParseState state, Element method);

	/**
     * 开始解析类,子类可以进行插桩动态处理
     *
     * @param state     DocParseState
     * @param classTree ClassTree
     */
    public void beforeParseClass(DocParseState state, ClassTree classTree) {
    }

    /**
     * 解析类完成后,用于子类做清理工作
     *
     * @param state     DocParseState
     * @param classTree ClassTree
     */
    public void afterParseClass(DocParseState state, ClassTree classTree) {
    }

    /**
     * 开始解析父类,子类可以进行插桩动态处理
     *
     * @param state         DocParseState
     * @param sourceElement Element
     */
    public void beforeParseSuperClass(DocParseState state, Element sourceElement) {
    }

    /**
     * 解析父类完成后,用于子类做清理工作
     *
     * @param state         DocParseState
     * @param sourceElement Element
     */
    public void afterParseSuperClass(DocParseState state, Element sourceElement) {
    }

    /**
     * 获取API方法相关的文档,包括API所属的类及其他父类
     *
     * @param state     DuoDocParseState
     * @param classTree ClassTree
     * @return List of Element
     */
    public List<Element> getApiDocs(DuoDocParseState state, ClassTree classTree) {
        var element = DuoDocParseState.getDocTrees().getElement(state.getCurrentClassTreePath());
        return List.of(element);
    }

    /**
     * 解析API类,设置其所属的chapter和section
     *
     * @param state ApiClassParseState
     * @return ApiClassParseState
     */
    public ApiClassParseState parseApiClass(ApiClassParseState state) {
        DuoDocParseState duoDocState = state.getState();

        // 获取类的注释
        var classCommentTree = DuoDocParseState.getDocTrees().getDocCommentTree(duoDocState.getCurrentClassTreePath());
        // A class without a doc comment yields null here. The empty tag list makes every tag
        // lookup fall back to its default.
        List<? extends DocTree> tags = (classCommentTree != null) ? classCommentTree.getBlockTags() : List.of();

        // 查找或创建 Chapter
        String chapterName = TagUtils.getValue(tags, DuoDocletConfig.tagChapter, DuoDocletConfig.defaultChapterName);

        // Only the first line of the chapter tag is used as the chapter key.
        Chapter chapter = duoDocState.getOrCreateChapter(StringUtils.firstLine(chapterName), getApiType());

        // 设置chapter的顺序
        Integer chapterOrder = TagUtils.getIntegerValue(tags, DuoDocletConfig.tagChapterSort);
        // A chapter is shared by every class that names it: a sort tag sets the order, and a class
        // without one keeps the order already set, else the default.
        if (chapterOrder != null) {
            chapter.setOrder(chapterOrder);
        } else if (chapter.getOrder() == null) {
            chapter.setOrder(DuoDocletConfig.defaultChapterSort);
        }

        // 查找section名称
        String sectionName = getSectionName(state, classCommentTree);

        // 获取类的说明
        String comment = CommentUtils.getComment(classCommentTree);

        // 查找或创建 section
        Section section = duoDocState.getOrCreateSections(chapter, sectionName);

        // 设置section的code
        String className = state.getClassName();
        // The code always holds the class name from state, even when the section name came from a
        // tag or a comment.
        section.setCode(className);

        Integer sectionOrder = TagUtils.getIntegerValue(tags, DuoDocletConfig.tagSectionSort);
        // The default order is computed only when the sort tag is absent. It is defaultSectionSort
        // plus the chapter's current section count, e.g. a default of 100 with 2 sections gives
        // 102.
        section.setOrder(Objects.requireNonNullElseGet(sectionOrder, () -> DuoDocletConfig.defaultSectionSort + chapter.getSections().size()));

        // 设置section的备注
        section.setComment(comment);

        // deprecated信息
        String deprecated = TagUtils.getValue(tags, DuoDocletConfig.tagDeprecated, null);
        section.setDeprecated(deprecated);

        // 设置chapter和section
        state.setChapter(chapter);
        state.setSection(section);

        return state;
    }

    /**
     * 查找section的名字
     * 如果@section TAG存在,直接使用@section tag,否则根据注释获取名称,或者直接使用class Name
     *
     * @param state            ApiClassParseState
     * @param classCommentTree DocCommentTree
     * @return section名字
     */
    private String getSectionName(ApiClassParseState state, DocCommentTree classCommentTree) {
        List<? extends DocTree> tags;
        String sectionName;
        var comment = "";
        if (classCommentTree != null) {
            // 获取类的注释
            tags = classCommentTree.getBlockTags();

            // 获取类的说明
            comment = CommentUtils.getComment(classCommentTree);
        } else {
            tags = List.of();
        }

        // 获取section名称
        sectionName = TagUtils.getValue(tags, DuoDocletConfig.tagSection, null);

        // Precedence is the section tag, then the first comment line, then the simple class name.
        if (StringUtils.isEmpty(sectionName)) {
            if (StringUtils.isEmpty(comment)) {
                // 没有说明,直接使用class名字
                sectionName = state.getClassName();
                int index = sectionName.lastIndexOf(".");
                // A name with no dot is kept whole. For example, "a.b.UserApi" becomes "UserApi".
                if (index > 0) {
                    sectionName = sectionName.substring(index + 1);
                }
            } else {
                // 获取注释的第一行给当前章节
                sectionName = StringUtils.firstLine(comment);
            }
        }
        return sectionName;
    }
}
