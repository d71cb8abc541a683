/*
 * Shows a coach's or a driving school's details and lets the user post a practice order from that
 * page. onCreate reads the stored phone verification, then initView wires the widgets and reads
 * "type" and "id" from the intent, and initData loads either coach or school details with a POST.
 * Both loads fill the same C1 and C2 car lists, the comments list and the Price map, which is
 * keyed by mode and license class. The mode radio (plType), the class choice (C_type, driveclass)
 * and the car pick (carclassid) feed the hour counter, whose total is hours times the matching
 * Price entry, and pushorder sends all of these. Grid taps and the coach load hand their UI work
 * to handler messages that run on the main thread.
 */
package com.lanveto;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lanveto.adapter.CoachCarPriceAdapter;
import com.lanveto.base.BaseActivity;
import com.lanveto.bean.BaseResponse;
import com.lanveto.bean.DeatilsMess;
import com.lanveto.bean.DrivingMess;
import com.lanveto.bean.Homess;
import com.lanveto.bean.PhoneVerificationMess;
import com.lanveto.dialog.DialogUtil;
import com.lanveto.service.VolleyInterface;
import com.lanveto.service.VolleyRequest;
import com.lanveto.utils.HttpAnalyze;
import com.lanveto.utils.MyImageLoader;
import com.lanveto.utils.NoScrollGridView;
import com.lanveto.utils.SharedPreferenceHelper;
import com.lanveto.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教练详情
 * 
 */
public class CocahDeatilsActivity extends BaseActivity {

	private TextView DeatilsName;

	private TextView DeatilsCarNumber;

	private TextView DeatilskouBei;

	/**
	 * Grid of C1 cars (driLicClass 0), backed by list and adapter.
	 */
	private NoScrollGridView DeatilsCone;

    /**
     * Grid of C2 cars (driLicClass 1), backed by Twolist and TwoAdapter.
     */
    private NoScrollGridView cTwo;

	private TextView Deatilsprice;

	private TextView more;

	/**
	 * Holds kemuOne and kemuTwo, and shares onCheckedChangeListener with pj.
	 */
	private RadioGroup group;

	/**
	 * Mode group: the peilian button sets plType 1 and the peijia button sets plType 2.
	 */
	private RadioGroup pj;

	private MyListView listView;

	private NoScrollGridView carPrice;

	/**
	 * Must be checked before pushorder sends anything.
	 */
	private CheckBox Deatilsargen;

	private TextView Deatilsnumber;

	private Button Deatilsbtn;

	private ImageView HeadImage;

    private LinearLayout c1Root;

    private LinearLayout c2Root;

	private ImageView jian;

	private ImageView add;

	private LinearLayout coachDeatils_root;

	private RadioButton kemuOne;

	private RadioButton kemuTwo;

    /**
     * Class buttons, enabled only in mode 2, where the car grids are hidden.
     */
    private TextView c1;

    private TextView c2;

	private TextView DeatilsC1Time;

    private TextView DeatilsC2Time;

    private TextView xieyi;

	/**
	 * Set only by a successful coach load, so it stays null on the school path.
	 */
	DeatilsMess deatilsMess;
	private PhoneVerificationMess verificationMess;
	/**
	 * Set only by a successful school load.
	 */
	DrivingMess drivingMess;

    private CoachDeatlisOneAdapter adapter;

    private CoachDeatlisOneAdapter TwoAdapter;
	private CoachDeatlisListAdapter listAdapter;

	private CoachCarPriceAdapter carAdapter;
	private Homess homess;

    /**
     * C1 cars from either load. Entries are appended to whatever the list already holds.
     */
    private List<DeatilsMess.Coachcars> list = new ArrayList<>();

	private List<DeatilsMess.Coachcars> Twolist = new ArrayList<>();

	/**
	 * Replaced, not appended, by each successful load.
	 */
	private List<DeatilsMess.Ordercomms> ordercomm = new ArrayList<>();
	/**
	 * Given to carAdapter when it is created. Later loads give the adapter other lists through
	 * setData.
	 */
	private List<DeatilsMess.Coachprices> coachprices = new ArrayList<>();
	/**
	 * Id of the coach or school from the "id" extra. It is sent as clickid when loading and as
	 * acrptid when posting.
	 */
	private String userId;

