/*
 * Login screen that picks one of two layouts by device type and wires the same login flow into
 * each. onCreate treats a device as TV-like when its UI mode is television, it lacks a
 * touchscreen, or its screen is large or bigger. That path uses activity_login and
 * if_app_is_running_on_tv; every other device uses mobile_login and if_app_running_on_mobile. Both
 * paths read the stored language index from the default SharedPreferences and jump to MainActivity
 * when portal_address, username and password are all non-empty. Typed credentials and parsed M3U
 * links both go to login_task.Call_Api, and Change_language relabels whichever set of views the
 * chosen layout bound.
 */
package zalvelio.metropoliptv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import zalvelio.metropoliptv.Model.db_helper;
import zalvelio.metropoliptv.Network_Operations.login_task;

/**
 * Fields hold views from whichever layout onCreate inflated. Several field names are bound to
 * different view ids per layout, so a field is non-null only if its layout's setup method assigned
 * it.
 */
public class options_page extends AppCompatActivity {
    /**
     * Bound to et_username/et_password on the TV layout and to usernameEditText/passwordEditText
     * on the phone layout. Both login listeners read these fields and flag errors on them.
     */
    EditText username, password;

    /**
     * m3u_from_url, register and pastButton are assigned only by the phone setup, while
     * xtreme_codes_api_button is the login button in both layouts.
     */
    Button xtreme_codes_api_button,m3u_from_url,register,pastButton;

    /**
     * new_user and history are assigned only on the TV path; change_language is looked up under
     * the same id in both layouts.
     */
    TextView new_user, change_language,history;


    //shared Preference For storing user data
    SharedPreferences prefs;

    /*
     * 0-English
     * 1-German  */
    int Selected_language;
    /**
     * Holds the entry picked in an open language dialog. It is reset to the stored value each time
     * the dialog opens and reaches prefs only when Select is pressed.
     */
    int selected_language_index;



    /**
     * Assigned only on the phone path, where the hints are set on these input layouts rather than
     * on the edit texts.
     */
    TextInputLayout host_textinputlayout,username_textinputlayout,password_textinputlayout;


    db_helper db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests fullscreen before any content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        //check if this app is running on android tv or a tablet
        if (checkIsTelevision() || isTablet(this)) {

            // TV, non-touch and large-screen devices share this layout. Change_language repeats
            // the same test to decide which fields it may touch, so the two conditions must stay
            // identical.
            setContentView(R.layout.activity_login);

            // Only tablets are forced to landscape; a TV keeps its default orientation.
            if (isTablet(options_page.this)) {
                //set orientation To Landscap
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }


            username = findViewById(R.id.et_username);
            password = findViewById(R.id.et_password);

            change_language = findViewById(R.id.change_language);


            xtreme_codes_api_button = findViewById(R.id.bt_submit);

            new_user = findViewById(R.id.new_user);

            history = findViewById(R.id.history);



            // Preferences must be loaded before if_app_is_running_on_tv runs, because it reads the
            // saved credentials from them.
            prefs = PreferenceManager.getDefaultSharedPreferences(this);



            // The language index defaults to 0 (English) when nothing has been stored yet.
            Selected_language = prefs.getInt("language", 0);

            if_app_is_running_on_tv();


        }
        else
        {


            setContentView(R.layout.mobile_login);

            prefs = PreferenceManager.getDefaultSharedPreferences(this);


            // When all three saved values are present the user is sent straight to MainActivity.
            // finish() does not end onCreate, so the language is still read and the phone views
            // are still wired below.
            if (!prefs.getString("portal_address", "").equals("") && !prefs.getString("username", "").equals("")
                    && !prefs.getString("password", "").equals("")) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }



            Selected_language = prefs.getInt("language", 0);






