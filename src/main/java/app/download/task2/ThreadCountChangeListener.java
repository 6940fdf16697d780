/*
 * Keeps a label in step with a thread-count SeekBar, rewriting it as HTML with the current
 * progress in bold on every change, whether from the user or from code.
 */
package app.download.task2;

import android.widget.SeekBar;
import android.widget.TextView;

import app.files.ops.FileOps;

public final class ThreadCountChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView threadLabel;

    public ThreadCountChangeListener(TextView textView) {
        this.threadLabel = textView;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        threadLabel.setText(FileOps.fromHtml("No. of threads : <b>" + progress + "</b>"));
    }
}
