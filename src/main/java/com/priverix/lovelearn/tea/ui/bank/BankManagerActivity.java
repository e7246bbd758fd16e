/*
 * Shows the user's bank cards in a RecyclerView backed by mData. onCreate registers with EventBus,
 * builds the list and fetches the cards, whose response replaces mData completely. The add row
 * opens AddBankFragment, and when that posts AddBankInfo, onEventMainThread calls addBankData to
 * insert the new card at the top from the login user's fields. Each row shows the bank name, card
 * type, review status and a masked card number. The EventBus registration from onCreate is removed
 * in onDestroy.
 */
package com.priverix.lovelearn.tea.ui.bank;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.priverix.lovelearn.tea.AppContext;
import com.priverix.lovelearn.tea.R;
import com.priverix.lovelearn.tea.bean.AppActionEvent;
import com.priverix.lovelearn.tea.bean.BankInfo;
import com.priverix.lovelearn.tea.common.LoveLearnSyncImg;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import net.ixvetor.app.OperationResponseHandler;
import net.ixvetor.app.base.BaseFragmentActivity;
import net.ixvetor.app.bean.LLUser;

public class BankManagerActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RecyclerView base_list;
    private View tv_nodata;
    private BankCardAdapter mAdapter;

    /**
     * Backs the adapter directly, so every change to it must be followed by an adapter notify
     * call.
     */
    protected ArrayList<BankInfo> mData = new ArrayList<BankInfo>();
    private View ll_add_bank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_manager);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.head_title)).setText("银行卡管理");
        findViewById(R.id.action_bar_back).setOnClickListener(this);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        // Hidden until a fetch returns an empty list.
        tv_nodata.setVisibility(View.GONE);

        base_list = (RecyclerView) findViewById(R.id.base_list);
        mAdapter = new BankCardAdapter();

        base_list.setLayoutManager(new LinearLayoutManager(this));
        base_list.setAdapter(mAdapter);

        ll_add_bank = findViewById(R.id.ll_add_bank);
        ll_add_bank.setOnClickListener(this);
        // The fetch is asynchronous, so this notify only draws the still-empty list; the success
        // callback notifies again.
        refreshBankInfo();
        mAdapter.notifyDataSetChanged();
    }

    private void addBankData() {
        // With no logged-in user, nothing is added.
        LLUser u = AppContext.getInstance().getLoginUser();
        if (u != null) {
            // Prints both the bankName and bank field groups of the user, without the card numbers.
            Log.e("TAG BANK add", u.bankName + "" + u.bankStatus);
            Log.e("TAG USER add", u.bank + "" + u.bank_status);

            // The new card is built from the fields AddBankFragment writes on success. The row shows
            // Status, which is 1 (not reviewed yet) for a card just added.
            BankInfo b = new BankInfo(u.bankName, u.bankStatus, u.cardNo);
            b.Status = 1;
            // addData inserts at position 0 and notifies the insert. The rebind and scroll that
            // follow make the new top row visible.
            addData(b, 0);
            tv_nodata.setVisibility(View.GONE);
            mAdapter.notifyItemChanged(0);
            base_list.scrollToPosition(0);
        }
    }

    private void refreshBankInfo() {
        AppContext.getInstance().GetBankCardList(new OperationResponseHandler(this, false, false) {
            @Override
            public void onSuccess(int code, String raw) throws Exception {
                ArrayList<BankInfo> bankInfos = new ArrayList<BankInfo>();
                // Replaces the whole list with the server array. The empty-list view is shown when
                // the array is empty; addBankData hides it again.
                bankInfos = (ArrayList<BankInfo>) JSON.parseArray(raw, BankInfo.class);
                mData.clear();
                mData.addAll(bankInfos);
                mAdapter.notifyDataSetChanged();
                if (mData.size() == 0) {
                    tv_nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_add_bank:
            AddBankFragment f = AddBankFragment.newInstance();
            f.show(getSupportFragmentManager(), "AddBankFragment");
            break;

        case R.id.action_bar_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Looks up the row's views once per inflation so binding does not search the layout again.
     */
    class BViewHolder extends RecyclerView.ViewHolder {
        View root_view;
        TextView tv_bank;
        TextView tv_bank_status;
        TextView tv_bank_type;
        TextView tv_bank_num;

        public BViewHolder(View convertView) {
            super(convertView);
            root_view = convertView.findViewById(R.id.root_view);
            tv_bank = (TextView) convertView.findViewById(R.id.tv_bank);
            tv_bank_status = (TextView) convertView.findViewById(R.id.tv_bank_status);
            tv_bank_type = (TextView) convertView.findViewById(R.id.tv_bank_type);
            tv_bank_num = (TextView) convertView.findViewById(R.id.tv_bank_num);
        }
    }

    class BankCardAdapter extends RecyclerView.Adapter<BViewHolder> implements LoveLearnSyncImg {

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(BViewHolder holder, int position) {
            BankInfo e = mData.get(position);
            // A recycled holder is cleared first, so rows with an empty card number show nothing.
            holder.tv_bank.setText("");
            holder.tv_bank_status.setText("");
            holder.tv_bank_type.setText("");
            holder.tv_bank_num.setText("");
            if (!TextUtils.isEmpty(e.cardNum)) {
                holder.tv_bank_type.setText("储蓄卡");
                // Status 1 shows unreviewed and 2 shows reviewed. Other values leave the status
                // text empty.
                if (e.Status == 1) {
                    holder.tv_bank_status.setText("未审核");
                }
                if (e.Status == 2) {
                    holder.tv_bank_status.setText("已审核");
                }
                holder.tv_bank.setText(e.BankName);
                String bank_num = e.cardNum;
                // For "6222021234567890" this keeps "7890" and shows "**** **** **** **** 7890"; a
                // number of four or fewer characters is shown whole after the same mask.
                if (bank_num.length() - 4 > 0) {
                    bank_num = bank_num.substring(bank_num.length() - 4, bank_num.length());
                    holder.tv_bank_num.setText("**** **** **** **** " + bank_num);
                } else {
                    holder.tv_bank_num.setText("**** **** **** **** " + bank_num);
                }

            }
        }

        @Override
        public BViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated against the parent without attaching, so the row gets RecyclerView layout
            // params and RecyclerView adds it itself.
            return new BViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.listitem_bank_item, viewGroup, false));
        }

    }

    /**
     * position must be between 0 and mData.size(), inclusive.
     */
    public void addData(BankInfo u, int position) {
        mData.add(position, u);
        mAdapter.notifyItemInserted(position);
    }

    /**
     * In greenrobot EventBus the onEventMainThread name makes delivery happen on the main thread,
     * which is required because addBankData touches views.
     */
    public void onEventMainThread(AppActionEvent e) {
        Log.e("TAG", "Bank onEventMainThread(AppActionEvent e)");
        switch (e.eventType) {
        case AddBankInfo:
            addBankData();
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity and its views.
        EventBus.getDefault().unregister(this);
    }

}
