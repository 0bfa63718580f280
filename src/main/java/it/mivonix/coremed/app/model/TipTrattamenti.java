package it.mivonix.coremed.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class TipTrattamenti.
 */
@Table(name = "tip_trattamenti")
public class TipTrattamenti extends Model implements Serializable {

    /**
     * The id.
     */
    @Column(name = "_id")
    String id;

    /**
     * The name.
     */
    @Column(name = "name")
    String name;

    /**
     * The cda file.
     */
    @Column(name = "cda_file")
    String cdaFile;

    /**
     * Gets the id.
     *
     * @return the id
     */
    public String getIdd() {
        // ActiveAndroid's Model already has getId() for its own row key. This getter returns the
        // server id stored in the _id column.
        return id;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the cda file.
     *
     * @return the cda file
     */
    public String getCdaFile() {
        return cdaFile;
    }

    /**
     * Sets the cda file.
     *
     * @param cdaFile the new cda file
     */
    public void setCdaFile(String cdaFile) {
        this.cdaFile = cdaFile;
    }

    /**
     * Parses the.
     *
     * @param obj the obj
     * @return the tip trattamenti
     */
    public static TipTrattamenti parse(JSONObject obj) throws JSONException {
        // id and CdaNomeFile must be present, or JSONException is thrown. Only name is optional,
        // and it becomes "" when absent.
        TipTrattamenti result = new TipTrattamenti();
        result.setId(obj.getString("id"));
        result.setName((obj.has("name")) ? obj.getString("name") : "");
        result.setCdaFile(obj.getString("CdaNomeFile"));
        return result;
    }
}
