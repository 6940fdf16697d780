package app.download.task2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fb.downloader.bitmatic.R;

import java.util.regex.Pattern;

/**
 * Shows "key=value" entries joined by the literal separator "<|>", one row per entry.
 */
public class InfoAdapter extends BaseAdapter {

    public String[] lines;

    public InfoAdapter(String data){
        // Pattern.quote is needed because "|" would otherwise act as regex alternation and split
        // in the wrong places.
        lines = data.split(Pattern.quote("<|>"));
    }

    public int getCount() {
        return lines.length;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return lines[position];
    }

    //Create a View to display the data at the specified position in the Data.
    public View getView(int position, View view, ViewGroup parent) {

        //Auto generate the codes only when the view is not given so
        //that the existing view is reused
        if (view == null) {
            //inflate the row layout
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fxdl_dia_info_lv, null);
        }
        String data = lines[position];
        // Every entry must contain "=": the text before the first one fills label, and the rest fills
        // value, so later "=" signs stay in the value.
        int indexOfEq = data.indexOf("=");

        //initialize the TextView holding texts.
        TextView label = (TextView) view.findViewById(R.id.fxdl_info_lv_q);
        TextView value = (TextView) view.findViewById(R.id.fxdl_info_lv_a);
        label.setText(data.substring(0, indexOfEq));
        value.setText(data.substring(indexOfEq + 1));
        return view;
    }
}
