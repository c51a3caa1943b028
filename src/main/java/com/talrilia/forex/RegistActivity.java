/*
 * A registration screen that collects a user name, password, password confirmation, cell phone
 * number and email, validates each field, and passes the data to an event handler. Each field has
 * a text watcher that, when the field is emptied, hides its error hint and clears its validity
 * flag. Each field also has a focus listener that, when another field gains focus, validates the
 * field last left holding text. The register button checks the current field, rejects empty input,
 * and dispatches "onClickRegist" through the inherited event proxy only when all five static flags
 * are true and a network is available.
 */
package com.talrilia.forex;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicActivity;
import com.talrilia.forex.com.ApplicationException;
import com.talrilia.forex.event.factory.EventInterfaceFactory;
import com.talrilia.forex.util.LogUtils;
import com.talrilia.forex.util.ToastBasic;
import com.talrilia.forex.util.Utility;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RegistActivity extends SystemBasicActivity {

	/**
	 * Index (1 name, 2 password, 3 confirmation, 4 phone, 5 email) of the last field that lost
	 * focus while holding non-empty text. A focus listener validates this field when a different
	 * field gains focus. It starts at 1, so the first time the name field gains focus nothing is
	 * checked. Being static, it is shared by every instance of this activity.
	 */
	private static int lastInputIndex = 1;
	/**
	 * Index of the field that most recently gained focus after another field was recorded as last.
	 * The register button validates this field, with force set, before it looks for empty input.
	 */
	private static int curInputIndex = 1;

	public EditText editconfirmpassword;
	public EditText editname;
	public EditText editpassword;
	public EditText editemail;
	public EditText tempView;
	private TextView editconfirmpasswordcheck;
	private TextView editnamecheck;
	private TextView editpasswordcheck;
	private TextView editemailcheck;

	private Button regist;
	private LinearLayout registlayout;
	private Button back;

	TextWatcher nameWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Only the empty case is handled here. Clearing the name hides its hint and clears
		// accountToken, which blocks registration until the name is validated again on a focus
		// change or a button press. Non-empty edits leave the flag as it was.
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				editnamecheck.setVisibility(View.GONE);
				accountToken = false;
			}
		}

	};

	TextWatcher passwordWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Emptying the password also invalidates the confirmation. Both hints are hidden and both
		// flags are cleared, so a confirmation typed earlier must be validated again.
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				editpasswordcheck.setVisibility(View.GONE);
				pswToken = false;
				editconfirmpasswordcheck.setVisibility(View.GONE);
				rePswToken = false;

			}
		}

	};

	TextWatcher passwordconfirmWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Compares the untrimmed text of both password fields on every edit, so a matching
		// confirmation is marked valid at once without waiting for a focus change. The empty check
		// runs second, so two empty fields, which compare equal, still end with rePswToken false.
		public void afterTextChanged(Editable s) {

			if (editconfirmpassword.getText().toString()
					.equals(editpassword.getText().toString())) {

				editconfirmpasswordcheck.setVisibility(View.GONE);
				rePswToken = true;
			}

			if (s.length() == 0) {
				editconfirmpasswordcheck.setVisibility(View.GONE);
				rePswToken = false;
			}

		}

	};

	TextWatcher cellphoneWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				editcellphonecheck.setVisibility(View.GONE);
				phoneToken = false;
			}
		}

	};

	TextWatcher emailWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		// Same pattern as the name watcher: an emptied email hides its hint and clears emailToken.
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				editemailcheck.setVisibility(View.GONE);
				emailToken = false;
			}
		}

	};

	private TextView tname;
	private TextView tpassword;
	private TextView tconfirmpassword;
	private TextView tcellphone;
	private TextView temail;
	/**
	 * One validity flag per field. checkInputFormat sets these flags, and the watchers clear them.
	 * isEnableRegist needs all five to be true. They are static, so their values persist across
	 * instances of this activity within one process.
	 */
	private static boolean accountToken = false;
	private static boolean pswToken = false;
	private static boolean rePswToken = false;
	private static boolean phoneToken = false;
	private static boolean emailToken = false;
	public EditText editcellphone;
	private TextView editcellphonecheck;

	private View.OnClickListener registListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Values are trimmed here, while the password match checks elsewhere compare the
			// untrimmed text.
			String name = editname.getText().toString().trim();
			String password = editpassword.getText().toString().trim();
			String confirmPassword = editconfirmpassword.getText().toString()
					.trim();
			String cellphone = editcellphone.getText().toString().trim();
			String email = editemail.getText().toString().trim();

			if (tempView != null)
				tempView.setFocusable(true);

			// The current field is checked first, with force set. Under force, an empty field
			// keeps its flag and the check returns true. Example: pressing register while the
			// empty name field is current returns true, and the empty name then triggers the
			// empty-data toast. If the current field holds invalid text, the check returns false
			// and shows that field's hint. The empty-data toast is then skipped and control falls
			// through to isEnableRegist.
			if (checkInputFormat(curInputIndex, true)
					&& (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)
							|| TextUtils.isEmpty(confirmPassword)
							|| TextUtils.isEmpty(email)
							|| TextUtils.isEmpty(cellphone))) {
				ToastBasic.showToast("无法提交空数据!");
			} else if (isEnableRegist()) {
				// The network is checked only after validation passes. A missing connection shows
				// the network message and sends nothing.
				boolean isNetActive = Utility.CheckNetwork(getApplicationContext());
				if (!isNetActive) {
					ToastBasic.showToast(R.string.networkInfo);
				} else {

					ToastBasic.showToast("正在注册,请稍候...");

					String methodName = "onClickRegist";

					// The clicked view and this activity are passed along with the four trimmed
					// values. The confirmation is not included.
					HashMap param = new HashMap();

					param.put("view", v);
					param.put("name", name);
					param.put("password", password);
					param.put("cellphone", cellphone);
					param.put("email", email);
					param.put("activity", RegistActivity.this);

					try {
						// Dispatches by method name to the object returned by
						// getEventHandlerInterface. Any exception is logged, and the user sees a
						// failure toast.
						eventHandlerProxy(v, methodName, param,
								getEventHandlerInterface());
					} catch (Exception e) {
						LogUtils.e("RegistActivity", String.valueOf(e));
						ToastBasic.showToast("注册失败,请稍后重试!");
					}
				}
			}

		}
	};

	/**
	 * True only when all five fields have passed validation since they were last emptied.
	 */
	private boolean isEnableRegist() {
		return accountToken && pswToken && rePswToken && phoneToken
				&& emailToken;
	}

	/**
	 * Inflates the layout, keeps the soft keyboard hidden when the window opens, and wires each
	 * input's watcher and focus listener. It then looks up the hint views and the register button.
	 */
	@Override
	public void setViewsProperty() {

		setContentView(R.layout.hexunregist);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		back = (Button) findViewById(R.id.btnback);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				RegistActivity.this.finish();
			}
		});
		editname = (EditText) findViewById(R.id.name);
		editname.addTextChangedListener(nameWatcher);
		// The same pattern is used for all five fields. On gaining focus when another field was
		// last left with text, this field is marked current and the earlier field is validated
		// without force, so its hint appears as soon as the user moves on. Otherwise, meaning on
		// losing focus, or on regaining focus when this field is already the last one, non-empty
		// text records this field as last.
		editname.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
				if (hasFocus && lastInputIndex != 1) {
					curInputIndex = 1;
					checkInputFormat(lastInputIndex, false);
				} else {
					if (editname.getText().toString().trim().length() != 0) {
						lastInputIndex = 1;
					}
				}
			}

		});

		editpassword = (EditText) findViewById(R.id.password);
		editpassword.addTextChangedListener(passwordWatcher);
		editpassword
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v,
							final boolean hasFocus) {
						if (hasFocus && lastInputIndex != 2) {
							curInputIndex = 2;
							checkInputFormat(lastInputIndex, false);
						} else {
							if (editpassword.getText().toString().trim()
									.length() != 0) {
								lastInputIndex = 2;
							}
						}
					}

				});

		editconfirmpassword = (EditText) findViewById(R.id.confirmpassword);
		editconfirmpassword.addTextChangedListener(passwordconfirmWatcher);
		editconfirmpassword
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v,
							final boolean hasFocus) {
						if (hasFocus && lastInputIndex != 3) {
							curInputIndex = 3;
							checkInputFormat(lastInputIndex, false);
						} else {
							if (editconfirmpassword.getText().toString().trim()
									.length() != 0) {
								lastInputIndex = 3;
							}
						}
					}

				});
		editcellphone = (EditText) findViewById(R.id.cellphone);
		editcellphone.addTextChangedListener(cellphoneWatcher);
		editcellphone
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v,
							final boolean hasFocus) {
						if (hasFocus && lastInputIndex != 4) {
							curInputIndex = 4;
							checkInputFormat(lastInputIndex, false);
						} else {
							if (editcellphone.getText().toString().trim()
									.length() != 0) {
								lastInputIndex = 4;
							}
						}
					}

				});

		tempView = (EditText) findViewById(R.id.temp);
		editemail = (EditText) findViewById(R.id.email);
		editemail.addTextChangedListener(emailWatcher);
		editemail
				.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v,
							final boolean hasFocus) {
						if (hasFocus && lastInputIndex != 5) {
							curInputIndex = 5;
							checkInputFormat(lastInputIndex, false);
						} else {
							if (editemail.getText().toString().trim().length() != 0) {
								lastInputIndex = 5;
							}
						}
					}

				});

		editnamecheck = (TextView) findViewById(R.id.namecheck);
		editpasswordcheck = (TextView) findViewById(R.id.passwordcheck);
		editconfirmpasswordcheck = (TextView) findViewById(R.id.confirmpasswordcheck);
		editcellphonecheck = (TextView) findViewById(R.id.cellphonecheck);
		editemailcheck = (TextView) findViewById(R.id.emailcheck);
		regist = (Button) findViewById(R.id.regist);
		regist.setOnClickListener(registListener);

		registlayout = (LinearLayout) findViewById(R.id.itemregist);

		tname = (TextView) findViewById(R.id.tname);

		tpassword = (TextView) findViewById(R.id.tpassword);
		tconfirmpassword = (TextView) findViewById(R.id.tconfirmpassword);

	}

	@Override
	public String SetViewOnClickListener() {
		return null;
	}

	/**
	 * Shows a short toast for the first rule that fails: empty, outside 3 to 12 characters, or
	 * starting with a digit. Example: "1abc" passes the length rule and fails on the digit.
	 * Returns true only when no rule fails.
	 */
	public boolean isUserName(final String userName) {
		boolean flag = true;
		String errorInfo = null;
		if (TextUtils.isEmpty(userName)) {
			errorInfo = "用户名为空！";
			flag = false;
		} else if (userName.length() < 3 || userName.length() > 12) {
			errorInfo = "请输入3-12个字符的用户名！";
			flag = false;
		} else if (isFirstNum(userName)) {
			errorInfo = "用户名第一位不能是数字！";
			flag = false;
		}
		if (!flag) {
			Toast.makeText(this, errorInfo, 0).show();
		}
		return flag;
	}

	// 判断用户名第一位是不是数字
	private boolean isFirstNum(final String userName) {
		boolean result = false;
		// isUserName calls this only after confirming the name is non-empty, so charAt(0) always
		// has a character to read.
		char first = userName.charAt(0);
		if (TextUtils.isDigitsOnly(String.valueOf(first))) {
			result = true;
		}
		return result;
	}

	/**
	 * Same toast pattern for passwords: empty, or a length outside 4 to 20.
	 */
	public boolean isPassword(final String password) {
		boolean flag = true;
		String errorInfo = null;
		if (TextUtils.isEmpty(password)) {
			errorInfo = "密码为空！";
			flag = false;
		} else if (password.length() < 4 || password.length() > 20) {
			errorInfo = "请输入4－20个字符的密码！";
			flag = false;
		}
		if (!flag) {
			Toast.makeText(this, errorInfo, 0).show();
		}
		return flag;
	}

	/**
	 * Compares the exact strings, so a trailing space makes two otherwise equal passwords differ.
	 */
	public boolean isConfirmPassword(final String confirmPassword,
			final String password) {
		boolean flag = true;
		String errorInfo = null;
		if (TextUtils.isEmpty(confirmPassword)) {
			errorInfo = "确认密码为空";
			flag = false;
		} else if (!confirmPassword.equals(password)) {
			errorInfo = "两次输入的密码不一致，请重新输入！";
			flag = false;
		}
		if (!flag) {
			Toast.makeText(this, errorInfo, 0).show();
		}
		return flag;
	}

	/**
	 * Checks in order for empty, then the pattern, then a length over 60. An overlong but
	 * well-formed address therefore gets the length message. The pattern takes letters, digits,
	 * underscore, dot or hyphen before the @, then one or more labels each ending in a dot, then a
	 * final part of at least two letters or digits, since the 2-to-4 group may repeat.
	 */
	public boolean isEmail(final String email) {
		boolean flag = true;
		String errorInfo = null;
		String check = "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$";
		if (TextUtils.isEmpty(email)) {
			errorInfo = "邮箱为空！";
			flag = false;
		} else if (!email.matches(check)) {
			errorInfo = "请输入有效邮箱！";
			flag = false;
		} else if (email.length() > 60) {
			errorInfo = "邮件地址过长！";
			flag = false;
		}
		if (!flag) {
			Toast.makeText(this, errorInfo, 0).show();
		}
		return flag;
	}

	/**
	 * Length is checked before the pattern, so a ten-digit input gets the 11-digit message. The
	 * pattern accepts 11 digits starting with 13 and any digit, 15 and any digit but 4, or 18
	 * followed by 0 or 5 to 9. Example: 13812345678 passes and 15412345678 fails.
	 */
	public boolean isMobileNO(final String mobiles) {
		boolean flag = true;
		String errorInfo = null;
		String check = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

		if (TextUtils.isEmpty(mobiles)) {
			errorInfo = "手机号码为空！";
			flag = false;
		} else if (mobiles.length() != 11) {
			errorInfo = "请输入11位手机号码！";
			flag = false;
		} else if (!mobiles.matches(check)) {
			errorInfo = "请输入有效的手机号码！";
			flag = false;
		}
		if (!flag) {
			Toast.makeText(this, errorInfo, 0).show();
		}
		return flag;
	}

	/**
	 * 对输入框返回的输入内容进行判断和错误提示
	 * 
	 * @param curInputIndex
	 *            注册界面输入框索引值
	 * @param isForce
	 *            是否由注册按钮触发，为真时空输入不做处理
	 * @return 返回改内容是否合法 合法：true 非法：false
	 */

	private boolean checkInputFormat(final int curInputIndex,
			final boolean isForce) {
		// ret starts true. Each case's forced-empty branch leaves the switch with break before ret
		// is reassigned, so an empty field under force returns true with its flag unchanged, and
		// the caller then reports the empty data. Every other outcome returns the field's updated
		// flag. The parameter shadows the static curInputIndex.
		boolean ret = true;
		switch (curInputIndex) {
		case 1: {
			String name = editname.getText().toString().trim();

			if (name != null) {
				int len = name.length();
				// Only a trimmed name of 3 to 12 characters reaches the first-character rule.
				if (len >= 3 && len <= 12) {
					char first = name.charAt(0);
					boolean legal = checkedFirstChar(String.valueOf(first));

					if (legal == false) {
						editnamecheck.setVisibility(View.VISIBLE);
						editnamecheck.setText(getResources().getString(
								R.string.firstchar_illegal));
						accountToken = false;
					} else {
						editnamecheck.setVisibility(View.GONE);
						accountToken = true;
					}
				} else {
					// A non-empty name of the wrong length shows the format hint. An empty name on
					// a focus change only hides the hint. Both cases clear accountToken.
					if (len != 0) {
						editnamecheck.setVisibility(View.VISIBLE);
						editnamecheck.setText(getResources().getString(
								R.string.formate_illegal));

					} else {
						if (isForce == true) {
							break;
						} else {
							editnamecheck.setVisibility(View.GONE);
						}
					}
					accountToken = false;
				}
				ret = accountToken;
			}
			break;
		}
		case 2: {
			String psw = editpassword.getText().toString().trim();
			if (psw != null) {
				int len = psw.length();
				if (len >= 4 && len <= 20) {
					editpasswordcheck.setVisibility(View.GONE);
					pswToken = true;
				} else {
					if (len != 0) {
						editpasswordcheck.setText(getResources().getString(
								R.string.formate_illegal));
						editpasswordcheck.setVisibility(View.VISIBLE);
					} else {
						if (isForce == true) {
							break;
						} else {
							editpasswordcheck.setVisibility(View.GONE);
						}
					}
					pswToken = false;
				}

				// After the password is rechecked, a non-empty confirmation is compared again, so
				// changing the password updates the mismatch hint. ret then reports the match
				// rather than the password length. Example: password "abcd" with confirmation
				// "abc" returns false even though the password itself is valid.
				String rePsw = editconfirmpassword.getText().toString().trim();

				if (rePsw == null || rePsw.length() <= 0) {
					ret = pswToken;
				} else {
					if (editconfirmpassword.getText().toString()
							.equals(editpassword.getText().toString())) {
						editconfirmpasswordcheck.setVisibility(View.GONE);
						rePswToken = true;
					} else {
						editconfirmpasswordcheck.setVisibility(View.VISIBLE);
						editconfirmpasswordcheck.setText(getResources()
								.getString(R.string.psw_no_same));
						rePswToken = false;
					}
					ret = rePswToken;
				}
			}
			break;
		}
		case 3: {
			String rePsw = editconfirmpassword.getText().toString().trim();
			if (rePsw != null) {
				int len = rePsw.length();
				// A confirmation of 4 to 20 characters is judged only by equality with the
				// password. Any other non-empty length shows the mismatch hint, not a format hint.
				if (len >= 4 && len <= 20) {
					if (editconfirmpassword.getText().toString()
							.equals(editpassword.getText().toString())) {
						editconfirmpasswordcheck.setVisibility(View.GONE);
						rePswToken = true;
					} else {
						editconfirmpasswordcheck.setVisibility(View.VISIBLE);
						editconfirmpasswordcheck.setText(getResources()
								.getString(R.string.psw_no_same));
						rePswToken = false;
					}
				} else {
					if (len != 0) {
						editconfirmpasswordcheck
								.setText(getResources().getString(
										R.string.psw_no_same));
						editconfirmpasswordcheck.setVisibility(View.VISIBLE);
					} else {
						if (isForce == true) {
							break;
						} else {
							editconfirmpasswordcheck.setVisibility(View.GONE);
						}
					}
					rePswToken = false;
				}
				ret = rePswToken;
			}
			break;
		}
		case 4: {
			String cellPhoneStr = editcellphone.getText().toString().trim();

			if (cellPhoneStr != null) {
				LogUtils.e("phoneNum", cellPhoneStr);
				// Uses Utility.isMobileNO rather than this class's method of the same name.
				boolean phoneChecked = Utility.isMobileNO(cellPhoneStr);

				if (phoneChecked == true) {
					editcellphonecheck.setVisibility(View.GONE);
					phoneToken = true;

				} else {
					// Unlike the other fields, an empty phone number on a focus change (isForce
					// false) shows the format hint and clears phoneToken. Only a forced empty
					// check leaves early.
					if (cellPhoneStr.length() != 0 || isForce == false) {
						editcellphonecheck.setVisibility(View.VISIBLE);

						editcellphonecheck.setText(getResources().getString(
								R.string.formate_illegal));
						phoneToken = false;
					} else {
						break;
					}
				}
				ret = phoneToken;
			}
			break;
		}
		case 5: {
			String emailStr = editemail.getText().toString().trim();
			if (emailStr != null) {
				// Mirrors the phone case, except that an empty email without force hides the hint
				// instead of showing it.
				boolean emailChecked = Utility.isEmail(emailStr);

				if (emailChecked == true) {
					editemailcheck.setVisibility(View.GONE);
					emailToken = true;

				} else {
					if (emailStr.length() == 0) {
						if (isForce == true) {
							break;
						} else {
							editemailcheck.setVisibility(View.GONE);
							emailToken = false;
						}
					} else {
						editemailcheck.setVisibility(View.VISIBLE);
						editemailcheck.setText(getResources().getString(
								R.string.formate_illegal));
						emailToken = false;
					}

				}
				ret = emailToken;

			}
			break;
		}
		default:
			break;
		}
		return ret;
	}

	// 首字符须为英文字母或汉字
	private boolean checkedFirstChar(String firstStr) {
		boolean ret = false;
		// For a one-character string, String.hashCode equals that character's value, so this reads
		// the first char's code. 19968 to 40869 is the common CJK ideograph block, 97 to 122 is a
		// to z, and 65 to 90 is A to Z. Example: "a" gives 97 and passes, and "1" gives 49 and
		// fails. A character outside the Basic Multilingual Plane arrives as a high surrogate and
		// fails.
		int codePoint = firstStr.hashCode();
		if ((codePoint >= 19968 && codePoint <= 40869)
				|| (codePoint >= 97 && codePoint <= 122)
				|| (codePoint >= 65 && codePoint <= 90)) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Back opens the login screen and closes this one, returning true so the key is consumed.
	 * Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveNextActivity(LoginActivity.class, null,
					Utility.DEFAULT_MOVETYEP);
			RegistActivity.this.finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

	/**
	 * Supplies the registration handler from the factory. An ApplicationException thrown by the
	 * factory propagates to the caller.
	 */
	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getRegistInterface();
	}

	@Override
	public void setViewsProperty2() {

	}

	/**
	 * Hooks read by the base activity: this screen answers yes to registering a receiver and to
	 * binding a service, and no to being the main activity.
	 */
	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	/**
	 * Umeng session tracking is paired, with onResume here and onPause below, each called after
	 * the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sets the user name, auto-login on and the token on a new manager, then writes them under the
	 * name "user_infohunt".
	 */
	public void writeSharedPreferences(final String token,
			final String userName) {
		SharedPreferencesManager spManagers = new SharedPreferencesManager();
		spManagers.setUserName(userName);
		spManagers.setAutoLogin(true);
		spManagers.setUserToken(token);
		spManagers.writeSharedPreferences("user_infohunt");
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}
}
