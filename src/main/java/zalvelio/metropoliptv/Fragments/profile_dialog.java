/*
 * Dialog showing the account's status, maximum connections and expiry date, parsed from a JSON
 * string kept in default shared preferences under "profile_json". It reuses the info layout and
 * retitles its three rows.
 */
package zalvelio.metropoliptv.Fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import zalvelio.metropoliptv.R;

public class profile_dialog extends DialogFragment {
    SharedPreferences prefs;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info, container, false);
        prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());

         TextView app_name=view.findViewById(R.id.app_name);
         TextView version=view.findViewById(R.id.version);
         TextView model=view.findViewById(R.id.model_number);
         TextView title=view.findViewById(R.id.matchtitle);
        title.setText("Profile");
        TextView name_title=view.findViewById(R.id.app_name_heading);
        TextView version_title=view.findViewById(R.id.app_version_title);
        TextView model_number_title=view.findViewById(R.id.app_model_number_title);
        name_title.setText("Status");
        version_title.setText("Max Connections");
        model_number_title.setText("Expiry Date");

        // All parsing sits in one try. A missing preference (default "") or a missing key throws,
        // and any field not yet set keeps the layout's text; fields are set in the order max
        // connections, expiry date, status.
        try {
            JSONObject object=new JSONObject(prefs.getString("profile_json",""));
            object=object.getJSONObject("user_info");
            version.setText(object.getString("max_connections"));
            // exp_date is read as a string and then parsed to a long, so a non-numeric value
            // throws NumberFormatException, which is caught below.
            String date=getDate(Long.parseLong(object.getString("exp_date")));
            model.setText(date);
            app_name.setText(object.getString("status"));
        }catch (Exception e){
            e.printStackTrace();
            Log.e("parsing Exception",e.getLocalizedMessage());

        }

        return  view;
    }
    // exp_date is a unix timestamp in seconds
    private String getDate(long timeStamp){
        Calendar myCalendar= Calendar.getInstance(Locale.ENGLISH);
        // Seconds are multiplied by 1000 to get milliseconds, e.g. 60 becomes 60000. The pattern
        // gives a two-digit day, a short month name and a four-digit year.
        myCalendar.setTimeInMillis(timeStamp*1000);
        String date = DateFormat.format("dd MMM-yyyy", myCalendar).toString();
        return date;
    }
}
