/*
 * Fills the list that AListFragment sets up with the news of one category, fetched from
 * MainActivity by the category's id. Tapping a news row opens its HTML content in a web view,
 * titled with the news name.
 */
package it.mivonix.coremed.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.adapters.NewsAdapter;
import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.News;
import it.mivonix.coremed.app.model.NewsCategories;

/**
 * The news of the category passed as MODEL, under a header per date; a news item opens its text.
 */
public class NewsListFragment extends AListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The category must be in the arguments under MODEL. getName gives the header text, and
        // getIdd gives the key for the news lookup.
        NewsCategories category = (NewsCategories)getArguments().getSerializable(MainActivity.MODEL);
        ((TextView)view.findViewById(R.id.title)).setText(category.getName());
        final NewsAdapter adapter = new NewsAdapter();
        adapter.setObjects(MainActivity.getNewsCat(category.getIdd()));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                News news = adapter.getObject(position);
                // Date headers share the adapter with the news, so a tap on a row whose type is
                // not ITEM does nothing.
                if(news.type == BaseModel.ITEM)
                    activity.showWebViewFragment(news.getContent(), news.getName());
            }
        });
        return view;
    }
}
