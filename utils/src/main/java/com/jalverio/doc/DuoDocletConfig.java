package com.jalverio.doc;

import com.jalverio.doc.adapter.HttpAdapter;

import java.io.File;

/**
 * 文档生成的配置项。每个 String 与 int 字段都可以通过 duo-doc.properties 中的 doc.字段名
 * 或者命令行参数 -doc.字段名 设置。
 */
public class DuoDocletConfig {

    /**
     * 发送HTTP请求的适配器
     */
    public static HttpAdapter httpAdapter;

    /**
     * 项目根目录，默认为当前工作目录
     */
    public static String baseDir = System.getProperty("user.dir");

    /**
     * 项目根目录，与 baseDir 保持一致
     */
    public static File baseDirFile = new File(baseDir);

    /**
     * markdown 文档目录，null 时为 baseDir 下的 doc 目录
     */
    public static String markdownDir;

    /**
     * README 文件，null 时为 baseDir 下的 README.md
     */
    public static String readme;

    /**
     * 输出目录，null 时为 baseDir 下的 target/duo-doc
     */
    public static String outputDir;

    public static String tagApi = "@api";
    public static String tagApiKey = "@apiKey";
    public static String tagApiSort = "@apiSort";
    public static String tagAuthor = "@author";
    public static String tagChapter = "@chapter";
    public static String tagChapterSort = "@chapterSort";
    public static String tagSection = "@section";
    public static String tagSectionSort = "@sectionSort";
    public static String tagDemo = "@demo";
    public static String tagDeprecated = "@deprecated";
    public static String tagDisable = "@disable";
    public static String tagLink = "@links";
    public static String tagNoInvoke = "@noInvoke";
    public static String tagNoMock = "@noMock";
    public static String tagRequired = "@required";
    public static String tagReturn = "@return";
    public static String tagSince = "@since";

    /**
     * 未指定 @chapter 时的章节名称
     */
    public static String defaultChapterName = "默认章节";

    public static int defaultChapterSort = 100;
    public static int defaultSectionSort = 100;
    public static int defaultApiSort = 100;

    /**
     * ApiFox 开放API地址
     */
    public static String apifoxUrl = "https://api.apifox.com";

    /**
     * ApiFox 项目ID，与 apifoxToken 同时设置时导入 openapi.json
     */
    public static String apifoxProjectId;

    /**
     * ApiFox 访问令牌
     */
    public static String apifoxToken;

    private DuoDocletConfig() {
    }
}
