/*
 * Builds a pinned-header list of LineeGuida entries grouped by their upper-cased category
 * description, adding a SectionModel header named after each category when it first appears.
 * setObjects numbers headers and entries together in listPosition and tags each with its section
 * index. getView recycles SectionView for headers and RowView for entries.
 */
package it.mivonix.coremed.app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.LineeGuida;
import it.mivonix.coremed.app.model.SectionModel;
import it.mivonix.coremed.app.utils.MutableListAdapter;
import it.mivonix.coremed.app.views.PinnedSectionListView;
import it.mivonix.coremed.app.views.RowView;
import it.mivonix.coremed.app.views.SectionView;

import java.util.HashMap;
import java.util.List;

/**
 * Silences the lint warning for the toUpperCase call, which uses the device's default locale.
 */
@SuppressLint("DefaultLocale")
public class MultiLineeguidaAdapter extends MutableListAdapter<BaseModel> implements PinnedSectionListView.PinnedSectionListAdapter{

	private HashMap<String, Integer> sectionIndexer;


	public void setObjects(List<BaseModel> data)
	{
		int liPos=0, seCount=-1;
		sectionIndexer = new HashMap<String, Integer>();
		
		for(int i=0; i<data.size(); i++)
		{
			// Every element must be a LineeGuida or the cast throws ClassCastException;
			// upper-casing makes categories that differ only in letter case share one header.
			String titolo = ((LineeGuida) data.get(i)).getDesCategoria().toUpperCase();
			
			if(!sectionIndexer.containsKey(titolo))
			{
				sectionIndexer.put(titolo, i);
				/*
				 * Costruisco una sezione!
				 */
				BaseModel sezione = new SectionModel();
				// The header shows the upper-cased key, not the category as it is stored.
				sezione.setName(titolo);
				
				/* Incremento la sezione! */
				seCount++;
				/* Posizionamento nella sezione */
				sezione.sectionPosition = seCount;
				sezione.listPosition = liPos++;
				onSectionAdded(sezione, seCount);
				add(sezione);
			}
			
			BaseModel item = data.get(i);
			item.sectionPosition = seCount;
			
			/* Posizionamento nella lista */
			item.listPosition = liPos++;
			add(item);

		}

	}

	protected void prepareSections(int sectionsNumber)
	{}

	protected void onSectionAdded(BaseModel section, int sectionPosition)
	{}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		return getObject(position).type;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType)
	{
		// Only header rows, whose type is BaseModel.SECTION, stay pinned at the top while
		// scrolling.
		return (viewType == BaseModel.SECTION);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v;
		
		BaseModel item = getObject(position);

		if(item.type==BaseModel.SECTION)
		{
			v = (SectionView) convertView;
			if(v == null)
				v = new SectionView(parent.getContext());
			
			((SectionView) v).bind(getObject(position).getName());
		}else
		{
			v = (RowView) convertView;

			if(v == null)
				v = new RowView(parent.getContext());

			((RowView) v).bind(getObject(position).getName());		
		}

		return v;
	}
}
