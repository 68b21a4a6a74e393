/*
 * Shows the details of one recharge order, passed in the rechargeOrder extra, and lets the user
 * continue to payment. initView fills the text fields from the order and toggles the discount,
 * flow and account-time rows according to which order fields are set and the rechargeFlow extra.
 * Tapping the add-fee area or its button encrypts and URL-encodes the order sequence and builds a
 * payment URL with the app token. It then opens that URL in ActivityWebContentActivity and closes
 * this screen.
 */
package com.lanvadex.kefu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.MyApp;
import com.lanvadex.kefu.bean.RechargeOrder;
import com.lanvadex.kefu.constant.SurfingConstant;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.DES3;
import com.lanvadex.kefu.util.GlobalVar;
import com.lanvadex.kefu.util.TextUtil;
import com.lanvadex.kefu.util.ULog;

import java.net.URLEncoder;

public class GetOrderActivity extends MyBaseActivity {
	private static String TAG = "GetOrderActivity";
	
	private Context context;
	/**
	 * Order from the intent; if the extra is absent it stays null and every field keeps its layout
	 * text.
	 */
	private RechargeOrder rechargeOrder;
	
	private RelativeLayout rl_orderFlow;
	private RelativeLayout rl_discountAmount;
	private TextView tv_orderSeq;
	private TextView tv_orderStatus;
	private TextView tv_rechargeNbr;
	private TextView tv_rechargeTime;
	private TextView tv_orderAmount;
	private TextView tv_orderFlow;
	private TextView tv_accountTime;
	private TextView tv_discountAmount;
	private LinearLayout ll_addFee;
	private Button btn_addFee;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view  = LayoutInflater.from(this).inflate(R.layout.getorder, null);
	    this.setContentView(view);
	    // No footer is built on this screen, but the shared footer index is still set.
	    GlobalVar.footer_index = 1;
	    CommonView.headView(this, view, "充值");
	    
	    SurfingConstant.Cur_className = TAG;
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	    context = GetOrderActivity.this;
		initView();
	}
	private void initView() {
		rl_orderFlow = (RelativeLayout) findViewById(R.id.rl_orderFlow);
		rl_discountAmount = (RelativeLayout) findViewById(R.id.rl_discountAmount);
		tv_orderSeq = (TextView) findViewById(R.id.tv_orderSeq);
		tv_orderStatus= (TextView) findViewById(R.id.tv_orderStatus);
		tv_rechargeNbr= (TextView) findViewById(R.id.tv_rechargeNbr);
		tv_rechargeTime= (TextView) findViewById(R.id.tv_rechargeTime);
		tv_orderAmount= (TextView) findViewById(R.id.tv_orderAmount);
		tv_orderFlow= (TextView) findViewById(R.id.tv_orderFlow);
		tv_accountTime= (TextView) findViewById(R.id.tv_accountTime);
		tv_discountAmount= (TextView) findViewById(R.id.tv_discountAmount);
		ll_addFee= (LinearLayout) findViewById(R.id.ll_addFee);
		btn_addFee= (Button) findViewById(R.id.btn_addFee);
		Intent intent = getIntent();
		rechargeOrder = (RechargeOrder) intent.getSerializableExtra("rechargeOrder");
		// Defaults to false, so without the extra a non-empty discount amount is shown in the
		// discount row.
		boolean rechargeFlow = intent.getBooleanExtra("rechargeFlow", false);
		if(rechargeOrder != null){
			tv_orderSeq.setText(rechargeOrder.getOrderSeq());
			tv_orderStatus.setText(rechargeOrder.getOrderStatus());
			tv_rechargeNbr.setText(rechargeOrder.getRechargeNbr());
			tv_rechargeTime.setText(rechargeOrder.getRechargeTime());
			// Filled first with the order amount; the flow branch below may overwrite it with the
			// discount amount.
			tv_orderAmount.setText(TextUtil.StrFormatSize(rechargeOrder.getOrderAmount()+" 元", "#707070", 0.8f));
			if(!TextUtils.isEmpty(rechargeOrder.getDiscountAmount())){
				// In the flow case the amount row shows the discount amount and the flow row shows
				// the order amount with an M unit, and the discount row is hidden. For example,
				// orderAmount 100 and discountAmount 95 show 95 元 and 100 M.
				if(rechargeFlow){
					rl_discountAmount.setVisibility(View.GONE);
					rl_orderFlow.setVisibility(View.VISIBLE);
					tv_orderAmount.setText(TextUtil.StrFormatSize(rechargeOrder.getDiscountAmount()+" 元", "#707070", 0.8f));
					tv_orderFlow.setText(TextUtil.StrFormatSize(rechargeOrder.getOrderAmount()+" M", "#707070", 0.8f));
				}else{
					rl_discountAmount.setVisibility(View.VISIBLE);
					tv_discountAmount.setText(TextUtil.StrFormatSize(rechargeOrder.getDiscountAmount()+" 元", "#707070", 0.8f));
				}
			}
			// The account-time row is made visible only when the order carries a non-empty account
			// time.
			if(!TextUtils.isEmpty(rechargeOrder.getAccountTime())){
				tv_accountTime.setText(rechargeOrder.getAccountTime());
				this.findViewById(R.id.rl_accountTime).setVisibility(View.VISIBLE);
			}
		}
		// Both views get the same listener type, and onClick routes both IDs to one case.
		ll_addFee.setOnClickListener(new myOnClickListener());
		btn_addFee.setOnClickListener(new myOnClickListener());
	}
    
    @Override
    protected void onStart() {
	super.onStart();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    public class myOnClickListener implements View.OnClickListener {
    	@Override
    	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_addFee:
			case R.id.btn_addFee:
				// The token comes from the application object; if it is empty, no page opens.
				String token = ((MyApp) context.getApplicationContext()).getToken();
				String orderSeq = rechargeOrder.getOrderSeq();
				try {
					// Encrypts the sequence, then URL-encodes the non-empty result for the payment
					// URL. If either step throws, the trace is printed and orderSeq keeps the
					// value from the last step that finished.
					orderSeq = DES3.encrypt(orderSeq, "", "");
					if(!TextUtils.isEmpty(orderSeq)){
						orderSeq = URLEncoder.encode(orderSeq, "UTF-8");
					}
					ULog.d(TAG, "orderSeq:" + orderSeq);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The payment page opens only when both token and orderSeq are non-empty;
				// otherwise the tap does nothing. finish removes this screen, so Back from the
				// page skips it.
				if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(orderSeq)){
					String url =SurfingConstant. rechargePayUrl(token,orderSeq);
					Intent intent = new Intent(GetOrderActivity.this, ActivityWebContentActivity.class);
					intent.putExtra("HTMLURL",url );
					intent.putExtra("HEADNAME","充值界面");
					startActivity(intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}
}
