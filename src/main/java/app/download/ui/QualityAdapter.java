/*
 * Lists download quality choices from a JSON array as single-choice radio rows in a RecyclerView.
 * The constructor turns each array entry into a QualityOption. The adapter then tracks the chosen
 * row by selectedIndex and its visible button by selectedRadio, so a click on a new row can
 * uncheck the old one. selectedIndex stays -1 until a row is picked.
 */
package app.download.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import fb.downloader.bitmatic.R;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.QualityViewHolder>{

    public QualityOption[] options;
    public RadioButton selectedRadio;
    public int selectedIndex = -1;

    public QualityAdapter(JSONArray array) {
        // i lives outside the loop so the catch knows how many entries were parsed. For example,
        // if entry 2 of 4 lacks url, i is 2 and options keeps entries 0 and 1.
        int i = 0;
        try {
            int length = array.length();
            options = new QualityOption[length];
            for (; i < length; i++){
                JSONObject entry = array.getJSONObject(i);
                QualityOption option = new QualityOption();
                option.name = entry.getString("name");
                option.quality = entry.getString("quality");
                option.url = entry.getString("url");
                // url_extra and simple_hd are optional and become null and false when missing,
                // while name, quality and url are required.
                option.urlExtra = entry.optString("url_extra", null);
                option.simpleHd = entry.optBoolean("simple_hd", false);
                options[i] = option;
            }
        } catch (JSONException e) {
            // A bad entry ends the list: the options before it are kept.
            options = Arrays.copyOf(options, i);
        }
    }

    @Override
    public QualityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dl_options_rv, parent, false);
        return new QualityViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(QualityViewHolder holder, int position) {
        final QualityOption option = options[position];
        holder.extraInfo.setVisibility(option.simpleHd ? View.VISIBLE : View.GONE);
        holder.radio.setText(option.quality);
        // A recycled row shows the selection of its new position.
        holder.radio.setChecked(position == selectedIndex);
        // selectedRadio is refreshed here so it points at the button now showing the selected
        // position.
        if (position == selectedIndex) selectedRadio = holder.radio;
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    public static class QualityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView extraInfo;
        public RadioButton radio;
        public QualityAdapter adapter;

        public QualityViewHolder(QualityAdapter adapter, View itemView)
        {
            super(itemView);
            this.adapter = adapter;
            radio = (RadioButton) itemView.findViewById(R.id.dl_options_radio);
            radio.setOnClickListener(this);
            extraInfo = (TextView) itemView.findViewById(R.id.dl_options_others);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position at click time, not the position it was
            // bound with.
            int index = getAdapterPosition();
            if(adapter.selectedIndex == index) return;
            // Each row's button is separate, so checking one does not uncheck another; the
            // previous one is unchecked here instead.
            if (adapter.selectedRadio != null) adapter.selectedRadio.setChecked(false);
            adapter.selectedRadio = (RadioButton) v;
            adapter.selectedIndex = index;
        }
    }
}
