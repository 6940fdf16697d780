/*
 * Callbacks for output lines, errors, info messages, completion and close.
 */
package app.process;

public interface OutputListener {
    void onClose();

    void onError(String message);

    void onFinished();

    void onInfo(String message);

    void onLine(String line);
}
