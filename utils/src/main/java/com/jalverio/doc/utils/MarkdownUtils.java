/*
 * Collects Markdown documents into the shared book held by DocParseState. scan resolves the
 * markdown directory from DuoDocletConfig ("doc" under the base directory by default, other
 * relative paths against the base directory, paths starting with "/" as given), writes the
 * absolute path back into the config, loads the README, then walks the directory tree adding each
 * .md file. Each document's key is its path relative to the scan root, and documents are appended
 * in load order.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.DuoDocletConfig;
import com.jalverio.doc.doclet.pojo.Markdown;
import com.jalverio.doc.dto.state.DocParseState;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class MarkdownUtils {

    private static final Logger logger = Logger.getLogger(MarkdownUtils.class);

    private MarkdownUtils() {
    }

    public static void scan() {
        File dir;
        if (DuoDocletConfig.markdownDir == null) {
            dir = new File(DuoDocletConfig.baseDirFile, "doc");
        } else if (!DuoDocletConfig.markdownDir.startsWith("/")) {
            dir = new File(DuoDocletConfig.baseDirFile, DuoDocletConfig.markdownDir);
        } else {
            dir = new File(DuoDocletConfig.markdownDir);
        }

        // Later readers of the config see the absolute path, which a repeated scan would then take
        // as given.
        DuoDocletConfig.markdownDir = dir.getAbsolutePath();

        // README.md 文件
        loadReadme();

        // markdownDir 不存在
        if (!dir.exists()) {
            logger.warn("markdownDir not exists: " + DuoDocletConfig.markdownDir);
            return;
        }

        // 遍历并加载 .md 文件
        loadDir(".", dir);
    }

    /**
     * 递归加载目录
     *
     * @param parentKey key的前缀
     * @param dir       目录
     */
    private static void loadDir(String parentKey, File dir) {
        // listFiles returns null when the path is not a readable directory, and its order is not
        // defined, so list order follows the file system.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // 目录，递归加载
                String key = StringUtils.isEmpty(parentKey) ? file.getName() : parentKey + "/" + file.getName();
                loadDir(key, file);
            } else if (file.getName().endsWith(".md")) {
                // .md 文件
                addMarkdown(parentKey, file);
            }
        }
    }

    private static void loadReadme() {
        File readme;
        // Resolved with the same rules as the markdown directory; the key is only the file name,
        // e.g. "README.md".
        if (DuoDocletConfig.readme == null) {
            readme = new File(DuoDocletConfig.baseDirFile, "README.md");
        } else if (!DuoDocletConfig.readme.startsWith("/")) {
            readme = new File(DuoDocletConfig.baseDirFile, DuoDocletConfig.readme);
        } else {
            readme = new File(DuoDocletConfig.readme);
        }

        // README.md 不存在
        if (!readme.exists()) {
            logger.warn("README.md not exists: " + readme.getAbsolutePath());
            return;
        }

        addMarkdown("", readme);
    }

    /**
     * 添加 markdown 文件
     *
     * @param pathKey 路径前缀
     * @param file    文件
     */
    private static void addMarkdown(String pathKey, File file) {

        String fileContent;
        try {
            // Read as UTF-8 and joined with "\n", which turns CRLF endings into LF and drops a
            // trailing newline; invalid UTF-8 raises an IOException, so the file is skipped.
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            fileContent = String.join("\n", lines);
        } catch (IOException e) {
            logger.error("读取文件失败：" + file.getAbsolutePath(), e);
            return;
        }
        String key = StringUtils.isEmpty(pathKey) ? file.getName() : pathKey + "/" + file.getName();
        Markdown md = new Markdown();
        md.setKey(key);
        md.setContent(fileContent);
        DocParseState.getBook().getMarkdownList().add(md);
    }
}
