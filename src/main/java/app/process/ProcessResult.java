/*
 * Pairs a process's success flag with its output text.
 */
package app.process;

import app.files.ops.FileOps;

public class ProcessResult {
    public final boolean succeeded;
    public final String output;

    public static ProcessResult failure() {
        return new ProcessResult(false, "");
    }

    public static ProcessResult fromProcess(Process process) {
        // Reads stdout when the exit code is zero, else stderr; exitValue throws if the process is
        // still running.
        String output = FileOps.readStream(process.exitValue() == 0 ? process.getInputStream() : process.getErrorStream());
        return new ProcessResult(process.exitValue() == 0, output);
    }

    public ProcessResult(boolean succeeded, String output) {
        this.succeeded = succeeded;
        this.output = output;
    }
}
