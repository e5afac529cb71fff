/*
 * Shows the logins saved in the local database: get_urls reads them, and a history_adapter built
 * with this activity as its context fills the list of the activity_list layout.
 */
package zalvelio.metropoliptv;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import zalvelio.metropoliptv.Adapters.history_adapter;
import zalvelio.metropoliptv.Model.db_helper;

// the saved logins; a tap logs in again
public class History extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        RecyclerView list = findViewById(R.id.list);
        list.setAdapter(new history_adapter(new db_helper(this).get_urls(this), this));
    }
}
