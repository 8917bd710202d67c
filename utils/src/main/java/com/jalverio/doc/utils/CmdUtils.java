package com.jalverio.doc.utils;

import com.jalverio.doc.dto.CmdResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CmdUtils {

    private CmdUtils() {
    }

    /**
     * 在目录中执行命令，合并标准输出与错误输出；命令无法执行时 exitCode 为 -1，输出为错误信息
     */
    public static CmdResult exec(File dir, String... cmd) {
        CmdResult result = new CmdResult();
        List<String> output = new ArrayList<>();
        result.setOutput(output);
        try {
            Process process = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.add(line);
                }
            }
            result.setExitCode(process.waitFor());
        } catch (IOException e) {
            result.setExitCode(-1);
            output.add(e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result.setExitCode(-1);
            output.add(e.getMessage());
        }
        return result;
    }
}
