/*
 * Shows a vehicle's live readings and its system self-check results on two swipeable pages, with
 * two header tabs kept in step with the pager. The live-data page is first filled from a bean
 * passed in the launching intent. A health request is queued on the Controller singleton at
 * start-up. Replies come back as messages to the shared handler, which rebuilds the rows of the
 * matching page. The refresh button re-requests data depending on which page was last selected.
 * The handler also opens WarnPopupWindow on a StateItemView.MESSAGE_CONSULTE message, and a result
 * code of 500 from any started activity places a call to the service number.
 */
package com.lanmeno.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeno.R;
import com.lanmeno.activity.dialog.WarnPopupWindow;
import com.lanmeno.adapter.MyPagerAdapter;
import com.lanmeno.controller.Command;
import com.lanmeno.controller.Constant;
import com.lanmeno.controller.Controller;
import com.lanmeno.net.response.HealthResponseBean;
import com.lanmeno.net.response.RealInfoResponseBean;
import com.lanmeno.utils.Util;
import com.lanmeno.widget.CustomerToast;
import com.lanmeno.widget.RealinfoDataItemView;
import com.lanmeno.widget.StateItemView;
import com.lanmeno.widget.onclickListener.ScreenBackOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时信息
 */
public class CRealinfoActivity extends BaseActivity implements View.OnClickListener {
    private Button btnRefresh;//刷新按钮

    //导航部分
    private TextView _textAllData;  //数据
    private TextView _textAllSystem;//系统
    /**
     * Tab headers in the same order as the pager pages: index 0 is the data tab and index 1 is the
     * system tab. changeBackground walks this array, so both slots must be filled before it is
     * first called.
     */
    private TextView[] textViews = new TextView[2];

    //滚动view部分
    private ViewPager mPager;//页卡内容
    private List<View> listViews; // Tab页面列表
    /**
     * Last page reported by onPageSelected. It starts at the default 0, which matches
     * setCurrentItem(0) in initViewPager. onClick uses it to decide which requests a refresh
     * sends.
     */
    private int currentPage;

    /**
     * Root views of the two pages, inflated without a parent. initChildUI finds each page's inner
     * views through these roots, not through the activity layout.
     */
    private View dataView;
    private View systemView;

    //系统部分
    private LinearLayout _linStateItem;
    /**
     * Holds health rows whose key is "1". All other health rows go to _linStateItem.
     */
    private LinearLayout _linKeyStateItem;
    private TextView _checkTimeView;//自检时间

