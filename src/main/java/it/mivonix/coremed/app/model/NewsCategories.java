/*
 * Persists one news category in the ActiveAndroid table news_categories. Unlike the list models it
 * extends Model directly and carries no row type. parse builds it from an API object.
 */
package it.mivonix.coremed.app.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "news_categories")
public class NewsCategories extends Model implements Serializable {
    @Column(name = "_id")
    String id;
    @Column(name = "name")
    String name;
    @Column(name = "bln_lock")
    boolean isBlocked;
    @Column(name = "num_order")
    String numOrder;

    public String getIdd() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public String getNumOrder() {
        return numOrder;
    }

    public void setNumOrder(String numOrder) {
        this.numOrder = numOrder;
    }

    public static NewsCategories parse(JSONObject obj) throws JSONException {
        NewsCategories result = new NewsCategories();
        result.setId(obj.getString("PrgCategoriaNews"));
        // DesCategoriaNews is optional: when it is absent the name becomes an empty string, while
        // the other three keys must be present.
        result.setName(obj.has("DesCategoriaNews") ? obj.getString("DesCategoriaNews") : "");
        // org.json getBoolean also accepts the strings "true" and "false", case-insensitively; any
        // other value throws JSONException.
        result.setBlocked(obj.getBoolean("BlnLock"));
        result.setNumOrder(obj.getString("NumOrder"));
        return result;
    }
}
