package zalvelio.metropoliptv;

public class Variables {
    // the portal's reply to every request made with refused credentials
    public static final String errormessage = "{\"user_info\":{\"auth\":0}}";
}
