/*
 * Plain value object for one saved portal login, mirroring a url_data table row: streaming portal
 * address, portal address, username, password, date and row id. db_helper.get_urls builds it with
 * the six-argument constructor, while the five-argument one leaves id at 0.
 */
package zalvelio.metropoliptv.Model;

public class url_data {
    String streaming_portal_address;
    String username;
    String password;
    String date;
    /**
     * Row id from the table's autoincrement key. It stays 0 when the object is made by the
     * five-argument or the empty constructor.
     */
    int id;
    String portal_address;

    /**
     * Argument order differs from the table's column order: portal_address comes last, after date
     * and id.
     */
    public url_data(String streaming_portal_address, String username, String password, String date, int id,String portal_address) {
        this.streaming_portal_address = streaming_portal_address;
        this.username = username;
        this.password = password;
        this.date = date;
        this.id=id;
        this.portal_address=portal_address;
    }

    public url_data(String streaming_portal_address, String username, String password, String date,String portal_address) {
        this.streaming_portal_address = streaming_portal_address;
        this.username = username;
        this.password = password;
        this.date = date;
        this.portal_address=portal_address;
    }

    /**
     * Leaves every field null or 0 until the setters fill it.
     */
    public url_data() {

    }

    public String getStreaming_portal_address() {
        return streaming_portal_address;
    }

    public void setStreaming_portal_address(String streaming_portal_address) {
        this.streaming_portal_address = streaming_portal_address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPortal_address() {
        return portal_address;
    }

    public void setPortal_address(String portal_address) {
        this.portal_address = portal_address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
