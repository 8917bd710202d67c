/*
 * Runs git commands through CmdUtils in a given directory and turns their text output into GitInfo
 * and CodeBlame objects. parseGitCommitInfo reads `git log -1` for the commit id, author, time and
 * message, then resolves the branch by trying the local branch name, then a remote branch
 * containing the current commit, then `git name-rev`, and finally falls back to "HEAD".
 * fileGitBlames runs `git blame` once per file, keeps its output lines in a static map, and parses
 * the requested line with a regex. exec logs a failed or silent command and returns null, so every
 * caller checks for null.
 */
package com.jalverio.doc.utils;

import com.jalverio.doc.doclet.pojo.CodeBlame;
import com.jalverio.doc.doclet.pojo.GitInfo;
import com.jalverio.doc.dto.CmdResult;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GitUtils {

    private static final Logger logger = Logger.getLogger(GitUtils.class);

    /**
     * key: java源代码文件
     * value: java文件的git blame
     */
    private static final Map<File, List<String>> GIT_CODE_BLAME_MAP = new HashMap<>();

    /**
     * 代码行git提交信息解析正则表达式
     */
    private static final Pattern BLAME_LINE_PATTERN = Pattern.compile("^(\\^?\\w+)(\\s+.*)?\\s+\\((.+)\\s+(\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}\\s+[+|-]\\d{4}\\s+(\\d+)).*$");

    private static final String STR_HEAD = "HEAD";

    private GitUtils() {
    }

    /**
     * 执行git命令
     */
    public static List<String> exec(File baseDir, String... cmd) {
        // The empty-output check comes first, so a command that succeeds but prints nothing is
        // also reported as failed and yields null.
        CmdResult result = CmdUtils.exec(baseDir, cmd);
        if (CollectionUtils.isEmpty(result.getOutput())) {
            logger.warn("git 命令执行失败");
            return null;
        }
        if (result.getExitCode() != 0) {
            logger.warn("执行命令: " + String.join(" ", cmd) + " 失败：" + "exitCode: " + result.getExitCode() + "，output：" + String.join(" ", result.getOutput()));
            return null;
        }
        return result.getOutput();
    }

    public static GitInfo parseGitCommitInfo(File baseDir) {
        List<String> outputs = exec(baseDir, "git", "log", "-1");
        // With no git output the result still gets a branch, but commit id, author and time stay
        // unset and the message is empty.
        if (outputs == null) {
            outputs = new ArrayList<>();
        }

        GitInfo gitInfo = new GitInfo();
        StringBuilder sb = new StringBuilder();

        // Each line that is not one of the three header lines, including blank and indented
        // message lines, goes into the message buffer, which is trimmed afterwards.
        outputs.forEach(line -> {
            // Example: commit cc070699c12baf17f4b14999a0d9b5449d4a4458
            // Author: name <email >
            // Date: Wed Dec 6 11:19:27 2023 +0800
            if (line.startsWith("commit ")) {
                // 7, 8 and 6 are the lengths of the "commit ", "Author: " and "Date: " prefixes;
                // the date is trimmed because git pads it with spaces.
                gitInfo.setCommitId(line.substring(7));
                return;
            }
            if (line.startsWith("Author: ")) {
                gitInfo.setAuthor(line.substring(8));
                return;
            }
            if (line.startsWith("Date: ")) {
                gitInfo.setCommitTime(formatDateTime(line.substring(6).trim()));
                return;
            }
            sb.append(line).append("\n");
        });

        gitInfo.setCommitMsg(sb.toString().trim());
        String branchName = getGitBranchName(baseDir);
        gitInfo.setBranch(branchName);
        return gitInfo;
    }

    /**
     * 获取项目(git)当前分支
     */
    private static String getGitBranchName(File baseDir) {
        // 首先查看本地分支
        List<String> outputs = exec(baseDir, "git", "rev-parse", "--abbrev-ref", "HEAD");
        String branchName = null;
        if (outputs != null) {
            branchName = outputs.get(0);
        }
        // In detached-head state rev-parse prints "HEAD", which is rejected here so the remote and
        // name-rev lookups run.
        if (StringUtils.isNotEmpty(branchName) && !STR_HEAD.equals(branchName)) {
            return branchName;
        }

        String commitId = getCommitId(baseDir);

        // 查看远程分支
        // 本地分支被删除之后，可以通过远程分支获取
        if (StringUtils.isNotEmpty(commitId)) {
            List<String> remoteBranches = exec(baseDir, "git", "branch", "-r", "--contains", commitId);
            if (CollectionUtils.isNotEmpty(remoteBranches)) {
                // Only the first listed remote branch is used, and only an "origin/" prefix is
                // stripped, e.g. "origin/main" becomes "main"; other names fall through to
                // name-rev.
                branchName = remoteBranches.get(0).trim();
                if (StringUtils.isNotEmpty(branchName) && branchName.startsWith("origin/")) {
                    return branchName.substring(7);
                }
            }
        }

        // 如果是在编译过程中，因为处于分离分支(commit)状态，无法根据前两种方式取到分支。
        // 此时可以使用 name-rev 命令获取分支名称
        List<String> nameRevOutputs = exec(baseDir, "git", "name-rev", "--name-only", "HEAD");
        if (CollectionUtils.isNotEmpty(nameRevOutputs)) {
            branchName = nameRevOutputs.get(0);
            // For "remotes/origin/main", dropping the 8-character "remotes/" gives "origin/main"
            // and cutting after the first slash gives "main".
            if (branchName.startsWith("remotes/")) {
                branchName = branchName.substring(8);
                int index = branchName.indexOf("/");
                if (index > 0) {
                    branchName = branchName.substring(index + 1);
                }
            }
        }

        // 如果还未获取到，则直接使用 HEAD
        if (StringUtils.isEmpty(branchName)) {
            branchName = STR_HEAD;
        }
        return branchName;
    }

    /**
     * 获取当前commitId
     */
    private static String getCommitId(File baseDir) {
        // 查看本地commitId
        List<String> outputs = exec(baseDir, "git", "log", "-1", "--format=%H");
        // --format=%H prints only the full hash, so the first trimmed line is the commit id.
        if (CollectionUtils.isNotEmpty(outputs)) {
            return outputs.get(0).trim();
        }
        return null;
    }

    public static String getHeadBranch(File baseDir) {
        // Unlike getGitBranchName this has no fallbacks: it returns "HEAD" when detached and null
        // when the command fails.
        List<String> outputs = exec(baseDir, "git", "rev-parse", "--abbrev-ref", "HEAD");
        if (outputs != null && !outputs.isEmpty()) {
            return outputs.get(0);
        }
        return null;
    }

    /**
     * 获取指定java文件的指定行代码的git commitId, author和date
     */
    public static CodeBlame fileGitBlames(File file, int codeLine) {
        List<String> codeLineBlames = GIT_CODE_BLAME_MAP.computeIfAbsent(file, f -> {
            // Blame runs in the file's own directory so git finds the enclosing repository, and
            // the absolute path avoids resolving it against that directory.
            CmdResult result = CmdUtils.exec(file.getParentFile(), "git", "blame", file.getAbsolutePath());
            if (result == null) {
                logger.warn("git 命令不可用");
                return null;
            }
            if (result.getExitCode() != 0) {
                logger.warn("执行 git blame " + file.getAbsolutePath() + "失败：" + "exitCode" + result.getExitCode() + "，output：" + String.join(" ", result.getOutput()));
                return null;
            }

            return result.getOutput();
        });
        if (codeLineBlames == null) {
            return null;
        }
        // codeLine is 1-based: codeLine 1 reads index 0, and a line past the end of the blame
        // output gives null.
        if (codeLineBlames.size() < codeLine) {
            return null;
        }

        String line = codeLineBlames.get(codeLine - 1);
        try {
            return toCodeBlame(line);
        } catch (Exception exception) {
            logger.error("解析 git blame 失败：" + line, exception);
            return null;
        }
    }

    /**
     * 将git blame输出的行数据，转成 CodeBlame
     */
    public static CodeBlame toCodeBlame(String line) {
        if (line == null) {
            return null;
        }
        // Trimming first lets the ^-anchored pattern match lines git indents or pads.
        line = line.trim();
        Matcher matcher = BLAME_LINE_PATTERN.matcher(line);
        if (!matcher.find()) {
            logger.info("git blame 输出格式不正确：" + line);
            return null;
        }

        String commitId = matcher.group(1);
        String author = matcher.group(3);
        String timeStr = matcher.group(4);
        String lineNo = matcher.group(5);
        // The first 19 characters of group 4 are the "yyyy-MM-dd HH:mm:ss" part, dropping the zone
        // offset and line number.
        String time = timeStr.substring(0, 19);

        if (author != null) {
            author = author.trim();
        }

        CodeBlame blame = new CodeBlame();
        blame.setAuthor(author);
        blame.setCommitId(commitId);
        blame.setCommitTime(time);
        blame.setLine(Integer.parseInt(lineNo));
        return blame;
    }

    /**
     * 格式化日期-时间(精确到分钟)
     */
    private static String formatDateTime(String inputDate) {
        // Parses git's default date form, shown in the example above, and re-renders it to the
        // minute in the JVM's default time zone, since the output format sets none; unparsable
        // input is returned unchanged.
        SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy Z", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        try {
            Date date = inputFormat.parse(inputDate);
            return outputFormat.format(date);
        } catch (ParseException e) {
            logger.error("格式化日期-时间失败", e);
            return inputDate;
        }
    }
}
