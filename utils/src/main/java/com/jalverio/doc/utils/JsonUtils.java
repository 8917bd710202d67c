/*
 * Wraps one shared Jackson ObjectMapper to turn Serializable objects into JSON text and JSON text
 * back into objects or typed lists. The mapper ignores unknown properties, writes dates as text
 * instead of timestamps, supports java.time types, accepts beans with no properties and leaves out
 * null fields. Write errors become DuoDocException with the cause attached; read errors are logged
 * with the input and rethrown as DuoDocException without a cause.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.exceptions.DuoDocException;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;
import com.fasterxml.jackson.core.util.MinimalPrettyPrinter;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class JsonUtils {

    private static final Logger logger = Logger.getLogger(JsonUtils.class);

    /**
     * Built during class initialization: objectMapper is still null then, so getObjectMapper takes
     * the locked branch and configures it.
     */
    private static ObjectMapper objectMapper = getObjectMapper();


    private static final String FORMAT_ERROR = "格式化失败";

    private JsonUtils() {
    }

    private static ObjectMapper getObjectMapper() {
        if (objectMapper != null) {
            return objectMapper;
        }
        synchronized (JsonUtils.class) {
            if (objectMapper != null) {
                return objectMapper;
            }

            objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
                    .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
                    .registerModule(new JavaTimeModule())
                    .setSerializationInclusion(JsonInclude.Include.NON_NULL);
        }
        return objectMapper;
    }

    /**
     * 将Json对象转为字符串
     */
    public static String jsonString(Serializable obj) {
        return jsonString(obj, false);
    }

    /**
     * 将Json对象转为字符串
     */
    public static String jsonString(Serializable obj, boolean pretty) {
        // A null object gives an empty string, not the JSON text "null".
        if (obj == null) {
            return "";
        }
        PrettyPrinter prettyPrinter;
        if (pretty) {
            // 格式化输出
            prettyPrinter = new DefaultPrettyPrinter();
        } else {
            // 不格式化
            prettyPrinter = new MinimalPrettyPrinter();
        }
        // The printer is set on the shared mapper before the writer is created, because
        // writerWithDefaultPrettyPrinter picks up the mapper's current default;
        // MinimalPrettyPrinter yields compact output with no added whitespace.
        objectMapper.setDefaultPrettyPrinter(prettyPrinter);
        ObjectWriter writer = objectMapper.writerWithDefaultPrettyPrinter();
        try {
            return writer.writeValueAsString(obj);
        } catch (IOException e) {
            throw new DuoDocException(FORMAT_ERROR, e);
        }
    }

    /**
     * json转为对象
     */
    public static <T> T toObject(String jsonStr, Class<T> clazz) {
        // Null or empty input returns null instead of attempting a parse.
        if (StringUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return objectMapper.readValue(jsonStr, clazz);
        } catch (Exception e) {
            logger.error("Json转换失败，class=" + clazz.getName() + ", jsonStr=" + jsonStr, e);
            throw new DuoDocException(FORMAT_ERROR);
        }
    }

    public static <T> List<T> toObjectList(String jsonStr, Class<T> clazz) {
        if (StringUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // The collection type makes Jackson build each element as clazz instead of a generic
            // map.
            return objectMapper.readValue(jsonStr, objectMapper.getTypeFactory().constructCollectionType(List.class, clazz));
        } catch (Exception e) {
            logger.error("Json转换失败，class=" + clazz.getName() + ", jsonStr=" + jsonStr, e);
            throw new DuoDocException(FORMAT_ERROR);
        }
    }
}
