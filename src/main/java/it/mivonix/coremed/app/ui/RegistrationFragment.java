/*
 * Collects the login, password, e-mail, name, surname, note and sex, validates them, then runs two
 * background tasks in sequence. Login stores a token obtained with the device's ANDROID_ID. When
 * it finishes, it starts RegisterUser, which sends that token with the form values. The server's
 * Return code decides between going home and showing an error toast. The male and female boxes are
 * kept mutually exclusive by their own listeners. Back and home clicks go to the MainActivity that
 * onAttach sets as the listener.
 */
package it.mivonix.coremed.app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import it.mivonix.coremed.app.CoreMedApplication;
import it.mivonix.coremed.app.MainActivity;
import it.mivonix.coremed.app.R;
import it.mivonix.coremed.app.transport.HttpServiceImpl;
import it.mivonix.coremed.app.utils.CoreAsyncTask;
import it.mivonix.coremed.app.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFragment extends BaseFragment {
	
	
	protected ListView list;
	View toHome;
	ImageButton back;
	
	private View.OnClickListener listener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.registration_fragment, null);
		Bundle args = this.getArguments();
		
		back = (ImageButton) view.findViewById(R.id.back);
		toHome = view.findViewById(R.id.to_search);
		toHome.setVisibility(View.GONE);
		// The optional "fragment" and "tab_id" arguments set the back icon and the toolbar tab,
		// falling back to to_main and tab_menu.
		if (args != null) {
			back.setImageResource(args.getInt("fragment",R.drawable.to_main));
			activity.checkToolbar(args.getInt("tab_id",R.id.tab_menu));
		}
		back.setOnClickListener(listener);
		toHome.setOnClickListener(listener);
		list = (ListView) view.findViewById(R.id.list);
		
		loginEdit =(EditText) view.findViewById(R.id.edit_login);
		passwordEdit =(EditText) view.findViewById(R.id.edit_password);
		emailEdit =(EditText) view.findViewById(R.id.edit_email);
		nameEdit =(EditText) view.findViewById(R.id.edit_name);
		surnameEdit =(EditText) view.findViewById(R.id.edit_surname);
		noteEdit =(EditText) view.findViewById(R.id.edit_note);
		male = (CheckBox) view.findViewById(R.id.check_male);
		female = (CheckBox) view.findViewById(R.id.check_female);
		// These two listeners keep the boxes exclusive: checking one unchecks the other. Both can
		// still be unchecked, and check rejects that case.
		male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					female.setChecked(false);
				
			}
		});
		female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					male.setChecked(false);
				
			}
		});
		view.findViewById(R.id.invia).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration itself starts from Login.onAfterExecute once a token has been
				// attempted.
				if (check())
					new Login(activity).execute();
			}
		});
		return view;
		
	}
	
	protected MainActivity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("LOGTAG", "attached"+activity);
		listener = (MainActivity) activity;
		this.activity = (MainActivity) activity;
	}
	
	private EditText loginEdit;
	private EditText passwordEdit;
	private EditText emailEdit;
	private EditText nameEdit;
	private EditText surnameEdit;
	private EditText noteEdit;
	private CheckBox male;
	private CheckBox female;
	
	/**
	 * Checks in order and stops at the first failure with a single toast. Login and password must
	 * each have at least 6 characters, the e-mail must match the pattern, then name, surname and
	 * note must be non-empty and one sex box checked. For example, the login "abc" shows
	 * wrong_login even when every other field is also wrong.
	 */
	private boolean check() {
		
		boolean result = false;
		if (loginEdit.getText().toString().length()< 6) {
			Toast.makeText(activity, getString(R.string.wrong_login), Toast.LENGTH_SHORT).show();
		} else if (passwordEdit.getText().toString().length()< 6) {
			Toast.makeText(activity, getString(R.string.wrong_pass), Toast.LENGTH_SHORT).show();
		}else if (!checkEmail(emailEdit.getText().toString())) {
			Toast.makeText(activity, getString(R.string.wrong_email), Toast.LENGTH_SHORT).show();
		}else if (Utils.isEmpty(nameEdit.getText().toString()) || Utils.isEmpty(surnameEdit.getText().toString())
				|| Utils.isEmpty(noteEdit.getText().toString()) || (!male.isChecked() && !female.isChecked())) {
			Toast.makeText(activity, getString(R.string.wrong_field), Toast.LENGTH_SHORT).show();
		}else {
			result = true;
		}
		return result;
	}
	
	
	private boolean checkEmail(String email) {
		return !Utils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	/**
	 * 
	 *Login
	 *
	 */
	private class Login extends CoreAsyncTask<Void, Void, String> {
		
		private Context context;
		public Login(Context context) {
			super(context, true);
			this.context = context;
		}
		
		@Override
		protected String executeInBackground(Void... params) throws Exception {
			String android_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			return HttpServiceImpl.login(android_id);
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onAfterExecute(String result) {
			try {
				// Takes the text from the first {" through the first "} and reads DesToken from
				// it. For "x{\"DesToken\":\"t\"}" the cut is 1 to 15+2=17.
				String token = new JSONObject(result.substring(result.indexOf("{\""),result.indexOf("\"}")+2)).getString("DesToken");
				Log.d("LOGIN:token", "received");
				CoreMedApplication.getInstance().getSettings().setToken(token);
			} catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {}
			
			// Values are read now, not at the click. Sex is "male" when the male box is checked
			// and "female" otherwise.
			new RegisterUser(context, loginEdit.getText().toString(), passwordEdit.getText().toString(), nameEdit.getText().toString(), 
					surnameEdit.getText().toString(), emailEdit.getText().toString(), male.isChecked()?"male":"female", noteEdit.getText().toString())
			.execute();
		}
		
	}
	/**
	 * 
	 * Registration User
	 *
	 */
	private class RegisterUser extends CoreAsyncTask<Void, Void, String> {
		
		
		private String login;
		private String password;
		private String name;
		private String surname;
		private String email;
		private String sex;
		private String note;
		
		public RegisterUser(Context context, String login,String password,String name,String surname,String email,String sex,String note) {
			// Passes the sending string resource on to CoreAsyncTask.
			super(context, true, getString(R.string.sending));
			this.login = login;
			this.password = password;
			this.name = name;
			this.surname = surname;
			this.email = email;
			this.sex = sex;
			this.note = note;
		}
		
		@Override
		protected String executeInBackground(Void... params) throws Exception {
			
			
			// The argument order differs from the constructor's: name, surname, sex, email, login,
			// password, note, then the fixed "privacy".
			return HttpServiceImpl.registerUser(CoreMedApplication.getInstance().getSettings().getToken(),
					name,surname,sex,email,login,password,note,"privacy");
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		@Override
		protected void onAfterExecute(String result) {
			try {
				// Parses from the first {" up to the last nine characters of the reply, which are
				// excluded, and reads the "Return" string.
				String res = new JSONObject(result.substring(result.indexOf("{\""),result.length()-9)).getString("Return");
				Log.d("REGISTER USER:return", res);
				// The codes are: "1" goes home, "3" means the username is taken and "2" means the
				// e-mail is taken. Any other value shows the failure toast.
				if (res.equals("1")) {
					activity.toHome();
				}else if (res.equals("3")) {
					Toast.makeText(activity, " username already exists", Toast.LENGTH_SHORT).show();
				}else if (res.equals("2")) {
					Toast.makeText(activity, "e-mail already exists", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(activity, "Fallire", Toast.LENGTH_SHORT).show();
				}
			}catch (JSONException | IndexOutOfBoundsException | NullPointerException e) {
				Toast.makeText(activity, "Fallire", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
