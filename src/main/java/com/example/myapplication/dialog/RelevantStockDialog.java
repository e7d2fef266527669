/*
 * Lists stocks in a bottom sheet, ordered by percent change, and requests minute-line data for the
 * rows in view. newInstance passes a JSON string of symbol entries. onCreateView sets up the
 * RecyclerView with an empty adapter and calls loadSymbols, which parses the symbols and posts
 * them through fetchQuotes. On a non-empty response the list is sorted with the largest change
 * first and handed to the adapter; after layout, requestQuotes asks for the visible range, and it
 * asks again each time scrolling stops. Tapping a row opens the stock's detail screen and closes
 * the sheet, but only for a logged-in user.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockSymbolBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional.fragment.HomeOptionalFragment;
import com.example.myapplication.main.ranking.adapter.RankingStyleAdapter;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RelevantStockDialog extends SafeBottomSheetFragment implements View.OnClickListener {

	private Dialog dialog;
	private Window window;
	/**
	 * Shared by setupList, fetchQuotes and the scroll listener; assigned in onCreateView before
	 * setupList runs.
	 */
	private RecyclerView stockList;

	/**
	 * JSON text of symbol entries taken from the arguments; loadSymbols parses it.
	 */
	String jsonStr;
	private ImageView closeImage;

	/**
	 * Created empty in setupList and filled with the sorted list in the success path of
	 * fetchQuotes; requestQuotes passes it to StockRequest.
	 */
	RankingStyleAdapter adapter;
	LinearLayoutManager layoutManager;

	public static RelevantStockDialog newInstance(String jsonStr) {
		RelevantStockDialog fragment = new RelevantStockDialog();
		Bundle args = new Bundle();
		args.putString("json_str", jsonStr);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			jsonStr = getArguments().getString("json_str");
		}
	}

	private void setupList() {
		layoutManager = new LinearLayoutManager(getContext());
		stockList.setLayoutManager(layoutManager);
		// Starts with no data. setData fills it after fetchQuotes succeeds.
		adapter = new RankingStyleAdapter(getContext(), null);
		stockList.setAdapter(adapter);
		stockList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Requests run only when scrolling settles, so one fling asks once for its final
				// visible rows rather than on every scroll step.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					RecyclerView.LayoutManager manager = stockList.getLayoutManager();
					if (manager instanceof LinearLayoutManager) {
						LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
						int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
						int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
						final List<StockBean> currData = adapter.getData();
						try {
							// Clamps the last index to the data, e.g. with 5 rows and a last
							// visible position of 7 the range ends at 4.
							if (lastPosition >= currData.size()) {
								lastPosition = currData.size() - 1;
							}
							requestQuotes(firstPosition, lastPosition);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
			}
		});

		adapter.setOnItemClickListener(new OnItemClickListener<StockBean>() {
			@Override
			public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, StockBean data) {
				// The adapter's callback method is named setOnItemClickListener; it only forwards
				// to onItemClick below.
				onItemClick(adapter, position, data);
			}

			public void onItemClick(RecyclerView.Adapter adapter, int position, StockBean data) {
				LoginRouter loginManager = LoginRouter.getInstance();
				// For a logged-out user the tap does nothing: no detail screen opens and the sheet
				// stays open.
				if (!loginManager.isLoggedIn()) return;
				StockDetailActivity.openFromStock(getActivity(), data);
				dismiss();
			}
		});
	}


	private void requestQuotes(int firstPosition, int lastPosition) {
		// Builds a new OkRequest on each call and passes the adapter with the first and last row
		// index to loadMinuteLinesRange.
		OkRequest okRequest = new OkRequest(getContext());
		StockRequest.getInstance().loadMinuteLinesRange(okRequest, adapter, firstPosition, lastPosition);
	}

	/**
	 * Sorts data in place by percent change from PC to LP, e.g. PC 20 and LP 21 gives (21 - 20) /
	 * 20 * 100 = 5. With SORT_DESC the larger change comes first; any other order value sorts
	 * ascending.
	 */
	private void sortByChange(final int order, final List<StockBean> data) {
		//排序
		Collections.sort(data, new Comparator<StockBean>() {
			@Override
			public int compare(StockBean o1, StockBean o2) {
				//涨幅
				double baseZF = (1.0 * (o1.getLP() - o1.getPC()) / o1.getPC()) * 100;
				//涨幅
				double currentZF = (1.0 * (o2.getLP() - o2.getPC()) / o2.getPC()) * 100;
				if (order == HomeOptionalFragment.SORT_DESC) {
					// 降序
					return Double.compare(currentZF, baseZF);
				} else {
					return Double.compare(baseZF, currentZF);
				}
			}
		});

	}

	private void fetchQuotes(List<String> symbols) {
		// A null or empty symbol list sends nothing and leaves the list empty.
		if (symbols == null || symbols.size() == 0) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < symbols.size(); i++) {
				jsonArray.put(symbols.get(i));
			}
			// The request body is an object whose info key holds the symbols in their original
			// order.
			jsonObject.put("info", jsonArray);

			OkRequest okRequest = new OkRequest(getContext());
			StockRequest.getInstance().postJson(okRequest, jsonObject, new ApiCallback<List<StockBean>>() {
				@Override
				public void onSuccess(List<StockBean> data) {
					super.onSuccess(data);
					// A null or empty response leaves the adapter unchanged and requests no rows.
					if (data != null && data.size() > 0) {
						sortByChange(HomeOptionalFragment.SORT_DESC, data);
						adapter.setData(data);
						// Posted so the new rows are laid out before the visible positions are
						// read.
						stockList.post(new Runnable() {
							@Override
							public void run() {
								int firstPosition = layoutManager.findFirstVisibleItemPosition();
								int lastPosition = layoutManager.findLastVisibleItemPosition();
								Logger.info("linearLayoutManager", "==kaka=fistPosition=" + firstPosition + "=lastPosition=" + lastPosition);
								// A last visible position of 0 is widened: to 10 when more than 10
								// rows exist, otherwise to the last index, e.g. 6 rows gives 5.
								if (lastPosition == 0) {
									if (10 < stockList.getAdapter().getItemCount()) {
										lastPosition = 10;
									} else {
										lastPosition = stockList.getAdapter().getItemCount() - 1;
									}
								}
								requestQuotes(firstPosition, lastPosition);
							}
						});
					}
				}

				@Override
				public void onFailed(int errCode, String errMessage) {
					super.onFailed(errCode, errMessage);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void loadSymbols() {
		// Each parsed entry adds its symbol to the request list, keeping the JSON order.
		List<StockSymbolBean> beans = JsonUtils.fromJsonList(jsonStr, StockSymbolBean.class);
		List<String> symbols = new ArrayList<>();
		for (int i = 0; i < beans.size(); i++) {
			StockSymbolBean bean = beans.get(i);
			symbols.add(bean.getSymbol());
		}
		fetchQuotes(symbols);
	}

	/**
	 * Caches getDialog on the first call; onCreateView is the first caller, and the dialog already
	 * exists by then.
	 */
	private Dialog ensureDialog() {
		if (dialog == null) {
			dialog = getDialog();
		}
		return dialog;
	}

	private Window ensureWindow() {
		if (window == null) {
			window = ensureDialog().getWindow();
		}
		return window;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Dialog dialog = ensureDialog();
		Window window = ensureWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.dialogTranslateWindowAnim;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true); // 外部点击取消
		dialog.setCancelable(true);
		View view = inflater.inflate(R.layout.dialog_relevant_stock_list, container, false);

		closeImage = view.findViewById(R.id.ivClose);
		stockList = view.findViewById(R.id.rvGroup);

		closeImage.setOnClickListener(this);
		// setupList must run before loadSymbols, because the fetch callback writes into the
		// adapter and layout manager it creates.
		setupList();
		loadSymbols();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Transparent window background, then a full-width, content-height layout, applied once
		// the view exists.
		ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景
		ensureWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 底部弹窗背景设为透明
		getDialog().getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// ivClose is the only click this sheet handles, and it dismisses.
			case R.id.ivClose:
				dismiss();
				break;
		}

	}
}
