/*
 * Lists Trattamente entries under pinned headers, one for each upper-cased treatment-type name,
 * adding a SectionModel header when a type name is first met. Headers and entries share one
 * running listPosition counter and carry their section index. getView renders them with
 * SectionViewTrattamente and RowViewTrattamente, reusing convertView for each view type.
 */
package it.mivonix.coremed.app.adapters;

import android.view.View;
import android.view.ViewGroup;

import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.SectionModel;
import it.mivonix.coremed.app.model.Trattamente;
import it.mivonix.coremed.app.utils.MutableListAdapter;
import it.mivonix.coremed.app.views.PinnedSectionListView;
import it.mivonix.coremed.app.views.RowViewTrattamente;
import it.mivonix.coremed.app.views.SectionViewTrattamente;

import java.util.HashMap;
import java.util.List;

public class MultiTrattamenteAdapter extends MutableListAdapter<BaseModel> implements PinnedSectionListView.PinnedSectionListAdapter{

	private HashMap<String, Integer> sectionIndexer;


	public void setObjects(List<BaseModel> data)
	{
		int liPos=0, seCount=-1;
		sectionIndexer = new HashMap<String, Integer>();
		
		for(int i=0; i<data.size(); i++)
		{
			// Each element must be a Trattamente or the cast throws. Input sorted by type name
			// gives one header per type, while a type seen again after a different one gets no new
			// header.
			String titolo = ((Trattamente) data.get(i)).getDesNomeTipoTrattamento().toUpperCase();
			
			if(!sectionIndexer.containsKey(titolo))
			{
				sectionIndexer.put(titolo, i);
				/*
				 * Costruisco una sezione!
				 */
				BaseModel sezione = new SectionModel();
				sezione.setName(titolo);
		
				/* Incremento la sezione! */
				seCount++;
				/* Posizionamento nella sezione */
				sezione.sectionPosition = seCount;
				// Example: types A, A, B give header 0, entries 1 and 2 with section 0, header 3,
				// and entry 4 with section 1.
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
		// The model's type doubles as the view type, so it must be 0 or 1 to match
		// getViewTypeCount.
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
			// ListView returns views of the same type, so a SECTION view here is a
			// SectionViewTrattamente.
			v = (SectionViewTrattamente) convertView;
			if(v == null)
				v = new SectionViewTrattamente(parent.getContext());
			
			((SectionViewTrattamente) v).bind(getObject(position).getName());
		}else
		{
			v = (RowViewTrattamente) convertView;

			if(v == null)
				v = new RowViewTrattamente(parent.getContext());

			((RowViewTrattamente) v).bind(getObject(position).getName());		
		}

		return v;
	}
}
