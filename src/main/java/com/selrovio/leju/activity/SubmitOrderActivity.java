/*
 * Shows an order form for one goods item passed in the launching intent. The user picks a quantity
 * from 1 to 99 and a payment way, then submits the order. Quantity changes recompute the subtotal
 * and the final price from the unit price and show both at once. Each onResume asks the server for
 * the user's addresses, and mAddrListHandler stores them; the pay button sends an order only once
 * that list is non-empty, and it always uses the first address. A successful order reply starts
 * the in-package WXPayEntryActivity for a result, and onActivityResult shows the returned pay
 * result in a dialog.
 */
package com.selrovio.leju.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrovio.leju.bean.GetAddr;
import com.selrovio.leju.bean.Goods;
import com.selrovio.leju.bean.User;
import com.selrovio.leju.manager.AccountManager;
import com.selrovio.leju.manager.ConnectionManager;
import com.selrovio.leju.net.HttpEventHandler;
import com.selrovio.lezhai.R;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提交订单
 */
public class SubmitOrderActivity extends Activity {

    /**
     * The final price text is read back as the order's total_price and the unit price text as its
     * price, so the values shown are the values sent.
     */
    private TextView mNameTextView, mPriceTextView, mSPriceTextView, mPhoneTextView, mAddrTextView, mTimeTextView, mEndPriceTextView;
    private ImageView mBackImageView, mUpImageView, mDownImageView;
    private Button mPayButton;
    private EditText mEditText;
    private RelativeLayout mPhoneLayout, mAddrLayout, mTimeLayout;
    private RadioGroup mRadioGroup;
    private RadioButton mZhiFuBaoRadioButton, mHuoDaoRadioButton, mDaoDianRadioButton, mWeiXinRadioButton, mYinLianRadioButton;
    /**
     * price is the unit price from the goods, sprice = num * price rounded to the cent, and
     * endprice = sprice - UHQprice. UHQprice stays 0 here, so endprice equals sprice; for example,
     * 3 × 12.5 gives 37.5.
     */
    private double price, sprice, endprice;
    /**
     * Subtracted from sprice each time endprice is worked out; nothing in this class changes it.
     */
    private double UHQprice = 0;
    /**
     * Current quantity, kept between 1 and 99 by the arrow handlers; it starts from the "1"
     * written into mEditText.
     */
    private int num;
    // 支付方式：1 支付宝，2 微信，3 银联，4 货到付款，5 到店付款
    private int i = 0;
    /**
     * Comes from the intent extra "goods"; onCreate reads its title and price, and the pay button
     * reads its shop id and id, so the launcher must supply it.
     */
    private Goods goods;
    /**
     * Read once when the activity object is built; its id and token go into both the address
     * request and the order.
     */
    private User user = AccountManager.getManager().getUser();
    /**
     * Set by mAddrListHandler and null until the first reply arrives; only element 0 is ever shown
     * or sent.
     */
    private List<GetAddr> mAddrList;
    /**
     * Ties onActivityResult to the payment screen started from mDetailHandler.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Holds the message string of the last successful order reply, which is passed on as the
     * charge extra.
     */
    private String object = new String();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);

        goods = (Goods) getIntent().getSerializableExtra("goods");

        mPayButton = (Button) findViewById(R.id.submit_pay_btn);
        mNameTextView = (TextView) findViewById(R.id.submit_name);
        mPriceTextView = (TextView) findViewById(R.id.submit_price);
        mSPriceTextView = (TextView) findViewById(R.id.submit_sprice);
        mPhoneTextView = (TextView) findViewById(R.id.submit_phone);
        mAddrTextView = (TextView) findViewById(R.id.submit_addr);
        mTimeTextView = (TextView) findViewById(R.id.submit_time);
        mEndPriceTextView = (TextView) findViewById(R.id.submit_end_price);
        mPhoneLayout = (RelativeLayout) findViewById(R.id.layout_phone);
        mAddrLayout = (RelativeLayout) findViewById(R.id.layout_addr);
        mTimeLayout = (RelativeLayout) findViewById(R.id.layout_time);
        mEditText = (EditText) findViewById(R.id.edit_num);
        mUpImageView = (ImageView) findViewById(R.id.img_up);
        mDownImageView = (ImageView) findViewById(R.id.img_down);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_submit);
        mZhiFuBaoRadioButton = (RadioButton) findViewById(R.id.rb_zhifubao);
        mHuoDaoRadioButton = (RadioButton) findViewById(R.id.rb_huodao);
        mDaoDianRadioButton = (RadioButton) findViewById(R.id.rb_daodian);
        mWeiXinRadioButton = (RadioButton) findViewById(R.id.rb_weixin);
        mYinLianRadioButton = (RadioButton) findViewById(R.id.rb_yinlian);


        // Not focusable, so the quantity changes only through the arrows, which keeps the text
        // that is sent equal to num.
        mEditText.setFocusable(false);

        mEditText.setText("1");

        mNameTextView.setText(goods.getTitle());
        mPriceTextView.setText(goods.getPrice());
        // parseDouble throws NumberFormatException if the price text is not numeric, so the form
        // cannot open with such goods.
        price = Double.parseDouble(goods.getPrice());
        num = Integer.parseInt(mEditText.getText().toString());
        // Rounds to cents with a ×100 round trip: price 0.35 and num 3 give 1.0499999999999998,
        // which ×100 rounds to 105, so 1.05 is shown instead of the raw double.
        sprice = Math.round(num * price * 100) / 100.0;
        mSPriceTextView.setText(sprice + "");
        endprice = sprice - UHQprice;
        mEndPriceTextView.setText(endprice + "");

        mUpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At 99 the count stays the same, but the totals are still recomputed and redrawn
                // with unchanged values.
                if (num < 99) {
                    num++;
                }
                mEditText.setText(num + "");
                sprice = Math.round(num * price * 100) / 100.0;
                mSPriceTextView.setText(sprice + "");
                endprice = sprice - UHQprice;
                mEndPriceTextView.setText(endprice + "");
            }
        });

        mDownImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The lower bound is 1, so an order never goes out with quantity 0.
                if (num > 1) {
                    num--;
                }
                mEditText.setText(num + "");
                sprice = Math.round(num * price * 100) / 100.0;
                mSPriceTextView.setText(sprice + "");
                endprice = sprice - UHQprice;
                mEndPriceTextView.setText(endprice + "");

            }
        });

        // The phone and address rows both open the same address screen, which is started without a
        // result; this class refreshes those rows only through the address request in onResume.
        mPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SubmitOrderActivity.this, SendAddrActivity.class);
                startActivity(intent);

            }
        });

        mAddrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SubmitOrderActivity.this, SendAddrActivity.class);
                startActivity(intent);

            }
        });

        mTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(SubmitOrderActivity.this, SendTimeActivity.class);
                startActivity(intent);

            }
        });

        mBackImageView = (ImageView) findViewById(R.id.image_back);
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in this order and each match overwrites i, so if several were
                // checked the last matching one wins.
                if (mZhiFuBaoRadioButton.isChecked()) {
                    i = 1;
                }

                if (mWeiXinRadioButton.isChecked()) {
                    i = 2;
                }
                if (mYinLianRadioButton.isChecked()) {
                    i = 3;
                }
                if (mHuoDaoRadioButton.isChecked()) {
                    i = 4;
                }
                if (mDaoDianRadioButton.isChecked()) {
                    i = 5;
                }

                // i stays 0 only until a press finds some payment way checked.
                if (i != 0) {
                    // Stops a press made before the address reply arrived, or when the user has no
                    // address.
                    if (mAddrList == null || mAddrList.isEmpty()) {
                        Toast.makeText(SubmitOrderActivity.this, "无收货地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    String finishPrice = mEndPriceTextView.getText().toString();
                    String singlePrice = mPriceTextView.getText().toString();
                    // This local num shadows the field and holds the quantity as text, which is
                    // sent as a string.
                    String num = mEditText.getText().toString();
                    map.put("uid", user.getId());
                    map.put("token", user.getToken());
                    // Only the first address is used as the delivery address.
                    map.put("addr_id", mAddrList.get(0).getId());
                    map.put("shop_id", goods.getShopid());
                    map.put("total_price", finishPrice);
                    map.put("goods_id", goods.getId());
                    map.put("num", num);
                    map.put("price", singlePrice);
                    // pay_way carries the code from 1 to 5 set by the checks above; the reply goes
                    // to mDetailHandler.
                    map.put("pay_way", i);
                    ConnectionManager.getManager().PayOrderRequest(map, mDetailHandler);
                } else {

                    Toast.makeText(SubmitOrderActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asked on each return, so an address just added in SendAddrActivity is there. It arrives
        // later on mAddrListHandler; until then mAddrList is null and the pay button refuses to order.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uid", user.getId());
        map.put("token", user.getToken());
        ConnectionManager.getManager().AddrListRequest(map, mAddrListHandler);
    }


    /**
     * Handles the address reply: the reply map's list entry replaces mAddrList even when it is
     * null or empty, and only a non-empty list rewrites the address and phone rows; otherwise the
     * old text stays.
     */
    private Handler mAddrListHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {

            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                mAddrList = (ArrayList<GetAddr>) map.get("list");
                if (mAddrList != null && !mAddrList.isEmpty()) {
                    mAddrTextView.setText(mAddrList.get(0).getAddr());
                    mPhoneTextView.setText(mAddrList.get(0).getMobile());
                }
            } else {
                // Any non-success code shows the same no-address toast that the pay button uses.
                Toast.makeText(SubmitOrderActivity.this, "无收货地址", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Handles the order reply: only status 1 starts payment, other statuses do nothing, and a
     * network failure shows a retry toast; status is unboxed directly, so the reply must carry it
     * as an Integer.
     */
    private Handler mDetailHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == HttpEventHandler.NET_CONNECTION_SUCCESS) {

                Map<String, Object> maps = (Map<String, Object>) msg.obj;
                int flag = (Integer) maps.get("status");
                if (flag == 1) {
                    object = (String) maps.get("message");

                    // 调用payment
                    Toast.makeText(SubmitOrderActivity.this, "正在启动支付方式…………", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    String packageName = getPackageName();
                    // The target class name is built from getPackageName(), so the component
                    // resolves inside this app's own package.
                    ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                    intent.setComponent(componentName);
                    // The order reply's message string is handed to the payment screen under this
                    // extra key.
                    intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", object);
                    startActivityForResult(intent, REQUEST_CODE_PAYMENT);

                }

            } else {
                Toast.makeText(SubmitOrderActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment request code together with RESULT_OK produces a message; a cancelled or
        // other result shows nothing.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // data and its extras are read without a null check, so a RESULT_OK reply must
                // carry extras; pay_result becomes the dialog's first line.
                String result = data.getExtras().getString("pay_result");
                UPPayAssistEx.installUPPayPlugin(SubmitOrderActivity.this);
                /* 错误信息 */
                String errorMsg = data.getExtras().getString("error_msg");
                /* 错误信息详细描述 */
                String extraMsg = data.getExtras().getString("extra_msg");
                showMsg(result, errorMsg, extraMsg);

            }

        }
    }

    /**
     * Puts each non-null, non-empty message on its own line under the title, so ("fail", "",
     * "timeout") gives "fail\ntimeout", and shows the text in a dialog whose OK button only closes
     * it.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }
}
