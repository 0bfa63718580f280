package it.mivonix.coremed.app.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class Sintomi.
 */
@Table(name = "sintomi")
public class Sintomi extends BaseModel {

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
     * The description.
     */
    @Column(name = "description")
    String description;

    /**
     * The patologie.
     */
    @Column(name = "patologie")
    String patologie;

    /**
     * Instantiates a new sintomi.
     *
     * @param type the type
     */
    public Sintomi(final int type) {
        super(type);
    }

    /**
     * Instantiates a new sintomi.
     */
    public Sintomi() {
        // parse uses this constructor. ActiveAndroid also builds loaded rows through a no-argument
        // constructor, so it has to stay.
        super(ITEM);
    }

    /*
     * (non-Javadoc)
     *
     * @see it.mivonix.coremed.app.model.BaseModel#getModelTitle()
     */
    @Override
    public String getModelTitle() {
        return CoreMedApplication.getInstance().getResources().getString(R.string.list3);
    }

    /*
     * (non-Javadoc)
     *
     * @see it.mivonix.coremed.app.model.BaseModel#getIdd()
     */
    @Override
    public String getIdd() {
        return id;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(final String id) {
        this.id = id;
    }

    /*
     * (non-Javadoc)
     *
     * @see it.mivonix.coremed.app.model.BaseModel#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    /*
     * (non-Javadoc)
     *
     * @see it.mivonix.coremed.app.model.BaseModel#getContent()
     */
    @Override
    public String getContent() {
        return description;
    }

    /*
     * (non-Javadoc)
     *
     * @see it.mivonix.coremed.app.model.BaseModel#getListPatalogies()
     */
    @Override
    public List<Patalogie> getListPatalogies() {
        // getString yields the text "null" for a JSON null. That value and an empty one fall back
        // to the base list; every other value goes to the id lookup.
        return (patologie.isEmpty() || patologie.equals("null")) ? super.getListPatalogies() : selectPatalogies(patologie);
    }

    private static List<Patalogie> selectPatalogies(final String ids) {
        // Expects ids that end in one separator. The last character is always dropped, so "4,9,"
        // becomes "4,9" and splits into "4" and "9", and spaces around each id are trimmed.
        String[] parts = ids.substring(0, ids.length() - 1).split(",");
        StringBuilder placeholders = new StringBuilder();
        Object[] args = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // Builds one "?" per id, such as "?,?" for two ids. The ids are bound as arguments,
            // and only the placeholders enter the SQL text.
            if (i > 0) {
                placeholders.append(',');
            }
            placeholders.append('?');
            args[i] = parts[i].trim();
        }
        // Matches Patalogie rows on their _id column and returns them sorted by title.
        return new Select()
                .from(Patalogie.class)
                .where("_id in (" + placeholders + ")", args).orderBy("title").execute();
    }

    /*
     * (non-Javadoc)
     *
     * @see it.mivonix.coremed.app.model.BaseModel#setName(java.lang.String)
     */
    @Override
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Gets the description.
     *
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description.
     *
     * @param description the new description
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Gets the patologie.
     *
     * @return the patologie
     */
    public String getPatologie() {
        return patologie;
    }

    /**
     * Sets the patologie.
     *
     * @param patologie the new patologie
     */
    public void setPatologie(final String patologie) {
        this.patologie = patologie;
    }

    /**
     * Parses the.
     *
     * @param o the o
     * @return the sintomi
     * @throws JSONException
     */
    public static Sintomi parse(final JSONObject o) throws JSONException {
        Sintomi s = new Sintomi();
        s.setDescription(o.getString("description"));
        s.setId(o.getString("id"));
        s.setName(o.getString("name"));
        s.setPatologie(o.getString("patologie"));
        return s;
    }

}
