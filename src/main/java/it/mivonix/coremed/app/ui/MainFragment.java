/*
 * Builds the home screen's view and sends its actions to the host MainActivity. A search submitted
 * from the keyboard opens the search results, and the four tool buttons share the activity as
 * their click listener. onAttach runs before onCreateView in the fragment lifecycle, so the
 * activity field is already set when the listeners are wired.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.utils.Utils;

/**
 * The home screen: the search field and the tool buttons, whose clicks MainActivity handles.
 */
public class MainFragment extends BaseFragment {

    /**
     * Set in onAttach; the cast there throws ClassCastException if the host is not a MainActivity.
     */
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, null);
        final EditText search = (EditText)view.findViewById(R.id.search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = search.getText().toString().trim();
                // Only the keyboard's search action with non-blank text is handled. For example, "
                // " trims to empty and nothing opens; returning false leaves the default handling
                // of the action.
                if(actionId != EditorInfo.IME_ACTION_SEARCH || Utils.isEmpty(text))
                    return false;
                activity.showSearchFragment(text);
                return true;
            }
        });
        // The activity itself is the listener for all four tools, so it tells them apart by view
        // id.
        view.findViewById(R.id.tool1).setOnClickListener(activity);
        view.findViewById(R.id.tool2).setOnClickListener(activity);
        view.findViewById(R.id.tool3).setOnClickListener(activity);
        view.findViewById(R.id.tool4).setOnClickListener(activity);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // back at home: no tab is highlighted and the next screen's back icon leads here
        activity.checkToolbar(R.id.tab_menu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity)activity;
    }
}