    //实时数据部分
    private LinearLayout _linDataStateItem;
    /**
     * Holds data rows whose key is "1". All other data rows go to _linDataStateItem.
     */
    private LinearLayout _linDataKeyStateItem;
    private TextView _dataCheckTimeView;//检测时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_realinfo);
        // Runs after setContentView, because every lookup in init needs the inflated layout.
        init();
    }

    /**
     * The order of steps matters. textViews is filled before initViewPager, whose
     * changeBackground(0) reads every slot. initViewPager runs before initChildUI, which searches
     * inside dataView and systemView.
     */
    private void init() {
        TextView title_name = (TextView) findViewById(R.id.layout_top_title_id);
        title_name.setText(R.string.string_all_check);
        Button backBtn = (Button) findViewById(R.id.back_id);
        backBtn.setOnClickListener(new ScreenBackOnClickListener(this));

        _textAllData = (TextView) findViewById(R.id.all_data_id);
        _textAllSystem = (TextView) findViewById(R.id.add_system_id);

        textViews[0] = _textAllData;
        textViews[1] = _textAllSystem;

        // Each listener holds its tab's page index and only moves the pager. Tab highlighting
        // follows from the page-change listener.
        _textAllData.setOnClickListener(new MyOnClickListener(0));
        _textAllSystem.setOnClickListener(new MyOnClickListener(1));

        initViewPager();
        initChildUI();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        listViews = new ArrayList<View>();
        LayoutInflater mInflater = getLayoutInflater();

        // Inflated with a null root, so the views are left unattached for the adapter to add.
        dataView = mInflater.inflate(R.layout.layout_realinfo_data, null);
        systemView = mInflater.inflate(R.layout.layout_realinfo_system, null);

        listViews.add(dataView);
        listViews.add(systemView);

        // The list order fixes the page indices: data is 0 and system is 1, matching textViews and
        // the listener indices.
        mPager.setAdapter(new MyPagerAdapter(listViews));
        mPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the first tab is highlighted by the
        // direct changeBackground(0) call on the next line rather than by the listener.
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        changeBackground(0);
    }

    private void initChildUI() {
        //系统部分
        _linStateItem = (LinearLayout) systemView.findViewById(R.id.state_item_id);
        _linKeyStateItem = (LinearLayout) systemView
                .findViewById(R.id.state_key_item_id);
        //实时数据部分
        _linDataStateItem = (LinearLayout) dataView.findViewById(R.id.data_state_item_id);
        _linDataKeyStateItem = (LinearLayout) dataView.findViewById(R.id.data_state_key_item_id);

        _checkTimeView = (TextView) systemView.findViewById(R.id.info_health_checktime);
        _dataCheckTimeView = (TextView) dataView.findViewById(R.id.info_data_checktime);
        // The refresh button lives in the activity layout, outside both pages, so it stays visible
        // on either page.
        btnRefresh = (Button) findViewById(R.id.realinfo_refresh_id);
        btnRefresh.setOnClickListener(this);
        // The initial live data comes from the intent extra. If it is absent the bean is null,
        // updateData returns without changes, and the data page stays empty until a refresh
        // succeeds.
        RealInfoResponseBean realinfoResponseBean = (RealInfoResponseBean) getIntent().getSerializableExtra(Constant.REALINFO_TEXT);
        updateData(realinfoResponseBean);

        // Only the health request goes out at start-up. The data page relies on the intent bean
        // until the user refreshes.
        healthCommand();
    }

    /**
     * Builds one data row per non-empty field of the bean, in the fixed order below. Null or empty
     * fields are skipped, and a null bean leaves the page unchanged. A new bean's rows replace
     * those already on screen.
     */
    private void updateData(RealInfoResponseBean bean) {
        if (bean != null) {
            // Both containers are cleared before rows are added, so a refresh replaces the rows
            // instead of appending duplicates.
            _linDataStateItem.removeAllViews();
            _linDataKeyStateItem.removeAllViews();
            _dataCheckTimeView.setText("检测时间：" + bean.getCheckTime());
            if (!TextUtils.isEmpty(bean.getSpeed())) {
                // Each field is a comma-separated record that must split into at least four parts.
                // Element 3 is a key flag. It is saved and then overwritten with the display label
                // before the array goes to RealinfoDataItemView. For "x,y,z,1", the key is "1" and
                // the array becomes [x, y, z, "速度"], which lands in the key container.
                String[] tempStrs = bean.getSpeed().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "速度";
                addView(tempStrs, key);
            }
            // Every later block repeats the same pattern with its own label. The order of these
            // checks is the order in which rows appear within each container.
            if (!TextUtils.isEmpty(bean.getAutoSpeed())) {
                String[] tempStrs = bean.getAutoSpeed().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "发动机转速";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getCoolTemp())) {
                String[] tempStrs = bean.getCoolTemp().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "冷却液温度";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getBatteryVol())) {
                String[] tempStrs = bean.getBatteryVol().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "蓄电池电压";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getRealOil())) {
                String[] tempStrs = bean.getRealOil().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "即时油耗";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getEngineOilTemp())) {
                String[] tempStrs = bean.getEngineOilTemp().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "发动机机油温度";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getLeftFrontTire())) {
                String[] tempStrs = bean.getLeftFrontTire().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "左前轮胎压";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getRightFrontTire())) {
                String[] tempStrs = bean.getRightFrontTire().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "右前轮胎压";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getLeftBackTire())) {
                String[] tempStrs = bean.getLeftBackTire().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "左后轮胎压";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getRightBackTire())) {
                String[] tempStrs = bean.getRightBackTire().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "右后轮胎压";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getMileage())) {
                String[] tempStrs = bean.getMileage().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "行驶总里程";
                addView(tempStrs, key);
            }
            // From here on the getters use abbreviated names. Each maps to its own fixed label,
            // and only that label distinguishes the rows on screen.
            if (!TextUtils.isEmpty(bean.getHuanjkqwd())) {
                String[] tempStrs = bean.getHuanjkqwd().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "环境空气温度";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getJisfh())) {
                String[] tempStrs = bean.getJisfh().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "计算负荷";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getYanyyl())) {
                String[] tempStrs = bean.getYanyyl().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "燃油压力";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getJinqqgjdyl())) {
                String[] tempStrs = bean.getJinqqgjdyl().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "进气歧管绝对压力";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getDianhtqj())) {
                String[] tempStrs = bean.getDianhtqj().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "点火提前角";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getJinqwd())) {
                String[] tempStrs = bean.getJinqwd().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "进气温度";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getKongqll())) {
                String[] tempStrs = bean.getKongqll().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "空气流量";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getJieqmkd())) {
                String[] tempStrs = bean.getJieqmkd().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "节气门开度";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getFadjyzsj())) {
                String[] tempStrs = bean.getFadjyzsj().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "发动机运转时间";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getYanyyw())) {
                String[] tempStrs = bean.getYanyyw().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "燃油液位";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getDaqyl())) {
                String[] tempStrs = bean.getDaqyl().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "大气压力";
                addView(tempStrs, key);
            }
            // B1S1 and B1S2 variants are separate fields, so each yields its own row even when
            // both are present.
            if (!TextUtils.isEmpty(bean.getYancgqdyb1s1())) {
                String[] tempStrs = bean.getYancgqdyb1s1().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "氧传感器电压B1S1";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getYancgqdyb1s2())) {
                String[] tempStrs = bean.getYancgqdyb1s2().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "氧传感器电压B1S2";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getZenfqwdb1s1())) {
                String[] tempStrs = bean.getZenfqwdb1s1().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "蒸发汽温度B1S1";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getZenfqwdb1s2())) {
                String[] tempStrs = bean.getZenfqwdb1s2().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "蒸发汽温度B1S2";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getGuzhshl())) {
                String[] tempStrs = bean.getGuzhshl().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "故障码数量";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getMildlxsdjl())) {
                String[] tempStrs = bean.getMildlxsdjl().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "MIL灯亮行驶的距离";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getYanyzht1())) {
                String[] tempStrs = bean.getYanyzht1().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "燃油状态1";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getYanyzht2())) {
                String[] tempStrs = bean.getYanyzht2().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "燃油状态2";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getDuanqyyxzb1())) {
                String[] tempStrs = bean.getDuanqyyxzb1().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "短期燃油修正B1";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getChangqiyyxzb1())) {
                String[] tempStrs = bean.getChangqiyyxzb1().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "长期燃油修正B1";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getDuanqyyxzb1s1())) {
                String[] tempStrs = bean.getDuanqyyxzb1s1().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "短期燃油修正B1S1";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getDuanqyyxzb1s2())) {
                String[] tempStrs = bean.getDuanqyyxzb1s2().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "短期燃油修正B1S2";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getJieqmjdwzb())) {
                String[] tempStrs = bean.getJieqmjdwzb().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "节气门绝对位置B";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getJieqmjdwzc())) {
                String[] tempStrs = bean.getJieqmjdwzc().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "节气门绝对位置C";
                addView(tempStrs, key);
            }
            if (!TextUtils.isEmpty(bean.getYoumtbwzd())) {
                String[] tempStrs = bean.getYoumtbwzd().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "油门踏板位置D";
                addView(tempStrs, key);
            }
            // The last field checked, so its row, if present, ends its container. A new field
            // added after this block would appear below it.
            if (!TextUtils.isEmpty(bean.getYoumtbwze())) {
                String[] tempStrs = bean.getYoumtbwze().split(",");
                String key = tempStrs[3];
                tempStrs[3] = "油门踏板位置E";
                addView(tempStrs, key);
            }

        }
    }

    /**
     * Routes a prepared row by its key. "1".equals also handles a null key, and any key other than
     * "1" goes to the general container.
     */
    private void addView(String[] tempStrs, String key) {
        if ("1".equals(key)) {
            _linDataKeyStateItem.addView(new RealinfoDataItemView(this, tempStrs));
        } else {
            _linDataStateItem.addView(new RealinfoDataItemView(this, tempStrs));
        }
    }

    /**
     * 导航头按钮监听事件
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Only moves the pager. The highlight and currentPage change through onPageSelected,
            // not here.
            mPager.setCurrentItem(index);
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            changeBackground(position);
            // Recorded so the refresh button knows which page the user is on.
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * On the data page a refresh queues both the live-data and health requests. On any other page
     * it queues health only, so health is refreshed on either page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realinfo_refresh_id:
                if (currentPage == 0) {
                    realInfoCmd();
                    healthCommand();
                } else {
                    healthCommand();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that builds the
     * activity. Every Command reply and every StateItemView message is handled here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Health replies are dropped while the inherited keyBack or isPouse flag is true.
            // Live-data replies in the next branch are not gated this way.
            if (msg.what == Constant.HEALTH && !keyBack && !isPouse) {
                Command cmd = (Command) msg.obj;
                HealthResponseBean healthResponseBean = (HealthResponseBean) cmd._resData;
                // A failed request brings no bean; the rows shown stay.
                if (healthResponseBean == null) {
                    CustomerToast.makeText(CRealinfoActivity.this, getResources().getString(R.string.getDataError), Toast.LENGTH_LONG, 0, 0, R.drawable.a_toast_bg2);
                    return;
                }
                // Clearing happens only after the null check, so a failed request keeps the
                // previous health rows on screen.
                _linStateItem.removeAllViews();
                _linKeyStateItem.removeAllViews();

                // An offline vehicle only raises a toast. Processing continues, so on SUCCESS the
                // rows are still rebuilt.
                if ("0".equals(healthResponseBean.getOnline())) {
                    CustomerToast.makeText(CRealinfoActivity.this, "车辆不在线", Toast.LENGTH_LONG, 0, 0, R.drawable.a_toast_bg2);
                }

                // SUCCESS means success and FAILURE carries an error text; any other code leaves the
                // just-cleared containers empty.
                switch (cmd._isSuccess) {
                    case Constant.SUCCESS:
                        _checkTimeView.setText("检查时间：" + healthResponseBean.getCheckTime());
                        List<HealthResponseBean.HealthBean> healthBeans = healthResponseBean.getBeanList();
                        // Each HealthBean becomes a StateItemView that is given this handler, so
                        // messages from a row, such as MESSAGE_CONSULTE, arrive back here. A key
                        // of "1" puts the row in the key container.
                        for (int i = 0; i < healthBeans.size(); i++) {
                            StateItemView view = new StateItemView(
                                    CRealinfoActivity.this, healthBeans.get(i));
                            view.set_handler(handler);
                            if ("1".equals(healthBeans.get(i).getKey())) {
                                _linKeyStateItem.addView(view);
                            } else {
                                _linStateItem.addView(view);
                            }
                        }
                        // With no key rows the index is -1, and getChildAt returns null, so
                        // nothing is called. Only the final row of the key container gets
                        // hiddenBreakline(). Rows in the general container are left as they are.
                        View lastKeyItem = _linKeyStateItem.getChildAt(_linKeyStateItem.getChildCount() - 1);
                        if (lastKeyItem != null && lastKeyItem instanceof StateItemView) {
                            ((StateItemView) lastKeyItem).hiddenBreakline();
                        }
                        break;
                    case Constant.FAILURE:
                        CustomerToast.makeText(CRealinfoActivity.this, healthResponseBean.getErrorDesc(), Toast.LENGTH_LONG, 0, 0, R.drawable.a_toast_bg2);
                        break;
                    default:
                        break;
                }
            } else if (msg.what == Constant.REALINFO) {
                Command cmd = (Command) msg.obj;
                RealInfoResponseBean realInfoResponseBean = (RealInfoResponseBean) cmd._resData;
                switch (cmd._isSuccess) {
                    case Constant.SUCCESS:
                        // Success goes through updateData, which refills the data page.
                        updateData(realInfoResponseBean);
                        break;

                    // The failure toast appears only when the bean exists and carries a non-empty
                    // error text. Otherwise a failure is silent and the data page keeps its rows.
                    case Constant.FAILURE:
                        if (realInfoResponseBean != null && !TextUtils.isEmpty(realInfoResponseBean.getErrorDesc()))
                            CustomerToast.makeText(CRealinfoActivity.this, realInfoResponseBean.getErrorDesc(), Toast.LENGTH_LONG, 0, 0, R.drawable.a_toast_bg2);
                        break;
                    default:
                        break;
                }

            } else if (msg.what == StateItemView.MESSAGE_CONSULTE) {
                // Started with request code 0. The outcome is read in onActivityResult, which
                // checks only the result code.
                startActivityForResult(new Intent(CRealinfoActivity.this, WarnPopupWindow.class), 0);
            }
        }
    };

    /**
     * Queues a health request on the Controller singleton with this activity's handler. The
     * handler expects the reply as a message whose what is Constant.HEALTH and whose obj is this
     * same Command, with the bean in _resData.
     */
    private void healthCommand() {
        Command healthCmd = new Command(Constant.HEALTH, handler);
        Controller.getInstance().addCommand(healthCmd);
    }

    //实时数据
    private void realInfoCmd() {
        // Unlike the health request, this one sets _param to the same constant and marks
        // _isWaiting. Its reply is matched in the handler by Constant.REALINFO.
        Command realinfoCmd = new Command(Constant.REALINFO, handler);
        realinfoCmd._param = Constant.REALINFO;
        realinfoCmd._isWaiting = true;
        Controller.getInstance().addCommand(realinfoCmd);
    }

    /**
     * Gives the tab at index the selected look (s4_bgyes, white text) and every other tab the
     * unselected look (s4_bgno, black text). An index outside 0 to 1 leaves both tabs unselected.
     */
    private void changeBackground(int index) {
        for (int i = 0; i < textViews.length; i++) {
            if (index == i) {
                textViews[i].setBackgroundResource(R.drawable.s4_bgyes);
                textViews[i].setTextColor(Color.WHITE);
            } else {
                textViews[i].setBackgroundResource(R.drawable.s4_bgno);
                textViews[i].setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 500 acts, and the request code is not checked. The number is read from
        // the static Constant.loginResponseBean, which must already be set at this point.
        if (resultCode == 500) {
            //拨打电话
            Util.PhoneCall(CRealinfoActivity.this, Constant.loginResponseBean.getSvrMobile());
        }
    }

}
