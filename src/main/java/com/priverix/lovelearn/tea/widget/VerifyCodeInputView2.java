/*
 * Provides a verification-code input row whose "get code" button validates the number typed into
 * the row's own field with BaseStringUtils.checkPhoneNum. If the number is valid, the button
 * disables itself, starts a 60-second countdown on its label and passes the number to the
 * OnGetVerifyCode listener. If it is not, a toast asks for a valid phone number. onDestroy()
 * cancels a countdown still running.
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

public class VerifyCodeInputView2 extends LinearLayout {

	public VerifyCodeInputView2(Context context) {
		super(context);
		initView();
	}
	public VerifyCodeInputView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	@SuppressLint("NewApi") public VerifyCodeInputView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	protected void initView() {
		setOrientation(HORIZONTAL);
		
		LayoutInflater.from(getContext()).inflate(R.layout.verify_code_input_item2, this);
		inputeText = (EditText) findViewById(R.id.inputText);
		get_code = (TextView) findViewById(R.id.get_code);
		
		if(get_code != null){
			get_code.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap is ignored unless a listener has been set.
					if(listenner != null){
						// The phone number is the text currently typed into this view's own input
						// field.
						String phoneNum = getText();
						if(BaseStringUtils.checkPhoneNum(phoneNum)){
							// The button stays disabled until the timer's onFinish, so it cannot
							// send repeated requests during the countdown.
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
		void requestGetVerifyCode(String phoneNo);
	}

	public void onDestroy() {
		// Cancels only a timer that a valid tap actually created, because mTimer is null before
		// that.
		if(mTimer!=null)
			mTimer.cancel();
	}

	public String getText() {
		return inputeText.getText().toString();
	}
	
	public void setText(String num){
		// Null or empty input leaves the field unchanged; otherwise the cursor moves to the end of
		// the new text.
		if(!TextUtils.isEmpty(num)){
			inputeText.setText(num);
			inputeText.setSelection(num.length());
		}
	}

	class GetCodeTimer extends CountDownTimer{

		public GetCodeTimer() {
			super(60000, 1000);
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			// millisUntilFinished is divided by 1000 and truncated, so 30900 ms remaining shows
			// "(30)".
			get_code.setText(getContext().getString(R.string.get_verify_code)+"("+millisUntilFinished / 1000+ ")");
		}

		@Override
		public final void onFinish() {
			get_code.setText("获取验证码");
			// Re-enabling here is the only way the button becomes usable again after a tap.
			get_code.setEnabled(true);
		}
	}
}
