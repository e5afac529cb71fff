/*
 * Carries one notification as Gson fills it from the portal's list; with no setters or
 * constructor, only reflection sets its fields.
 */
package zalvelio.metropoliptv.Model;

public class Notification {
    private String title;
    private String body;
    private String imageUrl;
    private String notification_time;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getNotification_time() {
        return notification_time;
    }
}
