/*
 * Holds one episode, filled only through the constructor. Only id, title, container_extension and
 * air_date have getters; season, episode_num and movie_image are stored but cannot be read from
 * outside the class.
 */
package zalvelio.metropoliptv.Model;

public class Episodes {
    private String id;
    private String title;
    private String container_extension;
    private int season;
    private String air_date;
    private int episode_num;
    private String movie_image;

    /**
     * Copies all seven values as given; none is checked, so nulls pass straight through.
     */
    public Episodes(String id, String title, String container_extension, int season, String air_date, int episode_num, String movie_image) {
        this.id = id;
        this.title = title;
        this.container_extension = container_extension;
        this.season = season;
        this.air_date = air_date;
        this.episode_num = episode_num;
        this.movie_image = movie_image;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public String getAir_date() {
        return air_date;
    }
}
