/*
 * Shows one goods item in a bottom sheet, loads its details by id, and sends a submit request for
 * it. newInstance stores the id in the arguments and onCreate reads it back. onCreateView styles
 * the window, binds the views and starts loadGoods, whose success stores the result in goods and
 * fills the views through bindGoods. onActivityCreated and onStart finish the window styling and
 * force the sheet to open fully expanded. Submit posts the id and, on success, dismisses and
 * notifies submitListener; the more link opens another screen and then also dismisses, and cancel
 * only dismisses.
 */
package com.example.myapplication.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.dialog.SafeBottomSheetFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.GoodsBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.me.activity.GoogleWaresActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

public class GoodsDialog extends SafeBottomSheetFragment implements View.OnClickListener {
	/**
	 * Read only in submitOrder's success path; while it is null the submit still dismisses but
	 * nobody is notified.
	 */
	private OnSubmitListener submitListener;
	/**
	 * Filled by ensureDialog and ensureWindow on first use, so later lifecycle callbacks reuse the
	 * same objects.
	 */
	private Dialog dialog;
	private Window window;

	/**
	 * Id taken from the arguments; it is sent both when loading details and when submitting.
	 */
	String goodsId;
	private TextView cancelText;
	private TextView submitText;

	private ImageView goodsImage;
	private MyTextView goodsNameText;
	private MyTextView goodsPriceText;
	private MyTextView diamondsText;
	private MyTextView moreText;
	private MyTextView goodsDescText;

	/**
	 * Null until loadGoods succeeds; bindGoods closes the sheet if it is still null when called.
	 */
	GoodsBean goods;


	public static GoodsDialog newInstance(String goodsId) {
		GoodsDialog fragment = new GoodsDialog();
		Bundle args = new Bundle();
		// The id goes in under goods_info, the same key onCreate reads back with getString.
		args.putSerializable("goods_info", goodsId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments goodsId stays null.
		if (getArguments() != null) {
			goodsId = getArguments().getString("goods_info");

		}
	}

	private void bindGoods() {
		// A successful response with no data ends here: the sheet closes and a short toast reports
		// that there is no goods info.
		if (goods == null) {
			dismiss();
			CustomToastUtils.showShortToast(getContext(), "无商品信息");
			return;
		}

		ImageLoader.getInstance().loadGifOrImage(getContext(), goods.getGoodsPicUrl(), goodsImage);

		goodsNameText.setText(goods.getGoodsName());
		goodsPriceText.setText(goods.getGoodsPrice());
		goodsDescText.setText(goods.getGoodsDesc());


	}

	private void loadGoods() {
		HttpParams params = new HttpParams();
		params.put("goodsId", goodsId);
		// Only success fills the views; onFailed just defers to the base callback, so on failure
		// the sheet stays open with the layout's default contents.
		UserApi.getInstance().loadUserVideos(getContext(), params, new ApiCallback<GoodsBean>() {
			@Override
			public void onFailed(int errCode, String errMessage) {
				super.onFailed(errCode, errMessage);
			}

			@Override
			public void onSuccess(GoodsBean data) {
				super.onSuccess(data);
				goods = data;
				bindGoods();
			}
		});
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
		// Animation and bottom gravity go on the window attributes here; width and height are set
		// later in onActivityCreated.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = R.style.dialogTranslateWindowAnim;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true); // 外部点击取消
		dialog.setCancelable(true);

		View view = inflater.inflate(R.layout.dialog_goods, container, false);

		diamondsText = view.findViewById(R.id.tvDiamonds);
		moreText = view.findViewById(R.id.tvMore);
		goodsImage = view.findViewById(R.id.ivGoods);
		goodsNameText = view.findViewById(R.id.tvGoodsName);
		goodsPriceText = view.findViewById(R.id.tvGoodsPrice);
		cancelText = view.findViewById(R.id.tvCancel);
		submitText = view.findViewById(R.id.tvSubmit);
		goodsDescText = view.findViewById(R.id.tvGoodsDsc);
		cancelText.setOnClickListener(this);
		submitText.setOnClickListener(this);
		moreText.setOnClickListener(this);
		// Lets the description text scroll within its own view.
		goodsDescText.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Started after every view is bound, so bindGoods finds all its targets assigned when the
		// response arrives.
		loadGoods();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ensureWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置透明背景
		// Dims the content behind the sheet by 0.3.
		ensureWindow().setDimAmount(0.3F);
		// Full-width, content-height window, applied after the view exists.
		ensureWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 底部弹窗背景设为透明
		getDialog().getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.color.transparent);
		// 获取dialog的根部局
		View view = getView();
		// Posted so it runs after layout, when the sheet's parent carries CoordinatorLayout params
		// with a BottomSheetBehavior; STATE_EXPANDED opens the sheet at full content height
		// instead of its peek height.
		view.post(new Runnable() {
			@Override
			public void run() {
				View parent = (View) view.getParent();
				CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
				BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();  // 获取bottomShetBehavior
				behavior.setState(BottomSheetBehavior.STATE_EXPANDED);// 初始为展开状态
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// There is no break after launch, so this case falls through to tvCancel and the sheet
			// is dismissed after the other screen opens.
			case R.id.tvMore:
				GoogleWaresActivity.launch(getActivity());
				// 跳转
			case R.id.tvCancel:
				dismiss();
				break;
			case R.id.tvSubmit:
				// 提交
				submitOrder();
				break;
		}

	}

	/**
	 * Sends the goods id the sheet was opened with. Only a success closes the sheet.
	 */
	private void submitOrder() {
		// The try covers only building and sending the request; code inside the callbacks runs
		// later and is outside it.
		try {
			HttpParams httpParams = new HttpParams();
			httpParams.put("goodsId", goodsId);
			MainApi.getInstance().fetchTagDetail(getContext(), httpParams, new ApiCallback<String>() {
				@Override
				public void onFailed(int errCode, String errMessage) {
					super.onFailed(errCode, errMessage);
				}

				@Override
				public void onSuccess(String date) {
					super.onSuccess(date);
					dismiss();
					if (submitListener != null) {
						// The listener receives the btnSubmit id as selectType, not the tvSubmit
						// id that was clicked.
						submitListener.onSubmitted(R.id.btnSubmit);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建一个接口回调
	public interface OnSubmitListener {
		/**
		 * Called once per successful submit; the only caller passes R.id.btnSubmit.
		 */
		void onSubmitted(int selectType);
	}
}
