/*
 * Section header variant that inflates a separate section layout into itself when built and shows
 * one title via bind; each constructor calls init before any bind.
 */
package it.mivonix.coremed.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.mivonix.coremed.app.R;

public class SectionViewTrattamente extends LinearLayout{

    private TextView text;

    public SectionViewTrattamente(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SectionViewTrattamente(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionViewTrattamente(Context context) {
        super(context);
        init();
    }

    public void init() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // With this as root the inflated content is attached at once, so the lookup below can find
        // the text view.
        inflater.inflate(R.layout.list_section_trattamente,
                this);
        text = (TextView) findViewById(R.id.text);
    }

    public void bind(String title) {
        text.setText(title);
    }
}
