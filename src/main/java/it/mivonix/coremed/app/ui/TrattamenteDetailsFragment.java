/*
 * Builds a treatment's detail page from the Trattamente in the arguments. It shows the text
 * fields, the image loaded by Ion when there is one, and the description, decoded and wrapped as
 * an HTML page in a WebView. The favourite button toggles the treatment's id in the Trattamente
 * favourites kept by AppSettings, then redraws its icon from the saved list. The back and home
 * buttons go to the host activity, and each linked pathology opens its own details in the tab that
 * lists its class.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.adapters.MultiBaseModelAdapter;
import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.Trattamente;
import it.mivonix.coremed.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the Trattamente passed as MODEL: its data, its description, the favourite toggle and the
 * pathologies that it treats.
 */
public class TrattamenteDetailsFragment extends BaseFragment {

    /**
     * The host activity acting as click listener. onAttach sets it before onCreateView wires the
     * back and home buttons to it.
     */
    private View.OnClickListener listener;

    ImageButton back;

    View toHome;

    View toPrefs;

    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trattamente_details_fragment, null);
        Bundle args = getArguments();
        final Trattamente model = (Trattamente)args.getSerializable(MainActivity.MODEL);
        ((TextView)view.findViewById(R.id.title)).setText(model.getName());
        ((TextView)view.findViewById(R.id.price)).setText(model.getPrice());
        ((TextView)view.findViewById(R.id.company)).setText(model.getOwn_company());
        ((TextView)view.findViewById(R.id.active)).setText(model.getActive());
        ((TextView)view.findViewById(R.id.type)).setText(model.getDesNomeTipoTrattamento());
        // With no image URL the layout's own image stays. With a URL, the placeholder shows until
        // Ion has loaded the image.
        if(!Utils.isEmpty(model.getNormal_image()))
            Ion.with((ImageView)view.findViewById(R.id.image)).placeholder(R.drawable.img_inserzionista_vacante)
                    .load(model.getNormal_image());
        ((WebView)view.findViewById(R.id.webview)).loadDataWithBaseURL("",
                Utils.getHtmlFromBody(getActivity(), "", Utils.decode(model.getContent())),
                "text/html", "UTF-8", "");
        back = (ImageButton)view.findViewById(R.id.back);
        toHome = view.findViewById(R.id.to_search);
        // The caller passes the back icon under CURR_FRAGMENT; when it is missing, the icon that
        // leads to the main screen is used.
        back.setImageResource(args.getInt(MainActivity.CURR_FRAGMENT, R.drawable.to_main));
        // Highlights the tab that opened this page, or none (tab_menu) when TAB_ID is missing.
        activity.checkToolbar(args.getInt(MainActivity.TAB_ID, R.id.tab_menu));
        back.setOnClickListener(listener);
        toHome.setOnClickListener(listener);
        toPrefs = view.findViewById(R.id.to_pref);
        refreshPrefs(model);
        toPrefs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> prefs = CoreMedApplication.getInstance().getSettings().getPrefs(Trattamente.class);
                // remove returns false when the id was not a favourite, so one tap adds it and the
                // next removes it. getPrefs returns a copy, so the list has to be saved back.
                if(!prefs.remove(model.getIdd()))
                    prefs.add(model.getIdd());
                CoreMedApplication.getInstance().getSettings().savePrefs(Trattamente.class, prefs);
                // Redraws the icon from the saved list: pref_del after an add, pref_add after a
                // removal.
                refreshPrefs(model);
            }
        });
        final ListView list = (ListView)view.findViewById(R.id.list);
        MultiBaseModelAdapter adapter = new MultiBaseModelAdapter();
        adapter.setObjects(new ArrayList<BaseModel>(model.getListPatalogies()));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                BaseModel item = (BaseModel)list.getAdapter().getItem(position);
                // Header rows are skipped. The tab comes from the item's class, so a Patalogie
                // opens under tab1.
                if(item.type == BaseModel.ITEM)
                    activity.showDetailsFragment(item, Utils.getTabByClass(item.getClass()));
            }
        });
        // Runs after setAdapter, because the height is computed by measuring every row that the
        // adapter makes.
        Utils.setListViewHeightBasedOnChildren(list);
        return view;
    }

    private void refreshPrefs(Trattamente model) {
        toPrefs.setBackgroundResource(CoreMedApplication.getInstance().getSettings().getPrefs(Trattamente.class)
                .contains(model.getIdd()) ? R.drawable.pref_del : R.drawable.pref_add);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (View.OnClickListener)activity;
        this.activity = (MainActivity)activity;
    }
}
