/*
 * Turns a flat list of BaseModel items into a sectioned list for a PinnedSectionListView, adding a
 * SectionModel header the first time each upper-cased initial letter of a name appears. setObjects
 * gives every header and item a running listPosition and the index of its section. getView draws
 * headers and rows as two recycled view types, and for Trattamente rows it also queries the
 * database to flag whether linked PatalogieTrattamentePubb records exist.
 */
package it.mivonix.coremed.app.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.query.Select;

import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.PatalogieTrattamentePubb;
import it.mivonix.coremed.app.model.SectionModel;
import it.mivonix.coremed.app.model.Trattamente;
import it.mivonix.coremed.app.utils.MutableListAdapter;
import it.mivonix.coremed.app.views.PinnedSectionListView;
import it.mivonix.coremed.app.views.RowView;
import it.mivonix.coremed.app.views.SectionView;

import java.util.HashMap;
import java.util.List;

/**
 * Lists BaseModel items under one pinned header for each initial letter. Items of type SECTION
 * are drawn as headers.
 */
public class AlphaMultiBaseModelAdapter extends MutableListAdapter<BaseModel> implements PinnedSectionListView.PinnedSectionListAdapter{

	/**
	 * Maps each initial to the index, in the input list, of the first item that has it; it is
	 * rebuilt on every setObjects call.
	 */
	private HashMap<String, Integer> alphaIndexer;


	public void setObjects(List<BaseModel> data)
	{
		int liPos=0, seCount=-1;
		alphaIndexer = new HashMap<String, Integer>();
		
		for(int i=0; i<data.size(); i++)
		{
			// An empty name makes substring throw StringIndexOutOfBoundsException.
			String titolo = data.get(i).getName().substring(0, 1).toUpperCase();
			
			// Example: Asma, Bronchite, Broncospasmo yield A header (0), Asma (1), B header (2),
			// Bronchite (3), Broncospasmo (4). In unsorted input a repeated letter gets no second
			// header, so its item joins the current section.
			if(!alphaIndexer.containsKey(titolo))
			{
				alphaIndexer.put(titolo, i);
				/*
				 * Costruisco una sezione!
				 */
				BaseModel sezione = new SectionModel();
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
			
			
			if(item.getClass() == Trattamente.class)
			{ 
				// One query runs for each Trattamente row bound, and the second bind marks the row
				// when at least one matching record exists.
				List<PatalogieTrattamentePubb> tra= new Select().from(PatalogieTrattamentePubb.class).where("id_trattamente = "+((Trattamente)item).getIdd()).execute();
				((RowView)v).bind(getObject(position).getName(),(tra.size()>0));
			}		
		}

		return v;
	}
}
