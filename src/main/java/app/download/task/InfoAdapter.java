/*
 * Backs a list of label/value rows built from one string. The constructor cuts the string at each
 * literal "<|>", and getView splits each piece into question and answer text.
 */
package app.download.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fb.downloader.bitmatic.R;

import java.util.regex.Pattern;

public class InfoAdapter extends BaseAdapter {
    public String[] lines;
    @Override
    public int getCount() {
        return lines.length;
    }
    @Override
    public Object getItem(int position) {
        return lines[position];
    }
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row view is reused when given; a new one is inflated only when none is passed
        // in.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.lxfm_info_lv, null);
        }
        String line = lines[position];
        // Splits at the first "=", so "Size=4 KB" gives "Size" and "4 KB". Every line needs an
        // "=", because separator = -1 makes substring throw.
        int separator = line.indexOf("=");
        TextView question = (TextView) view.findViewById(R.id.lxfm_fol_act_info_que);
        TextView answer = (TextView) view.findViewById(R.id.lxfm_fol_act_info_ans);
        question.setText(line.substring(0, separator));
        answer.setText(line.substring(separator + 1));
        return view;
    }
    public InfoAdapter(String items) {
        // The delimiter is quoted because "|" is regex alternation. Unquoted, the pattern would
        // split at every single "<" or ">". For example, "Size=4 KB<|>Type=File" gives two rows.
        this.lines = items.split(Pattern.quote("<|>"));
    }
}
