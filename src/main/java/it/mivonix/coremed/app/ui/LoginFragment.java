/*
 * A login form that needs both fields to be at least 6 characters, then runs two chained network
 * tasks. Login sends the device ANDROID_ID, reads a token from the JSON in the reply and stores it
 * in the settings. Its completion starts LoginUser, which sends that stored token with the
 * username and password. The user is marked logged in and taken home only when "Return" is "1";
 * otherwise a toast reports failure. The order matters because LoginUser reads the token only from
 * the settings.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.transport.HttpServiceImpl;
import it.mivonix.coremed.app.utils.CoreAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
    
    protected ListView list;

    private View.OnClickListener listener;

    ImageButton back;

    View toHome;
    
    private EditText loginEdit;
    
    private EditText passwordEdit;

    protected MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_fragment, null);
        Bundle args = getArguments();
        back = (ImageButton)view.findViewById(R.id.back);
        toHome = view.findViewById(R.id.to_search);
        // The home button is hidden, though it still gets the shared listener.
        toHome.setVisibility(View.GONE);
        if(args != null) {
            back.setImageResource(args.getInt("fragment", R.drawable.to_main));
            activity.checkToolbar(args.getInt("tab_id", R.id.tab_menu));
        }
        back.setOnClickListener(listener);
        toHome.setOnClickListener(listener);
        loginEdit = (EditText)view.findViewById(R.id.edit_login);
        passwordEdit = (EditText)view.findViewById(R.id.edit_password);
        view.findViewById(R.id.invia).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(check())
                    new Login(activity).execute();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d("LOGTAG", "attached" + activity);
        listener = (View.OnClickListener)activity;
        this.activity = (MainActivity)activity;     
    }
    
    /**
     * Username is checked before password, and only the first failure is reported. For example,
     * username "abc" shows the username toast and skips the password check.
     */
    private boolean check() {
        boolean check = false;
        if(loginEdit.getText().toString().length() < 6)
            Toast.makeText(activity, "L'username deve essere almeno di 6 caratteri", Toast.LENGTH_SHORT).show();
        else if(passwordEdit.getText().toString().length() < 6)
            Toast.makeText(activity, "La password deve essere almeno di 6 caratteri", Toast.LENGTH_SHORT).show();
        else check = true;
        return check;
    }
    
    private class Login extends CoreAsyncTask<Void, Void, String> {

        private Context context;


        public Login(Context context) {
            super(context, true);
            this.context = context;
        }

        @Override
        protected String executeInBackground(Void... params) throws Exception {   
            // ANDROID_ID is the platform's per-device identifier string.
            String android_id = Settings.Secure.getString(getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID); 
            return HttpServiceImpl.login(android_id);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onAfterExecute(String s) {
            try {
                // Cuts from the first {" up to and including the first "}, where +2 covers those
                // two characters. For example, xx{"DesToken":"abc"}yy yields {"DesToken":"abc"}.
                String token = new JSONObject(s.substring(s.indexOf("{\""), s.indexOf("\"}") + 2)).getString("DesToken");
                CoreMedApplication.getInstance().getSettings().setToken(token);
            } catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
            }
            // LoginUser runs whether or not parsing succeeded, using whatever token the settings
            // hold. The fields are read now, not at click time.
            new LoginUser(context, loginEdit.getText().toString(),
                    passwordEdit.getText().toString()).execute();
        }

    }
    
    private class LoginUser extends CoreAsyncTask<Void, Void, String> {

        private String login;
        
        private String password;


        public LoginUser(Context context, String login, String password) {
            // This task shows the R.string.sending message while it runs.
            super(context, true, LoginFragment.this.getString(R.string.sending));
            this.login = login;
            this.password = password;
        }

        @Override
        protected String executeInBackground(Void... params) throws Exception {   
            return HttpServiceImpl.loginUser(CoreMedApplication.getInstance().getSettings().getToken(), login, password);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onAfterExecute(String s) {
    
            try {
                // The JSON runs from the first {" up to the last 9 characters, which are assumed
                // to be a fixed trailer. A response that can't be read counts as a failure.
                String res = new JSONObject(s.substring(s.indexOf("{\""),
                        s.length() - 9)).getString("Return");
                Log.d("LOGIN USER:return",res);
                // Only the exact string "1" counts as success.
                if (res.equals("1")) {
                    CoreMedApplication.getInstance().getSettings()
                            .loginUser(true);
                    activity.toHome();
                } else {
                    Toast.makeText(activity, "Fallire", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
                Toast.makeText(activity, "Fallire", Toast.LENGTH_SHORT)
                        .show();
            }
        }

    }
}
