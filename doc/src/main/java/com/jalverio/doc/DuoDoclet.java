/*
 * Runs as a javadoc doclet that turns the included source classes into an API document. The
 * javadoc tool calls init first, which loads configuration and registers the Spring MVC, Dubbo and
 * Feign API adapters. It then calls run, which fills the static parse state with the compiler's
 * tree, element and type utilities and records git and project information. Next it scans each
 * included class and finally post-processes and exports the shared book. The static block sets the
 * default HTTP adapter when the class loads, before either call.
 */
package com.jalverio.doc;

import com.jalverio.doc.adapter.HttpJdk17Adapter;
import com.jalverio.doc.adapter.api.BaseApiAdapter;
import com.jalverio.doc.adapter.api.DubboApiAdapter;
import com.jalverio.doc.adapter.api.FeignApiAdapter;
import com.jalverio.doc.adapter.api.SpringMvcApiAdapter;
import com.jalverio.doc.core.DuoOption;
import com.jalverio.doc.doclet.pojo.GitInfo;
import com.jalverio.doc.dto.state.DocParseState;
import com.jalverio.doc.scanner.DuoClassScanner;
import com.jalverio.doc.state.DuoDocParseState;
import com.jalverio.doc.utils.BookUtils;
import com.jalverio.doc.utils.DuoDocConfigLoader;
import com.jalverio.doc.utils.ExportUtils;
import com.jalverio.doc.utils.GitUtils;
import com.jalverio.doc.utils.MarkdownUtils;
import com.jalverio.doc.utils.ProjectUtils;
import com.sun.source.util.TreePath;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;

import jdk.javadoc.doclet.Doclet;
import jdk.javadoc.doclet.DocletEnvironment;
import jdk.javadoc.doclet.Reporter;

public class DuoDoclet implements Doclet {

    static {
        // 设置默认的请求适配器
        DuoDocletConfig.httpAdapter = new HttpJdk17Adapter();
    }

    /**
     * 核心运行方法
     *
     * @param docletEnvironment 环境对象
     * @return boolean
     */
    @Override
    public boolean run(DocletEnvironment docletEnvironment) {
        // Scanners and adapters read these utilities through static getters, so they must be
        // stored before any class is scanned.
        DuoDocParseState.setDocTrees(docletEnvironment.getDocTrees());
        DuoDocParseState.setElements(docletEnvironment.getElementUtils());
        DuoDocParseState.setTypes(docletEnvironment.getTypeUtils());

        // 解析git信息
        GitInfo gitInfo = GitUtils.parseGitCommitInfo(new File(DuoDocletConfig.baseDir));
        DocParseState.getBook().setGitInfo(gitInfo);

        // 解析项目信息
        ProjectUtils.parse();

        // 解析文档
        Set<? extends Element> includedElements = docletEnvironment.getIncludedElements();
        for (Element element : includedElements) {
            // Only elements of kind CLASS are scanned here, so interfaces, enums and other
            // included kinds are skipped by this loop.
            if (element.getKind() == ElementKind.CLASS) {
                TreePath treePath = DuoDocParseState.getDocTrees().getPath(element);
                // 初始化状态
                DuoDocParseState state = new DuoDocParseState(element);

                DuoClassScanner scanner = new DuoClassScanner(state);
                scanner.scan(treePath, null);
            }
        }

        // 扫描markdown说明文件
        MarkdownUtils.scan();

        // 章节排序
        BookUtils.sort();
        // 文档签名
        DocParseState.sign();
        // Export runs last, after the markdown scan, sorting and signing have finished updating
        // the shared book.
        ExportUtils.export();

        // Returning true reports success to the javadoc tool.
        return true;
    }

    /**
     * 初始化
     *
     * @param locale   区域
     * @param reporter 报告工具
     */
    @Override
    public void init(Locale locale, Reporter reporter) {
        // Configuration is loaded before the adapters are registered.
        DuoDocConfigLoader.load();
        // 添加SpringMVC API适配器
        BaseApiAdapter.register(new SpringMvcApiAdapter());
        // 添加Dubbo API适配器
        BaseApiAdapter.register(new DubboApiAdapter());
        // 添加Feign API适配器
        BaseApiAdapter.register(new FeignApiAdapter());
    }

    @Override
    public String getName() {
        return "duo-doc";
    }

    /**
     * 执行的参数
     *
     * @return 支持的参数集合
     */
    @Override
    public Set<? extends Option> getSupportedOptions() {
        Set<Option> options = new HashSet<>();
        // Each entry of the loader's property key map becomes one doclet option, so the accepted
        // command-line options follow that map exactly.
        DuoDocConfigLoader.PROPERTY_KEY_MAP.forEach((key, value) -> options.add(new DuoOption(key, value)));
        return options;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.RELEASE_13;
    }

}
