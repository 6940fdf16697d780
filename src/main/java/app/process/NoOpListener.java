/*
 * Implements every OutputListener callback with an empty body, so events can be ignored.
 */
package app.process;

public class NoOpListener implements OutputListener {
    public void onLine(String line) {
    }

    public void onError(String message) {
    }

    public void onInfo(String message) {
    }

    public void onFinished() {
    }

    public void onClose() {
    }
}
