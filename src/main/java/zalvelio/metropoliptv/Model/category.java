/*
 * One category as Gson reads it: the id that later requests send as category_id, and its display
 * name.
 */
package zalvelio.metropoliptv.Model;

public class category {
    private String category_id;
    private String category_name;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
