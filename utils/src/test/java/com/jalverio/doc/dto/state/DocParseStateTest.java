package com.jalverio.doc.dto.state;

import com.jalverio.doc.doclet.enums.ApiTypeEnum;
import com.jalverio.doc.doclet.pojo.Chapter;
import com.jalverio.doc.utils.JsonUtils;
import com.jalverio.doc.utils.MD5Utils;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

class DocParseStateTest {

    @Test
    void chaptersAreSharedByNameAndTypeAndSectionsByName() {
        DocParseState state = new DocParseState();
        Chapter users = state.getOrCreateChapter("Users", ApiTypeEnum.RESTFUL);

        assertSame(users, state.getOrCreateChapter("Users", ApiTypeEnum.RESTFUL));
        assertNotSame(users, state.getOrCreateChapter("Users", ApiTypeEnum.DUBBO));
        assertSame(state.getOrCreateSections(users, "Admin"), state.getOrCreateSections(users, "Admin"));
        assertEquals(1, users.getSections().size());
    }

    @Test
    void signIsTheMd5OfTheUnsignedBook() {
        new DocParseState().getOrCreateChapter("Orders", ApiTypeEnum.DUBBO);
        String unsigned = JsonUtils.jsonString(DocParseState.getBook());

        DocParseState.sign();
        DocParseState.sign();

        assertEquals(MD5Utils.md5(unsigned), DocParseState.getBook().getSign());
    }
}
