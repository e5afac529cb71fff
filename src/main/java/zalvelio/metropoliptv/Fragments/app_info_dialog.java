/*
 * Dialog showing the app's name, its installed version name read from the package manager, and a
 * fixed model number, reusing the shared info layout.
 */
package zalvelio.metropoliptv.Fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import zalvelio.metropoliptv.R;

public class app_info_dialog extends DialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info, container, false);
         TextView app_name=view.findViewById(R.id.app_name);
         TextView version=view.findViewById(R.id.version);
         TextView model=view.findViewById(R.id.model_number);
         // Lets back or a tap outside dismiss the dialog.
         this.setCancelable(true);
         app_name.setText(getString(R.string.app_name));
        // getPackageInfo throws NameNotFoundException if the given package is not installed; it is
        // caught and printed, and the version field keeps the layout's own text.
        try {
            String version_name= getActivity().getPackageManager().getPackageInfo("zalvelio.metropoliptv",0).versionName;
            version.setText(version_name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        model.setText("3451278765421");

        return  view;
    }
}
