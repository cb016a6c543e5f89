/*
 * Lets the user edit two emergency phone numbers and two location-upload switches, prefilled from
 * SharedPreferencesUtil. Tapping OK sends them to the server, and they are saved only when the
 * reply reports success. Tapping OK builds an AsssitLinkRequestBean and queues it as a Command on
 * the shared Controller, with this activity's handler attached. The handler later receives that
 * same Command, checks the outcome and writes the sent values to preferences. Cancel closes the
 * screen without sending or saving anything.
 */
package com.lanmeno.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.request.AsssitLinkRequestBean;
import com.lanmeno.net.response.CommonResponseBean;
import com.lanmeno.utils.SharedPreferencesUtil;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

public class TConfigSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView _phone1View;
    private TextView _phone2View;
    private CheckBox _chkUploadCarLocation;
    private CheckBox _chkUploadPhoneLocation;
    private Button _btnSetOK;
    private Button _btnSetCancel;
    private SharedPreferencesUtil preferences;

    /**
     * Preference keys that init reads and saveData writes. Renaming one leaves any value already
     * stored under the old key unread.
     */
    public static String SAVE_CAR_POSITION = "save_car_position";
    public static String SAVE_HPONE_POSITION = "save_phone_position";
    public static String PHONE_ONE = "phone_one";
    public static String PHONE_TWO = "phone_two";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_configset);

        init();
    }

    private void init() {
        Button backBtn = (Button) findViewById(R.id.back_id);
        backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

        _phone1View = (EditText) findViewById(R.id.t_phone1_id);
        _phone2View = (EditText) findViewById(R.id.t_phone2_id);
        _chkUploadCarLocation = (CheckBox) findViewById(R.id.t_upload_car_location_id);
        _chkUploadPhoneLocation = (CheckBox) findViewById(R.id.t_upload_phone_location_id);
        _btnSetOK = (Button) findViewById(R.id.set_ok_id);
        _btnSetCancel = (Button) findViewById(R.id.set_cancel_id);
        _btnSetOK.setOnClickListener(this);
        _btnSetCancel.setOnClickListener(this);

        // 读取之前存取的数据
        preferences = SharedPreferencesUtil.getInstance(this);
        // A number that was never stored reads as null and is shown as an empty field rather than
        // the text "null".
        _phone1View.setText(preferences.readData(PHONE_ONE) == null ? "" : preferences.readData(PHONE_ONE));
        _phone2View.setText(preferences.readData(PHONE_TWO) == null ? "" : preferences.readData(PHONE_TWO));
        // Each checkbox shows its stored flag, so an unsaved switch starts in whatever state
        // getFlag returns for a missing key.
        _chkUploadCarLocation.setChecked(preferences.getFlag(SAVE_CAR_POSITION));
        _chkUploadPhoneLocation.setChecked(preferences.getFlag(SAVE_HPONE_POSITION));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.set_ok_id:
            // A null bean means phone one was empty: makeRequestData has already shown a toast, so
            // no command is queued.
            AsssitLinkRequestBean requestBean = makeRequestData();
            if (requestBean != null) {
                addCmd(requestBean);
            }
            break;
        case R.id.set_cancel_id:
            finish();
            break;
        }
    }

    /**
     * Returns null when phone one is empty. Phone two may be empty and is sent as "". Each
     * checkbox becomes "1" or "0". For example, car checked and phone unchecked gives upVehLoc "1"
     * and upMobileLoc "0".
     */
    private AsssitLinkRequestBean makeRequestData() {
        AsssitLinkRequestBean bean = null;
        String linker1 = _phone1View.getText().toString();
        if (TextUtils.isEmpty(linker1)) {
            Toast.makeText(this, "请输入紧急联系人", 3000).show();
        } else {
            bean = new AsssitLinkRequestBean();
            bean.setLinker1(linker1);
            bean.setLinker2(_phone2View.getText().toString());
            if (_chkUploadPhoneLocation.isChecked()) {
                bean.setUpMobileLoc("1");
            } else {
                bean.setUpMobileLoc("0");
            }
            if (_chkUploadCarLocation.isChecked()) {
                bean.setUpVehLoc("1");
            } else {
                bean.setUpVehLoc("0");
            }
        }

        return bean;
    }

    private void addCmd(AsssitLinkRequestBean requestBean) {
        // The reply arrives as a Message whose what is Constant.UPASSSITLINK and whose obj is this
        // same Command, with _param still holding the bean that was sent.
        Command assistLinkCmd = new Command(Constant.UPASSSITLINK, handler);
        assistLinkCmd._param = requestBean;
        Controller.getInstance().addCommand(assistLinkCmd);
    }

    /**
     * Handles the controller's reply. Only a reply with Constant.SUCCESS and a non-null response
     * changes stored data.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.UPASSSITLINK) {
                // Replies that arrive while the inherited keyBack or isPouse flag is set are
                // dropped, so nothing is saved and preferences keep their earlier values.
                if (keyBack) {
                    return;
                }
                if (isPouse) {
                    return;
                }
                Command assistLinkCmd = (Command) msg.obj;
                CommonResponseBean bean = (CommonResponseBean) assistLinkCmd._resData;
                // A missing response body counts as a read error before _isSuccess is checked, so
                // neither branch below runs.
                if (bean == null) {
                    Toast.makeText(TConfigSetActivity.this,
                            TConfigSetActivity.this.getResources().getString(R.string.getDataError), 3000).show();
                    return;
                }
                switch (assistLinkCmd._isSuccess) {
                case Constant.SUCCESS:// 正常
                    Toast.makeText(TConfigSetActivity.this, "设置成功", 3000).show();
                    // The values saved come from the Command's _param, not from the current
                    // fields.
                    saveData((AsssitLinkRequestBean) assistLinkCmd._param);
                    break;
                case Constant.FAILURE:// 错误
                    Toast.makeText(TConfigSetActivity.this, bean.getErrorDesc(), 3000).show();
                    break;

                // Any other status leaves preferences untouched and shows nothing.
                default:
                    break;
                }
            }
        }
    };

    /**
     * Stores what the request sent, so edits made after tapping OK but before the reply are not
     * taken as accepted.
     */
    private void saveData(AsssitLinkRequestBean sent) {
        // Only the exact string "1" stores true; "0" or any other value stores false.
        preferences.saveFlag("1".equals(sent.getUpVehLoc()), SAVE_CAR_POSITION);
        preferences.saveFlag("1".equals(sent.getUpMobileLoc()), SAVE_HPONE_POSITION);
        preferences.writeData(PHONE_ONE, sent.getLinker1());
        preferences.writeData(PHONE_TWO, sent.getLinker2());
    }
}
