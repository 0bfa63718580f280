/*
 * A ListFragment filled with every news category from MainActivity. A tap opens that category's
 * news list, unless the user is not logged in and the category is blocked; then the auth screen
 * opens. Rows apply the same login test to mark blocked categories.
 */
package it.mivonix.coremed.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.model.NewsCategories;
import it.mivonix.coremed.app.utils.MutableListAdapter;
import it.mivonix.coremed.app.views.RowView;

public class NewsSelectorFragment extends ListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The parent inflates the layout, sets list and wires back and home before this fills the
        // list.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(getString(R.string.news_title));
        final NewsCategoryAdapter adapter = new NewsCategoryAdapter();
        adapter.setObjects(MainActivity.getAllNewsCategories());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0,
                    View arg1, int position, long arg3) {
                // Blocked categories lead to the auth screen only when no user is logged in;
                // logged-in users open every category.
                if(!CoreMedApplication.getInstance().getSettings().isUserLogin()) {
                    if(adapter.getObject(position).isBlocked())
                        activity.showAuthFragment();
                    else
                        activity.showNewsListFragment(adapter.getObject(position));
                } else {
                    activity.showNewsListFragment(adapter.getObject(position));
                }
            }
        });
        // Hides the home button that the parent made clickable.
        toHome.setVisibility(View.GONE);
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        activity.checkToolbar(0);
    }

    
    private class NewsCategoryAdapter extends MutableListAdapter<NewsCategories> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so a new RowView is built for every row.
            RowView view;
            NewsCategories cat = getObject(position);
            // blocked categories are marked only for users who are not logged in
            if(!CoreMedApplication.getInstance().getSettings().isUserLogin()) {
                if(cat.isBlocked())
                    view = new RowView(parent.getContext(), true);
                else
                    view = new RowView(parent.getContext(), false);
            } else {
                view = new RowView(parent.getContext(), false);
            }
            // Rows show only the category name.
            view.bind(getObject(position).getName(), false);
            return view; 
        }
    }
}
