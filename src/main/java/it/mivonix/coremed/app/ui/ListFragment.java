/*
 * Base list screen: inflates list_fragment, wires the back and home buttons to the host activity
 * and exposes the list and activity to subclasses such as NewsSelectorFragment, which fill the
 * list. onAttach must run before onCreateView, since the listener and activity are used there.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;

public class ListFragment extends BaseFragment {
    
    /**
     * Protected so that subclasses can set the adapter and click handling.
     */
    protected ListView list;

    private View.OnClickListener listener;

    ImageButton back;

    View toHome;

    protected MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_fragment, null);
        Bundle args = getArguments();
        back = (ImageButton)view.findViewById(R.id.back);
        toHome = view.findViewById(R.id.to_search);
        list = (ListView)view.findViewById(R.id.list_view);
        // Arguments are optional; without them the back icon and toolbar stay as they were.
        if(args != null) {
            back.setImageResource(args.getInt("fragment", R.drawable.to_main));
            activity.checkToolbar(args.getInt("tab_id", R.id.tab_menu));
        }
        back.setOnClickListener(listener);
        toHome.setOnClickListener(listener);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("LOGTAG", "attached" + activity);
        listener = (View.OnClickListener)activity;
        this.activity = (MainActivity)activity;     
    }
}