            // Must run after setContentView, because it looks up every phone view by id.
            if_app_running_on_mobile();


        }


    }



    //change Language
    private void Change_language(int language) {

        // Only indexes 0 and 1 change any text; any other value leaves the labels as they are.
        // Each branch repeats the device test from onCreate so it touches only views its layout
        // bound. That means new_user, history and the edit-text hints on TV-like devices, and
        // register, pastButton, m3u_from_url and the input-layout hints on phones.
        if (language == 0) {



            if (checkIsTelevision() || isTablet(options_page.this)) {

                new_user.setText(getString(R.string.register_txt));
                change_language.setText(getString(R.string.change_language));
                history.setText("History");

                username.setHint("Username");
                password.setHint("Password");


            }
            else
            {

                register.setText("Register");
                username_textinputlayout.setHint("Username");
                password_textinputlayout.setHint("Password");
                pastButton.setText("History");
                m3u_from_url.setText("Login With M3U Link");


            }


            // The login button and change_language exist in both layouts, so they are set outside
            // the device test.
            xtreme_codes_api_button.setText("Login");


            change_language.setText(getString(R.string.change_language));


        } else if (language == 1) {




            // Set before the device test in the German branch; the order does not matter because
            // this button exists in both layouts.
            xtreme_codes_api_button.setText("Einloggen");


            if (checkIsTelevision() || isTablet(options_page.this)) {
                new_user.setText(getString(R.string.register_txt_german));
                change_language.setText(getString(R.string.change_language_german));
                history.setText("Geschichte");

                username.setHint("Nutzername");
                password.setHint("Passwort");

            }
            else
            {
                register.setText("Registrieren");
                username_textinputlayout.setHint("Nutzername");
                password_textinputlayout.setHint("Passwort");
                pastButton.setText("Geschichte");
                m3u_from_url.setText("Einloggen mit M3U Link");

            }

            change_language.setText(getString(R.string.change_language_german));

        }




    }


    //return true if the app is running on a tablet
    public static boolean isTablet(Context context) {


        // Masks the size bits of screenLayout and compares them with LARGE, so both large and
        // xlarge screens count. A typical phone reports SIZE_NORMAL, which is below LARGE, so it
        // returns false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }





    //breaking the link into substrings
    public void break_link(String link) {

        // A link is accepted only if it contains type=m3u. Anything else shows a toast and no
        // login is attempted.
        if (!link.contains("type=m3u") && !link.contains("type=m3u_plus")) {
            Toast.makeText(getApplicationContext(), "Invalid URL", Toast.LENGTH_LONG).show();
            return;
        }
        String host_url;
        String username, password;
        int host_start, username_start, password_start;
        // host_start points just past the scheme's double slash. The host URL then runs from the
        // start of the link through the first slash after that point.
        host_start = link.indexOf("//") + 2;
        host_url = link.substring(0, host_start + link.substring(host_start).indexOf("/") + 1);
        // Adding 9 skips the length of username= (and password= below), so each value starts right
        // after its equals sign.
        username_start = link.indexOf("username=") + 9;
        password_start = link.indexOf("password=") + 9;
        // Each value runs to the next ampersand or the end of the link; with the example above,
        // username is u and password is p.
        username = link.substring(username_start).split("&")[0];
        password = link.substring(password_start).split("&")[0];

        // Unlike the typed-credential login, the host passed to login_task here comes from the
        // link itself.
        new login_task(options_page.this, host_url, username, password).Call_Api();


    }






    // handle if app running on a phone
    //**********************************************************//
    private void if_app_running_on_mobile()
    {



        // Binds the phone layout's views into the shared fields; Change_language below depends on
        // these being assigned first.
        host_textinputlayout = findViewById(R.id.host_textinputlayout);
        username_textinputlayout = findViewById(R.id.username_textinputlayout);
        password_textinputlayout = findViewById(R.id.password_textinputlayout);
        register = findViewById(R.id.new_user);
        pastButton =findViewById(R.id.history);



        username = findViewById(R.id.usernameEditText);
        password = findViewById(R.id.passwordEditText);
        xtreme_codes_api_button = findViewById(R.id.login_btn);
        m3u_from_url = findViewById(R.id.import_m3u_from_url);

        change_language = findViewById(R.id.change_language);


        // Applies the stored language to the labels just bound, before any listener can change it.
        Change_language(Selected_language);




        // The dialog entries come from the language string array, and their positions are the
        // indexes stored under language. Entry 0 must therefore be English and entry 1 German to
        // match Change_language.
        final String[] listItems = getResources().getStringArray(R.array.language);

        change_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(options_page.this);
                mBuilder.setTitle("Tap on Language Name to Select Language");
                // Seeding with the stored value means that pressing Select without tapping an
                // entry re-applies the current language.
                selected_language_index = prefs.getInt("language", 0);
                mBuilder.setSingleChoiceItems(listItems, prefs.getInt("language", 0), (dialog, which) -> {
                    selected_language_index = which;

                });


                mBuilder.setPositiveButton("Select", (dialog, which) -> {
                    // apply() writes in the background, while the labels are updated immediately
                    // from the same index.
                    prefs.edit().putInt("language", selected_language_index).apply();

                    Change_language(selected_language_index);

                });

                mBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

                mBuilder.show();
            }
        });


        m3u_from_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inflated without a parent because setView on the dialog attaches it.
                final View customLayout = LayoutInflater.from(options_page.this).inflate(R.layout.m3u_login_dialog, null);

                TextInputEditText m3u_link = customLayout.findViewById(R.id.email_txt);


                // building the dialog box
                AlertDialog m3u_login_dialog = new AlertDialog
                        .Builder(options_page.this)
                        .setTitle("Login with M3U Link")
                        .setMessage("Enter Your M3U Link")
                        .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                            // The behaviour that actually runs on Login is installed on the button
                            // after show() below.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        })
                        .setView(customLayout)
                        .create();

                // Shown before getButton is called, since the dialog's buttons are only available
                // once it has been shown.
                m3u_login_dialog.show();

                // Replacing the button's own click listener stops the dialog from dismissing
                // itself on Login. The dialog stays open while break_link checks the link or shows
                // its toast.
                m3u_login_dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        if (m3u_link.getText().toString() == null) {
                            m3u_link.setError("Enter Your M3U Link");
                        } else {

                            // The text is passed on exactly as typed, and break_link rejects links
                            // that lack type=m3u.
                            break_link(m3u_link.getText().toString());
                        }






                    }
                });
                m3u_login_dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Dismissal is done here explicitly, since this listener replaces the
                        // button's default one.
                        m3u_login_dialog.dismiss();
                    }
                });

            }
        });

        xtreme_codes_api_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Username is checked before password, so a single tap flags only the first empty
                // field.
                if (username.getText().toString() == null || username.getText().toString().isEmpty()) {
                    username.setError("Enter Your Username");
                } else if (password.getText().toString() == null || password.getText().toString().isEmpty()) {
                    password.setError("Enter Your Password");
                }

                else
                {
                    // Typed credentials always go to this fixed host; only the M3U path takes the
                    // host from user input.
                    String host_url="http://iptv-host.example:8080/";
                    //login api request
                    new login_task(options_page.this, host_url
                            , username.getText().toString() , password.getText().toString()).Call_Api();
                }


            }
        });

        pastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On phones the login screen is finished when History opens, whereas the TV path
                // keeps it on the back stack.
                startActivity(new Intent(options_page.this,History.class));
                finish();
            }
        });




         /*FOCUS EVENTS
         *   ---Handling Focus events for all components
         *  */

        pastButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    // Focus changes swap the view's background between the highlight and
                    // transparent drawables so the focused control is visible during key
                    // navigation.
                    v.setBackground(getResources().getDrawable(R.drawable.highlight));

                }
                else{
                    v.setBackground(getResources().getDrawable(R.drawable.transparent));

                }
            }
        });

        change_language.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    v.setBackground(getResources().getDrawable(R.drawable.highlight));
                    // Padding is set in pixels along with the highlight. Losing focus clears the
                    // background but leaves this padding in place.
                    v.setPadding(16, 16, 16, 16);

                } else {

                    v.setBackground(null);

                }

            }
        });

        register.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackground(getResources().getDrawable(R.drawable.highlight));
                    v.setPadding(16, 16, 16, 16);

                } else {

                    v.setBackground(null);

                }
            }
        });

        m3u_from_url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    v.setBackground(getResources().getDrawable(R.drawable.highlight));

                } else {

                    v.setBackground(getResources().getDrawable(R.drawable.transparent));

                }

            }
        });

        xtreme_codes_api_button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    v.setBackground(getResources().getDrawable(R.drawable.highlight));

                } else {

                    v.setBackground(getResources().getDrawable(R.drawable.transparent));

                }

            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(options_page.this, browser.class);
                // Opens the browser activity, which receives the sign-up address in the link
                // extra.
                i.putExtra("link", "https://signup-site.example");
                startActivity(i);
            }
        });


    }

    //*****************************************************//



    // handle if app is running on Android tv, android tv box or a tablet.
     //**********************************************************//

    private void if_app_is_running_on_tv()
    {


        String[] listItems;


        // Same saved-credential shortcut as the phone path. Because finish() does not return, all
        // listeners below are still attached to this instance.
        if (!prefs.getString("portal_address", "").equals("") && !prefs.getString("username", "").equals("")
                && !prefs.getString("password", "").equals("")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }


        //login button click listener
        xtreme_codes_api_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Same validation order and fixed host as the phone login.
                if (username.getText().toString() == null || username.getText().toString().isEmpty()) {
                    username.setError("Enter Your Username");
                } else if (password.getText().toString() == null || password.getText().toString().isEmpty()) {
                    password.setError("Enter Your Password");
                }

                else {

                    String host_url="http://iptv-host.example:8080/";

                    new login_task(options_page.this,host_url
                            , username.getText().toString() , password.getText().toString()).Call_Api();
                }
            }
        });


        //new_user click Listener
        new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(options_page.this, browser.class);
                i.putExtra("link", "https://signup-site.example");
                startActivity(i);
            }
        });




        //region Change_Language click Listener*****************************************************//
        Change_language(Selected_language);

        //Languages
        listItems = getResources().getStringArray(R.array.language);


        // Behaves like the phone dialog: the stored index is preselected, then saved and applied
        // on Select.
        change_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(options_page.this);
                mBuilder.setTitle("Tap on Language Name to Select Language");
                selected_language_index = prefs.getInt("language", 0);
                //for selecting the current Language
                mBuilder.setSingleChoiceItems(listItems, prefs.getInt("language", 0),(dialog, which) -> {

                    selected_language_index = which;

                });

                //Select Button
                mBuilder.setPositiveButton("Select", (dialog, which) -> {


                    prefs.edit().putInt("language", selected_language_index).apply();

                    Change_language(selected_language_index);

                });

                //Dismiss button dailog
                mBuilder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

                // Creating then showing the dialog is equivalent to calling show() on the builder,
                // as the phone path does.
                AlertDialog mDialog = mBuilder.create();
                mDialog.show();
            }
        });

        change_language.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    v.setBackground(getResources().getDrawable(R.drawable.highlight));
                    v.setPadding(16, 16, 16, 16);

                } else {

                    v.setBackground(null);

                }

            }
        });

        new_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackground(getResources().getDrawable(R.drawable.highlight));
                    // Same pixel padding and cleared background on blur as the other TV labels.
                    v.setPadding(16, 16, 16, 16);

                } else {

                    v.setBackground(null);

                }
            }
        });

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login screen is not finished here, so Back returns to it.
                startActivity(new Intent(options_page.this, History.class));
            }
        });


        history.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    v.setBackground(getResources().getDrawable(R.drawable.highlight));
                    v.setPadding(16, 16, 16, 16);

                } else {

                    v.setBackground(null);

                }

            }
        });
        //endregion
    }
    //****************************************************//






    // return true if the UI mode is television or the device has no touchscreen
    private boolean checkIsTelevision() {
        // uiMode packs type and night bits together; the mask below keeps only the type.
        @SuppressWarnings("deprecation")
        int uiMode = getResources().getConfiguration().uiMode;
        boolean uiModeTelevision = ((uiMode & Configuration.UI_MODE_TYPE_MASK)
                == Configuration.UI_MODE_TYPE_TELEVISION);


        if (uiModeTelevision) {
            return true;
        }

        // Any device that does not declare the touchscreen feature is treated as TV-like, even
        // when its UI mode is not television.
        return !getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

}
