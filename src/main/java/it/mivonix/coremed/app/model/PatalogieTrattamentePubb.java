package it.mivonix.coremed.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class PatalogieTrattamentePubb.
 */
@Table(name = "patalogie_trattamente")
public class PatalogieTrattamentePubb extends Model implements Serializable {

    /**
     * The date end.
     */
    @Column(name = "date_end")
    private String dateEnd;

    /**
     * The date start.
     */
    @Column(name = "date_start")
    private String dateStart;

    /**
     * The posologia.
     */
    @Column(name = "posologia")
    private String posologia;

    /**
     * The name.
     */
    @Column(name = "name")
    private String name;

    /**
     * The url image icon.
     */
    @Column(name = "url_icon")
    private String urlImageIcon;

    /**
     * The url image normal.
     */
    @Column(name = "url_normal")
    private String urlImageNormal;

    /**
     * The url image full.
     */
    @Column(name = "url_full")
    private String urlImageFull;

    /**
     * The is enable.
     */
    @Column(name = "is_enable")
    private boolean isEnable;

    /**
     * The is auto medication.
     */
    @Column(name = "is_autosmth")
    private boolean isAutoMedication;

    /**
     * The id patalogy.
     */
    @Column(name = "id_patalogy")
    private String idPatalogy;

    /**
     * The id trattamente.
     */
    @Column(name = "id_trattamente")
    private String idTrattamente;

    /**
     * The file name full.
     */
    @Column(name = "filename_full")
    private String fileNameFull;

    /**
     * The file name normal.
     */
    @Column(name = "filename_normal")
    private String fileNameNormal;

    /**
     * The file name icon.
     */
    @Column(name = "filename_icon")
    private String fileNameIcon;

    /**
     * Gets the date end.
     *
     * @return the date end
     */
    public String getDateEnd() {
        return dateEnd;
    }

    /**
     * Sets the date end.
     *
     * @param dateEnd the new date end
     */
    public void setDateEnd(final String dateEnd) {
        this.dateEnd = dateEnd;
    }

    /**
     * Gets the date start.
     *
     * @return the date start
     */
    public String getDateStart() {
        return dateStart;
    }

    /**
     * Sets the date start.
     *
     * @param dateStart the new date start
     */
    public void setDateStart(final String dateStart) {
        this.dateStart = dateStart;
    }

    /**
     * Gets the posologia.
     *
     * @return the posologia
     */
    public String getPosologia() {
        return posologia;
    }

