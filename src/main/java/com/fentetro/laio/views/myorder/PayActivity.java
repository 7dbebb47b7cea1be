/*
 * Checkout screen for one order. onCreate reads the order extras and builds the views, then asks
 * the server for the order's payment data (10625). parseOrderInfo and loadView show either the
 * wallet, coupon and third-party rows or the class-hour rows, and the toggle clicks feed
 * calculateMoney, which splits the sum. The pay button sends 10626; the reply either opens the
 * WeChat web page, whose return triggers the 10566 feedback, or runs the Alipay PayTask on a
 * worker thread whose result comes back through mHandler as 10546. messageBack routes every server
 * reply by request code, and logOrder decides how each exit leaves the screen.
 */
package com.fentetro.laio.views.myorder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.fentetro.FentetroTeacherClient.R;
import com.fentetro.laio.activity.BaseTeaActivity;
import com.fentetro.laio.activity.StuReportDetailActivity;
import com.fentetro.laio.common.ConfigAll;
import com.fentetro.laio.common.ConfigallTea;
import com.fentetro.laio.common.IpAdressUtil;
import com.fentetro.laio.common.JsonTools;
import com.fentetro.laio.common.Utils;
import com.fentetro.laio.config.Config;
import com.fentetro.laio.tcp.DataLoadTask;
import com.fentetro.laio.views.weixin.WXWebActivity;
import com.fentetro.sdk.utils.Loading;
import com.fentetro.sdk.widget.base.Event;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One listener serves the balance, Alipay, WeChat and pay buttons, so onClick switches on the view
 * id.
 */
public class PayActivity extends BaseTeaActivity implements View.OnClickListener
{
	public static final String ORDER_ID = "order_id";// int
	public static final String ORDER_Num = "order_num";// String
	public static final String ORDER_PAY_TYPE = "pay_type";// int(1:支付全款，0支付定金)
	public static final String PRO_TYPE = "pro_type";// int(1:当前是拼车，0不是)
	/**
	 * Chooses the balance title in initView: the organisation account when true, the platform
	 * balance otherwise.
	 */
	public static final String IS_ORG = "is_org";// boolean
	/**
	 * When true and ConfigallTea.dpAuthData is present, the 10625 and 10626 requests also carry
	 * UpOrgUUID.
	 */
	public static final String IS_SHANGBAO = "is_shangbao";// boolean

	/**
	 * mPayType uses the same 0/1 values, and onCreate defaults it to 1 when the extra is absent.
	 */
	public static final int PAY_TYPE_DEPOSIT = 0;
	public static final int PAY_TYPE_ALL = 1;

	/**
	 * onActivityResult handles this code only with data and RESULT_OK, reading the "currentCoupon"
	 * extra into couponPay.
	 */
	public static final int REQUEST_CODE_USE_COUPON = 10010;// 优惠券
	/**
	 * Used to start WXWebActivity; onActivityResult acts on this code whatever the result code, so
	 * a cancelled page still leads to an exit or a feedback request.
	 */
	public static final int REQUEST_CODE_WX_PAY = 10011;// 微信支付

	/**
	 * 订单id
	 */
	public int mOrderId;
	/**
	 * 订单支付信息
	 */
	public OrderPayData orderPayData;

	private TextView orderNumTv;
	private TextView subMoneyTv;
	private LinearLayout detailLl;
	private LinearLayout detailContent;
	private TextView payBtn;

	private LinearLayout couponBtn;
	private TextView couponAvailableTv;
	private TextView couponUseTv;
	private LinearLayout memberMoneyBtn;
	private TextView memberMoneyAvailableTv;
	private TextView memberMoneyUseTv;
	private LinearLayout teacherMoneyBtn;
	private TextView teacherMoneyAvailableTv;
	private LinearLayout classHourBtn;
	private TextView classHourAvailableTv;
	private LinearLayout alipayLl;
	private TextView alipayBtn;
	private TextView wxPayBtn;
	private TextView alipayMoneyTv;

	private Drawable selectedDownIco;// 三方支付选择按钮
	private Drawable selectedNormalIco;
	private Drawable alipayIco;// 支付方式的按钮
	private Drawable wxPayIco;

