/*
 * Holds one movie entry. The constructor sets its name, stream id, icon and container extension,
 * the two rating fields are set through setters, and the remaining fields have no accessors and
 * keep their defaults.
 */
package zalvelio.metropoliptv.Model;

public class Movie {
    public float getRating_5based() {
        return rating_5based;
    }

    public void setRating_5based(float rating_5based) {
        this.rating_5based = rating_5based;
    }

    private float rating_5based;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    private String rating;

    public String getStream_icon() {
        return stream_icon;
    }

    private String stream_icon;

    public String getContainer_extension() {
        return container_extension;
    }

    private String container_extension;
    private int stream_id;
    private String stream_type;
    private String name;
    private int series_no;
    private String category_id;
    private String custom_sid;
    private int num;
    private String direct_source;
    private String added;

    public int getStream_id(){
        return stream_id;
    }
    /**
     * The movie filter calls trim() on this value, so a movie built with a null name makes
     * filtering throw a NullPointerException.
     */
    public String getName(){
        return name;
    }
   public Movie(String name,int stream_id,String stream_icon,String container_extension){
        this.name=name;
        this.stream_id=stream_id;
        this.stream_icon=stream_icon;
        this.container_extension=container_extension;
   }
}
