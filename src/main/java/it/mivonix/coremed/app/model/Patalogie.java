/*
 * Persists one pathology in the ActiveAndroid table patalogie and links it to symptoms, diagnoses,
 * guidelines, treatments and media. Several text columns hold comma-separated id lists ending in a
 * comma, or the text "null". Each relation getter strips the final character, splits and trims the
 * ids with splitIds, and queries the target table with one bound placeholder per id from
 * placeholders, ordered by name. Media are found the other way round, through PatalogieMedia rows
 * whose PrgPatologia equals this id, and treatment lists also depend on the login state held in
 * the application settings.
 */
package it.mivonix.coremed.app.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "patalogie")
public class Patalogie extends BaseModel {
    public Patalogie(int type) {
        super(type);
    }

    public Patalogie() {
        super(ITEM);
    }

    /**
     * Indexed because other models query this table with _id in (...) lookups, as Diagnosi and
     * LineeGuida do.
     */
    @Column(index = true, name = "_id")
    String id;
    @Column(name = "title")
    String title;
    @Column(name = "news_content")
    String news_content;
    /**
     * Holds ids such as "3,7," or the text "null". getListSintomi and the esami, farmaci and
     * lineeguida getters parse their columns the same way.
     */
    @Column(name = "sintomo_ids")
    String sintomo_ids;
    @Column(name = "esami_ids")
    String esami_ids;
    @Column(name = "farmaci_ids")
    String farmaci_ids;
    @Column(name = "lineeguida_ids")
    String lineeguida_ids;
    /**
     * Stored and returned only as text; no getter here resolves it into records.
     */
    @Column(name = "bibliography_ids")
    String bibliography_ids;
    @Column(name = "gestione_terapie")
    String gestione_terapie;
    @Column(name = "integratori")
    String integratori;
    @Column(name = "detergenti")
    String detergenti;
    @Column(name = "date")
    String date;
    @Column(name = "image")
    String image;
    @Column(name = "video")
    String video;
    @Column(name = "associate_cat_id")
    String associate_cat_id;
    @Column(name = "associate_farmacy_ids")
    String associate_farmacy_ids;
    @Column(name = "link")
    String link;
    @Column(name = "author")
    String author;
    @Column(name = "status")
    String status;
    @Column(name = "advertise")
    String advertise;
    @Column(name = "advertise_count")
    String advertise_count;


