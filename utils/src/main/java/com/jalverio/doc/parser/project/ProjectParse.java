package com.jalverio.doc.parser.project;

import com.jalverio.doc.doclet.pojo.Project;

import java.io.File;

/**
 * 项目配置文件解析
 */
public interface ProjectParse {

    /**
     * 目录中的项目配置文件，文件可能不存在
     */
    File getConfigFile(String dir);

    /**
     * 解析项目配置文件，失败时返回 null
     */
    Project parse(File configFile);
}
