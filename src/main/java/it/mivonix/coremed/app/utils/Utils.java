package it.mivonix.coremed.app.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.model.Diagnosi;
import it.mivonix.coremed.app.model.LineeGuida;
import it.mivonix.coremed.app.model.Patalogie;
import it.mivonix.coremed.app.model.Sintomi;
import it.mivonix.coremed.app.model.Trattamente;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String streamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/**
	 * The tab of the bar that lists the given model class, or R.id.tab_menu for any other class.
	 */
	public static int getTabByClass(Class<?> modelClass) {
		if (modelClass == Patalogie.class)
			return R.id.tab1;
		if (modelClass == Trattamente.class)
			return R.id.tab2;
		if (modelClass == Sintomi.class)
			return R.id.tab3;
		if (modelClass == Diagnosi.class)
			return R.id.tab4;
		if (modelClass == LineeGuida.class)
			return R.id.tab5;
		return R.id.tab_menu;
	}

	/**
	 * A whole HTML page around body, with title as its heading when title is not empty.
	 */
	public static String getHtmlFromBody(Context context, String title, String body) {
		return "<html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width\"/></head><body>"
				+ (isEmpty(title) ? "" : "<h2>" + title + "</h2>")
				+ (body == null ? "" : body) + "</body></html>";
	}

	/**
	 * Turns back the XML entities that the web service's envelope puts on the HTML content.
	 * The ampersand goes last, so that an entity that was itself escaped stays one.
	 */
	public static String decode(String s) {
		if (s == null)
			return null;
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&amp;", "&");
	}

	/**
	 * Gives a list inside a scrolling page the height of all its rows and dividers, so that it
	 * shows them all.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(width, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
