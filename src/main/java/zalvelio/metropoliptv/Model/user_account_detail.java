/*
 * Gson model for an account response. The "user_info" key maps to User_infoObject, while
 * Server_infoObject has no annotation and maps to its own field name.
 */
package zalvelio.metropoliptv.Model;

import com.google.gson.annotations.SerializedName;

public class user_account_detail {
    @SerializedName("user_info")
    private user_info User_infoObject;

    public user_info getUser_info() {
        return User_infoObject;
    }

    public void setUser_info(user_info user_infoObject) {
        User_infoObject = user_infoObject;
    }

    private Server_info Server_infoObject;
}
