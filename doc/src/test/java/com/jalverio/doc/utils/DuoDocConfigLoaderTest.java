/*
 * Checks how DuoDocConfigLoader maps "doc."-prefixed property names to option names, and how
 * setDocProperty writes converted values into DuoDocletConfig's static fields. Values set here
 * stay in those static fields for any later test in the same JVM.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.DuoDocletConfig;
import com.jalverio.doc.exceptions.DuoDocException;
import org.junit.jupiter.api.Test;

import java.io.File;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

class DuoDocConfigLoaderTest {

    @Test
    void everyStringAndIntSettingIsAnOption() {
        // Settings exposed as options map to their bare field name. baseDirFile and httpAdapter
        // have no key, so a property file or command line cannot set them directly.
        assertEquals("tagLink", DuoDocConfigLoader.PROPERTY_KEY_MAP.get("doc.tagLink"));
        assertEquals("defaultApiSort", DuoDocConfigLoader.PROPERTY_KEY_MAP.get("doc.defaultApiSort"));
        assertEquals("apifoxToken", DuoDocConfigLoader.PROPERTY_KEY_MAP.get("doc.apifoxToken"));
        assertFalse(DuoDocConfigLoader.PROPERTY_KEY_MAP.containsKey("doc.baseDirFile"));
        assertFalse(DuoDocConfigLoader.PROPERTY_KEY_MAP.containsKey("doc.httpAdapter"));
    }

    @Test
    void setDocPropertyConvertsToTheFieldTypeAndKeepsBaseDirFileInStep() {
        // The padded " 7 " is trimmed before conversion, so the int field ends up as 7.
        DuoDocConfigLoader.setDocProperty("CMD", "doc.defaultApiSort", " 7 ");
        assertEquals(7, DuoDocletConfig.defaultApiSort);

        // Setting baseDir also rebuilds baseDirFile as a File for the same path.
        DuoDocConfigLoader.setDocProperty("FILE", "doc.baseDir", "/tmp/shop");
        assertEquals("/tmp/shop", DuoDocletConfig.baseDir);
        assertEquals(new File("/tmp/shop"), DuoDocletConfig.baseDirFile);

        // A value that cannot be converted to the field's type fails with DuoDocException rather
        // than being skipped.
        assertThrows(DuoDocException.class, () -> DuoDocConfigLoader.setDocProperty("CMD", "doc.defaultChapterSort", "first"));
    }
}
