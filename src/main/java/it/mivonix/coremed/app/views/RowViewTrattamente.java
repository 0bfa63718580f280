/*
 * Row view for the list that inflates its own row layout as children of this LinearLayout and
 * shows one title via bind; all four constructors call init, so text is ready before bind.
 */
package it.mivonix.coremed.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.mivonix.coremed.app.R;

public class RowViewTrattamente extends LinearLayout{

    TextView text;

    public RowViewTrattamente(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RowViewTrattamente(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RowViewTrattamente(final Context context) {
        super(context);
        init();
    }
    public RowViewTrattamente(final Context context, boolean isLocked) {
        super(context);
        init();
    }

    public void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.list_row_trattamente,
                this);
        // No cast is needed, as findViewById is generic; the package-private field lets classes in
        // this package reach the label.
        text = findViewById(R.id.text);
    }

    public void bind(String title) {
        text.setText(title);
    }
}
