/*
 * Reuses the whole Tab1Fragment screen and changes only its rows, which are all the entries that
 * getAllDiagnosi returns.
 */
package it.mivonix.coremed.app.ui;

import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The exams, under a header per initial.
 */
public class Tab4Fragment extends Tab1Fragment {

    @Override
    protected List<BaseModel> items() {
        return new ArrayList<BaseModel>(MainActivity.getAllDiagnosi());
    }
}
