/*
 * Dialog that reuses the app info layout to show a developer's name and email. It retitles the
 * headings, hides the version row, and writes fixed text into the name and model number fields.
 */
package zalvelio.metropoliptv.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import zalvelio.metropoliptv.R;

public class developer_info_dialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info, container, false);
         TextView app_name=view.findViewById(R.id.app_name);
         TextView model=view.findViewById(R.id.model_number);
         TextView model_title=view.findViewById(R.id.app_model_number_title);
        TextView title=view.findViewById(R.id.matchtitle);
        title.setText("Developer Info");
        LinearLayout linearLayout=view.findViewById(R.id.app_ver_layout);
        // The version row has no counterpart here, so GONE removes both the row and its space from
        // the layout.
        linearLayout.setVisibility(View.GONE);
        TextView name_title=view.findViewById(R.id.app_name_heading);
        name_title.setText("Developer Name");
         app_name.setText("Jordan Reed");
         // The model number field is reused to hold the email, and its heading is changed just
         // below.
         model.setText("jordan.reed@mail.example");
         model_title.setText("Developer Email");

        return  view;
    }
}
