package zalvelio.metropoliptv.Model;

// the reply's server_info: nothing in the app reads its fields
public class Server_info {
}
