package it.mivonix.coremed.app.ui;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.adapters.MultiLineeguidaAdapter;
import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.LineeGuida;
import it.mivonix.coremed.app.utils.MutableListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The guidelines, under a header per category.
 */
public class Tab5Fragment extends Tab1Fragment {

    @Override
    protected MutableListAdapter<BaseModel> newAdapter() {
        return new MultiLineeguidaAdapter();
    }

    /**
     * The adapter needs each category's rows together: the rows come ordered by name, and the
     * stable sort by category keeps that order inside each category.
     */
    @Override
    protected List<BaseModel> items() {
        List<LineeGuida> lineeGuida = MainActivity.getAllLineeGuida();
        Collections.sort(lineeGuida, new Comparator<LineeGuida>() {

            @Override
            public int compare(LineeGuida a, LineeGuida b) {
                return a.getDesCategoria().toUpperCase().compareTo(b.getDesCategoria().toUpperCase());
            }
        });
        return new ArrayList<BaseModel>(lineeGuida);
    }
}
