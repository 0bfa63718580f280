/*
 * Inflates the locked-row layout into itself when built and shows one title string; every
 * constructor runs init first, so the text field is set before bind is called.
 */
package it.mivonix.coremed.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.mivonix.coremed.app.R;

public class RowViewLocked extends LinearLayout{

    private TextView text;

    public RowViewLocked(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RowViewLocked(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RowViewLocked(final Context context) {
        super(context);
        init();
    }

    public void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.list_row_locked,
                this);
        // Found among the children just inflated; if the layout lacks this id, the field stays
        // null and bind fails.
        text = (TextView) findViewById(R.id.text);
    }

    public void bind(String title) {
        text.setText(title);
    }
}
