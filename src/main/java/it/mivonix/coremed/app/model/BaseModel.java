/*
 * Gives every persisted list record an ActiveAndroid Model base, Serializable support and a row
 * kind, ITEM or SECTION, fixed at construction in the final type field. Subclasses supply title,
 * id, name and content, and override only the relations they store. The defaults give empty lists
 * and a null PDF address, so any record can be asked for any relation.
 */
package it.mivonix.coremed.app.model;

import com.activeandroid.Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

abstract public class BaseModel extends Model implements Serializable{

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public int listPosition;

    public int sectionPosition;
    public final int type;

    public BaseModel(int type) {
        this.type = type;
    }

    public abstract String getModelTitle();

    public abstract String getIdd();

    public abstract String getName();

    public abstract void setName(String name);

    public abstract String getContent();

    /**
     * Each default builds a new empty list per call, so a caller that adds to it changes nothing
     * shared.
     */
    public List<Sintomi> getListSintomi() {
        return new ArrayList<>();
    }

    public List<Patalogie> getListPatalogies() {
        return new ArrayList<>();
    }

    public List<Diagnosi> getListDiagnosi() {
        return new ArrayList<>();
    }

    public List<LineeGuida> getListLineeGuidas() {
        return new ArrayList<>();
    }

    public List<Trattamente> getListTrattamentes() {
        return new ArrayList<>();
    }

    public List<PatalogieMedia> getMedia() {
        return new ArrayList<>();
    }
    public String getPdfUri(){
        return null;
    }
}
