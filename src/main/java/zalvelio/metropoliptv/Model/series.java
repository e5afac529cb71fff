/*
 * Holds one series as Gson reads it from the get_series list. The series_data extra in the test
 * shows the object can also be passed as JSON. Gson maps JSON keys to these field names exactly as
 * written, so the reply must spell releaseDate that way; only the getters use Java-style names
 * such as getSeriesId. rating stays a string while rating_5based is a float, and backdrop_path
 * stays null when its key is absent.
 */
package zalvelio.metropoliptv.Model;

import java.util.List;

public class series {
    private int series_id;
    private String name;
    private String cover;
    private String plot;
    private String cast;
    private String director;
    private String genre;
    private String releaseDate;
    private String rating;
    private float rating_5based;
    private List<String> backdrop_path;
    private String youtube_trailer;

    public int getSeriesId() {
        return series_id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getPlot() {
        return plot;
    }

    public String getCast() {
        return cast;
    }

    public String getDirector() {
        return director;
    }

    public String getGenre() {
        return genre;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getRating() {
        return rating;
    }

    public float getRating_5based() {
        return rating_5based;
    }

    public List<String> getBackdrop_path() {
        return backdrop_path;
    }

    public String getYoutube_trailer() {
        return youtube_trailer;
    }
}
