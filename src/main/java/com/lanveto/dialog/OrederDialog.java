/*
 * Shows a dialog with four order-state buttons, a date button and a date picker. The four state
 * buttons hand their clicks to a DialogListener, while the date button only reveals a bottom
 * layout. All views are looked up in onCreate, so they exist only once the dialog has first been
 * shown, and setDialogListener must be called before any state button is tapped.
 */
package com.lanveto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanveto.R;

import java.util.Calendar;

public class OrederDialog extends Dialog implements
		android.view.View.OnClickListener {
	private Button id_bt_pop_yfk,id_bt_pop_wfk,id_bt_pop_ywc,id_bt_pop_wwc,id_bt_pop_riqi;
	private Context context;
	/**
	 * Holds the last date picked, in the DatePicker's own terms, so mMonth is zero-based (January
	 * is 0). These fields stay 0 until the user changes the date.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	private EditText id_tv_pop;
	private DatePicker new_act_date_picker;
	private DialogListener listener;
	public void setDialogListener(DialogListener listener){
		this.listener=listener;
	}
	public OrederDialog(Context context, int them) {
		super(context, them);
		this.context = context;
	}
	/**
	 * Has one callback per state button. onClick chooses which one to call from the pressed view's
	 * id.
	 */
	public interface DialogListener  {
		public void AccountPaid();//已付款
		public void ToCommplete();//已完成
		public void NonPayment();//未付款
		public void NotComplete();//未完成
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android accepts window features only before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop);
		id_bt_pop_yfk=(Button) findViewById(R.id.id_bt_pop_yfk);
		id_bt_pop_wfk=(Button) findViewById(R.id.id_bt_pop_wfk);
		id_bt_pop_ywc=(Button) findViewById(R.id.id_bt_pop_ywc);
		id_bt_pop_wwc=(Button) findViewById(R.id.id_bt_pop_wwc);
		id_bt_pop_riqi=(Button) findViewById(R.id.id_bt_pop_riqi);
		id_bt_pop_yfk.setOnClickListener(this);
		id_bt_pop_wfk.setOnClickListener(this);
		id_bt_pop_ywc.setOnClickListener(this);
		id_bt_pop_wwc.setOnClickListener(this);
		id_bt_pop_riqi.setOnClickListener(this);
		id_tv_pop=(EditText) findViewById(R.id.id_tv_pop);
		new_act_date_picker = (DatePicker) this.findViewById(R.id.new_act_date_picker);
		// Calendar.MONTH is zero-based, which is the form DatePicker.init expects, so month passes
		// through unchanged.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		new_act_date_picker.init(year, month, day, new OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
			}
		});
		id_ll_pop_buttom=(LinearLayout) findViewById(R.id.id_ll_pop_buttom);
	}
	
	private LinearLayout id_ll_pop_buttom;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_bt_pop_yfk://已付款
			listener.AccountPaid();
			break;
		case R.id.id_bt_pop_wfk://未付款
			listener.NonPayment();
			break;
		case R.id.id_bt_pop_ywc://已完成
			listener.ToCommplete();
			break;
		case R.id.id_bt_pop_wwc://未完成
			listener.NotComplete();
			break;
		// Does not call the listener. It shows the bottom layout and sets this button's text, and
		// pressing it again repeats the same two steps.
		case R.id.id_bt_pop_riqi://确定
			id_ll_pop_buttom.setVisibility(View.VISIBLE);
			id_bt_pop_riqi.setText("确定");
			break;
		}
		
	}
	
}
