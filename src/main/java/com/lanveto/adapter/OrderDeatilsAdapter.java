/*
 * Turns a list of StudOrderMess orders into rows of list_item_layout, one row per order, showing
 * either the coach or the driving school, the licence class, the subject and a status stage picked
 * by the order type. getView fills a recycled ViewHolder and resets the progress bars and labels,
 * then a switch on getOrderType decides which buttons, hints, progress bars and icons appear, and
 * attaches click listeners that hold that row's order. The cancel and refund buttons call
 * getOptionData, while the confirm button opens showLoginOut's dialog, which leads to getQueren;
 * both post orderid and option to the same order-operation address. After getOptionData gets a
 * reply, the owning screen is told through the Handler with message 1111, and it can pass a new
 * list in through setData.
 */
package com.lanveto.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanveto.ConetentActivity;
import com.lanveto.R;
import com.lanveto.bean.BaseResponseList;
import com.lanveto.bean.StudOrderMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.dialog.PayTypeDialog;
import com.lanveto.pay.PayDemo;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.CircleImageView;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.ImageCacheUtil;
import com.lanveto.utils.MyImageLoader;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDeatilsAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, build dialogs, show toasts and start activities from the click
     * listeners.
     */
    private Context mContext;
    /**
     * Backing list read directly by getCount, getItem and getView, so it must not be null; setData
     * replaces it.
     */
    private List<StudOrderMess> list;
    /**
     * Receives an empty message 1111 from getOptionData after a reply that either succeeded or
     * could not be parsed. It receives nothing on a server rejection, a network error or any
     * getQueren reply.
     */
    private Handler handler;
    /**
     * Shared field reassigned on every getView call. The click listeners never read it; they use
     * the final locals mess and rowPhone captured per row.
     */
    ViewHolder holder;
    /**
     * Replaced by a new PayTypeDialog each time a row's pay button is clicked.
     */
    private PayTypeDialog payDialog;
    private ImageCacheUtil imageCacheUtil = ImageCacheUtil.getInstance();
    private LayoutInflater inflater;
    PayDemo payDemo;
    /**
     * Written in getView from the order type: 1 for types 0 and 1, 0 for type 2, 2 for type 3 and
     * 3 for type 4. After a scroll it holds the value of whichever row was bound last.
     */
    private int btnType;

    /**
     * Written during getView from the coach, or from the order in the driving-school branch. A row
     * with neither coach nor driving leaves it unchanged, so rowPhone below then picks up the
     * earlier row's value.
     */
    String phone = null;

    /**
     * The handler should be non-null because getOptionData sends messages to it without checking.
     */
    public OrderDeatilsAdapter(Context mContext, List<StudOrderMess> list,
                               Handler handler) {
        super();
        this.mContext = mContext;
        this.list = list;
        this.handler = handler;
        inflater = LayoutInflater.from(mContext);
        payDemo = PayDemo.getInstance(mContext);
    }

    /**
     * Holds the views found once per inflated row, so a recycled row skips the findViewById calls.
     * Every field keeps whatever the previous order set until getView overwrites it.
     */
    class ViewHolder {
        CircleImageView id_iv_item_touxiang;// 头像
        TextView id_tv_item_jiaolian;// 教练姓名
        TextView id_tv_item_content1;
        TextView id_tv_item_bianhao;// 教练编号
        /**
         * 进度
         */
        ProgressBar progress_horizontal1;
        ProgressBar progress_horizontal2;
        ProgressBar progress_horizontal3;
        ProgressBar progress_horizontal4;

        TextView id_tv_item_down_left_content;// 左边内容
        TextView id_tv_item_add;// 所在地
        TextView id_tv_item_yongwan;// 用完
        TextView id_tv_item_down_left_tishi;
        TextView id_tv_item_time;// 总时长

        Button id_bt_item_anniu; // 按钮
        Button id_bt_item_queren; // 确认
        Button id_bt_item_zhifu;
        Button id_bt_item_tuikuan;

        ImageButton id_bt_item_dlx_dianhua;// 电话

        Button id_bt_item_pingjia; // 评价

        ImageView id_iv_item_dw; // 定位小图标
        ImageView id_iv_item_down_phone; // 电话
        ImageView id_iv_item_down_car; // 卡
        ImageView id_iv_item_down_time; // 时间钟
        ImageView id_iv_item_down_ka;
        SpannableString spannable;
        SpannableString spannable1;
        SpannableString spannableString;
        RelativeLayout rootView_title;
        RelativeLayout id_rl_item_down;
        TextView coacher_c1;
        TextView coacher_subclass;
        TextView coacher_car;
        TextView coacher_time;
        TextView coach_arrge;
        LinearLayout rootView;

    }

    @Override
    public int getCount() {
        // Reports the size of the current list; there is one row per order.
        return this.list.size();
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show up after the
     * next notifyDataSetChanged; the call here redraws the visible rows right away.
     */
    public void setData(List<StudOrderMess> mess) {
        this.list = mess;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids follow positions and not orders once setData changes
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // A null converView means a new row: the layout is inflated, its views are cached in a new
        // holder, and the holder is stored as the view's tag. A recycled view brings its holder
        // back through getTag.
        if (converView == null) {
            converView = inflater.inflate(R.layout.list_item_layout, null);
            holder = new ViewHolder();
            holder.id_tv_item_jiaolian = (TextView) converView
                    .findViewById(R.id.id_tv_item_jiaolian);
            holder.id_tv_item_content1 = (TextView) converView
                    .findViewById(R.id.id_tv_item_content1);
            holder.id_tv_item_bianhao = (TextView) converView
                    .findViewById(R.id.id_tv_item_bianhao);
            holder.id_tv_item_down_left_content = (TextView) converView
                    .findViewById(R.id.id_tv_item_down_left_content);
            holder.id_tv_item_add = (TextView) converView
                    .findViewById(R.id.id_tv_item_add);
            holder.id_tv_item_yongwan = (TextView) converView
                    .findViewById(R.id.id_tv_item_yongwan);

            holder.id_bt_item_anniu = (Button) converView
                    .findViewById(R.id.id_bt_item_anniu);
            holder.id_bt_item_zhifu = (Button) converView
                    .findViewById(R.id.id_bt_item_zhifu);
            holder.id_bt_item_dlx_dianhua = (ImageButton) converView
                    .findViewById(R.id.id_bt_item_dlx_dianhua);
            // 头像
            holder.id_iv_item_touxiang = (CircleImageView) converView
                    .findViewById(R.id.id_iv_item_touxiang);

            holder.id_iv_item_dw = (ImageView) converView
                    .findViewById(R.id.id_iv_item_dw);

            holder.id_tv_item_down_left_tishi = (TextView) converView
                    .findViewById(R.id.id_tv_item_down_left_tishi);
            holder.id_rl_item_down = (RelativeLayout) converView
                    .findViewById(R.id.id_rl_item_down);

            holder.rootView = (LinearLayout) converView
                    .findViewById(R.id.rootView);

            holder.id_iv_item_down_phone = (ImageView) converView
                    .findViewById(R.id.id_iv_item_down_phone);
            holder.progress_horizontal1 = (ProgressBar) converView
                    .findViewById(R.id.progress_horizontal1);

            holder.id_iv_item_down_car = (ImageView) converView
                    .findViewById(R.id.id_iv_item_down_car);
            holder.progress_horizontal2 = (ProgressBar) converView
                    .findViewById(R.id.progress_horizontal2);

            holder.id_iv_item_down_time = (ImageView) converView
                    .findViewById(R.id.id_iv_item_down_time);
            holder.id_iv_item_down_ka = (ImageView) converView
                    .findViewById(R.id.id_iv_item_down_ka);
            holder.progress_horizontal3 = (ProgressBar) converView
                    .findViewById(R.id.progress_horizontal3);
            holder.progress_horizontal4 = (ProgressBar) converView
                    .findViewById(R.id.progress_horizontal4);

            holder.id_tv_item_time = (TextView) converView
                    .findViewById(R.id.id_tv_item_time);

            holder.id_bt_item_pingjia = (Button) converView
                    .findViewById(R.id.id_bt_item_pingjia);

            holder.id_bt_item_queren = (Button) converView
                    .findViewById(R.id.id_bt_item_queren);
            holder.coacher_c1 = (TextView) converView
                    .findViewById(R.id.coacher_c1);
            holder.coach_arrge = (TextView) converView
                    .findViewById(R.id.coach_arrge);

            holder.coacher_car = (TextView) converView
                    .findViewById(R.id.coacher_car);

            holder.coacher_subclass = (TextView) converView
                    .findViewById(R.id.coacher_subclass);

            holder.coacher_time = (TextView) converView
                    .findViewById(R.id.coacher_time);
            holder.rootView_title = (RelativeLayout) converView
                    .findViewById(R.id.rootView_title);
            holder.id_bt_item_tuikuan = (Button) converView
                    .findViewById(R.id.id_bt_item_tuikuan);

            converView.setTag(holder);
        } else {
            holder = (ViewHolder) converView.getTag();
        }
        // Declared final so the listeners below act on this position's order and coach, not on
        // whatever row is bound later into the same recycled view.
        final StudOrderMess mess = this.list.get(position);
        final StudOrderMess.Coach coach = mess.getCoach();

        // Clears state left over from the order a recycled row last showed. The switch below
        // resets the other views per type, but an order type outside 0 to 4 keeps the previous
        // row's buttons and texts.
        holder.progress_horizontal2.setProgress(0);
        holder.progress_horizontal1.setProgress(0);
        holder.progress_horizontal3.setProgress(0);
        holder.progress_horizontal3.setProgress(0);
        holder.progress_horizontal4.setProgress(0);
        holder.id_tv_item_bianhao.setText("");
        holder.id_tv_item_yongwan.setVisibility(View.VISIBLE);

        // The coach takes priority; the driving school is shown only when there is no coach. When
        // both are null, the name, picture, period and time keep the recycled row's values.
        if (coach != null) {
            /**
             * 头像
             */
            if (coach.getCoachheadimg() != null) {
                // Builds the picture address by appending the stored path to the fixed host. With
                // no path, no load happens and the recycled row's picture stays.
                String URLImage = "http://www.drivingapp.example/"
                        + coach.getCoachheadimg();
                MyImageLoader.addImageNoWH(URLImage,
                        holder.id_iv_item_touxiang);
            }
            // The coach branch reads the phone from the coach; the driving-school branch below
            // reads it from the order's getCoachPhone instead of from the driving object.
            phone = coach.getCoachphone();
            holder.coach_arrge.setText("等待教练同意");
            holder.id_tv_item_jiaolian.setText(coach.getCoachname());// 姓名
            // Appending an empty string turns the bought period into text; for example, a value of
            // 10 is shown as "10".
            holder.id_tv_item_time.setText(mess.getBuyperiod() + "");

            // Only coach rows get the labelled coach number; driving-school rows keep the empty
            // text set during the reset above.
            holder.id_tv_item_bianhao.setText("教练编号:" + coach.getCoachno());// 编号
            holder.coacher_time.setText(mess.getCreatetime());
            // A missing car class shows an empty label, so a recycled row's car name is never left
            // behind.
            if (mess.getCartclass() != null) {
                holder.coacher_car.setText(mess.getCartclass().getCarName());
            } else {
                holder.coacher_car.setText("");
            }
        } else {
            // The label says the order waits for the school rather than the coach, and the
            // school's name and logo take the coach's places.
            if (mess.getDriving() != null) {
                StudOrderMess.Driving driving = mess.getDriving();
                phone = mess.getCoachPhone();
                if (driving.getDrivingLogo() != null) {
                    String URLImage = "http://www.drivingapp.example/"
                            + driving.getDrivingLogo();
                    MyImageLoader.addImageNoWH(URLImage,
                            holder.id_iv_item_touxiang);
                }
                if (mess.getCartclass() != null) {
                    holder.coacher_car.setText(mess.getCartclass().getCarName());
                } else {
                    holder.coacher_car.setText("");
                }
                holder.coach_arrge.setText("等待驾校同意");
                holder.id_tv_item_jiaolian.setText(driving.getName());// 姓名
                holder.id_tv_item_time.setText(mess.getBuyperiod() + "");
                holder.coacher_time.setText(mess.getCreatetime());
            }
        }
        // phone number of this row, so the call button doesn't dial the last bound row
        final String rowPhone = phone;
        // Only 0 maps to C1; any other value, such as 1 or 5, shows C2.
        if (mess.getDrivelicense() == 0) {
            holder.coacher_c1.setText("C1");
        } else {
            holder.coacher_c1.setText("C2");
        }
        // Subjects 0 and 2 both show 科目二, and 1 and 3 both show 科目三. Any other value sets nothing,
        // so the recycled row's subject text remains.
        switch (mess.getSubject()) {
            case 0:
                holder.coacher_subclass.setText("科目二");
                break;
            case 1:
                holder.coacher_subclass.setText("科目三");
                break;
            case 2:
                holder.coacher_subclass.setText("科目二");
                break;
            case 3:
                holder.coacher_subclass.setText("科目三");
                break;
        }
        // The order type chooses the stage. For each case, it sets which of the pay, cancel
        // (zhifu), confirm, review, refund and call buttons show, which progress bars are full,
        // which step icons look finished, and the hint texts.
        switch (mess.getOrderType()) {// 学员端就显示这几个状态
            // Waiting for the coach: only the cancel button and the waiting label show. Pay, call,
            // confirm, review and refund are hidden, and every progress bar is empty.
            case 0:// 待教练同意
                holder.id_bt_item_queren.setVisibility(View.GONE);
                holder.id_bt_item_pingjia.setVisibility(View.GONE);
                holder.id_bt_item_tuikuan.setVisibility(View.GONE);
                holder.progress_horizontal3.setProgress(0);
                holder.progress_horizontal2.setProgress(0);
                holder.progress_horizontal4.setProgress(0);
                holder.id_iv_item_down_ka.setBackgroundResource(R.drawable.xinxi1);
                holder.id_iv_item_down_car.setBackgroundResource(R.drawable.kadefore);
                holder.id_iv_item_down_time.setBackgroundResource(R.drawable.timedefore);
                holder.id_bt_item_anniu.setVisibility(View.GONE);
                holder.id_bt_item_dlx_dianhua.setVisibility(View.GONE);
                holder.coach_arrge.setVisibility(View.VISIBLE);
                holder.id_tv_item_content1.setText("5分钟未联系您订单将失效");
                holder.id_tv_item_down_left_content.setText("教练会根据您的需求进行评估，同意之后会联系您");
                holder.id_tv_item_yongwan.setText("5分钟后过期");
                holder.id_bt_item_zhifu.setText("取消订单");
                holder.id_bt_item_zhifu.setVisibility(View.VISIBLE);
                holder.id_bt_item_zhifu.setBackgroundResource(R.drawable.shape_button_round_orange5);
                btnType = 1;
                break;
            // Awaiting payment: the pay button appears next to the cancel button, the waiting
            // label is hidden, and yongwan is hidden. It becomes visible again at the next bind
            // because of the reset above.
            case 1:// 待付款
                holder.id_bt_item_queren.setVisibility(View.GONE);
                holder.id_bt_item_pingjia.setVisibility(View.GONE);
                holder.id_bt_item_tuikuan.setVisibility(View.GONE);
                holder.id_bt_item_queren.setVisibility(View.GONE);
                holder.progress_horizontal3.setProgress(0);
                holder.progress_horizontal2.setProgress(0);
                holder.progress_horizontal4.setProgress(0);
                holder.id_iv_item_down_ka.setBackgroundResource(R.drawable.xinxi1);
                holder.id_iv_item_down_car.setBackgroundResource(R.drawable.kadefore);
                holder.id_iv_item_down_time.setBackgroundResource(R.drawable.timedefore);
                holder.id_bt_item_anniu.setVisibility(View.VISIBLE);
                holder.id_bt_item_dlx_dianhua.setVisibility(View.GONE);
                holder.coach_arrge.setVisibility(View.GONE);
                holder.id_bt_item_zhifu.setVisibility(View.VISIBLE);
                holder.id_tv_item_content1.setText("30分钟内未付款订单失效");
                holder.id_tv_item_down_left_content.setText("教练已经接受您的需求，请及时付款");
                holder.id_tv_item_yongwan.setVisibility(View.GONE);
                holder.id_bt_item_zhifu.setVisibility(View.VISIBLE);
                holder.id_bt_item_zhifu.setText("取消订单");
                holder.id_bt_item_zhifu.setBackgroundResource(R.drawable.shape_button_round_orange5);
                btnType = 1;
                break;
            // Paid: the second bar is filled and the card icon looks finished. The call, confirm
            // and refund buttons show, and zhifu is hidden even though its label and background
            // are still set here.
            case 2:// 已付款
                holder.id_bt_item_queren.setVisibility(View.VISIBLE);
                holder.id_bt_item_pingjia.setVisibility(View.GONE);
                holder.id_bt_item_tuikuan.setVisibility(View.VISIBLE);
                holder.id_bt_item_queren.setVisibility(View.VISIBLE);
                holder.progress_horizontal2.setProgress(100);
                holder.progress_horizontal3.setProgress(0);
                holder.progress_horizontal4.setProgress(0);
                holder.id_bt_item_zhifu.setVisibility(View.GONE);
                holder.id_iv_item_down_ka.setBackgroundResource(R.drawable.xinxi1);
                holder.id_iv_item_down_car.setBackgroundResource(R.drawable.kaover);
                holder.id_iv_item_down_time.setBackgroundResource(R.drawable.timedefore);
                holder.id_bt_item_anniu.setVisibility(View.GONE);
                holder.id_bt_item_dlx_dianhua.setVisibility(View.VISIBLE);
                holder.coach_arrge.setVisibility(View.GONE);
                holder.id_tv_item_content1.setText("客官现在您可以直接联系教练");
                holder.id_tv_item_down_left_content.setText("在您和教练双方还未约定练车时间及地点时，能够申请退款");
                holder.id_tv_item_yongwan.setText("未联系");
                holder.id_bt_item_zhifu.setText("申请退款");
                holder.id_bt_item_zhifu.setBackgroundResource(R.drawable.shape_button_round_orange5);
                btnType = 0;
                break;
            // Waiting for practice confirmation: the time icon also looks finished, and confirm,
            // review and call show. zhifu is hidden but is still given its green style and 确认练车
            // label.
            case 3:// 已完成/未确认
                holder.id_bt_item_queren.setVisibility(View.VISIBLE);
                holder.id_bt_item_pingjia.setVisibility(View.VISIBLE);
                holder.id_bt_item_tuikuan.setVisibility(View.GONE);
                holder.id_bt_item_zhifu.setVisibility(View.GONE);
                holder.progress_horizontal2.setProgress(100);
                holder.progress_horizontal3.setProgress(0);
                holder.progress_horizontal4.setProgress(0);
                holder.id_iv_item_down_ka.setBackgroundResource(R.drawable.xinxi1);
                holder.id_iv_item_down_car.setBackgroundResource(R.drawable.kaover);
                holder.id_iv_item_down_time.setBackgroundResource(R.drawable.timeover);
                holder.id_bt_item_anniu.setVisibility(View.GONE);
                holder.id_bt_item_dlx_dianhua.setVisibility(View.VISIBLE);
                holder.coach_arrge.setVisibility(View.GONE);
                holder.id_tv_item_content1.setText("双方已联系，请保持通讯畅通");
                holder.id_tv_item_down_left_content.setText("及时联系教练车，练车后请请点击右边确认练成按钮");
                holder.id_tv_item_yongwan.setText("未确认练车");
                holder.id_bt_item_zhifu.setText("确认练车");
                holder.id_bt_item_zhifu.setBackgroundResource(R.drawable.shape_button_round_lvse);
                btnType = 2;
                break;
            // Finished: all four bars are full and the info icon changes. The refund button
            // becomes INVISIBLE, which keeps its space in the layout, unlike GONE elsewhere.
            case 4:// 已完成/已联系/未评价
                holder.id_bt_item_queren.setVisibility(View.GONE);
                holder.id_bt_item_pingjia.setVisibility(View.VISIBLE);
                holder.id_bt_item_tuikuan.setVisibility(View.INVISIBLE);
                holder.id_bt_item_zhifu.setVisibility(View.GONE);
                holder.id_bt_item_queren.setVisibility(View.GONE);
                holder.progress_horizontal2.setProgress(100);
                holder.progress_horizontal1.setProgress(100);
                holder.progress_horizontal3.setProgress(100);
                holder.progress_horizontal3.setProgress(100);
                holder.progress_horizontal4.setProgress(100);
                holder.id_iv_item_down_ka.setBackgroundResource(R.drawable.xinix);
                holder.id_iv_item_down_car.setBackgroundResource(R.drawable.kaover);
                holder.id_iv_item_down_time.setBackgroundResource(R.drawable.timeover);
                holder.id_bt_item_anniu.setVisibility(View.GONE);
                holder.id_bt_item_dlx_dianhua.setVisibility(View.GONE);
                holder.coach_arrge.setVisibility(View.VISIBLE);
                holder.coach_arrge.setText("已联系/未评价");
                holder.id_tv_item_content1.setText("请及时给教练做出评价");
                holder.id_tv_item_down_left_content.setText("请及时对教练进行评价，评价对教练来说很重要哦");
                holder.id_tv_item_yongwan.setText("未评价");
                // An isCommon of 1 marks the order as reviewed: the label reads 完成 and the review
                // button is hidden. Any other value keeps the review button visible.
                if (mess.getIsCommon() == 1) {
                    holder.coach_arrge.setText("完成");
                    holder.id_tv_item_yongwan.setText("已评价");
                    holder.id_bt_item_pingjia.setVisibility(View.GONE);
                } else {
                    holder.id_bt_item_zhifu.setText("评价教练");
                    holder.id_bt_item_pingjia.setVisibility(View.VISIBLE);
                }
                holder.id_bt_item_zhifu.setBackgroundResource(R.drawable.shape_button_round_lvse);
                btnType = 3;
                break;
        }
        // Listeners are set again on every bind and replace those left from the recycled row, so
        // each click acts on the order now shown.
        holder.id_bt_item_queren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoginOut(mess);
            }
        });
        // Opens a fresh payment dialog for this row's order using the payDialog style.
        holder.id_bt_item_anniu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                payDialog = new PayTypeDialog(mContext, R.style.payDialog,
                        mess);
                payDialog.show();
            }
        });
        // ACTION_CALL dials directly rather than opening the dialer, which on Android needs the
        // CALL_PHONE permission. A null number shows a toast, but an empty number still starts the
        // call intent.
        holder.id_bt_item_dlx_dianhua.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rowPhone != null) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri
                            .parse("tel:" + rowPhone));
                    mContext.startActivity(intent);
                } else {
                    ToastUtils.showShort(mContext, "获取电话失败");
                }

            }
        });
        // An order already reviewed only shows a toast. Otherwise the order is passed as the
        // "mess" extra to ConetentActivity, which requires StudOrderMess to be Serializable or
        // Parcelable for putExtra to take it.
        holder.id_bt_item_pingjia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mess.getIsCommon() == 1) {
                    ToastUtils.showShort(mContext, "该订单已评价");
                } else {
                    Intent repairIntent = new Intent(mContext,
                            ConetentActivity.class);
                    repairIntent.putExtra("mess", mess);
                    mContext.startActivity(repairIntent);
                }
            }
        });
        // Sends this order's id, turned into text by appending an empty string, with option
        // "cancle" through getOptionData.
        holder.id_bt_item_zhifu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getOptionData(mess.getOrderid() + "", "cancle");
            }
        });

        // Sends this order's id with option "cancle" through getOptionData, the same request as
        // the zhifu button.
        holder.id_bt_item_tuikuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOptionData(mess.getOrderid() + "", "cancle");
            }
        });
        return converView;
    }

    /**
     * Posts orderid and option as form parameters under the tag "settpass". A progress dialog
     * covers the screen until either callback closes it, and the result reaches the screen through
     * the handler and toasts.
     */
    public void getOptionData(String orderId, String option) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderId);
        params.put("option", option);
        DialogUtil.startProgressDialog(mContext);
        VolleyInterface mVolleyListener = new VolleyInterface(
                mContext, VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onMySuess(String result) {
                DialogUtil.stopProgressDialog();
                BaseResponseList<StudOrderMess> response = null;
                // A parse failure is caught and only printed, which leaves response null so the
                // request-failed path below runs.
                try {
                    response = new HttpAnalyze().analyze(result,
                            new TypeToken<BaseResponseList<StudOrderMess>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Three outcomes follow. Success shows the server message and sends 1111. A server
                // rejection only shows its message and does not refresh. An unparseable reply
                // shows 请求失败 and still sends 1111.
                if (response != null) {
                    if (response.isSuccess()) {
                        handler.sendEmptyMessage(1111);
                        ToastUtils.showShort(mContext, response.getMessage());
                    } else {
                        ToastUtils.showShort(mContext, response.getMessage());
                    }

                } else {
                    ToastUtils.showShort(mContext, "请求失败");
                    handler.sendEmptyMessage(1111);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtils.showShort(mContext, "请求失败");
                DialogUtil.stopProgressDialog();
            }
        };
        VolleyRequest.RequestPsst(mContext, "http://www.drivingapp.example/studv1/orderopeation.htm",
                "settpass", params, mVolleyListener);
    }

    /**
     * Asks 是否确认练车 before confirming practice. Confirm sends option "train" for this order through
     * getQueren, and cancel only closes the dialog.
     */
    public void showLoginOut(final StudOrderMess mess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("是否确认练车");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getQueren(mess.getOrderid() + "", "train", mess);
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Posts to the same address and with the same tag as getOptionData, but reacts differently: on
     * success it opens the review screen. A rejection or parse failure does nothing beyond closing
     * the progress dialog, and the handler is never notified.
     */
    public void getQueren(String orderId, String option, final StudOrderMess mess) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderId);
        params.put("option", option);
        DialogUtil.startProgressDialog(mContext);
        VolleyInterface mVolleyListener = new VolleyInterface(
                mContext, VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onMySuess(String result) {
                DialogUtil.stopProgressDialog();
                BaseResponseList<StudOrderMess> response = null;
                try {
                    response = new HttpAnalyze().analyze(result,
                            new TypeToken<BaseResponseList<StudOrderMess>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if (response.isSuccess()) {
                        // Reads isCommon from the order captured when the row was bound, not from
                        // the server reply.
                        if (mess.getIsCommon() == 1) {
                            ToastUtils.showShort(mContext, "该订单已评价");
                        } else {
                            Intent repairIntent = new Intent(mContext,
                                    ConetentActivity.class);
                            repairIntent.putExtra("mess", mess);
                            mContext.startActivity(repairIntent);
                        }
                    }

                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // Errors behave as in getOptionData: a toast and a closed progress dialog.
                ToastUtils.showShort(mContext, "请求失败");
                DialogUtil.stopProgressDialog();
            }
        };
        VolleyRequest.RequestPsst(mContext, "http://www.drivingapp.example/studv1/orderopeation.htm",
                "settpass", params, mVolleyListener);
    }

    /**
     * Callback contract with a single no-argument method, CancelOrderListener, for a listener to
     * implement.
     */
    public interface upOrderUi {
        public void CancelOrderListener();
    }
}
