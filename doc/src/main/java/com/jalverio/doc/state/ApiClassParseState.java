/*
 * Holds the context for one documented element while an adapter parses it: the adapter, the
 * element's own parse state, the full class name, the method currently being parsed, and the
 * chapter and section the adapter files it under. The class scanner creates one instance per
 * element and reassigns the current element before each method is parsed. The chapter and section
 * stay null until they are set.
 */
package com.jalverio.doc.state;

import com.jalverio.doc.adapter.api.BaseApiAdapter;
import com.jalverio.doc.doclet.pojo.Chapter;
import com.jalverio.doc.doclet.pojo.Section;

import javax.lang.model.element.Element;

public class ApiClassParseState {
   private final BaseApiAdapter apiAdapter;
   private final DuoDocParseState state;
   private final String className;
   /**
    * Mutable, unlike the fields above; it holds only the method being parsed at the moment.
    */
   private Element currentElement;

    /**
     * 文档关联的章节和小节
     */
   private Chapter chapter;
   /**
    * Stays null until the adapter assigns a section.
    */
   private Section section;

    public ApiClassParseState(DuoDocParseState state,BaseApiAdapter apiAdapter,String className){
        this.state=state;
        this.apiAdapter=apiAdapter;
        this.className=className;
    }

    public BaseApiAdapter getApiAdapter() {
        return apiAdapter;
    }

    public DuoDocParseState getState() {
        return state;
    }

    public String getClassName() {
        return className;
    }

    public Element getCurrentElement() {
        return currentElement;
    }

    public void setCurrentElement(Element currentElement) {
        this.currentElement = currentElement;
    }

    public void setChapter(Chapter chapter){
        this.chapter=chapter;
    }

    public Chapter getChapter(){
        return chapter;
    }

    public void setSection(Section section) {
        this.section = section;
    }

    public Section getSection() {
        return section;
    }
}
