package it.mivonix.coremed.app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.mivonix.coremed.app.R;

/**
 * The list row. A locked row, for content that needs a login, comes from list_row_locked.
 */
public class RowView extends LinearLayout {

    private TextView text;

    private View marker;

    public RowView(final Context context) {
        this(context, false);
    }

    public RowView(final Context context, final boolean isLocked) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(isLocked ? R.layout.list_row_locked : R.layout.list_row, this);
        text = (TextView) findViewById(R.id.text);
        marker = findViewById(R.id.marker);
    }

    public void bind(String title) {
        bind(title, false);
    }

    /**
     * flag shows the small marker at the end of the row.
     */
    public void bind(String title, boolean flag) {
        text.setText(title);
        marker.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
