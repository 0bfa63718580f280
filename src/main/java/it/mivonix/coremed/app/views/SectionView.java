/*
 * Section header view that inflates the section layout into itself on construction and shows one
 * title; each constructor runs init so bind has its label ready.
 */
package it.mivonix.coremed.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.mivonix.coremed.app.R;

public class SectionView extends LinearLayout{

    private TextView text;

    public SectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionView(Context context) {
        super(context);
        init();
    }

    public void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as root attaches the inflated views as children here, so the header is this
        // LinearLayout plus that content.
        inflater.inflate(R.layout.list_section,
                this);
        text = (TextView) findViewById(R.id.text);
    }

    public void bind(String title) {
        text.setText(title);
    }
}