    /**
     * Returns the server id from column _id, the value that Diagnosi and LineeGuida list in their
     * patologie column and that PatalogieMedia stores in PrgPatologia.
     */
    @Override
    public String getIdd() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return title;
    }

    /**
     * Name and title share one field, so setName and setTitle overwrite each other.
     */
    @Override
    public void setName(String name) {
        title = name;
    }

    @Override
    public String getModelTitle() {
        // The section heading comes from string resource list1.
        return CoreMedApplication.getInstance().getResources().getString(R.string.list1);
    }

    @Override
    public String getContent() {
        return news_content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNews_content() {
        return news_content;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    /**
     * Returns the raw column text, trailing comma included, unlike getListSintomi, which resolves
     * it into records.
     */
    public String getSintomo_ids() {
        return sintomo_ids;
    }

    @Override
    public List<PatalogieMedia> getMedia() {
        // Reverse lookup on the foreign column PrgPatologia. No order is applied, so rows come
        // back in whatever order the query returns them.
        return new Select().from(PatalogieMedia.class).where("PrgPatologia = ?", id).execute();
    }

    @Override
    public List<Sintomi> getListSintomi() {
        // Only the exact text "null" means no symptoms. Any other value is taken as an id list
        // with a trailing comma, so it must be at least one character long.
        if (!sintomo_ids.equals("null")) {
            // the id list ends with a separator, drop it
            String[] ids = splitIds(sintomo_ids.substring(0, sintomo_ids.length() - 1));
            // For "3,7," the query becomes "_id in (?,?)" with "3" and "7" bound, sorted by
            // symptom name.
            return new Select().from(Sintomi.class).where("_id in (" + placeholders(ids.length) + ")", (Object[]) ids).orderBy("name").execute();
        } else
            return super.getListSintomi();
    }

    @Override
    public List<Diagnosi> getListDiagnosi() {
        if (esami_ids.equals("null"))
            return super.getListDiagnosi();
        else {
            // Same pattern as getListSintomi: "5,11," gives ids {"5","11"} and diagnoses ordered
            // by name.
            String[] ids = splitIds(esami_ids.substring(0, esami_ids.length() - 1));
            return new Select().from(Diagnosi.class).where("_id in (" + placeholders(ids.length) + ")", (Object[]) ids).orderBy("name").execute();
        }
    }

    @Override
    public List<LineeGuida> getListLineeGuidas() {
        if (lineeguida_ids.equals("null"))
            return super.getListLineeGuidas();
        else {
            // Guidelines are resolved the same way and ordered by name.
            String[] ids = splitIds(lineeguida_ids.substring(0, lineeguida_ids.length() - 1));
            return new Select().from(LineeGuida.class).where("_id in (" + placeholders(ids.length) + ")", (Object[]) ids).orderBy("name").execute();
        }
    }

    @Override
    public List<Trattamente> getListTrattamentes() {
        // A value of "null" gives the empty default before the login state is read.
        if (farmaci_ids.equals("null"))
            return super.getListTrattamentes();
        else {
            String[] ids = splitIds(farmaci_ids.substring(0, farmaci_ids.length() - 1));
            // Logged-in users see every listed treatment; others get the same query with
            // category_id 1 rows removed. For ids "4,6," where 6 has category 1, a guest gets only
            // 4.
            if (CoreMedApplication.getInstance().getSettings().isUserLogin()) {
                return new Select().from(Trattamente.class).where("_id in (" + placeholders(ids.length) + ")", (Object[]) ids).orderBy("name").execute();
            } else
                return new Select().from(Trattamente.class).where("_id in (" + placeholders(ids.length) + ") and category_id <> 1", (Object[]) ids).orderBy("name").execute();

        }
    }

    /**
     * Splits on commas and trims each id, so " 3, 7" gives {"3","7"}.
     */
    private static String[] splitIds(String list) {
        String[] ids = list.split(",");
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
        }
        return ids;
    }

    /**
     * Returns count question marks separated by commas, one per id, so every id is bound rather
     * than pasted into the SQL.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) sb.append(',');
            sb.append('?');
        }
        return sb.toString();
    }

    public void setSintomo_ids(String sintomo_ids) {
        this.sintomo_ids = sintomo_ids;
    }

    public String getEsami_ids() {
        return esami_ids;
    }

    public void setEsami_ids(String esami_ids) {
        this.esami_ids = esami_ids;
    }

    public String getFarmaci_ids() {
        return farmaci_ids;
    }

    public void setFarmaci_ids(String farmaci_ids) {
        this.farmaci_ids = farmaci_ids;
    }

    public String getLineeguida_ids() {
        return lineeguida_ids;
    }

    public void setLineeguida_ids(String lineeguida_ids) {
        this.lineeguida_ids = lineeguida_ids;
    }

    public String getBibliography_ids() {
        return bibliography_ids;
    }

    public void setBibliography_ids(String bibliography_ids) {
        this.bibliography_ids = bibliography_ids;
    }

    public String getGestione_terapie() {
        return gestione_terapie;
    }

    public void setGestione_terapie(String gestione_terapie) {
        this.gestione_terapie = gestione_terapie;
    }

    public String getIntegratori() {
        return integratori;
    }

    public void setIntegratori(String integratori) {
        this.integratori = integratori;
    }

    public String getDetergenti() {
        return detergenti;
    }

    public void setDetergenti(String detergenti) {
        this.detergenti = detergenti;
    }

    /**
     * Returned as stored; no date formatting is applied here.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAssociate_cat_id() {
        return associate_cat_id;
    }

    public void setAssociate_cat_id(String associate_cat_id) {
        this.associate_cat_id = associate_cat_id;
    }

    public String getAssociate_farmacy_ids() {
        return associate_farmacy_ids;
    }

    public void setAssociate_farmacy_ids(String associate_farmacy_ids) {
        this.associate_farmacy_ids = associate_farmacy_ids;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAdvertise() {
        return advertise;
    }

    public void setAdvertise(String advertise) {
        this.advertise = advertise;
    }

    public String getAdvertise_count() {
        return advertise_count;
    }

    public void setAdvertise_count(String advertise_count) {
        this.advertise_count = advertise_count;
    }

    /**
     * Reads 21 keys, one per column, each with getString. A missing key throws JSONException, and
     * a JSON null arrives as the text "null", the marker the relation getters check for.
     */
    public static Patalogie parse(JSONObject obj) throws JSONException {
        Patalogie result = new Patalogie();
        result.setId(obj.getString("id"));
        result.setTitle(obj.getString("title"));
        result.setNews_content(obj.getString("news_content"));
        result.setSintomo_ids(obj.getString("sintomo_ids"));
        result.setEsami_ids(obj.getString("esami_ids"));
        result.setFarmaci_ids(obj.getString("farmaci_ids"));
        result.setLineeguida_ids(obj.getString("lineeguida_ids"));
        result.setBibliography_ids(obj.getString("bibliography_ids"));
        result.setGestione_terapie(obj.getString("gestione_terapie"));
        result.setIntegratori(obj.getString("integratori"));
        result.setDetergenti(obj.getString("detergenti"));
        result.setDate(obj.getString("date"));
        result.setImage(obj.getString("image"));
        result.setVideo(obj.getString("video"));
        result.setAssociate_cat_id(obj.getString("associate_cat_id"));
        result.setAssociate_farmacy_ids(obj.getString("associate_farmacy_ids"));
        result.setLink(obj.getString("link"));
        result.setAuthor(obj.getString("author"));
        result.setStatus(obj.getString("status"));
        result.setAdvertise(obj.getString("advertise"));
        result.setAdvertise_count(obj.getString("advertise_count"));
        return result;
    }
}
