/*
 * Builds a header with the title and the shared back and home buttons, highlights the calling tab,
 * then passes the BODY argument to load. load is the only hook: here it decodes the XML entities
 * and wraps the body as a full HTML page, while a subclass may load an address instead. The host
 * activity serves as the click listener and as the MainActivity whose toolbar is set; onAttach
 * takes both.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.utils.Utils;

/**
 * Shows the HTML passed as BODY under the TITLE header, as DetailsFragment shows its content.
 */
public class WebViewFragment extends BaseFragment {

    private View.OnClickListener listener;

    ImageButton back;

    View toHome;

    protected MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_fragment, null);
        Bundle args = getArguments();
        back = (ImageButton)view.findViewById(R.id.back);
        toHome = view.findViewById(R.id.to_search);
        ((TextView)view.findViewById(R.id.title)).setText(args.getString(MainActivity.TITLE));
        // Without CURR_FRAGMENT the back icon leads to the main screen, and without TAB_ID no tab
        // is highlighted.
        back.setImageResource(args.getInt(MainActivity.CURR_FRAGMENT, R.drawable.to_main));
        activity.checkToolbar(args.getInt(MainActivity.TAB_ID, R.id.tab_menu));
        back.setOnClickListener(listener);
        toHome.setOnClickListener(listener);
        load((WebView)view.findViewById(R.id.webview), args.getString(MainActivity.BODY));
        return view;
    }

    protected void load(WebView webview, String body) {
        // The UTF-8 encoding here matches the charset meta tag that getHtmlFromBody writes into
        // the page.
        webview.loadDataWithBaseURL("",
                Utils.getHtmlFromBody(getActivity(), "", Utils.decode(body)),
                "text/html", "UTF-8", "");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (View.OnClickListener)activity;
        this.activity = (MainActivity)activity;
    }
}
