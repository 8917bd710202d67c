/*
 * Reads the current method element from the class parse state and hands it to that state's API
 * adapter for parsing, unless the method's doc comment carries the disable tag, in which case it
 * only logs and skips the method.
 */
package com.jalverio.doc.adapter;

import com.jalverio.doc.adapter.api.BaseApiAdapter;
import com.jalverio.doc.state.ApiClassParseState;
import com.jalverio.doc.state.DuoDocParseState;
import com.jalverio.doc.utils.Logger;
import com.jalverio.doc.utils.TagUtils;
import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;

import java.util.List;

import javax.lang.model.element.Element;

/**
 * Api类适配器，将Api类对应的Method转成每一个Api
 */
public class ApiClassAdapter {

    private static final Logger logger = Logger.getLogger(ApiClassAdapter.class);

    private static final String TAG_DISABLE = " 被 @disable 标记，忽略解析";

    private ApiClassAdapter() {
    }

    public static void parseApiMethod(ApiClassParseState apiClassParseState) {
        // 当前元素，方法元素
        Element method = apiClassParseState.getCurrentElement();
        DocCommentTree docCommentTree = DuoDocParseState.getDocTrees().getDocCommentTree(method);
        // A method without a doc comment gets an empty tag list, so the disable check below still
        // runs and the method is parsed.
        List<? extends DocTree> tags = docCommentTree == null ? List.of() : docCommentTree.getBlockTags();
        if (TagUtils.hasDisableTag(tags)) {
            // 被@disable标记，忽略解析
            logger.info(method + TAG_DISABLE);
            return;
        }

        BaseApiAdapter apiAdapter = apiClassParseState.getApiAdapter();
        // The adapter chosen for the class does the per-method parsing.
        apiAdapter.parseApiMethod(apiClassParseState, method);
    }
}
