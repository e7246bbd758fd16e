/*
 * Collects a serial code, typed in or scanned with the zxing CaptureActivity, and submits it
 * through BuyRMB. A scan only fills the text field, so the user still confirms with the affirm
 * button. On success it posts a Barcode event carrying the server result and closes.
 */
package com.priverix.lovelearn.tea.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.plugin.zxing.CaptureActivity;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;

import de.greenrobot.event.EventBus;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;

public class BarcodeViewActivty extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Request code that lets onActivityResult recognise the scanner's reply.
	 */
	private final static int IMAGE_CAPTURE = 38;

	private EditText et_barcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dialog_barcode);

		initView();
	}

	private void initView(){
		et_barcode = (EditText)findViewById(R.id.et_barcode);

		findViewById(R.id.iv_close).setOnClickListener(this);
		findViewById(R.id.iv_barcode).setOnClickListener(this);
		findViewById(R.id.btn_barcode).setOnClickListener(this); 
		findViewById(R.id.btn_affirm).setOnClickListener(this); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			finish();
			break;
		case R.id.iv_barcode:
		// Both the scan icon and the scan button start the scanner.
		case R.id.btn_barcode:
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, IMAGE_CAPTURE); 
			break;
		case R.id.btn_affirm:
			// An empty code is never sent; a toast asks for input instead.
			if(!TextUtils.isEmpty(et_barcode.getText().toString())){
				AppContext.getInstance().BuyRMB(et_barcode.getText().toString(), new OperationResponseHandler(this,true) {

					@Override
					public void onSuccess(int code, String result)
							throws Exception {
						// Listeners receive the raw server result string as the event object.
						EventBus.getDefault().post(new AppActionEvent(AppActionEvent.EventType.Barcode,result));
						BarcodeViewActivty.this.finish();
					}
				});
			}else{
				Toast.makeText(this, "请输入的序列号", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed scans are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case IMAGE_CAPTURE:
				if(data!=null){
					// The scanner returns its text under "CAPTURE_CODE"; it is not sent until the
					// user confirms.
					String capture_code=data.getStringExtra("CAPTURE_CODE");
					et_barcode.setText(capture_code);
				}
				break;
			default:
				break;
			}
		}
	}
}
