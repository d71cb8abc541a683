/*
 * Verifies a phone number by SMS code and registers the user with it. Requesting a code records
 * the number in phone, then runs YanZhengAnsyTask, which stores the code the server returns in
 * yanzhengma and starts a 60-second countdown on the request button. A TextWatcher compares each
 * edit of the code field with yanzhengma and keeps yzm and the check icon in step. Submitting
 * requires yzm, then posts the phone plus device and location values read from the "login"
 * preferences. On success it saves the returned ids and opens MainActivity.
 */
package com.lanveto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanveto.base.BaseActivity;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.net.PostNet;
import com.lanveto.utils.BaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    Button id_bt_yanzheng, id_bt_yanzheng_ok;
    EditText id_tv_login_user, id_tv_login_yanzhengma;
    ImageView id_iv_yanzheng;
    String yanzhengma;
    TimeCount timeCount;
    /**
     * True only while the typed code equals the code most recently received.
     */
    boolean yzm = false;
    SharedPreferences sharedPreferences;
    /**
     * phone is set when a code is requested, so Submit registers the number the code was sent to,
     * even if the field has since been edited.
     */
    String phone = "", myLat, myLng, address, equipno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yanzheng);
        initBar();
        initView();
        // These values are read once; any missing key becomes an empty string in the registration
        // request.
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        equipno = sharedPreferences.getString("equipno", "");
        myLat = sharedPreferences.getString("myLat", "");
        myLng = sharedPreferences.getString("myLng", "");
        address = sharedPreferences.getString("address", "");
    }

    private void initView() {
        id_tv_login_user = (EditText) findViewById(R.id.id_tv_login_user);
        id_tv_login_yanzhengma = (EditText) findViewById(R.id.id_tv_login_yanzhengma);
        id_bt_yanzheng = (Button) findViewById(R.id.id_bt_yanzheng);
        id_bt_yanzheng_ok = (Button) findViewById(R.id.id_bt_yanzheng_ok);
        id_iv_yanzheng = (ImageView) findViewById(R.id.id_iv_yanzheng);

        id_bt_yanzheng.setOnClickListener(this);
        id_bt_yanzheng_ok.setOnClickListener(this);

        id_tv_login_yanzhengma.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.v("LOGCAT", "to");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                Log.v("LOGCAT", "be");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty check comes first. While a code is pending, yanzhengma is "", so an
                // empty field would otherwise count as a match.
                if ("".equals(s.toString()) || s.toString() == null) {
                    id_iv_yanzheng.setImageResource(R.drawable.x2);
                    yzm = false;
                } else if (s.toString().equals(yanzhengma)) {
                    id_iv_yanzheng.setImageResource(R.drawable.x1);
                    yzm = true;
                } else {
                    id_iv_yanzheng.setImageResource(R.drawable.x2);
                    yzm = false;
                }

            }
        });

    }

    private void initBar() {
        ibLeft.setVisibility(View.GONE);
        tv_title_centre.setText("手机验证");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_bt_yanzheng:
                // A code is requested only when the phone field is non-empty.
                if ("".equals(id_tv_login_user.getText().toString())
                        || id_tv_login_user.getText().toString() == null) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    yanzheng(id_tv_login_user.getText().toString());
                }
                break;
            case R.id.id_bt_yanzheng_ok:
                shenqing();
                break;

            default:
                break;
        }
    }

    private void yanzheng(String string) {
        phone = string;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("phonenum", string));
        // Drops the previous code so it stops matching. Clearing the field fires afterTextChanged,
        // which resets yzm to false and shows the cross icon.
        yanzhengma = "";
        // 新的验证码：清空旧的输入，需重新验证
        id_tv_login_yanzhengma.setText("");
        new YanZhengAnsyTask().execute("identifyCode.htm", list);
    }

    private void shenqing() {
        if ("".equals(id_tv_login_user.getText().toString())
                || id_tv_login_user.getText().toString() == null) {
            Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
        } else if (yzm) {
            Submit();
        } else {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
        }
    }

    private void Submit() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mobilephone", phone));
        list.add(new BasicNameValuePair("logintype", "0"));
        list.add(new BasicNameValuePair("equipno", equipno));
        list.add(new BasicNameValuePair("lat", myLat));
        list.add(new BasicNameValuePair("lng", myLng));
        list.add(new BasicNameValuePair("address", address));

        // The path and the parameter list travel as the task's two arguments.
        new SubAnsyTask().execute("userRegistByPhone.htm", list);
    }

    @Override
    protected void onDestroy() {
        // 倒计时还在走时离开也停掉它
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    public void tiaozhuan() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        BaseUtils.animStartActivity(this, intent);
        finish();
    }

    private class SubAnsyTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtil.startProgressDialog(RegistActivity.this);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Runs off the main thread. A null from PostNet.send is handled as a failure in
            // onPostExecute.
            return PostNet.send((String) params[0], (List<NameValuePair>) params[1]);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(RegistActivity.this, "手机验证失败", Toast.LENGTH_SHORT)
                        .show();
            } else {
                JSONObject jsonObject = (JSONObject) result;
                boolean success = jsonObject.optBoolean("success");
                if (success) {
                    // commit writes the ids synchronously, before tiaozhuan opens MainActivity, so
                    // the next screen can read them.
                    JSONObject data = jsonObject.optJSONObject("data");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("stuno", data.optString("stuno"));
                    editor.putString("userid", data.optString("userid"));
                    editor.putString("mobilephone",
                            data.optString("mobilephone"));
                    editor.putString("equipno", data.optString("equipno"));
                    editor.commit();
                    tiaozhuan();
                } else {
                    String message = jsonObject.optString("message");
                    Toast.makeText(RegistActivity.this, message,
                            Toast.LENGTH_SHORT).show();
                }
            }
            // The progress dialog is stopped on every path, including failure.
            DialogUtil.stopProgressDialog();
        }

    }

    private class YanZhengAnsyTask extends AsyncTask<Object, Object, Object> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogUtil.startProgressDialog(RegistActivity.this);
        }

        @Override
        protected Object doInBackground(Object... params) {
            return PostNet.YanZhengMa((String) params[0], (List<NameValuePair>) params[1]);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result == null) {
                Toast.makeText(RegistActivity.this, "获取验证码失败", Toast.LENGTH_SHORT)
                        .show();
            } else {
                JSONObject jsonObject = (JSONObject) result;
                boolean success = jsonObject.optBoolean("success");
                if (success) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The code is stored and the countdown started only when the server reports
                    // success, so a failed request leaves the button usable.
                    yanzhengma = data.optString("codenum");
                    /**验证码倒计时*/
                    timeCount = new TimeCount(1000 * 60, 1000, id_bt_yanzheng);
                    timeCount.start();
                } else {
                    String message = jsonObject.optString("message");
                    Toast.makeText(RegistActivity.this, message,
                            Toast.LENGTH_SHORT).show();
                }
            }
            DialogUtil.stopProgressDialog();
        }
    }

    /**
     * onTick keeps the button unclickable and shows the whole seconds left; 45300 ms remaining
     * shows 45 because of integer division.
     */
    public class TimeCount extends CountDownTimer {
        Button bt;

        public TimeCount(long millisInFuture, long countDownInterval, Button bt) {
            super(millisInFuture, countDownInterval);
            this.bt = bt;
        }

        @Override
        public void onFinish() {
            bt.setText("获取验证码");
            bt.setClickable(true);
            timeCount.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            bt.setClickable(false);
            bt.setText("(" + millisUntilFinished / 1000 + ")秒后重新获取");
        }
    }
}
