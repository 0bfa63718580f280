package it.mivonix.coremed.app.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class Trattamente.
 */
@Table(name = "tratta")
public class Trattamente extends BaseModel {

    /**
     * The id.
     */
    @Column(name = "_id", index = true)
    String id;

    /**
     * The category_id.
     */
    @Column(name = "category_id")
    String category_id;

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
     * The own_company.
     */
    @Column(name = "own_company")
    String own_company;

    /**
     * The aut.
     */
    @Column(name = "aut")
    String aut;

    /**
     * The link.
     */
    @Column(name = "link")
    String link;

    /**
     * The active.
     */
    @Column(name = "active")
    String active;

    /**
     * The normal_image.
     */
    @Column(name = "normal_image")
    String normal_image;

    /**
     * The patologie.
     */
    @Column(name = "patologie")
    String patologie;

    /**
     * The price
     */
    @Column(name = "price")
    String price;

    /**
     * The DesNomeTipoTrattamento
     * */
    @Column(name = "DesNomeTipoTrattamento")
    String DesNomeTipoTrattamento;

    /**
     * The IndAutoMedicazione
     */
    @Column(name = "IndAutoMedicazione")
    Boolean IndAutoMedicazione;

    /**
     * Instantiates a new trattamente.
     *
     * @param type the type
     */
    public Trattamente(final int type) {
        super(type);
    }

    /**
     * Instantiates a new trattamente.
     */
    public Trattamente() {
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
        // The title is read through the application singleton's resources, so the
        // CoreMedApplication instance must exist before this is called.
        return CoreMedApplication.getInstance().getResources().getString(R.string.list2);
    }

    public String getPrice() {
        // When Utils.isEmpty reports no price, this returns "" so no bare prefix is shown.
        // Otherwise it puts the fixed prefix character and a space before the stored text.
        return Utils.isEmpty(price) ? "" : "\ufffd " + price;
    }

    public void setPrice(String price) {
        this.price = price;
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
        // parse stores "" for a missing key, and getString stores "null" for a JSON null. Both
        // fall back to the base list, so the id lookup only sees a value with at least one
        // character to drop.
        return (patologie.isEmpty() || patologie.equals("null")) ? super.getListPatalogies() : selectPatalogies(patologie);
    }

    private static List<Patalogie> selectPatalogies(final String ids) {
        // Uses the same trailing-separator format as Sintomi. "4,9," gives ids "4" and "9", but
        // because the last character is always removed, "4,9" would look up only "4".
        String[] parts = ids.substring(0, ids.length() - 1).split(",");
        StringBuilder placeholders = new StringBuilder();
        Object[] args = new Object[parts.length];
        // One "?" per id keeps the values out of the SQL text. Two ids give "?,?" with two bound
        // arguments.
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                placeholders.append(',');
            }
            placeholders.append('?');
            args[i] = parts[i].trim();
        }
        // Matches Patalogie rows on _id and returns them sorted by title.
        return new Select().from(Patalogie.class)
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
     * Gets the category_id.
     *
     * @return the category_id
     */
    public String getCategory_id() {
        return category_id;
    }

    /**
     * Sets the category_id.
     *
     * @param category_id the new category_id
     */
    public void setCategory_id(final String category_id) {
        this.category_id = category_id;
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
     * Gets the own_company.
     *
     * @return the own_company
     */
    public String getOwn_company() {
        // Returns "" for anything Utils.isEmpty treats as empty, so callers get a string rather
        // than null. getActive follows the same rule.
        return Utils.isEmpty(own_company) ? "" : own_company;
    }

    /**
     * Sets the own_company.
     *
     * @param own_company the new own_company
     */
    public void setOwn_company(final String own_company) {
        this.own_company = own_company;
    }

    /**
     * Gets the aut.
     *
     * @return the aut
     */
    public String getAut() {
        return aut;
    }

    /**
     * Sets the aut.
     *
     * @param aut the new aut
     */
    public void setAut(final String aut) {
        this.aut = aut;
    }

    /**
     * Gets the link.
     *
     * @return the link
     */
    public String getLink() {
        return link;
    }

    /**
     * Sets the link.
     *
     * @param link the new link
     */
    public void setLink(final String link) {
        this.link = link;
    }

    /**
     * Gets the active.
     *
     * @return the active
     */
    public String getActive() {
        return Utils.isEmpty(active) ? "" : active;
    }

    /**
     * Sets the active.
     *
     * @param active the new active
     */
    public void setActive(final String active) {
        this.active = active;
    }

    /**
     * Gets the normal_image.
     *
     * @return the normal_image
     */
    public String getNormal_image() {
        return normal_image;
    }

    /**
     * Sets the normal_image.
     *
     * @param normal_image the new normal_image
     */
    public void setNormal_image(final String normal_image) {
        this.normal_image = normal_image;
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

    public String getDesNomeTipoTrattamento() {
        return DesNomeTipoTrattamento;
    }

    public void setDesNomeTipoTrattamento(String desNomeTipoTrattamento) {
        DesNomeTipoTrattamento = desNomeTipoTrattamento;
    }

    public Boolean getIndAutoMedicazione() {
        return IndAutoMedicazione;
    }

    public void setIndAutoMedicazione(Boolean indAutoMedicazione) {
        IndAutoMedicazione = indAutoMedicazione;
    }

    /**
     * Parses the.
     *
     * @param obj the obj
     * @return the trattamente
     * @throws JSONException the jSON exception
     */
    public static Trattamente parse(final JSONObject obj) throws JSONException {
        // Only id and PrzTrattamento are required, and either one missing throws JSONException.
        // Every other key defaults to "", or to false for IndAutoMedicazione, so parse never
        // leaves those fields null.
        Trattamente result = new Trattamente();
        result.setId(obj.getString("id"));
        result.setName((obj.has("name")) ? obj.getString("name") : "");
        result.setCategory_id((obj.has("category_id")) ? obj.getString("category_id") : "");
        result.setDescription((obj.has("description")) ? obj.getString("description") : "");
        result.setOwn_company((obj.has("own_company")) ? obj.getString("own_company") : "");
        result.setAut((obj.has("aut")) ? obj.getString("aut") : "");
        result.setLink((obj.has("link")) ? obj.getString("link") : "");
        result.setActive((obj.has("active")) ? obj.getString("active") : "");
        result.setNormal_image((obj.has("normal_image")) ? obj.getString("normal_image") : "");
        result.setPatologie((obj.has("patologie")) ? obj.getString("patologie") : "");
        result.setDesNomeTipoTrattamento((obj.has("DesNomeTipoTrattamento")) ? obj.getString("DesNomeTipoTrattamento") : "");
        // The column is a boxed Boolean, so a value set through the setter can be null even though
        // parse always stores true or false. Unboxing getIndAutoMedicazione() would then throw
        // NullPointerException.
        result.setIndAutoMedicazione((obj.has("IndAutoMedicazione")) ? obj.getBoolean("IndAutoMedicazione") : false);
        // The price is stored raw, and the display prefix is added only by getPrice. Passing
        // getPrice output back into setPrice would add the prefix a second time.
        result.setPrice(obj.getString("PrzTrattamento"));
        return result;
    }
}
