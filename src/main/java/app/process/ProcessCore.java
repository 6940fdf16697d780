package app.process;

import android.content.Context;
import android.os.AsyncTask;

import app.files.ops.FileOps;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs the ffmpeg binary kept at FileOps.getFfmpegDir(context). Its lines are streamed to the
 * listener, then the whole output goes to onInfo on success or onError on failure, all on the
 * main thread.
 */
public class ProcessCore {
    public final Context context;

    public ProcessCore(Context context) {
        this.context = context;
    }

    public static ProcessCore get(Context context) {
        return new ProcessCore(context);
    }

    /**
     * True when the binary is there and "ffmpeg -version" exits with 0.
     */
    public boolean isSupported() {
        File binary = FileOps.getFfmpegDir(context);
        if (!binary.exists()) {
            return false;
        }
        Process process = new ProcessRunner().run(new String[]{binary.getAbsolutePath(), "-version"}, null);
        if (process == null) {
            return false;
        }
        try {
            process.waitFor();
            return ProcessResult.fromProcess(process).succeeded;
        } catch (InterruptedException e) {
            return false;
        } finally {
            FileOps.destroyProcess(process);
        }
    }

    /**
     * Runs ffmpeg with args on the thread pool; the binary path is put in front of them.
     */
    public void execute(String[] args, OutputListener listener) {
        String[] command = new String[args.length + 1];
        command[0] = FileOps.getFfmpegDir(context).getAbsolutePath();
        System.arraycopy(args, 0, command, 1, args.length);
        new ExecuteTask(command, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static class ExecuteTask extends AsyncTask<Void, String, ProcessResult> {
        public final String[] command;
        public final OutputListener listener;
        public final StringBuilder output = new StringBuilder();

        public ExecuteTask(String[] command, OutputListener listener) {
            this.command = command;
            this.listener = listener;
        }

        @Override
        public ProcessResult doInBackground(Void... voids) {
            Process process = new ProcessRunner().run(command, null);
            if (process == null) {
                return ProcessResult.failure();
            }
            try {
                // With no input ffmpeg answers "no" to its overwrite question instead of waiting.
                process.getOutputStream().close();
                // ffmpeg writes its log to standard error, one line at a time.
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    output.append(line).append('\n');
                    publishProgress(line);
                }
                process.waitFor();
                return ProcessResult.fromProcess(process);
            } catch (IOException | InterruptedException e) {
                ProcessLog.error("error running " + command[0], e);
                return ProcessResult.failure();
            } finally {
                FileOps.destroyProcess(process);
            }
        }

        @Override
        public void onProgressUpdate(String... lines) {
            listener.onLine(lines[0]);
        }

        @Override
        public void onPostExecute(ProcessResult result) {
            listener.onClose();
            String text = output.append(result.output).toString();
            if (result.succeeded) {
                listener.onInfo(text);
            } else {
                listener.onError(text);
            }
            listener.onFinished();
        }
    }
}