	/**
	 * ic余额title
	 */
	private TextView yuETitle;
	private TextView txtVoucher;// 优惠券

	/************************ 做状态判断 ************************/
	// 是否为拼车来的订单详情
	public int ProType = 0;
	// 订单号
	public String mOrderNum="";
	// 订单号回传
	public String orderNumForFeedBack ="";
	// 是否是机构给自己的充值
	public boolean isOrg = false;
	/**
	 * 长连接支付时使用的参数
	 */
	public final int PAY_MODE_ALIPAY = 0;
	/**
	 * Sent as the "Source" field of the 10546 payment-result request.
	 */
	private int Source = 0;
	/**
	 * Sent as PayType in 10625 and 10626; with ProType 0, the value 0 switches the amount label to
	 * the deposit wording.
	 */
	public int mPayType = 0;
	/**
	 * Sent as PayPassWord in the 10626 request.
	 */
	private String PayPsd="";

	/** 优惠券 alipay sdk 通信返回是否能用重点参数 */
	private double payMoney = 0;
	/**
	 * Balance toggle; memberPay sets it, and calculateMoney reads it to deduct from LaioBalance.
	 */
	private boolean isMemberMoney = false;
	/**
	 * Wallet part of the sum as computed by calculateMoney, sent as LaioBalance for PayWay 0.
	 */
	private double memberMoney = 0;
	private boolean isAlipay = false;
	private boolean isWxPay = false;
	/**
	 * Remaining amount rounded to cents, shown as the sum still due through the third party.
	 */
	private double is3payMoney = 0;
	/**
	 * True by default. Exits then set RESULT_OK and finish; when false they open
	 * MyOrderDetailsActivity, or StuReportDetailActivity after a fully deducted payment.
	 */
	private boolean logOrder = true;// 是否自己下的单子
	private static final int RQF_PAY = 1;
	private boolean is_shangbao = false;// 是否商报
	/**
	 * Coupon picked through the coupon result; null means no coupon, which sends LaioTicketId 0.
	 */
	private CouponData currentCoupon;
	public static final int _3_PAY_TYPE_ALI = 0;
	public static final int _3_PAY_TYPE_WX = 1;

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs there. It takes the Alipay result string from the pay thread and forwards it without
	 * checking msg.what.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			String result = (String) msg.obj;
			submitOrderPayResult(result);
		}
	};

	/**
	 * Every reply first closes the wait dialog. 10625, 10626 and 10546 return early and skip
	 * super; 10566 and any other code fall through to super.messageBack.
	 */
	@Override
	public void messageBack(int requestCode, String message)
	{
		closeWaitDialog();
		switch (requestCode)
		{
		case 10625:// 获取订单详细信息
			parseOrderInfo(message);
			return;
		case 10626:// 订单支付获取签名信息
			parseOrderSignatureUrl(message);
			return;
		case 10546:// 订单支付结果回馈
			parseOrderPayResult(message);
			return;
			
		case 10566:// 微信支付结果返回，通知服务器支付完成
			JSONObject jsonObject= null;
			try {
				jsonObject = new JSONObject(message);
				int code = jsonObject.getInt("Code");
				// Code 1 means the server accepted the WeChat payment. The owner finishes with
				// RESULT_OK; otherwise the details screen opens in a new task and this screen is
				// not finished.
				if(code == 1){
					if (logOrder)
					{
						setResult(RESULT_OK);
						finish();
					}
					else
					{
						Intent i = new Intent(this, MyOrderDetailsActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("param_key", mOrderId);
						i.putExtra("param_key_two", ProType);
						i.putExtra("logOrder", false);
						startActivity(i);
					}
					
				}else{
					showPrompt(jsonObject.getString("Content"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showPrompt("微信支付结果异常");
			}
			break;
		default:
			break;
		}
		super.messageBack(requestCode, message);
	}
	

	/**
	 * 服务器返回订单状态时通知用户
	 * 
	 * @param requestCode
	 * @param errorJson
	 */
	@Override
	public void messageBackFailed(int requestCode, final String errorJson)
	{
		super.messageBackFailed(requestCode, errorJson);
		Toast.makeText(this, errorJson, Toast.LENGTH_SHORT).show();
		switch (requestCode)
		{
		case 10102:
		case 10100:
			showPrompt(errorJson, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					closePayActivity();
					dialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
		
	}
    /**
     * Same two exits as the other back paths, but neither branch sets RESULT_OK, and the non-owner
     * branch leaves this screen open under the details screen.
     */
    public void closePayActivity(){
    	if (logOrder)
        {
            finish();
        }
        else
        {
            Intent i = new Intent(this, MyOrderDetailsActivity.class);
            i.putExtra("param_key", mOrderId);
            i.putExtra("param_key_two", ProType);
            i.putExtra("logOrder", false);
            startActivity(i);
        }
    }
	/**
	 * 收银台页面 mOrderId 订单id mPayType 支付类型-0:支付定金;1:支付全款/尾款
	 * PayType为0，金额为订单定金，钱包抵扣只选余额; PayType为1，金额为订单金额，可以用优惠券
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_pay);
		Intent intent = getIntent();
		mOrderId = intent.getIntExtra(ORDER_ID, 0);
		// A missing extra means full payment (1), not the deposit.
		mPayType = intent.getIntExtra(ORDER_PAY_TYPE, 1);
		ProType = intent.getIntExtra(PRO_TYPE, ProType);
		// May be null when the extra is absent; initView guards the label, and loadView later
		// replaces it with the server's OrderNum.
		mOrderNum = intent.getStringExtra(ORDER_Num);
		isOrg    = intent.getBooleanExtra(IS_ORG, false);
		// Read with a literal key rather than a constant; it defaults to true, so callers that
		// omit it are treated as the order's owner.
		logOrder = intent.getBooleanExtra("logOrder", true);
		is_shangbao = intent.getBooleanExtra(IS_SHANGBAO, false);
		initView();

	}
	public void initView()
	{
		// setCompoundDrawables 需要先设置 bounds
		selectedDownIco = getResources().getDrawable(R.drawable.selected_down);
		selectedDownIco.setBounds(0, 0, selectedDownIco.getMinimumWidth(), selectedDownIco.getMinimumHeight());
		alipayIco = getResources().getDrawable(R.drawable.icon_alipay);
		wxPayIco = getResources().getDrawable(R.drawable.icon_wx_pay); 
		selectedNormalIco = getResources().getDrawable(R.drawable.selected_normal);
		selectedNormalIco.setBounds(0, 0, selectedNormalIco.getMinimumWidth(), selectedNormalIco.getMinimumHeight());
		
		alipayIco.setBounds(0, 0, alipayIco.getMinimumWidth(), alipayIco.getMinimumHeight());
		wxPayIco.setBounds(0, 0, wxPayIco.getMinimumWidth(), wxPayIco.getMinimumHeight());

		orderNumTv = (TextView) findViewById(R.id.order_num_tv);
		subMoneyTv = (TextView) findViewById(R.id.sub_money_tv);
		detailLl = (LinearLayout) findViewById(R.id.detail_ll);
		detailContent = (LinearLayout) findViewById(R.id.detail_content);

		payBtn = (TextView) findViewById(R.id.pay_btn);

		couponBtn = (LinearLayout) findViewById(R.id.coupon_btn);
		couponAvailableTv = (TextView) findViewById(R.id.coupon_available_tv);
		couponUseTv = (TextView) findViewById(R.id.coupon_use_tv);
		classHourBtn = (LinearLayout) findViewById(R.id.class_hour_btn);
		classHourAvailableTv = (TextView) findViewById(R.id.class_hour_available_tv);
		teacherMoneyBtn = (LinearLayout) findViewById(R.id.teacher_money_btn);
		teacherMoneyAvailableTv = (TextView) findViewById(R.id.teacher_money_available_tv);
		memberMoneyBtn = (LinearLayout) findViewById(R.id.member_money_btn);
		memberMoneyAvailableTv = (TextView) findViewById(R.id.member_money_available_tv);
		memberMoneyUseTv = (TextView) findViewById(R.id.member_money_use_tv);
		alipayLl = (LinearLayout) findViewById(R.id.alipay_ll);
		alipayBtn = (TextView) findViewById(R.id.alipay_btn);
		wxPayBtn = (TextView) findViewById(R.id.wxPay_btn);
		alipayMoneyTv = (TextView) findViewById(R.id.alipay_monty_tv);
		yuETitle = (TextView) findViewById(R.id.yu_e_title);
		txtVoucher = (TextView) findViewById(R.id.txt_voucher);

		couponBtn.setOnClickListener(this);
		memberMoneyBtn.setOnClickListener(this);
		alipayBtn.setOnClickListener(this);
		wxPayBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		txtVoucher.setText("优惠券");
		// Early label from the extra so the number shows before the 10625 reply arrives.
		if (mOrderNum != null) {
			orderNumTv.setText("订单编号：" + mOrderNum);
		}
		if (isOrg)
		{
			yuETitle.setText("机构账户余额");
		}
		else
		{
			yuETitle.setText("平台余额");
		}
		// Called last so every view and listener exists before the reply can reach loadView.
		getOrderInfo();
	}

	/**
	 * Goes through the decimal strings so the result is exact in cents. For example, 0.3 - 0.1
	 * gives 0.2 here, where plain double subtraction gives 0.19999999999999998.
	 */
	public double subtract(double vaule1, double value2)
	{
		BigDecimal bigDecimal1 = new BigDecimal(vaule1 + "");
		BigDecimal bigDecimal2 = new BigDecimal(value2 + "");
		return bigDecimal1.subtract(bigDecimal2).doubleValue();
	}

	/**
	 * 数据接收回来后通知ui更新
	 */
	public void loadView()
	{
		if (orderPayData == null)
		{

		} else
		{
			orderNumTv.setText("订单编号：" + orderPayData.OrderNum);
			// The deposit label appears only for a non-carpool order paid as a deposit; every
			// other combination shows the order amount.
			if (ProType == 0 && mPayType == 0)
			{
				subMoneyTv.setText("应付定金：￥" + orderPayData.PaySum);
			}else
			{
				subMoneyTv.setText("订单金额：￥" + orderPayData.PaySum);
			}
			
			// PayWay 0 is the wallet path, with coupon, balance and third party; any other value
			// shows the class-hour and teacher-balance rows, and calculateMoney is not run.
			if (orderPayData.PayWay == 0)
			{
				couponBtn.setVisibility(View.VISIBLE);
				memberMoneyBtn.setVisibility(View.VISIBLE);
				alipayLl.setVisibility(View.VISIBLE);
				classHourBtn.setVisibility(View.GONE);
				teacherMoneyBtn.setVisibility(View.GONE);
				couponAvailableTv.setText(orderPayData.LaioTickectEnabled+"张可用");
				memberMoneyAvailableTv.setText("￥"+orderPayData.LaioBalance);
				// The balance and Alipay flags are set before calculateMoney, so the first split
				// already takes the balance first and leaves the rest to Alipay.
				memberPay(true);
				aliPay(true);
				calculateMoney();
			} else
			{
				couponBtn.setVisibility(View.GONE);
				memberMoneyBtn.setVisibility(View.GONE);
				alipayLl.setVisibility(View.GONE);
				classHourBtn.setVisibility(View.VISIBLE);
				teacherMoneyBtn.setVisibility(View.VISIBLE);
				classHourAvailableTv.setText(orderPayData.ICTimes+"学时可用");
				teacherMoneyAvailableTv.setText("￥"+orderPayData.ICBalance);
				if (!orderPayData.ICInfo.equals("")) {
					showPrompt(orderPayData.ICInfo);
				}
			}
		}
	}

	/**
	 * 获取签名连接
	 */
	public void getOrderSignatureUrl()
	{
		if (orderPayData != null)
		{

			if (orderPayData.PayWay == 0)
			{
				if (isMemberMoney || isAlipay || isWxPay)
				{
					if (payMoney > 0)
					{
						showPrompt("请选择剩余金额支付方式");
						return;
					}
				} else
				{
					showPrompt("请选择支付方式");
					return;
				}
			}
			// Final because the WeChat branch fills it later inside the UI-thread runnable.
			final Map<String, Object> map = new HashMap<String, Object>();
			map.put("OrderId", mOrderId);
			map.put("PayType", mPayType);
			map.put("PayPassWord", PayPsd);
			
			/* 余额使用 */
			map.put("PayWay", orderPayData.PayWay); // 支付方式-0:钱包抵扣；1:学时抵扣
			if (orderPayData.PayWay == 0)
			{
				// 电子钱包和优惠券
				map.put("LaioBalance", memberMoney);
				// Only the selected coupon's TicketId is sent; the server receives no amounts
				// other than LaioBalance.
				if (currentCoupon != null)
				{
					map.put("LaioTicketId", currentCoupon.TicketId);
				} else
				{
					map.put("LaioTicketId", 0);
				}
			} else
			{
				// 学时抵扣 电子钱包和优惠券
				map.put("LaioBalance", 0);
				map.put("LaioTicketId", 0);
			}
			if(is_shangbao && ConfigallTea.dpAuthData != null){
				map.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
			}
			// Shown before either branch and closed by messageBack when the 10626 reply arrives.
			showWaitDialog();
			if(isWxPay){
				// Overwrites the PayWay put above with 2, so a WeChat request always reports
				// PayWay 2, even for the class-hour path.
				map.put("PayWay",2);
				map.put("WXAppName", "laio");
				map.put("WXTradeType", 2);  //交易类型 1 app 2 手机网页
				
				// The public IP lookup is network I/O, which Android forbids on the main thread;
				// the result is put in the map and the request is sent back on the UI thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						final String netIp = IpAdressUtil.GetNetIpByJsoup();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mylog.i("netIp:"+netIp);
								map.put("WXSpbillCreateIp", netIp);
								DataLoadTask.getInstance().loadData((short) 10626, JsonTools.ConvertJsonDataNew(map),
										PayActivity.this);
							}
						});
					}
				}).start();
				
			}else{
				DataLoadTask.getInstance().loadData((short) 10626, JsonTools.ConvertJsonDataNew(map),
						PayActivity.this);
			}
		}
	}

	/**
	 * OrderNum is saved before branching so the WeChat return can send feedback. If the reply
	 * lacks it, the previous value stays, and for the first attempt that is the empty string,
	 * which makes onActivityResult exit instead.
	 */
	private void parseOrderSignatureUrl(String message)
	{
		closeWaitDialog();
        
        try {
			JSONObject obj = new JSONObject(message);
			orderNumForFeedBack= obj.getString("OrderNum");
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        // The WeChat reply is read by hand: the first WXPayList entry with a non-empty mweb_url
        // opens the payment page and returns. With none, the order is reported as changed.
        if(isWxPay){
			try {
				JSONObject jsonObject = new JSONObject(message);
				int code = jsonObject.getInt("Code");
				if(code == 1){
					JSONArray jsonArray = jsonObject.getJSONArray("WXPayList");
					for(int i = 0 ; i < jsonArray.length() ; i++ ){
						JSONObject obj = (JSONObject) jsonArray.get(i);
						if(!TextUtils.isEmpty(obj.optString("mweb_url"))){
							String mweb_url = obj.optString("mweb_url");
			                Intent intent = new Intent(PayActivity.this, WXWebActivity.class);
			                intent.putExtra("base_url_str", mweb_url);
			                startActivityForResult(intent, REQUEST_CODE_WX_PAY);
							return ;
						}
					}
					showPrompt("订单状态已更改");
				}else{
					if(! TextUtils.isEmpty(jsonObject.getString("Content"))){
						 showPrompt(jsonObject.getString("Content"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showPrompt("订单状态已更改");
			}
        }else{
        	// Non-WeChat reply. A URL with a non-empty order number and a positive PaySum means
        	// money is still due through Alipay; otherwise the deductions covered the whole sum
        	// and success is shown at once.
        	CreatePayURL createPayUrl = JSON.parseObject(message, CreatePayURL.class);
            
            if (createPayUrl != null)
            {
                if (createPayUrl.Code == 1)
                {
                    if (!TextUtils.isEmpty(createPayUrl.OrderNum) && !TextUtils.isEmpty(createPayUrl.UrlStr) && createPayUrl.PaySum > 0)
                    {
                        aliPay(createPayUrl.UrlStr);
                    }
                    else
                    {
                        showPrompt("支付成功！", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
    							if (logOrder)
    							{
    								setResult(RESULT_OK);
    								finish();
    							}
    							else
    							{
    								// Unlike the other non-owner exits, this one opens the report
    								// details with the order id and number.
    								Intent i = new Intent(PayActivity.this,
    										StuReportDetailActivity.class);
    								i.putExtra("param_key_1", mOrderId);
    								i.putExtra("param_key_2", mOrderNum);
    								i.putExtra("logOrder", false);
    								startActivity(i);
    							}
                            }
                        });
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(createPayUrl.Content))
                    {
                        showPrompt(createPayUrl.Content);
                    }
                }
            }
        }
    
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and its result
	 * string goes through mHandler to submitOrderPayResult. A null payInfo does nothing.
	 */
	public void aliPay(final String payInfo)
	{
		if (payInfo != null)
		{
			Runnable payRunnable = new Thread()
			{
				@Override
				public void run()
				{
					// 构造PayTask 对象
					PayTask alipay = new PayTask(PayActivity.this);
					// 调用支付接口，返回支付结果
					String result = alipay.pay(payInfo, true);

					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	public void check(View v)
	{
		new PayTask(this);
	}

	/**
	 * Shows the Alipay SDK version as a toast.
	 */
	public void getSDKVersion()
	{
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 计算支付金额
	 */
	private void calculateMoney()
	{
		if (orderPayData != null)
		{
			payMoney = orderPayData.PaySum;
			memberMoney = 0;
			is3payMoney = 0;
			if (currentCoupon != null)
			{
				// A coupon worth more than the sum brings the amount to 0, never below.
				payMoney = currentCoupon.TicketPrice > payMoney ? 0 : payMoney - currentCoupon.TicketPrice;
			}

			memberMoneyUseTv.setText("");
			if (isMemberMoney)
			{
				// A balance of zero or less deselects the balance and shows that it is too low, so
				// nothing is taken from it.
				if (orderPayData.LaioBalance <= 0)
				{
					memberMoneyUseTv.setText("余额不足");
					memberPay(false);
				} else
				{
					memberMoney = orderPayData.LaioBalance > payMoney ? payMoney : orderPayData.LaioBalance;
					payMoney -= memberMoney;
					memberMoneyUseTv.setText("- ￥" + memberMoney);
				}
			}

			// Rounds to cents, so 19.999 becomes Math.round(1999.9) / 100.0 = 20.0.
			is3payMoney = Math.round(payMoney * 100) / 100.0;
			if (isAlipay)
			{
				// With a third party chosen, it covers the rest, so payMoney is cleared for the
				// check in getOrderSignatureUrl. If nothing remains, that method is deselected
				// instead.
				payMoney = 0;
				if (is3payMoney <= 0)
				{
					aliPay(false);
				}
			}
			if(isWxPay){
				payMoney = 0;
				if (is3payMoney <= 0)
				{
					wxPay(false);
				}
			}
			alipayMoneyTv.setText("还需要支付 ￥" + is3payMoney);
		}
	}

	/**
	 * Only stores the coupon and its label; the caller must run calculateMoney for the amounts to
	 * change.
	 */
	private void couponPay(CouponData coupon)
	{
		currentCoupon = coupon;
		if (currentCoupon != null)
		{
			couponUseTv.setText("- ￥" + currentCoupon.TicketPrice);
		} else
		{
			couponUseTv.setText("未使用");
		}
	}

	/**
	 * Updates only the flag and the tick icon; amounts change when calculateMoney runs next.
	 */
	private void memberPay(boolean isUse)
	{
		isMemberMoney = isUse;
		if (isMemberMoney)
		{
			memberMoneyUseTv.setCompoundDrawables(null, null, selectedDownIco, null);
		} else
		{
			memberMoneyUseTv.setCompoundDrawables(null, null, selectedNormalIco, null);
		}
	}

	private void aliPay(boolean isUse)
	{
		isAlipay = isUse;
		if (isAlipay)
		{
			alipayBtn.setCompoundDrawables(alipayIco, null, selectedDownIco, null);
		} else
		{
			alipayBtn.setCompoundDrawables(alipayIco, null, selectedNormalIco, null);
		}
	}
	private void wxPay(boolean isUse){
		isWxPay = isUse;
		if (isWxPay)
		{
			wxPayBtn.setCompoundDrawables(wxPayIco, null, selectedDownIco, null);
		} else
		{
			wxPayBtn.setCompoundDrawables(wxPayIco, null, selectedNormalIco, null);
		}
	}

	/**
	 * 0 支付宝
	 * 1 微信
	 * @param _3PayType
	 */
	private void is3PayWay(int _3PayType)
	{
		switch (_3PayType)
		{
		case _3_PAY_TYPE_ALI:// 支付宝
			aliPay(isAlipay ? false : true);
			wxPay(false);
			break;
		case _3_PAY_TYPE_WX://微信   
			aliPay(false);
			wxPay(isWxPay ? false : true);
			break;
		default:
			aliPay(false);
			wxPay(false);
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.member_money_btn:
			memberPay(isMemberMoney ? false : true);
			calculateMoney();
			break;
		case R.id.alipay_btn:

			is3PayWay(_3_PAY_TYPE_ALI);
			calculateMoney();
			break;
		case R.id.wxPay_btn:
			// WeChat can be chosen only when its package is installed; otherwise a toast appears,
			// but only when Utils.fastRun() returns false.
			if(isWeixinAvilible(this)){
				is3PayWay(_3_PAY_TYPE_WX);
				calculateMoney();
			}else{
				if(!Utils.fastRun())
                Toast.makeText(this, "当前设备未安装微信，无法进行微信支付！", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.pay_btn:
			getOrderSignatureUrl();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case REQUEST_CODE_USE_COUPON:
				couponPay((CouponData) data.getSerializableExtra("currentCoupon"));
				calculateMoney();
				break;
			default:
				break;
			}
		}
		
		// After the WeChat page returns, no saved order number means the screen just exits;
		// otherwise the server is asked to confirm payment with 10566.
		if (requestCode == REQUEST_CODE_WX_PAY) {
			if(TextUtils.isEmpty(orderNumForFeedBack)){
				if (logOrder)
	            {
	                setResult(RESULT_OK);
	                finish();
	            }
	            else
	            {
	                Intent i = new Intent(this, MyOrderDetailsActivity.class);
	                i.putExtra("param_key", mOrderId);
	                i.putExtra("param_key_two", ProType);
	                i.putExtra("logOrder", false);
	                startActivity(i);
	            }
			}else{
				wxPayFeedBack();
			}
		}
	}

	
	/**
	 * 微信支付结果返回执行方法
	 */
	private void wxPayFeedBack(){
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("OrderNum",orderNumForFeedBack);
			if(ConfigallTea.dpAuthData != null){
			      jsonObject.put("UpOrgUUID",ConfigallTea.dpAuthData.OrgUUID);
			}
			Loading.show(PayActivity.this);
			DataLoadTask.getInstance().loadData((short) 10566, jsonObject.toString(), this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 联网获取订单详细信息
	 */
	public void getOrderInfo()
	{
		if (mOrderId > 0)
		{
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("OrderId", String.valueOf(mOrderId));
			map.put("PayType", mPayType);
			if(is_shangbao && ConfigallTea.dpAuthData != null){
				map.put("UpOrgUUID", ConfigallTea.dpAuthData.OrgUUID);
			}
			showWaitDialog();
			DataLoadTask.getInstance().loadData((short) 10625, JsonTools.ConvertJsonDataNew(map), this);
		}
	}

	/**
	 * 订单详细信息获取成功后通知页面更新
	 * 
	 * @param message
	 */
	public void parseOrderInfo(String message)
	{
		closeWaitDialog();
		// fastjson returns null for a null or empty message, which shows the retry prompt instead
		// of loadView.
		orderPayData = JSON.parseObject(message, OrderPayData.class);
		if (orderPayData != null)
		{
			loadView();
		} else
		{
			showPrompt("未请求到数据，请回到上个页面重新进入");
		}
	}

	/**
	 * A null or empty Alipay result sends no 10546 request and leaves the screen as it is.
	 */
	public void submitOrderPayResult(String result)
	{
		if (result != null && result.length() > 0)
		{
			JSONObject jsonObject = new JSONObject();
			try
			{
				jsonObject.put("Source", Source);
				jsonObject.put("UrlStr", result);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

			showWaitDialog();
			DataLoadTask.getInstance().loadData((short) 10546, jsonObject.toString(), this);
		}
	}

	/**
	 * Codes 0 and 1 both show the server Content, and tapping the dialog finishes with RESULT_OK;
	 * any other code shows nothing.
	 */
	public void parseOrderPayResult(String message)
	{
		closeWaitDialog();
		OrderPayResultData data = JSON.parseObject(message, OrderPayResultData.class);
		if (data != null)
		{
			switch (data.Code)
			{
			case 0:
			case 1:
				showPrompt(data.Content, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						setResult(RESULT_OK);
						finish();

					}
				});
				break;
			default:
				break;
			}
		} else
		{
			mylog.i(">>>UserUUID= " + ConfigAll.UserUUID);
		}

	}

	/**
	 * 处理金额格式为小字单位
	 * 
	 * @param txtView
	 */
	public void setPriceSpannable(TextView txtView)
	{
		Spannable sText = new SpannableString(txtView.getText());
		String s = txtView.getText().toString();
		sText.setSpan(new RelativeSizeSpan(0.8f), s.length() - 2, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtView.setText(sText);
	}

	/**
	 * 每张可用连动态字符
	 * 
	 * @param txtView
	 */
	public void setCountSpannable(TextView txtView)
	{
		Spannable sText = new SpannableString(txtView.getText());
		String s = txtView.getText().toString();
		sText.setSpan(new RelativeSizeSpan(1.2f), 0, (orderPayData.LaioTickectEnabled+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtView.setText(sText);
	}

	@Override
	protected void setTitleFunc()
	{
		setTitle("收银台");
	}

	@Override
	protected void setActionBarButtonFunc()
	{
		addLeftButton(Config.abBack.clone());
	}
	@Override
	public void onBackPressed()
	{
		// The result is set before super.onBackPressed finishes the activity, so the caller gets
		// it; the non-owner branch opens order details.
		if (logOrder)
        {
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            Intent i = new Intent(this, MyOrderDetailsActivity.class);
            i.putExtra("param_key", mOrderId);
            i.putExtra("param_key_two", ProType);
            i.putExtra("logOrder", false);
            startActivity(i);
        }
		super.onBackPressed();
	}
	/**
	 * Type 0 takes the same two exits as the back key, without calling super.
	 */
	@Override
	protected void actionBarButtonCallBack(int type, View v, Event e)
	{
		if (type == 0)
		{
			if (logOrder)
			{
				setResult(RESULT_OK);
				finish();
			}
			else
			{
				Intent i = new Intent(this, MyOrderDetailsActivity.class);
				i.putExtra("param_key", mOrderId);
				i.putExtra("param_key_two", ProType);
				i.putExtra("logOrder", false);
				startActivity(i);
			}
		}
	}

	/**
	 * 是否安装微信
	 */
	public boolean isWeixinAvilible(Context context) {
	    final PackageManager packageManager = context.getPackageManager();// 获取packagemanager 
	    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息 
	    if(pinfo != null){
		    for ( int i = 0; i < pinfo.size(); i++)
		    { 
		    	if(pinfo.get(i).packageName.
		    			equals("com.tencent.mm"))
		    			return true; 
		    }
	    }
	    return false;
	}
	
}
