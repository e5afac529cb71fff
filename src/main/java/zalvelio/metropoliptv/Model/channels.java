/*
 * One live channel as Gson reads it from the live streams reply: its name, numeric stream id and
 * icon address.
 */
package zalvelio.metropoliptv.Model;

public class channels {
    private String name;
    private int stream_id;
    private String stream_icon;

    public String getName() {
        return name;
    }

    public int getStream_id() {
        return stream_id;
    }

    public String getStream_icon() {
        return stream_icon;
    }
}
