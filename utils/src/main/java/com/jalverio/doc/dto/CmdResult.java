/*
 * Carries a command's exit code and its output lines; an exit code that was never set reads 0, the
 * usual code for success.
 */
package com.jalverio.doc.dto;

import java.util.List;

/**
 * 命令执行结果
 */
public class CmdResult {
    private int exitCode;
    private List<String> output;

    public int getExitCode() {
        return exitCode;
    }

    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    public List<String> getOutput() {
        return output;
    }

    public void setOutput(List<String> output) {
        this.output = output;
    }
}
