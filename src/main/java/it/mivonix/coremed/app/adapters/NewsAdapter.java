/*
 * Groups News items by their date string under pinned headers, adding a News header built with
 * type SECTION the first time each date appears. setObjects numbers headers and items in one
 * listPosition sequence and tags each with its section index. getView shows the date on header
 * rows and the name on item rows.
 */
package it.mivonix.coremed.app.adapters;

import android.view.View;
import android.view.ViewGroup;

import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.News;
import it.mivonix.coremed.app.utils.MutableListAdapter;
import it.mivonix.coremed.app.views.PinnedSectionListView;
import it.mivonix.coremed.app.views.RowView;
import it.mivonix.coremed.app.views.SectionView;

import java.util.HashMap;
import java.util.List;

public class NewsAdapter extends MutableListAdapter<News> implements PinnedSectionListView.PinnedSectionListAdapter{

	private HashMap<String, Integer> sectionIndexer;


	public void setObjects(List<News> data)
	{
		int liPos=0, seCount=-1;
		sectionIndexer = new HashMap<String, Integer>();
		
		for(int i=0; i<data.size(); i++)
		{
			String titolo = data.get(i).getDate();
			
			// Dates are compared as exact strings, so two spellings of one day produce two
			// headers, and a date repeated after a different one adds none.
			if(!sectionIndexer.containsKey(titolo))
			{
				sectionIndexer.put(titolo, i);
				/*
				 * Costruisco una sezione!
				 */
				News sezione = new News(BaseModel.SECTION);
				sezione.setDate(data.get(i).getDate());
				
				/* Incremento la sezione! */
				seCount++;
				/* Posizionamento nella sezione */
				sezione.sectionPosition = seCount;
				sezione.listPosition = liPos++;
				onSectionAdded(sezione, seCount);
				add(sezione);
			}
			
			News item = data.get(i);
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
		return (viewType == BaseModel.SECTION);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v;
		
		News item = getObject(position);

		// Headers carry only a date copied from their first item, so the header branch binds the
		// date and the row branch binds the name.
		if(item.type==BaseModel.SECTION)
		{
			v = (SectionView) convertView;
			if(v == null)
				v = new SectionView(parent.getContext());
			
			((SectionView) v).bind(getObject(position).getDate());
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