    /**
     * Sets the posologia.
     *
     * @param posologia the new posologia
     */
    public void setPosologia(final String posologia) {
        this.posologia = posologia;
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
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Gets the url image icon.
     *
     * @return the url image icon
     */
    public String getUrlImageIcon() {
        return urlImageIcon;
    }

    /**
     * Sets the url image icon.
     *
     * @param urlImageIcon the new url image icon
     */
    public void setUrlImageIcon(final String urlImageIcon) {
        this.urlImageIcon = urlImageIcon;
    }

    /**
     * Gets the url image normal.
     *
     * @return the url image normal
     */
    public String getUrlImageNormal() {
        return urlImageNormal;
    }

    /**
     * Sets the url image normal.
     *
     * @param urlImageNormal the new url image normal
     */
    public void setUrlImageNormal(final String urlImageNormal) {
        this.urlImageNormal = urlImageNormal;
    }

    /**
     * Gets the url image full.
     *
     * @return the url image full
     */
    public String getUrlImageFull() {
        return urlImageFull;
    }

    /**
     * Sets the url image full.
     *
     * @param urlImageFull the new url image full
     */
    public void setUrlImageFull(final String urlImageFull) {
        this.urlImageFull = urlImageFull;
    }

    /**
     * Checks if is enable.
     *
     * @return true, if is enable
     */
    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Sets the enable.
     *
     * @param isEnable the new enable
     */
    public void setEnable(final boolean isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * Checks if is auto medication.
     *
     * @return true, if is auto medication
     */
    public boolean isAutoMedication() {
        return isAutoMedication;
    }

    /**
     * Sets the auto medication.
     *
     * @param isAutoMedication the new auto medication
     */
    public void setAutoMedication(final boolean isAutoMedication) {
        this.isAutoMedication = isAutoMedication;
    }

    /**
     * Gets the id patalogy.
     *
     * @return the id patalogy
     */
    public String getIdPatalogy() {
        return idPatalogy;
    }

    /**
     * Sets the id patalogy.
     *
     * @param idPatalogy the new id patalogy
     */
    public void setIdPatalogy(final String idPatalogy) {
        this.idPatalogy = idPatalogy;
    }

    /**
     * Gets the id trattamente.
     *
     * @return the id trattamente
     */
    public String getIdTrattamente() {
        return idTrattamente;
    }

    /**
     * Sets the id trattamente.
     *
     * @param idTrattamente the new id trattamente
     */
    public void setIdTrattamente(final String idTrattamente) {
        this.idTrattamente = idTrattamente;
    }

    /**
     * Gets the file name full.
     *
     * @return the file name full
     */
    public String getFileNameFull() {
        return fileNameFull;
    }

    /**
     * Sets the file name full.
     *
     * @param fileNameFull the new file name full
     */
    public void setFileNameFull(final String fileNameFull) {
        this.fileNameFull = fileNameFull;
    }

    /**
     * Gets the file name normal.
     *
     * @return the file name normal
     */
    public String getFileNameNormal() {
        return fileNameNormal;
    }

    /**
     * Sets the file name normal.
     *
     * @param fileNameNormal the new file name normal
     */
    public void setFileNameNormal(final String fileNameNormal) {
        this.fileNameNormal = fileNameNormal;
    }

    /**
     * Gets the file name icon.
     *
     * @return the file name icon
     */
    public String getFileNameIcon() {
        return fileNameIcon;
    }

    /**
     * Sets the file name icon.
     *
     * @param fileNameIcon the new file name icon
     */
    public void setFileNameIcon(final String fileNameIcon) {
        this.fileNameIcon = fileNameIcon;
    }

    /**
     * Parses the.
     *
     * @param obj the obj
     * @return the PatalogieTrattamentePubb
     */
    public static PatalogieTrattamentePubb parse(final JSONObject obj) throws JSONException {
        // Builds an unsaved row from one server object; nothing here writes to the table. Every
        // key is read with a throwing getter, so one missing key aborts the whole parse with
        // JSONException and no partial object is returned.
        PatalogieTrattamentePubb result = new PatalogieTrattamentePubb();
        // Contract dates keep the raw server text. No format is checked or converted, so any code
        // comparing them has to parse them itself.
        result.setDateEnd(obj.getString("DatFineContratto"));
        result.setDateStart(obj.getString("DatInizioContratto"));
        // The server's "Immagine" keys feed the "full" fields and the "Normale" keys feed the
        // "normal" ones. Keep each file-name and URL pair in step when adding or renaming a size.
        result.setFileNameFull(obj.getString("DesNomeAllegatoImmagine"));
        result.setFileNameNormal(obj.getString("DesNomeAllegatoNormale"));
        result.setFileNameIcon(obj.getString("DesNomeFileIcona"));
        // getString turns a JSON null into the text "null". A null name or dosage is therefore
        // stored as that four-letter string, not as an empty column.
        result.setName(obj.getString("DesNomeTrattamento"));
        result.setPosologia(obj.getString("DesPosologia"));
        result.setUrlImageIcon(obj.getString("DesUrlAllegatoIcona"));
        result.setUrlImageFull(obj.getString("DesUrlAllegatoImmagine"));
        result.setUrlImageNormal(obj.getString("DesUrlAllegatoNormale"));
        // Both ids are kept as strings. A numeric JSON value is coerced to its text, so 42 is
        // stored as "42".
        result.setIdPatalogy(obj.getString("PrgPatologia"));
        result.setIdTrattamente(obj.getString("PrgTrattamento"));
        // getBoolean accepts true or false, or the strings "true" and "false" in any case. Any
        // other value, such as 1, throws JSONException.
        result.setEnable(obj.getBoolean("IndAbilita"));
        // This value lands in the column named is_autosmth. Changing that annotation name would
        // point at a different column in databases that already exist.
        result.setAutoMedication(obj.getBoolean("IndAutoMedicazione"));
        return result;
    }
}
