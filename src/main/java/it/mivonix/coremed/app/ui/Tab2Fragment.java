package it.mivonix.coremed.app.ui;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.model.BaseModel;
import it.mivonix.coremed.app.model.TipTrattamenti;

import java.util.ArrayList;
import java.util.List;

/**
 * The treatments of the type passed as MODEL, under a header per initial; those with sponsor
 * entries are marked.
 */
public class Tab2Fragment extends Tab1Fragment {

    @Override
    protected List<BaseModel> items() {
        TipTrattamenti type = (TipTrattamenti)getArguments().getSerializable(MainActivity.MODEL);
        return new ArrayList<BaseModel>(MainActivity.getTrattamenteCat(type.getIdd()));
    }
}
