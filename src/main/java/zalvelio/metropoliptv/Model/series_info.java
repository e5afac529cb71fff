/*
 * The season list of a series reply, as Gson reads it; each season keeps its name and its number.
 */
package zalvelio.metropoliptv.Model;

import java.util.List;

public class series_info {
    public List<season> seasons;

    public static class season {
        private String name;
        private int season_number;

        public String getName() {
            return name;
        }

        public int getSeasonNumber() {
            return season_number;
        }
    }
}
