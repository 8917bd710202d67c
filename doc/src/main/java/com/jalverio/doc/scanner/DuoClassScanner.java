/*
 * Builds API documentation while walking source trees. For each class that has a doc comment
 * without a disable tag, every API adapter returns the elements it wants documented. Each element
 * gets its own fresh parse state and an ApiClassParseState. The adapter hooks run in a fixed order
 * around the per-method parsing, and the walk then continues into the class's members.
 */
package com.jalverio.doc.scanner;

import com.jalverio.doc.adapter.ApiClassAdapter;
import com.jalverio.doc.adapter.api.BaseApiAdapter;
import com.jalverio.doc.state.ApiClassParseState;
import com.jalverio.doc.state.DuoDocParseState;
import com.jalverio.doc.utils.ClassDocUtils;
import com.jalverio.doc.utils.CollectionUtils;
import com.jalverio.doc.utils.TagUtils;
import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.tree.ClassTree;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;

import java.util.List;

import javax.lang.model.element.Element;

public class DuoClassScanner extends TreePathScanner<Void,Void> {
    private final DuoDocParseState state;

    public DuoClassScanner(DuoDocParseState state) {
        this.state=state;
    }

    @Override
    public Void visitClass(ClassTree classTree, Void aVoid) {
        TreePath classTreePath=getCurrentPath();
        DocCommentTree docCommentTree=DuoDocParseState.getDocTrees().getDocCommentTree(classTreePath);
        if(docCommentTree==null){
            // A class without any doc comment is not documented itself, but its members are still
            // scanned, so documented nested classes are still found.
            return super.visitClass(classTree,aVoid);
        }
        List<? extends DocTree> tags=docCommentTree.getBlockTags();

        //是否禁用了文档
        if(TagUtils.hasDisableTag(tags)){
            // Returning without calling super also skips every nested class of a disabled class.
            return null;
        }

        // For each adapter the calls run in order: beforeParseClass, getApiDocs, then per element
        // beforeParseSuperClass, parseApiClass, the method loop and afterParseSuperClass, and
        // finally afterParseClass.
        BaseApiAdapter.getApiAdapters(state).forEach(adapter->{

            adapter.beforeParseClass(state,classTree);

            List<Element> docsElements=adapter.getApiDocs(state,classTree);
            if(CollectionUtils.isEmpty(docsElements)){
                // This return leaves only the current adapter's lambda, so afterParseClass is not
                // called for an adapter that returned no elements.
                return;
            }

            docsElements.forEach(docElement->{
                //克隆state
                DuoDocParseState newState=DuoDocParseState.clone(docElement);

                //获取完整类名
                String fullClassName=docElement.toString();

                //适配器解析任务-处理父类上属性变量（与每个接口方法无关的属性变量：公共参数）
                adapter.beforeParseSuperClass(newState,docElement);

                // One instance is shared by all methods of this element; the loop below overwrites
                // its current element before each parseApiMethod call, so the method parser must
                // read the method from it.
                ApiClassParseState apiClassParseState=new ApiClassParseState(newState,adapter,fullClassName);

                //适配器解析任务-方法拆分到文档章节分类
                adapter.parseApiClass(apiClassParseState);

                //遍历方法解析
                ClassDocUtils.getMethods(newState).forEach(method->{
                    //设置当前遍历的方法元素
                    apiClassParseState.setCurrentElement(method);
                    //解析方法
                    ApiClassAdapter.parseApiMethod(apiClassParseState);
                });

                adapter.afterParseSuperClass(newState,docElement);
            });
            adapter.afterParseClass(state,classTree);
        });

        // Continues into the class body so that nested classes reach visitClass as well.
        return super.visitClass(classTree, aVoid);
    }


}
