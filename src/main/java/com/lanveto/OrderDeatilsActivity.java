/*
 * Shows the signed-in student's course orders in a pull-to-refresh list, with filters for payment
 * status or a single day, and a sign-out action. Every load goes through getNetWorkData, which
 * posts the page number, page size and the active filter, then appends the returned orders to
 * listHou, the list the adapter renders. Callers that restart at page 1 clear listHou first, while
 * pull-up keeps it and asks for the next page. The filter lives in order_type and order_time,
 * which are set by buttons in a dialog opened from the title bar. onResume, pull-down and message
 * 1111 from the adapter all reload from page 1 with the current filter.
 */
package com.lanveto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lanveto.adapter.OrderDeatilsAdapter;
import com.lanveto.base.BaseActivity;
import com.lanveto.bean.BaseResponseList;
import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.bean.StudOrderMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.BaseUtils;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.SharedPreferenceHelper;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 課程訂單
 */
public class OrderDeatilsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page most recently requested. getNetWorkData overwrites it, so pull-up continues from the
     * last page loaded; after two pull-ups from page 1 it holds 3.
     */
    private int pagenow = 1;
    private int pagesize = 10;
    /**
     * Holds only the latest response page; its items are copied into listHou.
     */
    private List<StudOrderMess> list = new ArrayList<StudOrderMess>();
    /**
     * Every row shown so far, across pages. The adapter is built on this list, so clearing it and
     * calling setData empties the screen before a reload.
     */
    private List<StudOrderMess> listHou = new ArrayList<StudOrderMess>();
    private OrderDeatilsAdapter adapter;
    /**
     * Read once in onCreate. Its user id goes into every request, and Android always runs onCreate
     * before onResume issues the first one.
     */
    private PhoneVerificationMess verificationMess;
    PullToRefreshListView listView;

    private Button id_bt_pop_yfk, id_bt_pop_wfk, id_bt_pop_ywc, id_bt_pop_wwc, id_bt_pop_riqi;// 彈出框中的篩選按鈕
    private DatePicker new_act_date_picker;// 日曆
    private int mYear, mMonth, mDay;// 選中的日期
    private LinearLayout id_ll_pop_buttom;

    private EditText id_tv_pop;// 課程選中文本框

    /**
     * Marks which status button was picked last, so showTitleCenterDialog can paint that button
     * orange. At most one is true at a time, and a date search sets all three to false.
     */
    private Boolean yifu = false, weifu = false, wancheng = false;// 已付款、未付款、已完成

    /**
     * Sent only when not null. The status buttons set it and clear order_time, and the date search
     * does the reverse, so at most one filter goes out per request.
     */
    private String order_type = null;// 訂單類型

    private Dialog dialog;// 中間彈出框
    /**
     * False while the calendar is hidden. The first tap on the date button shows the calendar and
     * sets this flag; the second tap runs the search.
     */
    private boolean riqi = false;
    /**
     * Built as year-month-day without zero padding.
     */
    private String order_time = null;// 日期

    private View listview_empt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderlist);
        verificationMess = SharedPreferenceHelper
                .getPhoneVerification(OrderDeatilsActivity.this);
        initBar();
        // Nothing is fetched here; the first load comes from onResume, which always follows
        // onCreate.
        initView();
    }

    private void initView() {
        listview_empt = findViewById(R.id.listview_empt);
        listView = (PullToRefreshListView) findViewById(R.id.orderLisetView);
        // 设置能上拉下来
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(onRefreshListener2);// 最重要的要设置这个监听
        // The list shows this view whenever the adapter has no rows.
        listView.setEmptyView(listview_empt);
        // The adapter receives the handler so it can post message 1111 and trigger a full reload.
        adapter = new OrderDeatilsAdapter(this, listHou, handler);
        listView.setAdapter(adapter);
    }

    private void initBar() {
        id_ll_title_cen.setVisibility(View.VISIBLE);// 中間
        id_ll_title_cen.setOnClickListener(this);

        ibRight.setImageResource(R.drawable.tuichu);
        ibRight.setOnClickListener(this);
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ib_title_right:
                showLoginOut();
                break;
            // Opens the filter dialog. The status and date buttons exist only inside that dialog,
            // so dialog is always set by the time they are clicked.
            case R.id.id_ll_title_cen:
                showTitleCenterDialog();
                break;
            // 已付款
            case R.id.id_bt_pop_yfk:
                yifu = true;
                weifu = false;
                wancheng = false;
                order_time = null;
                // Each status case clears the other flags and the date, empties the list, reloads
                // page 1 with the new order_type, then closes the dialog.
                order_type = "pay";
                listHou.clear();
                adapter.setData(listHou);
                getNetWorkData(1);
                dialog.dismiss();
                break;
            // 未付款
            case R.id.id_bt_pop_wfk:
                yifu = false;
                weifu = true;
                wancheng = false;
                order_time = null;
                order_type = "nopay";
                listHou.clear();
                adapter.setData(listHou);
                getNetWorkData(1);
                dialog.dismiss();
                break;
            // 已完成
            case R.id.id_bt_pop_ywc:
                yifu = false;
                weifu = false;
                wancheng = true;
                order_type = "finish";
                order_time = null;
                listHou.clear();
                adapter.setData(listHou);
                getNetWorkData(1);
                dialog.dismiss();
                break;
            // 日期
            case R.id.id_bt_pop_riqi:
                // The date button works in two taps, and riqi records which tap this is.
                if (riqi) {
                    order_type = null;
                    int y = new_act_date_picker.getYear();
                    // DatePicker months start at 0, so month index 2 is sent as 3; with day 5 the
                    // string becomes y-3-5.
                    int m = new_act_date_picker.getMonth() + 1;
                    int d = new_act_date_picker.getDayOfMonth();
                    order_time = y + "-" + m + "-" + d;
                    System.out.println(order_time);
                    listHou.clear();
                    adapter.setData(listHou);
                    getNetWorkData(1);
                    dialog.dismiss();
                    yifu = false;
                    wancheng = false;
                    weifu = false;
                    riqi = false;
                } else {
                    // First tap: reveal the calendar, relabel the button as the confirm action,
                    // and wait for the second tap.
                    id_ll_pop_buttom.setVisibility(View.VISIBLE);
                    id_bt_pop_riqi.setText("确定");
                    riqi = true;
                }

                break;
            default:
                break;
        }
    }

    /**
     * 中部的彈出框
     */
    public void showTitleCenterDialog() {
        // A fresh view is inflated on every open, so the calendar starts hidden and all button
        // fields are rebound to the new views.
        riqi = false;// 新弹出框的日历是收起的
        // 布局视图
        View view = LayoutInflater.from(this).inflate(R.layout.pop, null);
        id_bt_pop_yfk = (Button) view.findViewById(R.id.id_bt_pop_yfk);
        id_bt_pop_wfk = (Button) view.findViewById(R.id.id_bt_pop_wfk);
        id_bt_pop_ywc = (Button) view.findViewById(R.id.id_bt_pop_ywc);
        id_bt_pop_wwc = (Button) view.findViewById(R.id.id_bt_pop_wwc);
        id_bt_pop_riqi = (Button) view.findViewById(R.id.id_bt_pop_riqi);

        id_bt_pop_yfk.setOnClickListener(this);
        id_bt_pop_wfk.setOnClickListener(this);
        id_bt_pop_ywc.setOnClickListener(this);
        id_bt_pop_wwc.setOnClickListener(this);
        id_bt_pop_riqi.setOnClickListener(this);

        // Highlights only the active status filter; the date button is never highlighted.
        id_bt_pop_wfk
                .setBackgroundResource(weifu ? R.drawable.shape_button_round_orange
                        : R.drawable.shape_layout_round_write15);
        id_bt_pop_yfk
                .setBackgroundResource(yifu ? R.drawable.shape_button_round_orange
                        : R.drawable.shape_layout_round_write15);
        id_bt_pop_ywc
                .setBackgroundResource(wancheng ? R.drawable.shape_button_round_orange
                        : R.drawable.shape_layout_round_write15);

        id_tv_pop = (EditText) view.findViewById(R.id.id_tv_pop);

        new_act_date_picker = (DatePicker) view
                .findViewById(R.id.new_act_date_picker);
        // 获取当天的年月日
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        new_act_date_picker.init(year, month, day,
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                    }
                });
        id_ll_pop_buttom = (LinearLayout) view
                .findViewById(R.id.id_ll_pop_buttom);

        dialog = new AlertDialog.Builder(this).create();
        // Tapping outside closes the dialog and leaves the current filter unchanged.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window win = dialog.getWindow();
        // Pins the dialog to the top at full width, with no decor padding and a height that fits
        // its content.
        win.setGravity(Gravity.TOP);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        dialog.getWindow().setContentView(view);
    }

    /**
     * Requests one page and appends the result to listHou. It never clears listHou itself, so
     * every page-1 caller clears the list first; otherwise old rows would stay ahead of the new
     * ones.
     */
    public void getNetWorkData(int page) {
        pagenow = page;// 上拉从这一页往后取
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", verificationMess.getUserId());
        params.put("pagenow", page + "");
        // Filter keys are left out when null, so with no filter the request covers all of the
        // user's orders.
        if (order_type != null) {
            params.put("order_type", order_type);
        }
        if (order_time != null) {
            params.put("order_time", order_time);
        }
        params.put("pagesize", pagesize + "");
        // Both callbacks stop this progress dialog.
        DialogUtil.startProgressDialog(OrderDeatilsActivity.this);
        VolleyRequest
                .RequestPsst(
                        OrderDeatilsActivity.this,
                        "https://www.service.example/studv1/studorder.htm",
                        "settpass",
                        params,
                        new VolleyInterface(OrderDeatilsActivity.this,
                                VolleyInterface.mListener,
                                VolleyInterface.mErrorListener) {
                            @Override
                            public void onMySuess(String result) {
                                DialogUtil.stopProgressDialog();
                                BaseResponseList<StudOrderMess> response = null;
                                // If parsing throws, response stays null and the code falls
                                // through to the generic failure toast below.
                                try {
                                    response = new HttpAnalyze()
                                            .analyze(
                                                    result,
                                                    new TypeToken<BaseResponseList<StudOrderMess>>() {
                                                    }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (null != response) {
                                    if (response.isSuccess()) {
                                        list.clear();
                                        list = response
                                                .getData();
                                        // An empty page adds nothing, so pulling up past the last
                                        // page leaves the list as it is. Every branch calls
                                        // onRefreshComplete, so the pull indicator always stops.
                                        if (list.size() > 0) {
                                            listHou.addAll(list);
                                            adapter.setData(listHou);
                                            listView.onRefreshComplete();
                                        } else {
                                            listView.onRefreshComplete();
                                        }
                                        // The server's message is shown even on success.
                                        ToastUtils.showShort(OrderDeatilsActivity.this,
                                                response.getMessage());
                                    } else {
                                        ToastUtils.showShort(OrderDeatilsActivity.this,
                                                response.getMessage());
                                        listView.onRefreshComplete();
                                    }
                                } else {
                                    ToastUtils.showShort(OrderDeatilsActivity.this,
                                            "请求失败");
                                    listView.onRefreshComplete();
                                }

                            }

                            @Override
                            public void onMyError(VolleyError arg0) {
                                ToastUtils.showShort(OrderDeatilsActivity.this,
                                        "请求失败");
                                DialogUtil.stopProgressDialog();
                                listView.onRefreshComplete();
                            }
                        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, keeping the current filter, so changes made
        // on other screens appear.
        listHou.clear();
        adapter.setData(listHou);
        getNetWorkData(1);
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted by the adapter; it runs the same page-1 reload as onResume.
                case 1111:
                    listHou.clear();
                    adapter.setData(listHou);
                    getNetWorkData(1);
                    break;

                default:
                    break;
            }
        }
    };

    PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down restarts at page 1. The rows return when the response is appended in
            // getNetWorkData.
            pagenow = 1;
            listHou.clear();
            getNetWorkData(pagenow);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up requests the next page, and its rows are appended after the current ones.
            pagenow += 1;
            getNetWorkData(pagenow);
        }
    };

    public void getUpDate(int page) {
        // Sends only the user id, pagenow and pagesize, with no filter keys, to the same endpoint.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userid", verificationMess.getUserId());
        params.put("pagenow", pagenow + "");
        params.put("pagesize", pagesize + "");

        DialogUtil.startProgressDialog(OrderDeatilsActivity.this);

        VolleyRequest
                .RequestPsst(
                        OrderDeatilsActivity.this,
                        "https://www.service.example/studv1/studorder.htm",
                        "settpass",
                        params,
                        new VolleyInterface(OrderDeatilsActivity.this,
                                VolleyInterface.mListener,
                                VolleyInterface.mErrorListener) {
                            @Override
                            public void onMySuess(String result) {
                                DialogUtil.stopProgressDialog();
                                BaseResponseList<StudOrderMess> response = null;
                                try {
                                    response = new HttpAnalyze()
                                            .analyze(
                                                    result,
                                                    new TypeToken<BaseResponseList<StudOrderMess>>() {
                                                    }.getType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (null != response) {
                                    if (response.isSuccess()) {
                                        list.clear();
                                        list = response
                                                .getData();
                                        if (list.size() > 0) {
                                            listHou.addAll(list);
                                            listView.onRefreshComplete();
                                        } else {
                                            adapter.setData(listHou);
                                            listView.onRefreshComplete();
                                        }
                                        ToastUtils.showShort(OrderDeatilsActivity.this,
                                                response.getMessage());
                                    } else {
                                        ToastUtils.showShort(OrderDeatilsActivity.this,
                                                response.getMessage());
                                        listView.onRefreshComplete();
                                    }
                                }

                            }

                            @Override
                            public void onMyError(VolleyError arg0) {
                                ToastUtils.showShort(OrderDeatilsActivity.this,
                                        "请求失败");
                                DialogUtil.stopProgressDialog();
                            }
                        });
    }

    /**
     * The confirm button clears the stored data, opens YanZhengActivity and finishes this screen
     * so Back cannot return to it. The cancel button only closes the prompt.
     */
    public void showLoginOut() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认退出吗?");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferenceHelper
                                .clearData(OrderDeatilsActivity.this);
                        Intent intent = new Intent(OrderDeatilsActivity.this,
                                YanZhengActivity.class);
                        BaseUtils.animStartActivity(OrderDeatilsActivity.this, intent);
                        finish();
                    }
                });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
