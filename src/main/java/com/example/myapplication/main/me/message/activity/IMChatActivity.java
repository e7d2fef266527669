/*
 * Shows one chat session, given either a full session object or only its id; with only an id, the
 * session is fetched from the server before the list and observers are set up. Messages stored
 * locally arrive through the view model first. Each time they arrive, a page of server history is
 * pulled, message ids already shown are skipped, and new records are saved back through the view
 * model. Sending appends a local text bubble at once and, when the post succeeds, fills in the
 * server's id and time and posts the bean on the event bus. The input bar switches between the
 * keyboard and an emoji panel that inserts characters at the cursor.
 */
package com.example.myapplication.main.me.message.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.pager.FragmentListAdapter;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.binding.ImChatBinding;
import com.example.myapplication.bean.ChatRecordBean;
import com.example.myapplication.bean.EmojiTabBean;
import com.example.myapplication.bean.IMMessageLocalBean;
import com.example.myapplication.bean.SendMsgResponseBean;
import com.example.myapplication.bean.SessionBean;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.main.comment.EmojiPanelListener;
import com.example.myapplication.main.comment.EmojiTabFragment;
import com.example.myapplication.main.me.message.adapter.MessageChatAdapter;
import com.example.myapplication.main.me.message.viewmodel.IMChatViewModel;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class IMChatActivity extends BaseActivity implements EmojiPanelListener {

  public String sessionId;
  public SessionBean session;

  /**
   * Ids of messages already in the list, used to drop duplicates when history pages arrive. A sent
   * message joins this set only after the server returns its id.
   */
  private Set<String> msgIds = new HashSet<>();

  private List<IMMessageLocalBean> messages = new ArrayList<>();
  /**
   * Paging cursor: the id of the oldest record on the last non-empty page. While it is null, a
   * load-more falls back to the session's offset message id.
   */
  private String nextLastId;
  private MessageChatAdapter messageAdapter;
  /**
   * Changed only by the emoji button's click handler. Other handlers close the panel by calling
   * that click, so the icon and colours stay in step with this flag.
   */
  private boolean emojiPanelHidden = true;

  /**
   * Read once when the activity is built, then read again in initViews and onSaveInstanceState.
   */
  UserBean currentUser = UserSession.getUser();

  protected IMChatViewModel viewModel;

  @Override
  public boolean arouterInject() {
    return true;
  }

  @Override
  public void initDatas() {
    // Without the serialized session there is only an id. The session is loaded first, and
    // initSessionAndObservers runs from that request's success callback.
    if (session == null) {
      fetchSession();
    } else {
      initSessionAndObservers();
    }
  }

  private FragmentListAdapter pagerAdapter;
  private final ArrayList<Fragment> emojiFragments = new ArrayList<>();

  @Override
  public void initViews() {
    currentUser = UserSession.getUser();
    // A session from the extras takes priority over any separate sessionId extra, so the two
    // always refer to the same session.
    if (session != null) {
      sessionId = session.getSessionId();
    }
    viewModel = new ViewModelProvider(getActivity()).get(IMChatViewModel.class);

    setContentView(getBinding().getRoot());

    setStatusBarColor(Color.WHITE);
    // Pull-down refresh is off. Only pulling up does anything, and it loads the next older page.
    getBinding().refreshLayout.setEnableRefresh(false);
    getBinding().refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
      @Override
      public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        loadChatRecords(true);
      }
    });
    com.torbelor.common.ui.ClassicsHeader mRefreshHeader = new com.torbelor.common.ui.ClassicsHeader(this);
    com.torbelor.refresh.footer.ClassicsFooter mRefreshFooter = new com.torbelor.refresh.footer.ClassicsFooter(this);
    mRefreshHeader.setBackgroundColor(Color.parseColor("#F6F8FA"));
    mRefreshFooter.setBackgroundColor(Color.parseColor("#F6F8FA"));
    getBinding().refreshLayout.setRefreshHeader(mRefreshHeader);
    getBinding().refreshLayout.setRefreshFooter(mRefreshFooter);

    // Touching the list hides the keyboard and closes the emoji panel. Returning false lets the
    // RecyclerView still receive the touch, so scrolling keeps working.
    getBinding().recyclerView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        CommonUtils.hideKeyboard(getActivity());
        if (!emojiPanelHidden) {
          getBinding().ivSelectEmoji.callOnClick();
        }
        return false;
      }
    });
    getBinding().etSendContent.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null || s.length() == 0) {
          binding.tvSend.setTextColor(Color.parseColor("#A4ABB4"));
        } else {
          binding.tvSend.setTextColor(Color.parseColor("#5439FF"));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    getBinding().tvSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Needs the adapter, which exists only once the session is set up, because sending appends
        // to that adapter's list.
        if (messageAdapter != null && null != getBinding().etSendContent.getText()
            && getBinding().etSendContent.getText().length() > 0) {
          String sendContent = getBinding().etSendContent.getText().toString();
          Logger.info("sendMessage " + sendContent);

          sendTextMessage(sendContent);

          getBinding().etSendContent.setText("");
          //隐藏输入法
          CommonUtils.hideKeyboard(getActivity());
          if (!emojiPanelHidden) {
            getBinding().ivSelectEmoji.callOnClick();
          }
        }
      }
    });
    getBinding().ivSelectEmoji.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opening the panel swaps the icon to a keyboard and hides the soft keyboard, so the two
        // never show together. Closing it restores the grey bar and the emoji icon.
        if (emojiPanelHidden) {
          //表情面板没显示
          emojiPanelHidden = false;
          getBinding().ivSelectEmoji.setImageResource(R.drawable.icon_comment_keyboard);
          CommonUtils.hideKeyboard(getActivity());
          getBinding().llBottom.setBackgroundColor(Color.WHITE);
          getBinding().llEmoji.setVisibility(View.VISIBLE);
          getBinding().viewpagerPostEmoji.setCurrentItem(0);
        } else {
          //表情面板显示
          emojiPanelHidden = true;
          getBinding().llBottom.setBackgroundColor(Color.parseColor("#E7EAED"));
          getBinding().ivSelectEmoji.setImageResource(R.drawable.icon_comment_emoji);
          getBinding().llEmoji.setVisibility(View.GONE);
        }
      }
    });
    initEmojiTabs();
    // Detects the soft keyboard from the visible window frame. The bar is grey only when neither
    // the keyboard nor the emoji panel is showing.
    getBinding().getRoot().getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom;

            // The keyboard counts as shown when the hidden part is over a third of the screen. For
            // example, a height of 2400 with r.bottom 1500 gives 900, which is above 800, so it
            // counts as shown.
            boolean isKeyboardShowing = keypadHeight > screenHeight / 3;
            if (!isKeyboardShowing && emojiPanelHidden) {
              getBinding().llBottom.setBackgroundColor(Color.parseColor("#E7EAED"));
            } else {
              getBinding().llBottom.setBackgroundColor(Color.WHITE);
            }
          }
        });
  }

  /**
   * Builds a single tab with id -1. The off-screen limit equals the fragment count, so every emoji
   * page stays alive.
   */
  private void initEmojiTabs() {
    EmojiTabBean emojiTabBean = new EmojiTabBean();
    emojiTabBean.setAvailable(true);
    emojiTabBean.setId(-1);
    emojiTabBean.setName("emoji");
    emojiTabBean.setSelect(true);

    Fragment fragment = EmojiTabFragment.newInstance(emojiTabBean);
    emojiFragments.add(fragment);
    pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
    getBinding().viewpagerPostEmoji.setOffscreenPageLimit(emojiFragments.size());
    getBinding().viewpagerPostEmoji.setAdapter(pagerAdapter);
    pagerAdapter.setFragments(emojiFragments);
  }

  private void initMessageList() {
    // The adapter is given the same messages list that the later steps add to before calling its
    // notify methods.
    messageAdapter = new MessageChatAdapter(this, session, messages, 0);
    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    getBinding().recyclerView.setLayoutManager(manager);
    getBinding().recyclerView.setAdapter(messageAdapter);
  }

  /**
   * 初始化消息接收
   */
  private void initSessionAndObservers() {
    if (session.getSource() != null) {
      setTitleText(session.getSource().getNickName());
    }
    initMessageList();

    if (viewModel != null) {
      // Every non-empty batch from the local store is appended and its ids recorded. Each change,
      // empty or not, then starts a fresh server fetch that is not a load-more, so server history
      // is always fetched after the local data.
      viewModel.getMessages().observe(this, new Observer<List<IMMessageLocalBean>>() {
        @Override
        public void onChanged(List<IMMessageLocalBean> iMMessageLocalBeans) {
          if (iMMessageLocalBeans != null && iMMessageLocalBeans.size() > 0) {
            messages.addAll(iMMessageLocalBeans);
            for (int i = 0; i < iMMessageLocalBeans.size(); i++) {
              msgIds.add(iMMessageLocalBeans.get(i).getMsgId());
            }
            messageAdapter.notifyDataSetChanged();
          }
          loadChatRecords(false);
        }

      });

      viewModel.getMessage().observe(this, new Observer<IMMessageLocalBean>() {
        @Override
        public void onChanged(IMMessageLocalBean iMMessageLocalBeans) {

        }
      });

      // Starts the local query whose result reaches the observer above.
      viewModel.getMsgsBySessionID(sessionId);
    }
  }

  /**
   * 拉取历史聊天记录
   */
  private void loadChatRecords(boolean isLoadMore) {
    // Nothing can be requested until the session exists, because its id and offset id form the
    // request.
    if (session == null) {
      return;
    }
    HttpParams params = new HttpParams();
    // The cursor comes from nextLastId only on a load-more that already has one. A first load, or
    // a load-more before any page, starts from the session's offset message id.
    if (isLoadMore && nextLastId != null) {
      params.put("lastId", nextLastId);
    } else {
      params.put("lastId", session.getOffsetMsgId());
    }
    params.put("size", 20 + "");
    MessageRequest.getInstance()
        .loadMessageDetail(new OkRequest(this), session.getSessionId(), params,
            new ApiCallback<ChatRecordBean>() {
              @Override
              public void onError(int code, String msg) {
                super.onError(code, msg);
                if (getBinding().refreshLayout.isLoading()) {
                  getBinding().refreshLayout.finishLoadMore();
                }
              }

              @Override
              public void onSuccess(ChatRecordBean data) {
                super.onSuccess(data);
                if (data != null && data.getRecords() != null) {
                  // A page runs oldest first, so the next older page starts before its first record.
                  if (data.getRecords().size() > 0) {
                    nextLastId = data.getRecords().get(0).getMsgContent().getMsgId();
                  }
                  // An older page goes ahead of the messages shown, in its own order.
                  int at = 0;
                  for (int i = 0; i < data.getRecords().size(); i++) {
                    if (!msgIds.contains(data.getRecords().get(i).getMsgContent().getMsgId())) {
                      IMMessageLocalBean localBean = data.getRecords().get(i)
                          .getLocalBean(session.getSessionId());
                      // Appends on a first load. On a load-more, at counts up from 0, so with [C,
                      // D] shown and the page [A, B], A goes to index 0 and B to index 1, giving
                      // [A, B, C, D].
                      messages.add(isLoadMore ? at++ : messages.size(), localBean);
                      msgIds.add(localBean.getMsgId());

                      // Saved through the view model, so fetched records sit alongside the locally
                      // stored ones.
                      viewModel.insertOrReplaceMsg(localBean);
                    }
                  }

                  messageAdapter.notifyDataSetChanged();
                  if (!isLoadMore) {
                    // Only a first load jumps to the newest message at the bottom. A load-more
                    // keeps the reader's place.
                    getBinding().recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
                  }
                }
                // Also ends the spinner when the data or its records are null.
                if (getBinding().refreshLayout.isLoading()) {
                  getBinding().refreshLayout.finishLoadMore();
                }
              }
            });
  }

  //本地初始化添加一条本地文本消息
  private IMMessageLocalBean appendLocalTextMessage(String content) {
    // The bubble has no msgId or session id until the post succeeds. Its time is the device clock
    // for now.
    IMMessageLocalBean localBean = new IMMessageLocalBean();
    localBean.setMsgType("Text");
    localBean.setOwner(currentUser.getUserId());
    localBean.setTimestamp(System.currentTimeMillis());
    localBean.setText(content);
    messages.add(localBean);
    // After the add, count − 1 is the index of the new last item.
    messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
    getBinding().recyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);

    return localBean;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    currentUser = UserSession.getUser();
  }

  protected ImChatBinding binding;

  /**
   * Inflates lazily, so setContentView and every listener share the one binding. The text watcher
   * reads the binding field directly, and getBinding has already filled it before that watcher can
   * fire.
   */
  private ImChatBinding getBinding() {
    if (binding == null) {
      binding = ImChatBinding.inflate(getLayoutInflater());
    }
    return binding;
  }


  @Override
  public void onTextSelected(String codePoint) {
  }

  @Override
  public void onEmojiSelected(int key) {
    if (null != getBinding().etSendContent) {
      int index = getBinding().etSendContent.getSelectionStart();
      Editable editable = getBinding().etSendContent.getText();
      // The key is a Unicode code point. toChars returns two chars for code points above U+FFFF
      // (0x1F600 gives a surrogate pair), and the emoji is inserted at the cursor.
      String emoji = new String(Character.toChars(key));
      if (editable != null && !TextUtils.isEmpty(emoji)) {
        editable.insert(index, emoji);
      }
    }
  }

  @Override
  public void onDelete() {
    if (null == getBinding().etSendContent) {
      return;
    }
    // Sends a DEL key down and up so the field deletes the same way the keyboard's backspace does.
    getBinding().etSendContent
        .onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    getBinding().etSendContent
        .onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
  }

  //把消息发送到Server
  private void sendTextMessage(String message) {
    try {

      // The message is appended before the request, so it shows whether or not the network
      // answers.
      final IMMessageLocalBean localBean = appendLocalTextMessage(message);

      // The body takes the form {"msgType":"Text","msgContent":{"text":message}}.
      JSONObject params = new JSONObject();
      params.put("msgType", "Text");

      JSONObject msgContent = new JSONObject();
      msgContent.put("text", message);
      params.put("msgContent", msgContent);

      MessageRequest.getInstance()
          .postMessageDetail(new OkRequest(this), session.getSessionId(), params,
              new ApiCallback<SendMsgResponseBean>() {
                @Override
                public void onError(int code, String msg) {
                  super.onError(code, msg);
                }

                @Override
                public void onSuccess(SendMsgResponseBean data) {
                  super.onSuccess(data);
                  if (data != null) {
                    // The server's UTC timestamp replaces the device time set when the bubble was
                    // created.
                    long corectTimestamp = DateUtils.parseUtcMillis(data.getTimestamp());
                    localBean.setTimestamp(corectTimestamp);
                    localBean.setMsgId(data.getMsgId());
                    localBean.setSessionId(data.getSessionId());

                    // Recording the id stops a later history page from adding this message a
                    // second time.
                    msgIds.add(data.getMsgId());

                    // Posts the filled-in bean to subscribers on the default EventBus.
                    EventBus.getDefault().post(localBean);
                  }
                }
              });

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * Looks up the session by the sessionId extra. On success, the session is set up as if it had
   * come in with the intent.
   */
  private void fetchSession() {
    HttpParams params = new HttpParams();
    MessageRequest.getInstance()
        .loadMessageItem(new OkRequest(this), sessionId, params, new ApiCallback<SessionBean>() {
          @Override
          public void onError(int code, String msg) {
            super.onError(code, msg);
          }

          @Override
          public void onSuccess(SessionBean data) {
            super.onSuccess(data);
            session = data;
            initSessionAndObservers();
          }
        });
  }
}
