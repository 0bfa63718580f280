/*
 * Persists one news item in the ActiveAndroid table news, filled by parse from an API object whose
 * keys differ from the column names. The publication date is kept as received and is only
 * reformatted when getDate is called, using the two patterns declared below.
 */
package it.mivonix.coremed.app.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "news")
public class News extends BaseModel {

    /**
     * The input pattern is date and time with a literal T and no zone; the output spells out
     * weekday, day, month name and year.
     */
    private static final String DATE_FORMAT_IN = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DATE_FORMAT_OUT = "EEEE dd MMMM yyyy";

    public News(int type) {
        super(type);
    }

    public News() {
        super(ITEM);
    }

    @Column(name = "_id")
    String id;
    @Column(name = "category")
    String category;
    @Column(name = "content")
    String content;
    @Column(name = "name")
    String name;
    @Column(name = "date")
    String date;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getModelTitle() {
        // News has no section heading, so callers get null.
        return null;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getIdd() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDate() {
        // Starting from the stored text means a value that does not match DATE_FORMAT_IN is
        // returned unchanged instead of failing. Both formatters use the default locale, so
        // weekday and month names follow it.
        String result = date;
        try {
            result = new SimpleDateFormat(DATE_FORMAT_OUT, Locale.getDefault()).format(new SimpleDateFormat(DATE_FORMAT_IN, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            //NOP
        }
        return result;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Maps PrgNews, PrgCategoriaNews, DesTesto, DesTitolo and DatPubbl to id, category, content,
     * name and date; a missing key throws JSONException.
     */
    public static News parse(JSONObject obj) throws JSONException {
        News result = new News();
        result.setId(obj.getString("PrgNews"));
        result.setCategory(obj.getString("PrgCategoriaNews"));
        result.setContent(obj.getString("DesTesto"));
        result.setName(obj.getString("DesTitolo"));
        result.setDate(obj.getString("DatPubbl"));
        return result;
    }

}
