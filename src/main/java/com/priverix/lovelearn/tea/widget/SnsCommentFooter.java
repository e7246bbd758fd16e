/*
 * Provides a comment input bar. It inflates the footer layout and sends the typed text to an
 * OnSendCommentListenner when the send button is tapped. The input's hint doubles as the reply
 * target: a hint containing "//@" is appended to the sent text. setShowSnsFooter() shows the bar,
 * focuses the input and opens the soft keyboard, and hideSoftInput() closes the keyboard.
 */
package com.priverix.lovelearn.tea.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.priverix.lovelearn.tea.R;

public class SnsCommentFooter extends RelativeLayout{
	public EditText mContent;
	private Button send_btn;
	private InputMethodManager imm;
	public SnsCommentFooter(Context context) {
		this(context,null);
	}

	public SnsCommentFooter(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public SnsCommentFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.sns_comment_footer, this,true);
		initView();
		imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	private void initView() {
		mContent = (EditText) findViewById(R.id.album_comment_content_et);
		
		send_btn = (Button) findViewById(R.id.album_comment_send_btn);
		send_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = mContent.getText().toString();
				// An empty box and a missing listener both show the same toast, and nothing is
				// sent.
				if(TextUtils.isEmpty(content) || sendListenner==null){
					Toast.makeText(getContext(), "评论不能为空！", Toast.LENGTH_SHORT).show();
				}else{
					String toReplyName = mContent.getHint().toString();
					// Only a hint with "//@" is appended. For example, content "ok" with hint
					// "//@x:" sends "ok//@x:"; any other hint is ignored.
					if(toReplyName.contains("//@"))
						content += toReplyName;
					sendListenner.onSendComment(content);
				}
			}
		});
	}
	/**
	 * The hint set here is read again at send time to build the reply suffix.
	 */
	public void setHitText(String name){
		mContent.setHint(name);
	}
	
	public void clearContent(){
		mContent.setText("");
		// Clearing the hint as well stops a later comment from carrying the old reply suffix.
		setHitText("");
	}
	
	public void setShowSnsFooter(){
		setVisibility(View.VISIBLE);
		mContent.requestFocus();
		mContent.requestFocusFromTouch();
		imm.showSoftInput(mContent, 0) ;
	}
	
	public void hideSoftInput(){
		imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);  
	}
	
	private OnSendCommentListenner sendListenner;
	public void setOnSendCommentListenner(OnSendCommentListenner listenner){
		sendListenner = listenner;
	}
	
	public interface OnSendCommentListenner{
		public void onSendComment(String content);
	}
}
