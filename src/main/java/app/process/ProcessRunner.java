/*
 * Starts a command with any given environment entries added and returns the Process, or null if
 * starting fails.
 */
package app.process;

import java.util.Arrays;
import java.util.Map;

public class ProcessRunner {
    public Process run(String[] command, Map<String, String> environment) {
        Process process = null;
        try {
            ProcessBuilder processBuilder = new ProcessBuilder(command);
            if (environment != null) {
                processBuilder.environment().putAll(environment);
            }
            process = processBuilder.start();
        } catch (Throwable throwable) {
            // Failures are only logged, so callers must handle a null result.
            ProcessLog.error(new StringBuilder().append("Exception while trying to run: ").append(Arrays.toString(command)).toString(), throwable);
        }
        return process;
    }
}
