/*
 * Holds the auth flag; login_task accepts only the value 1.
 */
package zalvelio.metropoliptv.Model;

public class user_info {
    private int auth;

    public int getAuth() {
        return auth;
    }
}
