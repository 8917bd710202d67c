/*
 * Walks method declarations and, for each method that resolves to an element and carries a doc
 * comment, prints the method's simple name and the body of that comment to standard output.
 * Methods without a path, element or comment are passed over silently. Each branch still calls
 * super, so the whole tree under the start point is visited.
 */
package com.jalverio.doc.scanner;

import com.sun.source.doctree.DocCommentTree;
import com.sun.source.doctree.DocTree;
import com.sun.source.tree.MethodTree;
import com.sun.source.util.DocTrees;
import com.sun.source.util.TreePath;
import com.sun.source.util.TreePathScanner;

import java.util.List;

import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;

public class DuoMethodScanner extends TreePathScanner<Void,Void> {
    private final DocTrees docTrees;
    private final Element classElement;

    public DuoMethodScanner(DocTrees docTrees, Element classElement){
        this.docTrees=docTrees;
        this.classElement=classElement;
    }

    @Override
    public Void visitMethod(MethodTree methodTree, Void aVoid) {
        TreePath methodTreePath=getCurrentPath();

        if(methodTreePath==null){
            return super.visitMethod(methodTree,aVoid);
        }

        // The cast assumes a method tree path resolves to an executable element.
        ExecutableElement methodElement=(ExecutableElement) docTrees.getElement(methodTreePath);
        if(methodElement==null){
            return super.visitMethod(methodTree,aVoid);
        }

        //方法注释
        DocCommentTree docCommentTree=docTrees.getDocCommentTree(methodTreePath);
        // The check is needed because getDocCommentTree returns null for a method with no doc
        // comment.
        if(docCommentTree==null){
            return super.visitMethod(methodTree,aVoid);
        }

        List<? extends DocTree> methodComment=docCommentTree.getFullBody();

        // The full body is the comment text before the block tags, so tags such as param are not
        // printed.
        System.out.println(methodElement.getSimpleName()+"方法的注释："+methodComment);
        return super.visitMethod(methodTree,aVoid);
    }
}
