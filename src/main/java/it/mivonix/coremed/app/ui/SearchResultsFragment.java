/*
 * Searches five model tables for the term passed as the "title" argument and shows the matches in
 * one list. The title shows the term uppercased and colored, followed by the search label. Each
 * query matches the term as a substring of two text columns. Tapping a plain item opens its
 * details through the MainActivity stored in onAttach. Once the activity exists, the soft keyboard
 * is hidden.
 */
package it.mivonix.coremed.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.activeandroid.query.Select;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.adapters.MultiBaseModelAdapter;
import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.Diagnosi;
import it.mivonix.coremed.app.model.LineeGuida;
import it.mivonix.coremed.app.model.Patalogie;
import it.mivonix.coremed.app.model.Sintomi;
import it.mivonix.coremed.app.model.Trattamente;
import it.mivonix.coremed.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultsFragment extends AListFragment {

	private MainActivity activity;
	private MultiBaseModelAdapter adapter;

	@SuppressLint("DefaultLocale")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The arguments must hold "title", because a missing bundle or term throws below.
		Bundle args = this.getArguments();
		
		String request = args.getString("title");
		Spannable spannableTitle = new SpannableString(String.format("%s %s", request.toUpperCase(), getString(R.string.search_title)));
		// Colors the first request.length() characters, the term's own span. For "asma" the text
		// is "ASMA " plus search_title, and characters 0 to 4 get the text color.
		spannableTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text)), 0, request.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((TextView)view.findViewById(R.id.title)).setText(spannableTitle);
		adapter = new MultiBaseModelAdapter();
		// the search term is bound as a query argument, not inlined into the SQL
		String requestFormatted = String.format("%%%s%%", request);
		// Each "?" is bound to the same pattern, so every query passes requestFormatted twice.
		String searchFormat = "%s like ? or %s like ?";
		List<Patalogie> patalogie = new Select().from(Patalogie.class)
				.where(String.format(searchFormat, "title", "news_content"), requestFormatted, requestFormatted)
				.orderBy("title")
				.execute();
		List<Trattamente> trattamente = new Select().from(Trattamente.class)
				.where("("+String.format(searchFormat, "name", "description")+")"
						+(CoreMedApplication.getInstance().getSettings().isUserLogin()?"":" and category_id <> 1"),
						requestFormatted, requestFormatted)
				.orderBy("name")
				.execute();
		List<Sintomi> sintomi = new Select().from(Sintomi.class)
				.where(String.format(searchFormat, "name", "description"), requestFormatted, requestFormatted)
				.orderBy("name")
				.execute();
		List<Diagnosi> diagnosi = new Select().from(Diagnosi.class)
				.where(String.format(searchFormat, "name", "description"), requestFormatted, requestFormatted)
				.orderBy("name")
				.execute();
		List<LineeGuida> lineeGuida = new Select().from(LineeGuida.class)
				.where(String.format(searchFormat, "name", "abstract"), requestFormatted, requestFormatted)
				.orderBy("name")
				.execute();
		// Groups keep this fixed order and each is sorted only within itself, Patalogie by title
		// and the rest by name.
		List<BaseModel> resultsList = new ArrayList<>();
		resultsList.addAll(patalogie);
		resultsList.addAll(trattamente);
		resultsList.addAll(sintomi);
		resultsList.addAll(diagnosi);
		resultsList.addAll(lineeGuida);
		adapter.setObjects(resultsList);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseModel item = (BaseModel) list.getAdapter().getItem(position);
				// Only rows whose type is BaseModel.ITEM open details; the tab comes from
				// Utils.getTabByClass on the item's class.
				if (item.type == BaseModel.ITEM) {
					activity.showDetailsFragment(item, Utils.getTabByClass(item.getClass()));
				}
			}
		});
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("LOGTAG", "attached" + activity);
		this.activity = (MainActivity) activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is non-null here because onActivityCreated runs after onCreateView has returned
		// the view. Its window token lets the keyboard be hidden without knowing which field holds
		// focus.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
			      Activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
	}

}
