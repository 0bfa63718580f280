/*
 * Persists one media entry for a pathology in the ActiveAndroid table patalogiem. Field names,
 * column names and JSON keys are identical, and every value is stored as text. parse fills all
 * seven from an API object, and Patalogie.getMedia finds a pathology's entries by matching
 * PrgPatologia to its id.
 */
package it.mivonix.coremed.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "patalogiem")
public class PatalogieMedia extends Model implements Serializable {
    @Column(name = "PrgPatologieMedia")
    String PrgPatologieMedia;
    /**
     * Must hold the owning Patalogie's id with exactly the same text, since getMedia compares the
     * two with = ?; any difference in the text leaves the entry unmatched.
     */
    @Column(name = "PrgPatologia")
    String PrgPatologia;
    @Column(name = "DesUrlThumbMedia")
    String DesUrlThumbMedia;
    @Column(name = "DesUrlMedia")
    String DesUrlMedia;
    @Column(name = "DesUrlExt")
    String DesUrlExt;
    /**
     * Stored as received; nothing in this class interprets its value.
     */
    @Column(name = "FlgTipo")
    String FlgTipo ;
    /**
     * Also text; getMedia does not sort by it.
     */
    @Column(name = "NumOrder")
    String NumOrder ;

    public String getPrgPatologieMedia() {
        return PrgPatologieMedia;
    }

    public void setPrgPatologieMedia(String prgPatologieMedia) {
        PrgPatologieMedia = prgPatologieMedia;
    }

    public String getPrgPatologia() {
        return PrgPatologia;
    }

    public void setPrgPatologia(String prgPatologia) {
        PrgPatologia = prgPatologia;
    }

    public String getDesUrlThumbMedia() {
        return DesUrlThumbMedia;
    }

    public void setDesUrlThumbMedia(String desUrlThumbMedia) {
        DesUrlThumbMedia = desUrlThumbMedia;
    }

    public String getDesUrlMedia() {
        return DesUrlMedia;
    }

    public void setDesUrlMedia(String desUrlMedia) {
        DesUrlMedia = desUrlMedia;
    }

    public String getDesUrlExt() {
        return DesUrlExt;
    }

    public void setDesUrlExt(String desUrlExt) {
        DesUrlExt = desUrlExt;
    }

    public String getFlgTipo() {
        return FlgTipo;
    }

    public void setFlgTipo(String flgTipo) {
        FlgTipo = flgTipo;
    }

    public String getNumOrder() {
        return NumOrder;
    }

    public void setNumOrder(String numOrder) {
        NumOrder = numOrder;
    }

    /**
     * Every key is required: getString throws JSONException when one is missing, and no partial
     * object is returned.
     */
    public static PatalogieMedia parse(JSONObject obj) throws JSONException {
        PatalogieMedia result = new PatalogieMedia();
        result.setDesUrlExt(obj.getString("DesUrlExt"));
        result.setDesUrlMedia(obj.getString("DesUrlMedia"));
        result.setDesUrlThumbMedia(obj.getString("DesUrlThumbMedia"));
        result.setFlgTipo(obj.getString("FlgTipo"));
        result.setNumOrder(obj.getString("NumOrder"));
        result.setPrgPatologia(obj.getString("PrgPatologia"));
        result.setPrgPatologieMedia(obj.getString("PrgPatologieMedia"));
        return result;
    }
}