	/**
	 * Hour count, kept between 0 and 4 by the buttons. It starts at 1 and is reset to 0 on every
	 * mode, class or car change.
	 */
	private int number = 1;
	/**
	 * Overwritten from the "type" extra in initView. "coach" picks the coach request and any other
	 * value picks the school request.
	 */
	private String Type = "coach";
    private int plType = 1; //1:陪练,2:陪驾
    private int C_type = 0; //0:C1,1:C2
    /**
     * Unit prices keyed "plc1", "plc2", "pjc1" and "pjc2". setMapCarPrice fills the map, and the
     * plus and minus buttons read it.
     */
    private Map<String, Object> Price = new HashMap<String, Object>();
    private float xueshiPric;
    /**
     * Set by getDriving from the coach price list: driLicClass 0 goes to plPrcie and 1 goes to
     * pjPrcie.
     */
    private double plPrcie ;
    private double pjPrcie ;

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Type is read from the intent in initView, so initView must run before this, as initBar
		// does.
		if (Type.equals("coach")) {
			getCenterDeatilsData();
		} else {
			getDrivingData();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cocahdeatilsactivity_layout);
        // pushorder takes the user id for the order from this object.
        verificationMess = SharedPreferenceHelper.getPhoneVerification(this);
		initBar();
	}

	/**
	 * 初始化标题栏
	 */
	private void initBar() {
		tv_title_centre.setText("发起需求");
		// initView must come first because the requests in initData need userId and Type, which
		// initView reads.
		initView();
		initData();
	}
	/**
	 * 初始化控件
	 */
	@SuppressLint("ResourceAsColor")
    private void initView() {
        kemuOne= (RadioButton) findViewById(R.id.coachDeatils_kemuOne);
        kemuTwo= (RadioButton) findViewById(R.id.coachDeatils_kemuTwo);
        c1Root= (LinearLayout) findViewById(R.id.c1_rootView);
        c2Root= (LinearLayout) findViewById(R.id.c2_rootView);
        xieyi= (TextView) findViewById(R.id.xieyi);
        c1= (TextView) findViewById(R.id.c1);
        c2= (TextView) findViewById(R.id.c2);
		// The starting intent must carry extras. Without them getExtras() returns null and this
		// line throws.
		Type = getIntent().getExtras().getString("type");
		userId = getIntent().getExtras().getString("id");
		more = (TextView) findViewById(R.id.coachDeatils_more);
		coachDeatils_root = (LinearLayout) findViewById(R.id.coachDeatils_root);
		listAdapter = new CoachDeatlisListAdapter(this, ordercomm);
		HeadImage = (ImageView) findViewById(R.id.coachDeatils_image);
		jian = (ImageView) findViewById(R.id.coachDeatils_jian);
		add = (ImageView) findViewById(R.id.coachDeatils_add);
		DeatilsName = (TextView) findViewById(R.id.coachDeatils_name);
		DeatilsCarNumber = (TextView) findViewById(R.id.coachDeatils_carNumber);
		DeatilskouBei = (TextView) findViewById(R.id.coachDeatils_koubei);
		DeatilsCone = (NoScrollGridView) findViewById(R.id.coachDeatils_Cone);
		Deatilsprice = (TextView) findViewById(R.id.coachDeatils_price);
		cTwo = (NoScrollGridView) findViewById(R.id.coachDeatils_cTwo);
		group = (RadioGroup) findViewById(R.id.coachDeatils_grou);
		Deatilsargen = (CheckBox) findViewById(R.id.coachDeatils_argen);
		Deatilsnumber = (TextView) findViewById(R.id.coachDeatils_number);
		Deatilsbtn = (Button) findViewById(R.id.coachDeatils_btn);
		listView = (MyListView) findViewById(R.id.coachDeatils_listView);
		carPrice = (NoScrollGridView) findViewById(R.id.coachDeatils_carPrice);
		adapter = new CoachDeatlisOneAdapter(this, list);
		TwoAdapter = new CoachDeatlisOneAdapter(this, Twolist);
		carAdapter = new CoachCarPriceAdapter(this, coachprices);
		pj = (RadioGroup) findViewById(R.id.coachDeatils_pj);
	    // The defaults are checked before the listeners are attached, so onCheckedChangeListener
	    // does not run for them. subject and orderclass keep their field values, which match mode
	    // 1.
	    group.check(R.id.coachDeatils_kemuOne);
		pj.check(R.id.coachDeatils_peilian);
		Deatilsnumber.setText( number + "学时");
        cTwo.setAdapter(TwoAdapter);
		DeatilsCone.setAdapter(adapter);
		listView.setAdapter(listAdapter);
		carPrice.setAdapter(carAdapter);
		add.setOnClickListener(onClickListener);
		jian.setOnClickListener(onClickListener);
		more.setOnClickListener(onClickListener);
		Deatilsbtn.setOnClickListener(onClickListener);
		group.setOnCheckedChangeListener(onCheckedChangeListener);
		pj.setOnCheckedChangeListener(onCheckedChangeListener);
        cTwo.setOnItemClickListener(cTwoListener);
        c1 .setOnClickListener(onClickListener);
        c2 .setOnClickListener(onClickListener);
        DeatilsCone.setOnItemClickListener(ConeListener);
        xieyi .setOnClickListener(onClickListener);
        Deatilsbtn .setOnClickListener(onClickListener);
        // Starts with C1 styled as chosen (untext background, black text) and both class buttons
        // disabled, the state mode 1 uses.
        c1.setBackgroundResource(R.drawable.coachdeatils_gridview_untext_bg);
        c2 .setBackgroundResource(R.drawable.coachdeatils_gridview_text_bg);
        c1.setTextColor(getResources().getColor(R.color.black_00));
        c2.setTextColor(getResources().getColor(R.color.white));
        c1.setEnabled(false);
        c2.setEnabled(false);
	}

	/**
	 * Choosing a C2 car marks only that row, clears the C1 grid through message 1111, switches the
	 * class to C2 and resets the hours to 0.
	 */
	AdapterView.OnItemClickListener cTwoListener= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			for(int i = 0;i<Twolist.size();i++){
				Twolist.get(i).setSelecter(false);
			}
			// carclassid is the id the adapter reports for the tapped row. pushorder sends it in
			// mode 1.
			carclassid = String.valueOf(TwoAdapter.getItemId(position));
			Twolist.get(position).setSelecter(true);
			// Handled later on the main thread. It clears the C1 grid's selection and styles c2 as
			// chosen, the same look a tap on c2 gives.
			handler.sendEmptyMessage(1111);
			TwoAdapter.setData(Twolist);

            C_type = 1;
            driveclass="C2";
            // Hours go back to 0 so the next plus prices them with the new class's Price entry.
            number=0;
            Deatilsnumber.setText( number + "学时");
            Deatilsprice.setText(number + "元");
		}
	};


	/**
	 * Created on the main thread, so each message runs there after the current callback returns.
	 * 1111 and 2222 keep the two grids mutually exclusive and restyle the class buttons. 3333
	 * splits the coach's cars into the grids.
	 */
	Handler handler = new Handler(){
		@SuppressLint("ResourceAsColor")
        @Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1111:
					adapter.setAllSelecter();
                    c1.setBackgroundResource(R.drawable.coachdeatils_gridview_text_bg);
                    c2 .setBackgroundResource(R.drawable.coachdeatils_gridview_untext_bg);
                    c1.setTextColor(getResources().getColor(R.color.white));
                    c2.setTextColor(getResources().getColor(R.color.black_00));
					break;
				case 2222:
					TwoAdapter.setAllSelecter();
                    c1.setBackgroundResource(R.drawable.coachdeatils_gridview_untext_bg);
                    c2 .setBackgroundResource(R.drawable.coachdeatils_gridview_text_bg);
                    c1.setTextColor(getResources().getColor(R.color.black_00));
                    c2.setTextColor(getResources().getColor(R.color.white));
					break;
				case 3333:
					// Only the coach load posts 3333, after it has set deatilsMess.
					MarkCoacher(deatilsMess);
					break;
			}
		}
	};
    /**
     * Mirror of cTwoListener for the C1 grid: marks one row, clears the C2 grid through message
     * 2222, sets class C1 and resets the hours.
     */
    AdapterView.OnItemClickListener ConeListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            carclassid = String.valueOf(adapter.getItemId(position));
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setSelecter(false);
            }
            list.get(position).setSelecter(true);

            handler.sendEmptyMessage(2222);
            adapter.setData(list);

            C_type=0;
            number=0;
            driveclass="C1";
            Deatilsnumber.setText( number + "学时");
            Deatilsprice.setText(number + "元");
        }
    };
    private double jiage=0;

	/**
	 * Shared by the mode group pj and the subject group. Calling setChecked on kemuOne or kemuTwo
	 * inside the mode cases fires this listener again for group, which sets subject once more to
	 * the same value.
	 */
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			switch (checkedId) {
				// Mode 1 shows both car grids and defaults to subject "two". The class buttons are
				// disabled because the class comes from the grid pick.
				case R.id.coachDeatils_peilian:
                     kemuTwo.setChecked(false);
                     kemuOne.setChecked(true);
					subject = "two";
					orderclass = "tran";
                    kemuOne.setVisibility(View.VISIBLE);
					plType =1;
					number=0;
					Deatilsnumber.setText( number + "学时");
					Deatilsprice.setText(number + "元");
                    DeatilsCone.setVisibility(View.VISIBLE);
                    cTwo.setVisibility(View.VISIBLE);
                    c1.setEnabled(false);
                    c2.setEnabled(false);
					break;
				// Mode 2 hides the subject-two button and both car grids, clears any grid
				// selection and carclassid, and lets c1 and c2 choose the class.
				case R.id.coachDeatils_peijia:
					subject = "three";
					orderclass = "driver";
                    kemuOne.setVisibility(View.GONE);
					plType =2;
                   kemuTwo.setChecked(true);
                    kemuOne.setChecked(false);
					DeatilsCone.setVisibility(View.GONE);
					cTwo.setVisibility(View.GONE);
                    c1.setEnabled(true);
                    c2.setEnabled(true);
					number=0;
					Deatilsnumber.setText( number + "学时");
					Deatilsprice.setText(number + "元");
                    adapter.setAllSelecter();
                    TwoAdapter.setAllSelecter();
                    carclassid = "";
					break;
                case R.id.coachDeatils_kemuOne:
                    subject = "two";
                    break;
                case R.id.coachDeatils_kemuTwo:
                    subject = "three";
                    break;
			}
		}
	};
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // These buttons work only in mode 2. Each class switch restyles both buttons and
                // resets the hours and the shown price to 0.
                case R.id.c1:
                    driveclass="C1";
                    c1.setBackgroundResource(R.drawable.coachdeatils_gridview_untext_bg);
                    c2 .setBackgroundResource(R.drawable.coachdeatils_gridview_text_bg);
                    c1.setTextColor(getResources().getColor(R.color.black_00));
                    c2.setTextColor(getResources().getColor(R.color.white));
                    C_type = 0;
                    number=0;
                    Deatilsnumber.setText( number + "学时");
                    Deatilsprice.setText(number + "元");
                    break;
                case R.id.c2:
                    driveclass="C2";
                    c1.setBackgroundResource(R.drawable.coachdeatils_gridview_text_bg);
                    c2 .setBackgroundResource(R.drawable.coachdeatils_gridview_untext_bg);
                    c1.setTextColor(getResources().getColor(R.color.white));
                    c2.setTextColor(getResources().getColor(R.color.black_00));
                    C_type =1;
                    number=0;
                    Deatilsnumber.setText( number + "学时");
                    Deatilsprice.setText(number + "元");
                    break;
                // Opens the user agreement page in AgreementWebView, passing its address and title
                // as extras.
                case R.id.xieyi:
                    Intent coachinten = new Intent(CocahDeatilsActivity.this, AgreementWebView.class);
                    coachinten.putExtra("url", "http://www.coach-app.example/studv1/useragreement.htm");
                    coachinten.putExtra("name", "用户协议");
                    startActivity(coachinten);
                    break;
                case R.id.coachDeatils_jian:
                    // Without a price for the current mode and class (not loaded yet, or none sent)
                    // the count is left as it is.
                    if (Price.get((plType == 1 ? "pl" : "pj") + (C_type == 0 ? "c1" : "c2")) == null) {
                        break;
                    }
                        // The lookup uses the same key the check above used. For example, mode 2
                        // with C2 reads "pjc2".
                        switch (plType){
                            case 1:
                                switch (C_type){
                                    case 0:
                                        jiage = (double) Price.get("plc1");
                                        break;
                                    case 1:
                                        jiage = (double) Price.get("plc2");
                                        break;
                                }
                                break;
                            case 2:
                                switch (C_type){
                                    case 0:
                                        jiage = (double) Price.get("pjc1");
                                        break;
                                    case 1:
                                        jiage = (double) Price.get("pjc2");
                                        break;
                                }
                                break;
                        }
                    // At 0 the count stays 0. For example, at price 80.0 with 3 hours, minus gives
                    // 2 hours and shows "160.0元".
                    if (number > 0) {
                        number--;
                        Deatilsnumber.setText(number + "学时");
                        Deatilsprice.setText(number * jiage + "元");
                    }
                    break;
                case R.id.coachDeatils_add:
                    // As for the minus button, the unit price comes from the Price map by key, and
                    // without a price for the current mode and class no hour is added.
                    if (Price.get((plType == 1 ? "pl" : "pj") + (C_type == 0 ? "c1" : "c2")) == null) {
                        return;
                    }

                    switch (plType){
                        case 1:
                            switch (C_type){
                                case 0:
                                    jiage = (double) Price.get("plc1");
                                    break;
                                case 1:
                                    jiage = (double) Price.get("plc2");
                                    break;
                            }
                            break;
                        case 2:
                            switch (C_type){
                                case 0:
                                    jiage = (double) Price.get("pjc1");
                                    break;
                                case 1:
                                    jiage = (double) Price.get("pjc2");
                                    break;
                            }
                            break;
                    }

                    // Caps the count at 4: at 4 the toast shows and nothing changes. From 3 at
                    // price 100.0, plus gives 4 hours and "400.0元".
                    if(number > 3){
                        ToastUtils.showShort(CocahDeatilsActivity.this,"最大可添加4个学时");
                        return;
                    }
                    number ++;
                    Deatilsnumber.setText(number + "学时");
                    Deatilsprice.setText(number * jiage + "元");
                    break;

                case R.id.coachDeatils_btn:
                    pushorder();
                    break;

                case R.id.coachDeatils_more:
                    // Neither page has loaded yet (or its load failed): there are no comments to open.
                    if (deatilsMess == null && drivingMess == null) {
                        break;
                    }
                    Intent intent = new Intent(CocahDeatilsActivity.this,
                            ContentListActivity.class);
                    // deatilsMess is set only by a coach load. When it is null, the driving-school
                    // data is used, with type "2" instead of "1".
                    if (deatilsMess != null) {
                        intent.putExtra("id", "" + deatilsMess.getCoachid());
                        intent.putExtra("type", "1");
                    } else {
                        intent.putExtra("id", "" + drivingMess.getDrivingId());
                        intent.putExtra("type", "2");
                    }
                    startActivity(intent);
                    break;
            }
        }
    };
    private String subject = "two";
    private String carclassid = "";
    private String driveclass = "C1";
    private String orderclass = "tran";

    /**
     *获取教练详情数据
     */
    @SuppressLint("ShowToast")
    public void getCenterDeatilsData() {
        // Sends clicktype "coach" with the coach id. The progress dialog is closed in both the
        // success and the error callback.
        Map<String, String> params = new HashMap<>();
        params.put("clicktype", "coach");
        params.put("clickid", userId);
        DialogUtil.startProgressDialog(CocahDeatilsActivity.this);
        VolleyRequest.RequestPsst(CocahDeatilsActivity.this,
                "http://www.coach-app.example/studv1/acporderitem.htm", "settpass", params, new VolleyInterface(
                        this, VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onMySuess(String result) {
                        DialogUtil.stopProgressDialog();
                        BaseResponse<DeatilsMess> baseResponse = null;
                        // If parsing fails, baseResponse stays null and the callback returns with
                        // no toast, after the dialog has already closed.
                        try {
                            baseResponse = new HttpAnalyze()
                                    .analyze(
                                            result,
                                            new TypeToken<BaseResponse<DeatilsMess>>() {
                                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (baseResponse == null) {
                            return;
                        }
                        if (baseResponse.isSuccess()) {
                            deatilsMess = baseResponse.getData();
                            // ordercomm is replaced with the server's list, and listAdapter is
                            // given that new list.
                            ordercomm = baseResponse.getData().getOrdercomms();
                            listAdapter.setData(ordercomm);
                            DeatilsName.setText("教练："
                                    + deatilsMess.getCoachname());
                            MyImageLoader.addImageNoWH("http://www.coach-app.example/"
                                    + deatilsMess.getCoachheadimg(), HeadImage);
                            // The car count is the size of the coach's car list. getCoachcars()
                            // must not be null here, and MarkCoacher relies on it as well.
                            DeatilsCarNumber.setText("("
                                    + deatilsMess.getCoachcars().size()
                                    + "台教练车)");
                            DeatilskouBei.setText("口碑："
                                    + deatilsMess.getCommScore());
                            // Splitting the cars is queued rather than done inline, so it runs
                            // after this callback has finished.
                            handler.sendEmptyMessage(3333);
                            // Without a price list, Price keeps what it held, and plus and minus
                            // do nothing when it has no entry for the current key.
                            if(deatilsMess.getCoachprices()!=null){
                            coachpList = deatilsMess.getCoachprices();
                            // Cleared first so that keys from an earlier load do not survive when
                            // the new list lacks them.
                            Price.clear();
                            setMapCarPrice(coachpList);
                            carAdapter.setData(deatilsMess.getCoachprices());
                            getDriving(deatilsMess.getCoachprices());}
                            ToastUtils.showShort(CocahDeatilsActivity.this,baseResponse.getMessage());
                        } else {
                            ToastUtils.showShort(CocahDeatilsActivity.this, baseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        DialogUtil.stopProgressDialog();
                        ToastUtils.showShort(CocahDeatilsActivity.this, "网络异常");
                    }
                });
    }
    /**
     * Keeps the last price seen for driLicClass 0 and for 1, and skips other values. On an empty
     * list both fields keep their old values.
     */
    public void getDriving(List<DeatilsMess.Coachprices> coachprices){

        for(DeatilsMess.Coachprices coac : coachprices){
            switch (coac.getDriLicClass()){
                case 0:
                    plPrcie = coac.getPrice(); //陪练价格
                    break;
                case 1:
                    pjPrcie = coac.getPrice(); //陪驾价格
                    break;
            }
        }
    }

    /**
     *获取驾校详情数据
     */
    @SuppressLint("ShowToast")
    public void getDrivingData(){
        // Same endpoint as the coach load, but with clicktype "driving" and the school id.
        Map<String, String> params = new HashMap<>();
        params.put("clicktype", "driving");
        params.put("clickid", userId);
        DialogUtil.startProgressDialog(CocahDeatilsActivity.this);
        VolleyRequest.RequestPsst(CocahDeatilsActivity.this,
                "http://www.coach-app.example/studv1/acporderitem.htm", "settpass", params, new VolleyInterface(
                        this, VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onMySuess(String result) {
                        DialogUtil.stopProgressDialog();
                        BaseResponse<DrivingMess> baseResponse = null;
                        try {
                            baseResponse = new HttpAnalyze()
                                    .analyze(
                                            result,
                                            new TypeToken<BaseResponse<DrivingMess>>() {
                                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (baseResponse == null) {
                            return;
                        }
                        if (baseResponse.isSuccess()) {
                            drivingMess = baseResponse.getData();
                            markDrivingData(drivingMess);
                            DeatilsName.setText(drivingMess.getName());
                            MyImageLoader.addImageNoWH("http://www.coach-app.example/"
                                    + drivingMess.getDrivingLogo(), HeadImage);
                            // The school's car count is the sum of the C1 and C2 counts the server
                            // reports, not the size of havcars.
                            DeatilsCarNumber.setText("("
                                    + (drivingMess.getConeCarNum()
                                    + drivingMess.getCtwoCarNum())
                                    + "台教练车)");
                            DeatilskouBei.setText("口碑："
                                    + drivingMess.getCommScore());
                            ToastUtils.showShort(CocahDeatilsActivity.this,
                                    baseResponse.getMessage());
                        } else {
                            ToastUtils.showShort(CocahDeatilsActivity.this,
                                    baseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        DialogUtil.stopProgressDialog();
                        ToastUtils.showShort(CocahDeatilsActivity.this, "网络异常");
                    }
                });
    }
	/**
	 * 赋值
	 *
	 * @param mess
	 */
	public void MarkCoacher(DeatilsMess mess) {
		// Sorts each car by driLicClass into list (0) or Twolist (1), adding to what they already
		// hold, and skips any other class. Then gives both lists to the grid adapters.
		for (int i = 0; i < mess.getCoachcars().size(); i++) {
			Log.i("wan", "i----" + i);
			DeatilsMess.Coachcars coachcars = mess.getCoachcars().get(i);

			switch (coachcars.getDriLicClass()) {
				case 0:
					list.add(coachcars);
					break;
				case 1:
					Twolist.add(coachcars);
					break;
			}

		}

		if (list != null) {
			adapter.setData(list);
		}
		if (Twolist != null) {
			TwoAdapter.setData(Twolist);
		}
	}

	/**
	 * 驾校详情填充
	 */
	public void markDrivingData(DrivingMess drivingMess) {

		// Copies each school car into a Coachcars, so the school page uses the same grids and
		// adapters as the coach page. The copy keeps name, class id, car id and license class.
		for (int i = 0; i < drivingMess.getHavcars().size(); i++) {
			DrivingMess.Havcars havcars = drivingMess.getHavcars().get(i);
			DeatilsMess.Coachcars coachcars = new DeatilsMess.Coachcars();
			switch (havcars.getDriLicClass()) {
				case 0:
					coachcars.setCarName(havcars.getCarName());
					coachcars.setCartClassId(havcars.getCartClassId());
					coachcars.setCoachcarId(havcars.getHavcarId());
					coachcars.setDriLicClass(havcars.getDriLicClass());

					list.add(coachcars);
					break;
				case 1:
					coachcars.setCarName(havcars.getCarName());
					coachcars.setCartClassId(havcars.getCartClassId());
					coachcars.setCoachcarId(havcars.getHavcarId());
					coachcars.setDriLicClass(havcars.getDriLicClass());
					Twolist.add(coachcars);
					break;
			}
		}

		if (list != null) {
			adapter.setData(list);
		}
		if (Twolist != null) {
			TwoAdapter.setData(Twolist);
		}

		// The comments list from the school response, given to the adapter only when it is not
		// null.
		ordercomm = drivingMess.getOrdercomms();
		if (ordercomm != null) {
			listAdapter.setData(ordercomm);
		}
		// School prices are converted to Coachprices so that the price grid and setMapCarPrice
		// work on one list type. The list is replaced, not appended.
		coachpList = new ArrayList<>();
		for (int i = 0; i < drivingMess.getDrivingprices().size(); i++) {
			DrivingMess.Drivingprices drivingpr = drivingMess.getDrivingprices().get(i);
			DeatilsMess.Coachprices coachprices = new DeatilsMess.Coachprices();
			coachprices.setCoachPriceId(drivingpr.getDrivingPriceId());
			coachprices.setDriLicClass(drivingpr.getDriLicClass());
			coachprices.setPrice(drivingpr.getPrice());
			coachprices.setSubClass(drivingpr.getSubClass());
			coachpList.add(coachprices);
		}
		if (coachpList != null) {
			carAdapter.setData(coachpList);
			Price.clear();
			setMapCarPrice(coachpList);
		}
	}

	List<DeatilsMess.Coachprices> coachpList;
	/**
	 * Adds entries to Price without clearing it, so both callers clear it first. A null list
	 * changes nothing. For example, subClass 1, driLicClass 0 and price 120 put 120 under "pjc1".
	 */
	public void setMapCarPrice(List<DeatilsMess.Coachprices> coachpList){
		if(coachpList !=null){

			for(DeatilsMess.Coachprices coachprices : coachpList){
				// Keys are built from two codes. subClass 0 gives the "pl" prefix and 1 gives
				// "pj". driLicClass 0 gives the "c1" suffix and 1 gives "c2". A later entry with the
				// same pair overwrites an earlier one. Any other code is ignored.
				switch(coachprices.getSubClass()){
					case 0:
						switch (coachprices.getDriLicClass()){
							case 0:
								Price.put("plc1",coachprices.getPrice());
								break;
							case 1:
								Price.put("plc2",coachprices.getPrice());
								break;
						}
						break;
					case 1:
						switch (coachprices.getDriLicClass()){
							case 0:
								Price.put("pjc1",coachprices.getPrice());
								break;
							case 1:
								Price.put("pjc2",coachprices.getPrice());
								break;
						}
						break;
				}
			}
			Log.i("wan",Price.size()+"");
		}
	}

        /**
         * Validates in order: the agreement box, a car type in mode 1, then a non-zero hour count.
         * The first failure shows a toast and stops. Otherwise it posts the order, and on success
         * it opens OrderDeatilsActivity and closes this page.
         */
        public void pushorder() {
        Map<String, String> params = new HashMap<>();

        if (!Deatilsargen.isChecked()) {
            ToastUtils.showShort(this, "您还没有同意发布需求条款");
        } else {

			if(plType == 1){
				// Mode 2 clears carclassid and never sends it, so this check applies only in mode
				// 1.
				if(carclassid.equals("")){
					ToastUtils.showShort(this,"请选择车型");
					return;
				}
				params.put("carclassid", carclassid);//车型
			}

            // aceptclass follows the page type: "coach" for a coach and "driving" for anything
            // else.
            if (Type.equals("coach")) {
                params.put("aceptclass","coach");
            } else {
                params.put("aceptclass", "driving");
            }
            params.put("acrptid", userId);
            // verificationMess was read in onCreate, and userid is taken from it.
            params.put("userid", verificationMess.getUserId());
            params.put("driveclass",driveclass);//驾照等级
            params.put("orderclass",orderclass);//发单类型

            // subject is sent only in mode 1. For example, mode 1 with a C1 car and 2 hours sends
            // period "2", subject "two", driveclass "C1" and orderclass "tran".
            if (number != 0) {
                params.put("period", number + "");//陪练时长
				if(plType==1){
					params.put("subject",subject); //科目
				}
            } else {
                ToastUtils.showShort(this, "请选择学车学时!");
                return;
            }

            DialogUtil.startProgressDialog(CocahDeatilsActivity.this);
            VolleyRequest.RequestPsst(CocahDeatilsActivity.this,
                    "http://www.coach-app.example/studv1/pushorder.htm", "settpass", params, new VolleyInterface(
                            this, VolleyInterface.mListener,
                            VolleyInterface.mErrorListener) {
                        @Override
                        public void onMySuess(String result) {
                            DialogUtil.stopProgressDialog();
                            BaseResponse<DeatilsMess> baseResponse = null;
                            try {
                                baseResponse = new HttpAnalyze()
                                        .analyze(result,
                                                new TypeToken<BaseResponse<DeatilsMess>>() {
                                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (baseResponse == null) {
                                return;
                            }
                            // On success this page is finished, so back navigation from the order
                            // page skips it.
                            if (baseResponse.isSuccess()) {
                                ToastUtils.showShort(CocahDeatilsActivity.this, baseResponse.getMessage());
                                Intent intent = new Intent(
                                        CocahDeatilsActivity.this,
                                        OrderDeatilsActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtils.showShort(CocahDeatilsActivity.this, baseResponse.getMessage());
                            }
                        }

                        @Override
                        public void onMyError(VolleyError error) {
                            DialogUtil.stopProgressDialog();
                            ToastUtils.showShort(CocahDeatilsActivity.this, "网络异常");
                        }
                    });
        }
    }
}
