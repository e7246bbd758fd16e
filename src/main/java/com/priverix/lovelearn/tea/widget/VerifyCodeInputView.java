/*
 * Provides a verification-code input row with a "get code" button. On a tap, the button asks the
 * OnGetVerifyCode listener for the phone number and checks it with BaseStringUtils.checkPhoneNum.
 * If the number passes, it disables itself, starts a 60-second GetCodeTimer that shows the seconds
 * left on its label, and asks the listener to request the code. The host should call onDestroy()
 * to stop a running countdown.
 */
package com.priverix.lovelearn.tea.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priverix.lovelearn.tea.R;

import net.ixvetor.app.common.BaseStringUtils;

public class VerifyCodeInputView extends LinearLayout {

	public VerifyCodeInputView(Context context) {
		super(context);
		initView();
	}
	public VerifyCodeInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	@SuppressLint("NewApi") public VerifyCodeInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	protected void initView() {
		setOrientation(HORIZONTAL);
		
		LayoutInflater.from(getContext()).inflate(R.layout.verify_code_input_item, this);
		inputeText = (EditText) findViewById(R.id.inputText);
		get_code = (TextView) findViewById(R.id.get_code);
		
		// If the inflated layout has no get_code view, the row is only an input field.
		if(get_code != null){
			get_code.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener, a tap does nothing, not even the invalid-number toast.
					if(listenner != null){
						String phoneNum = listenner.getPhoneNum();
						if(BaseStringUtils.checkPhoneNum(phoneNum)){
							// Disabling before the request means further taps cannot start a
							// second timer until onFinish re-enables the button.
							get_code.setEnabled(false);
							mTimer = new GetCodeTimer();
							mTimer.start();
							listenner.requestGetVerifyCode(phoneNum);
						}else{
							Toast.makeText(getContext(), "请输入合法的手机号", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}

	private EditText inputeText;
	private TextView get_code;
	private GetCodeTimer mTimer;
	private OnGetVerifyCode listenner;
	public void setOnGetVerifyCode(OnGetVerifyCode paramlistenner){
		this.listenner = paramlistenner;
	}

	public interface OnGetVerifyCode{
		String getPhoneNum();
		void requestGetVerifyCode(String phoneNo);
	}

	public void onDestroy() {
		// mTimer is null until the first valid tap, so this only cancels a countdown that was
		// actually started.
		if(mTimer!=null)
			mTimer.cancel();
	}

	public String getText() {
		return inputeText.getText().toString();
	}
	
	public void setText(String num){
		// An empty or null value leaves the current text unchanged. Otherwise the cursor moves to
		// the end of the new text.
		if(!TextUtils.isEmpty(num)){
			inputeText.setText(num);
			inputeText.setSelection(num.length());
		}
	}

	/**
	 * Counts down 60000 ms in 1000 ms steps and ends by restoring the button.
	 */
	class GetCodeTimer extends CountDownTimer{

		public GetCodeTimer() {
			super(60000, 1000);
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated. For example, 59500 ms remaining displays "(59)"
			// after the label text.
			get_code.setText(getContext().getString(R.string.get_verify_code)+"("+millisUntilFinished / 1000+ ")");
		}

		@Override
		public final void onFinish() {
			get_code.setText("获取验证码");
			get_code.setEnabled(true);
		}
	}
}
