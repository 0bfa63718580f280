/*
 * Shows one BaseModel passed in the "model" argument: its name, its decoded HTML content in a
 * WebView, an optional media gallery, an optional PDF link, a list of related records and, for
 * Patalogie records, a sliding box of treatments. onAttach must run before onCreateView, because
 * it stores the host MainActivity and its click listener and derives the screen heights in
 * density-independent units that setMargins and the slide animations use. Navigation goes through
 * MainActivity (showDetailsFragment, showMediaFragment, showDetailsTrattamentiFragment). The
 * favourite button reads and writes the per-class prefs list in the application settings. isBottom
 * tracks whether the treatment box is collapsed; the chudi toggle flips it and setMargins resets
 * it.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.koushikdutta.ion.Ion;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.YoutubeActivity;
import it.mivonix.coremed.app.adapters.MultiBaseModelAdapter;
import it.mivonix.coremed.app.adapters.MultiTrattamenteAdapter;
import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.Patalogie;
import it.mivonix.coremed.app.model.PatalogieMedia;
import it.mivonix.coremed.app.model.PatalogieTrattamentePubb;
import it.mivonix.coremed.app.model.Trattamente;
import it.mivonix.coremed.app.utils.MutableListAdapter;
import it.mivonix.coremed.app.utils.PDFTools;
import it.mivonix.coremed.app.utils.Utils;
import it.mivonix.coremed.app.views.GalleryView;
import it.mivonix.coremed.app.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DetailsFragment extends BaseFragment {

    private static final String LOG_TAG = "DetailsFragment:";

    /**
     * The host activity cast to a click listener, set in onAttach and shared by the back and home
     * buttons.
     */
    private View.OnClickListener listener;

    ImageButton back;

    View toHome;

    View toPrefs;

    /**
     * Display density, used to turn the dp values below into pixels.
     */
    private float density;

    private static final int LONG_ANIMATION = 500;

    private MultiBaseModelAdapter adapter;

    private MultiTrattamenteAdapter adapterTrattamente;

    private ListView list;

    private ListView listTrattamente;

    /**
     * The heights below are in dp and computed in onAttach. For example, 1280 px at density 2.0
     * gives screenHeight 640, appHeight 620, fragmentHeight 560 and listTrattamenteHeight 350.
     */
    private int appHeight;

    private int fragmentHeight;

    private int listTrattamenteHeight;

    private int screenHeight;

    private WebView webview;

    private RelativeLayout boxTrattamente;

    private RelativeLayout detailsLayout;

    private MainActivity activity;

    /**
     * True while the treatment box sits at its collapsed margin of fragmentHeight - 140 dp.
     */
    boolean isBottom = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.details_fragment, null);
        webview = (WebView)view.findViewById(R.id.webview);
        final Bundle args = getArguments();
        // The runtime class of the model later chooses which prefs list is used and whether the
        // treatment box is built.
        final BaseModel model = (BaseModel)args.getSerializable("model");
        Log.d(LOG_TAG,model.getClass().toString());
        TextView title = (TextView)view.findViewById(R.id.title);
        title.setText(model.getName());
        webview.getSettings().setUserAgentString(
                "Mozilla/5.0 (Linux; Android 4.1.1; HTC One X Build/JRO03C) AppleWebKit/537.31 (KHTML, like Gecko) Chrome/26.0.1410.58 Mobile Safari/537.31");
        webview.getSettings().setLoadWithOverviewMode(true);
        // Text is drawn at 30 percent of normal size, and overview mode zooms out so the page
        // width fits the view.
        webview.getSettings().setTextZoom(30);
        // The stored content is decoded first and then wrapped into a full HTML page before
        // loading.
        webview.loadDataWithBaseURL("",
                Utils.getHtmlFromBody(getActivity(), "", Utils.decode(model.getContent())),
                "text/html", "UTF-8", "");
        back = (ImageButton)view.findViewById(R.id.back);
        toHome = view.findViewById(R.id.to_search);
        toPrefs = view.findViewById(R.id.to_pref);
        toPrefs.setVisibility(View.VISIBLE);
        // Sets the add or remove icon from whether this id is already in the prefs list.
        refreshPrefs(model);
        if(args != null) {
            // "fragment" picks the back icon and "tab_id" tells the activity which toolbar tab to
            // mark, defaulting to tab_menu.
            back.setImageResource(args.getInt("fragment", R.drawable.to_main));
            activity.checkToolbar(args.getInt("tab_id", R.id.tab_menu));
        }
        back.setOnClickListener(listener);
        toHome.setOnClickListener(listener);
        toPrefs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> prefs = CoreMedApplication.getInstance().getSettings()
                        .getPrefs(model.getClass());
                // Toggles membership: a present id is removed and a missing one is added, then the
                // list is saved and the icon refreshed.
                if(prefs.contains(model.getIdd()))
                    prefs.remove(model.getIdd());
                else
                    prefs.add(model.getIdd());
                CoreMedApplication.getInstance().getSettings()
                        .savePrefs(model.getClass(), prefs);
                refreshPrefs(model);
            }
        });
    	// The gallery stays hidden unless the model has at least one media item.
    	if(model.getMedia() != null && model.getMedia().size() > 0) {
    		Log.d("GALLERY",model.getMedia().size()+"");
			// show gallery layout
			Gallery gallery = (Gallery)view.findViewById(R.id.gallery);
			view.findViewById(R.id.gallery_layout).setVisibility(View.VISIBLE);
			// set GalleryAdapter with media
			final GalleryAdapter adapter = new GalleryAdapter();
			adapter.setObjects(model.getMedia());
			gallery.setAdapter(adapter);
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
    					PatalogieMedia media = adapter.getObject(position);
    					// A media URL stored as the text "null" means there is no image to show,
    					// so the whole media record goes to YoutubeActivity instead.
    					if(!media.getDesUrlMedia().equals("null")) {
    						activity.showMediaFragment(media.getDesUrlMedia());
    					} else {
                        startActivity(new Intent(activity,YoutubeActivity.class)
                                .putExtra("model", media));
    					    
    					}
                }
            });
		}
		if(model.getPdfUri() != null) {
            ImageView viewPdf = (ImageView) view.findViewById(R.id.view_pdf);
		    viewPdf.setVisibility(View.VISIBLE);
		    viewPdf.setOnClickListener(new View.OnClickListener() {
                    
                @Override
                public void onClick(View v) {
                    // The PDF path is relative and is appended to the portal host before PDFTools
                    // opens it.
                    PDFTools.showPDFUrl(getActivity(), "http://portal.example" + model.getPdfUri());
                }
            });
		}
        list = (PinnedSectionListView)view.findViewById(R.id.list);
        listTrattamente = (PinnedSectionListView)view.findViewById(R.id.list_trattamente);
        adapter = new MultiBaseModelAdapter();
        // Related records are concatenated in a fixed order: pathologies, symptoms, diagnoses,
        // then guidelines.
        List<BaseModel> itemsList = new ArrayList<BaseModel>();
        itemsList.addAll(model.getListPatalogies());
        itemsList.addAll(model.getListSintomi());
        itemsList.addAll(model.getListDiagnosi());
        itemsList.addAll(model.getListLineeGuidas());
        adapter.setObjects(itemsList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                BaseModel item = (BaseModel)list.getAdapter().getItem(position);
                // Only ITEM rows open a detail screen; clicks on any other type do
                // nothing.
                if(item.type == BaseModel.ITEM)
                    activity.showDetailsFragment(item, Utils.getTabByClass(item.getClass()));
            }
        });
        boxTrattamente = (RelativeLayout)view.findViewById(R.id.form_trattamente);
        detailsLayout = (RelativeLayout)view.findViewById(R.id.details_layout);
        final TextView chudi = (TextView)view.findViewById(R.id.chudi);
        chudi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isBottom) {
                    chudi.setText(getString(R.string.chudi));
                    chudi.setTextSize(18);
                    isBottom = false;
                    // Each frame moves the margin through setMarginBoxTrattamente. With
                    // fragmentHeight 560, the box goes from 420 dp to 67 dp; at t = 0.5 that is
                    // 67*0.5 + 420*0.5 = 243.5, cast to 243.
                    Animation a = new Animation() {                    
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            // The value is scaled by density in setMarginBoxTrattamente. At t = 0
                            // it equals the collapsed margin (fragmentHeight - 140) used by
                            // setMargins; at t = 1 it is 67.
                            setMarginBoxTrattamente((int)(67 * interpolatedTime
                                    + (fragmentHeight - 140) * (1 - interpolatedTime)));
                            
                        }
                    };
                    a.setDuration(LONG_ANIMATION);
                    boxTrattamente.setAnimation(a);
                } else {
                    chudi.setText(getString(R.string.apri));
                    chudi.setTextSize(12);
                    isBottom = true;
                    // The reverse path: 67 dp at t = 0, rising to fragmentHeight - 140 at t = 1.
                    Animation a = new Animation() {                    
                        @Override
                        protected void applyTransformation(float interpolatedTime, Transformation t) {
                            setMarginBoxTrattamente((int)(67 * (1 - interpolatedTime)
                                    + (fragmentHeight - 140) * interpolatedTime));
                            
                        }
                    };
                    a.setDuration(LONG_ANIMATION);
                    boxTrattamente.setAnimation(a);
                }
            }
        });
        // An exact class match is required, so subclasses of Patalogie get no treatment box. The
        // query fetches the published treatment links for this pathology id.
        if(model.getClass() == Patalogie.class) {
			List<PatalogieTrattamentePubb> l = new Select().from(PatalogieTrattamentePubb.class)
					.where("id_patalogy = ?", model.getIdd()).execute();
			// The box is shown if either the model's treatments or the published links are
			// non-empty.
			if(model.getListTrattamentes().size() > 0 || l.size() > 0) {
				boxTrattamente.setVisibility(View.VISIBLE);
				adapterTrattamente = new MultiTrattamenteAdapter();
				List<BaseModel> items = new ArrayList<BaseModel>();
				items.addAll(model.getListTrattamentes());
				// The adapter makes a header only where a type first occurs, so the rows, ordered
				// by name, are grouped by type; the sort is stable and keeps the name order.
				Collections.sort(items, new Comparator<BaseModel>() {

                    @Override
                    public int compare(BaseModel a, BaseModel b) {
                        // Every treatment must be a Trattamente or the cast throws. Upper-casing
                        // makes the order ignore case.
                        return ((Trattamente)a).getDesNomeTipoTrattamento().toUpperCase()
                                .compareTo(((Trattamente)b).getDesNomeTipoTrattamento().toUpperCase());
                    }
                });
				adapterTrattamente.setObjects(items);
				listTrattamente.setAdapter(adapterTrattamente);
				listTrattamente.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0,
                            View arg1, int position, long arg3) {
                        BaseModel item = (BaseModel)listTrattamente.getAdapter().getItem(position);
                        // Header rows are ignored; item rows open the treatment details under
                        // tab2.
                        if(item.type == BaseModel.ITEM)
                            activity.showDetailsTrattamentiFragment(adapterTrattamente.getObject(position), R.id.tab2);
                    }
                });
				if(l.size() > 0) {
					// populate image views
					ImageView image1 = (ImageView)view.findViewById(R.id.image_container1);
					ImageView image2 = (ImageView)view.findViewById(R.id.image_container2);
					ImageView image3 = (ImageView)view.findViewById(R.id.image_container3);
					ImageView image4 = (ImageView)view.findViewById(R.id.image_container4);
					ImageView[] images = new ImageView[] {image1,image2,image3,image4};
					// At most four links are shown. With 6 links only the first four fill images,
					// and with 2 links image3 and image4 are left untouched.
					for(int i = 0;i < Math.min(4, l.size()); i++) {
						Ion.with(images[i]).placeholder(R.drawable.img_inserzionista_vacante)
					    .load("http://portal.example" + l.get(i).getUrlImageIcon());
						// Each linked treatment id must exist in the local Trattamente table,
						// since get(0) on an empty result throws.
						final BaseModel bm = (BaseModel)new Select().from(Trattamente.class)
								.where("_id = ?", l.get(i).getIdTrattamente()).execute().get(0);
						images[i].setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								activity.showDetailsFragment(bm, Utils.getTabByClass(bm.getClass()));
							}
						});
					}
				}
			}
		}
        // Runs after the box visibility is decided, because setMargins branches on it.
        setMargins();
        // Runs after the adapter is set, so the helper sees the related rows.
        Utils.setListViewHeightBasedOnChildren(list);
        return view;
    }
    
    /**
     * topMargin is in density-independent units and is converted to pixels here. The params are
     * mutated in place, which is why requestLayout is needed.
     */
    private void setMarginBoxTrattamente(int topMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)boxTrattamente.getLayoutParams();
        params.topMargin = (int)(topMargin * density);
        boxTrattamente.requestLayout();
    }

    /**
     * If the box is visible, it is placed collapsed at fragmentHeight - 140 dp, the details get a
     * 124 dp bottom margin and the treatment list gets listTrattamenteHeight dp. At fragmentHeight
     * 560 and density 2.0 that is 840 px, 248 px and 700 px. If hidden, the bottom margin is
     * cleared to 0.
     */
    private void setMargins() {
        if(boxTrattamente.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams paramsTrattamente = (FrameLayout.LayoutParams)boxTrattamente.getLayoutParams();
            paramsTrattamente.topMargin = (int)((fragmentHeight - 140) * density);
            // Keeps the chudi toggle in step with the collapsed position set here.
            isBottom = true;
            boxTrattamente.setLayoutParams(paramsTrattamente);

            FrameLayout.LayoutParams paramsDetails = (FrameLayout.LayoutParams)detailsLayout.getLayoutParams();
            paramsDetails.bottomMargin = (int)(124 * density);
            detailsLayout.setLayoutParams(paramsDetails);

            RelativeLayout.LayoutParams paramsTrattamenteList = (RelativeLayout.LayoutParams)listTrattamente.getLayoutParams();
            paramsTrattamenteList.height = (int)(listTrattamenteHeight * density);
            listTrattamente.setLayoutParams(paramsTrattamenteList);
        } else {
            FrameLayout.LayoutParams paramsDetails = (FrameLayout.LayoutParams)detailsLayout.getLayoutParams();
            paramsDetails.bottomMargin = 0;
            detailsLayout.setLayoutParams(paramsDetails);
        }
    }

    private void refreshPrefs(BaseModel model) {
        // Shows pref_del when the id is already a favourite and pref_add otherwise.
        toPrefs.setBackgroundResource(CoreMedApplication.getInstance().getSettings().getPrefs(model.getClass()).contains(model.getIdd())?R.drawable.pref_del:R.drawable.pref_add);
    }
   
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("LOGTAG", "attached" + activity);
        // The host must both implement View.OnClickListener and be a MainActivity, else these
        // casts throw ClassCastException.
        listener = (View.OnClickListener)activity;
        this.activity = (MainActivity)activity;
        
        int heightPx = getResources().getDisplayMetrics().heightPixels;
        density  = getResources().getDisplayMetrics().density;
        // Converting pixels to dp here makes the later margins independent of density until they
        // are scaled back.
        screenHeight = (int)(heightPx / density);
        appHeight = screenHeight - 20;
        fragmentHeight = (appHeight - 60);
        listTrattamenteHeight = fragmentHeight - 210;        
    }

    
    /**
     * Lists media thumbnails, reusing a recycled GalleryView when one is given and loading the
     * thumbnail URL into it with Ion.
     */
    private class GalleryAdapter extends MutableListAdapter<PatalogieMedia> {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GalleryView view = (GalleryView)convertView;
			if(view == null) { 
				view = new GalleryView(parent.getContext());
			}
			Ion.with(view.getImage()).load(getObject(position).getDesUrlThumbMedia());
			return view;
		}
	}
}
