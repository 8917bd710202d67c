/*
 * Sets the public static String and int fields of DuoDocletConfig from settings keyed doc.<field
 * name>. A static initializer builds the key-to-field map by reflection. load reads
 * duo-doc.properties from the working directory and passes each known key to setDocProperty.
 * setDocProperty takes a source label, so other callers can feed it too. A later call for the same
 * key overwrites an earlier one, so whichever source is applied last wins.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.DuoDocletConfig;
import com.jalverio.doc.exceptions.DuoDocException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 加载配置：工作目录下的 duo-doc.properties，以及命令行参数 -doc.字段名
 */
public class DuoDocConfigLoader {

    private static final Logger logger = Logger.getLogger(DuoDocConfigLoader.class);

    private static final String CONFIG_FILE = "duo-doc.properties";

    /**
     * 配置项 doc.字段名 -> DuoDocletConfig 的字段名，包含所有 String 与 int 字段
     */
    public static final Map<String, String> PROPERTY_KEY_MAP = new LinkedHashMap<>();

    static {
        // getFields returns only public fields. Only those of type String or primitive int get a
        // key; for example, a public String field baseDir becomes doc.baseDir.
        for (Field field : DuoDocletConfig.class.getFields()) {
            if (field.getType() == String.class || field.getType() == int.class) {
                PROPERTY_KEY_MAP.put("doc." + field.getName(), field.getName());
            }
        }
    }

    private DuoDocConfigLoader() {
    }

    /**
     * 加载工作目录下的 duo-doc.properties
     */
    public static void load() {
        File file = new File(CONFIG_FILE);
        // A missing file, or a path that is a directory, is not an error: load logs it and leaves
        // the configuration unchanged.
        if (!file.isFile()) {
            logger.info("未找到配置文件：" + file.getAbsolutePath());
            return;
        }
        Properties properties = new Properties();
        // The file is read through a UTF-8 Reader, so non-ASCII values load as written.
        // Properties.load on an InputStream would instead assume ISO-8859-1.
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            throw new DuoDocException("读取配置文件失败：" + file.getAbsolutePath(), e);
        }
        // Keys are visited in no fixed order. An unknown key only logs a warning and does not stop
        // the remaining keys.
        properties.stringPropertyNames().forEach(key -> {
            if (PROPERTY_KEY_MAP.containsKey(key)) {
                setDocProperty("FILE", key, properties.getProperty(key));
            } else {
                logger.warn("未知配置项：" + key);
            }
        });
    }

    /**
     * 设置配置项
     *
     * @param source 来源，如 FILE、CMD
     * @param key    配置项，如 doc.baseDir
     * @param value  配置值
     */
    public static void setDocProperty(String source, String key, String value) {
        String fieldName = PROPERTY_KEY_MAP.get(key);
        try {
            Field field = DuoDocletConfig.class.getField(fieldName);
            // For int fields the value is trimmed and parsed; for example, " 3000 " sets 3000,
            // while "abc" throws NumberFormatException, which is rethrown with the key and value.
            // String fields keep the value untrimmed.
            field.set(null, field.getType() == int.class ? Integer.valueOf(value.trim()) : value);
        } catch (ReflectiveOperationException | NumberFormatException e) {
            throw new DuoDocException("配置项设置失败：" + key + "=" + value, e);
        }
        // Setting baseDir also replaces baseDirFile. ExportUtils resolves relative output paths
        // against baseDirFile, so both must change together.
        if ("baseDir".equals(fieldName)) {
            DuoDocletConfig.baseDirFile = new File(value);
        }
        logger.info("[" + source + "] " + key + "=" + value);
    }
}
