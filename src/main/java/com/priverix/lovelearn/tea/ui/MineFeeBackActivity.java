/*
 * Shows the logged-in user's feedback messages with any service replies, loading pages through
 * FeedBackGet into the shared list base class. Each item's picture field holds several image
 * paths, which are split and prefixed with the response's base URL into imgList before the page
 * reaches the list. The inner adapter then lays out each row: the user's text and avatar, a reply
 * panel only when a reply exists, and either one large image or a grid of up to four thumbnails.
 */
package com.priverix.lovelearn.tea.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.FeeBack;
import com.priverix.lovelearn.tea.bean.URLs;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.adapter.CBaseAdapter;
import net.ixvetor.app.base.BaseListActivity;
import net.ixvetor.app.bean.LLUser;
import net.ixvetor.app.bean.ResultList;
import net.ixvetor.app.widget.RoundBoderImageView;

public class MineFeeBackActivity extends BaseListActivity<FeeBack> implements
		View.OnClickListener
{

	private String userImgUri;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_order);
		((TextView) findViewById(R.id.head_title)).setText(R.string.str_mine_feebackmsg);
		findViewById(R.id.action_bar_back).setOnClickListener(this);

		// The layout is shared with the order screen, which uses this upload-count row; this
		// screen hides it.
		findViewById(R.id.ll_upnum).setVisibility(View.GONE);
		initView();
		onRefresh();
	}

	@Override
	protected void initView()
	{
		super.initView();
		// A logged-in user is required here: a null user would throw when its picture is read.
		LLUser mLLUser = AppContext.getInstance().getLoginUser();
		// userImgUri is built but the adapter loads the avatar from getLoginUser().picture without this
		// prefix.
		userImgUri = URLs.book_img_url + mLLUser.picture;

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.action_bar_back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public BaseAdapter getAdapter(List<FeeBack> list)
	{
		return new FeeBackAdapter(this, list);

	}

	

	@Override
	public void onRefreshListview(int mCurrentPage)
	{
		// The page number is sent as text, so page 2 becomes "2".
		AppContext.getInstance()
				.FeedBackGet(mCurrentPage + "",
						new OperationResponseHandler(this, false)
						{
							public void onSuccess(int code, String result)
									throws Exception
							{
								JSONObject job = JSON.parseObject(result);
								// Base URL that is prefixed to every image path in this page.
								String imgUrl = job.getString("pictureurl");
								ResultList<FeeBack> list = new ResultList<FeeBack>();
								list.parse(job.getString("list"), FeeBack.class);

								// Example: picture "a.jpg$b.jpg" with base "img/" gives imgList
								// ["img/a.jpg", "img/b.jpg"]; an empty picture string splits into
								// no parts, so no images are added.
								for (int i = 0; i < list.getList().size(); i++)
								{
									FeeBack e = list.getList().get(i);

									// picture holds several image paths separated by '$'
									List<String> s = Arrays.asList(TextUtils
											.split(e.picture, Pattern
													.compile("[$]")));
									for (String url : s)
									{
										url = imgUrl + url;
										e.imgList.add(url);
									}

								}
								// The page size parsed from the response is passed on with the
								// items.
								loadLvData(list.getPageSize(), list);
							};

							public void onFailure(int code, String errorMessage)
							{

								loadLvData(-1, null);
							}

						});

	}

	@Override
	public boolean isIdEquals(FeeBack e1, FeeBack e2)
	{
		
		return false;
	}

	class FeeBackAdapter extends CBaseAdapter<FeeBack> implements
			LoveLearnSyncImg
	{
		public FeeBackAdapter(Activity activity, List<FeeBack> data)
		{
			super(activity, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder viewHolder;
			// A new row is inflated once and its views are cached in a ViewHolder tag; recycled
			// rows reuse the tag and skip the lookups.
			if (convertView == null)
			{
				viewHolder = new ViewHolder();
				convertView = listContainer.inflate(
						R.layout.listview_fee_back_layout, null);

				viewHolder.timestamp = (TextView) convertView
						.findViewById(R.id.timestamp);
				viewHolder.iv_userhead = (RoundBoderImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.tv_usercontent = (TextView) convertView
						.findViewById(R.id.tv_usercontent);
				viewHolder.big_img = (ImageView) convertView
						.findViewById(R.id.big_img);
				viewHolder.ll_imglist = convertView
						.findViewById(R.id.ll_imglist);
				viewHolder.album_img[0] = (ImageView) convertView
						.findViewById(R.id.album_img_0);
				viewHolder.album_img[1] = (ImageView) convertView
						.findViewById(R.id.album_img_1);
				viewHolder.album_img[2] = (ImageView) convertView
						.findViewById(R.id.album_img_2);
				viewHolder.album_img[3] = (ImageView) convertView
						.findViewById(R.id.album_img_3);
				viewHolder.rl_service = convertView
						.findViewById(R.id.rl_service);
				viewHolder.iv_serhead = (ImageView) convertView
						.findViewById(R.id.iv_serhead);
				viewHolder.tv_sercontent = (TextView) convertView
						.findViewById(R.id.tv_sercontent);

				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			FeeBack e = listItems.get(position);

			viewHolder.timestamp.setText(e.reply_time);
			viewHolder.tv_usercontent.setText(e.content);
			// The reply panel is hidden first and shown only for a non-empty reply, so a recycled
			// row never keeps an earlier item's reply.
			viewHolder.rl_service.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(e.reply))
			{
				viewHolder.rl_service.setVisibility(View.VISIBLE);
				viewHolder.tv_sercontent.setText(e.reply);
			}

			// Every row shows the same avatar, that of the logged-in user.
			imageLoader.displayImage(AppContext.getInstance().getLoginUser().picture, viewHolder.iv_userhead, avatorOptions);

			// Both image areas are reset before choosing: no images shows neither, one image uses
			// big_img, and two or more use the grid; for example, three images fill slots 0–2 and
			// clear slot 3, while five images show only the first four.
			viewHolder.big_img.setVisibility(View.GONE);
			viewHolder.ll_imglist.setVisibility(View.GONE);
			if (e.imgList.size() > 0)
			{
				Log.e("TAG", "e.imgList = " + e.imgList.get(0));
				
				if (e.imgList.size() == 1)
				{
					viewHolder.big_img.setVisibility(View.VISIBLE);
					imageLoader.displayImage(e.imgList.get(0), viewHolder.big_img, avatorOptions);
					
				} else
				{
					viewHolder.ll_imglist.setVisibility(View.VISIBLE);
					for (int i = 0; i < viewHolder.album_img.length; i++)
					{
						// album_img has four slots; those past the item's images are cleared, as a
						// recycled row may still show another item's images there.
						if (i < e.imgList.size())
						{
							imageLoader.displayImage(e.imgList.get(i), viewHolder.album_img[i], avatorOptions);
						} else
						{
							imageLoader.cancelDisplayTask(viewHolder.album_img[i]);
							viewHolder.album_img[i].setImageDrawable(null);
						}
					}
				}
			}
			return convertView;
		}

		class ViewHolder
		{

			public TextView timestamp;
			public RoundBoderImageView iv_userhead;
			public TextView tv_usercontent;
			/**
			 * Four slots, bound to album_img_0 through album_img_3.
			 */
			public ImageView[] album_img = new ImageView[4];
			public ImageView big_img;
			public View ll_imglist;
			public View rl_service;
			public ImageView iv_serhead;
			public TextView tv_sercontent;
		}

	}

}
