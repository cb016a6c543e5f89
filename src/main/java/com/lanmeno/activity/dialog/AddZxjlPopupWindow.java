/*
 * Dialog-style activity that collects a non-empty message and submits it as an OptionRequestBean
 * command under Constant.OPTION through the shared Controller. It closes itself once the handler
 * gets any reply. The submit click builds the bean and queues it. The handler shows a toast for
 * the outcome, then sets result code 500 and finishes.
 */
package com.lanmeno.activity.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.request.OptionRequestBean;
import com.lanmeno.net.response.CommonResponseBean;

public class AddZxjlPopupWindow extends Activity implements View.OnClickListener {

    private EditText etAddInfo;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_add_zxjl);

        etAddInfo = (EditText) findViewById(R.id.et_add_zxjl_id);
        btn_submit = (Button) findViewById(R.id.btn_add_zxjl_id);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_add_zxjl_id:
            // TextUtils.isEmpty only catches zero length, so a message of just spaces is still
            // sent.
            if (TextUtils.isEmpty(etAddInfo.getText().toString())) {
                Toast.makeText(this, "咨询内容不能为空", 3000).show();
            } else {
                OptionRequestBean requestBean = new OptionRequestBean();
                requestBean.setContent(etAddInfo.getText().toString());
                opinionCmd(requestBean);
            }
            break;
        default:
            break;
        }
    }

    private void opinionCmd(OptionRequestBean requestBean) {
        // The reply comes back to handler as a Message whose what is Constant.OPTION and whose obj
        // is this Command.
        Command opinionCmd = new Command(Constant.OPTION, handler);
        opinionCmd._param = requestBean;
        Controller.getInstance().addCommand(opinionCmd);
    }

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == Constant.OPTION) {
                Command cmd = (Command) msg.obj;
                CommonResponseBean commonResponseBean = (CommonResponseBean) cmd._resData;
                // The response body is read only on FAILURE, where a null body falls back to the
                // generic R.string.getDataError text.
                switch (cmd._isSuccess) {
                case Constant.SUCCESS:
                    Toast.makeText(AddZxjlPopupWindow.this, "您咨询的内容提交成功", 3000).show();
                    break;
                case Constant.FAILURE:
                    if (commonResponseBean == null) {
                        Toast.makeText(AddZxjlPopupWindow.this, getResources().getString(R.string.getDataError), 3000)
                                .show();
                    } else {
                        Toast.makeText(AddZxjlPopupWindow.this, commonResponseBean.getErrorDesc(), 3000).show();
                    }
                    break;
                }
                // Runs after every OPTION reply, whether it succeeded, failed or carried another
                // status. The caller therefore gets 500 in every case and no data Intent, and
                // cannot tell success from the code.
                setResult(500);
                finish();
            }
        };
    };
}
