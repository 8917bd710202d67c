/*
 * Pairs one class element with process-wide compiler utilities. The utilities are the DocTrees,
 * Elements, Types and source positions, held in static fields and shared by every instance.
 * docTrees and elements can each be set only once, and setDocTrees also captures the source
 * positions from the trees. The static getters return null until their setter has run, so the
 * setters must be called before any scanning. clone takes only an element and builds a fresh
 * instance, so nothing from an existing instance is carried over.
 */
package com.jalverio.doc.state;

import com.jalverio.doc.dto.state.DocParseState;
import com.jalverio.doc.exceptions.DuoDocException;
import com.sun.source.util.DocSourcePositions;
import com.sun.source.util.DocTrees;
import com.sun.source.util.TreePath;

import javax.lang.model.element.Element;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

public class DuoDocParseState extends DocParseState {
    private final Element currentElement;

    /**
     * Public, and unlike docTrees and elements it has no guard against being assigned again.
     */
    public static Types types;

    public DuoDocParseState(Element classElement) {
        this.currentElement = classElement;
    }

    //========================================================克隆=============================================
    public static DuoDocParseState clone(Element element) {
        return new DuoDocParseState(element);
    }

    public static void setTypes(Types typeUtils) {
        types = typeUtils;
    }


    public TreePath getCurrentClassTreePath() {
        // Depends on setDocTrees having been called, because getDocTrees is null until then.
        return DuoDocParseState.getDocTrees().getPath(currentElement);
    }

    public Element getCurrentElement() {
        return currentElement;
    }


    //========================================================公共参数=============================================
    private static DocTrees docTrees;
    private static Elements elements;
    public static DocSourcePositions sourcePositions;

    public static DocTrees getDocTrees() {
        return docTrees;
    }

    public static void setDocTrees(DocTrees docTrees) {
        if (DuoDocParseState.docTrees != null) {
            // A second call throws even when it passes the same DocTrees.
            throw new DuoDocException("docTrees不允许重复赋值！");
        }

        DuoDocParseState.docTrees = docTrees;
        // The source positions come from the same DocTrees, so they are set together with it.
        DuoDocParseState.sourcePositions = docTrees.getSourcePositions();
    }

    public static Elements getElements() {
        return elements;
    }

    public static void setElements(Elements elements) {
        // Like docTrees, elements may be assigned only once for the whole process.
        if (DuoDocParseState.elements != null) {
            throw new DuoDocException("elements不允许重复赋值！");
        }
        DuoDocParseState.elements = elements;
    }

    public static DocSourcePositions getSourcePositions() {
        return sourcePositions;
    }

}
