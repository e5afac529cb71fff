package zalvelio.metropoliptv.Model;

public class user_account_detail {
    private user_info User_infoObject;

    public user_info getUser_info() {
        return User_infoObject;
    }

    public void setUser_info(user_info user_infoObject) {
        User_infoObject = user_infoObject;
    }

    private Server_info Server_infoObject;
}
