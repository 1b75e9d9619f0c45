/*
 * Shows the report categories as a vertical list and opens ReportActivity for the tapped one.
 * initData asks the presenter for the types, and the success callback refills lable in place and
 * refreshes mAdapter, both of which initView creates. Each tap forwards the type's id, its title
 * and this screen's reportId extra as RTID, title and DstUID.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IReportContract;
import com.garberen.littletouch.model.entity.ReportTypeListBean;
import com.garberen.littletouch.presenter.impl.ReportPresenterImpl;
import com.garberen.littletouch.ui.adapter.ReportListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportTypeListActivity extends BasePresenterActivity<IReportContract.Presenter, IReportContract.View> implements IReportContract.View
{

	private RecyclerView recyclerView;
	/**
	 * Backing list shared with the adapter; its contents are replaced, never the instance.
	 */
	private List<ReportTypeListBean> lable;
	private ReportListAdapter mAdapter;
	
	@Override
	protected void initData()
	{
		// The result arrives in processGetReportTypeLiseSuccess; failure reaches an empty
		// callback.
		getPresenter().loadReportTypes();
	}
	
	@Override
	protected IReportContract.Presenter createPresenter()
	{
		return new ReportPresenterImpl();
	}
	
	@Override
	public void showLoading(String text, boolean cancel)
	{
		
	}
	
	public void showLoading(int resId, boolean cancel)
	{
		
	}
	
	@Override
	public void hideLoading()
	{
		
	}
	
	@Override
	public void showToast(String info)
	{
		
	}
	
	@Override
	public void processGetReportTypeLiseSuccess(List<ReportTypeListBean> reportTypeList)
	{
		// Clearing first keeps a repeated load from duplicating rows.
		lable.clear();
		lable.addAll(reportTypeList);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void processGetReportTypeLiseFail(String info)
	{
		
	}
	
	/**
	 * Report submission callbacks have empty bodies here, since this screen only lists types.
	 */
	@Override
	public void processReportFail(String info)
	{
		
	}
	
	@Override
	public void processReportuccess(String info)
	{
		
	}
	
	@Override
	protected void initVariables()
	{
		
	}

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_report_type_list);
		setTitleBarVisibility(true);
		setTitleBarTitle("举报");
		setTitleBarLineVisibility(true);
		recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
		// Read once and captured by the click listener for every tap.
		String reportId = getIntent().getStringExtra("reportId");
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(linearLayoutManager);
		lable = new ArrayList<>();
        mAdapter = new ReportListAdapter(this,lable);
		mAdapter.setOnItemClickListener(position -> {
                Intent intent = new Intent(ReportTypeListActivity.this, ReportActivity.class);
				// The position indexes lable, so it must match the adapter's order.
				intent.putExtra("RTID",lable.get(position).getID());
				intent.putExtra("DstUID",reportId);
				intent.putExtra("title",lable.get(position).getTitle());
                startActivity(intent);
        });
        recyclerView.setAdapter(mAdapter);

	}
	
}
