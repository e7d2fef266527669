package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.myapplication.launcher.WelcomeActivity;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.draft.ArticleDraftListFragment;
import com.example.myapplication.main.draft.DraftBothActivity;
import com.example.myapplication.main.draft.DraftListFragment;
import com.example.myapplication.main.gamecenter.act.RankListActivity;
import com.example.myapplication.main.gamecenter.act.TaskCenterAct;
import com.example.myapplication.main.gamecenter.act.WalkThroughAct;
import com.example.myapplication.main.home.activity.DiscussionSquareActivity;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.example.myapplication.main.login.activity.LoginGuideActivity;
import com.example.myapplication.main.login.activity.LoginOldUserActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.message.activity.IMChatActivity;
import com.example.myapplication.main.me.set.AccountBindActivity;
import com.example.myapplication.main.me.set.AccountPushActivity;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.example.myapplication.main.video.activity.EditVideoActivity;
import com.example.myapplication.main.video.activity.VideoPreviewActivity;
import com.example.myapplication.main.video.feeds.CreatorVideoListActivity;
import com.example.myapplication.main.video.feeds.HotVideoListActivity;
import com.example.myapplication.main.video.fragment.VideoPreviewFragment;
import java.util.Map;

/**
 * ARouter's table of the group "westmoneyapp", in the form arouter-compiler writes. Extra 101 marks
 * the routes that LoginInterceptor holds back until the user is logged in.
 */
public class ARouter$$Group$$westmoneyapp implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    activity(atlas, "ACT_ACCOUNT_BIND_SET", AccountBindActivity.class, 101);
    activity(atlas, "ACT_ACCOUNT_PUSH_SET", AccountPushActivity.class, 101);
    activity(atlas, "ACT_ARTICLE_DETAIL", AuthorNewsDetailActivity.class, 0);
    activity(atlas, "ACT_AUTHOR_HOME", AuthorHomeActivity.class, 0);
    activity(atlas, "ACT_CONTINUOUS_VIDEO", ContinuousVideoListActivity.class, 0);
    activity(atlas, "ACT_CREATOR_VIDEO_LIST", CreatorVideoListActivity.class, 0);
    activity(atlas, "ACT_DISCUSSION_SQUARE_DETAIL", DiscussionSquareActivity.class, 0);
    activity(atlas, "ACT_DRAFT", DraftBothActivity.class, 0);
    activity(atlas, "ACT_GAME_RANK", RankListActivity.class, 0);
    activity(atlas, "ACT_GAME_WALKTHROUGH", WalkThroughAct.class, 0);
    activity(atlas, "ACT_HOT_VIDEO_LIST", HotVideoListActivity.class, 0);
    activity(atlas, "ACT_IM_CHAT", IMChatActivity.class, 101);
    activity(atlas, "ACT_LOGIN_GUIDE", LoginGuideActivity.class, 0);
    activity(atlas, "ACT_LOGIN_OLD", LoginOldUserActivity.class, 0);
    activity(atlas, "ACT_POST_DETAIL", StockPostsDetailActivity.class, 0);
    activity(atlas, "ACT_STOCK_DETAIL", StockDetailActivity.class, 0);
    activity(atlas, "ACT_TASK_CENTER", TaskCenterAct.class, 101);
    activity(atlas, "ACT_TOPIC_DETAIL", TopicDetailActivity.class, 0);
    activity(atlas, "ACT_VIDEO_PREVIEW", VideoPreviewActivity.class, 0);
    activity(atlas, "ACT_VIDEO_UPLOAD_OR_EDIT", EditVideoActivity.class, 0);
    activity(atlas, "ACT_WELCOME", WelcomeActivity.class, 0);
    fragment(atlas, "FRAG_ARTICLE_DRAFT_LIST", ArticleDraftListFragment.class);
    fragment(atlas, "FRAG_VIDEO_DRAFT_LIST", DraftListFragment.class);
    fragment(atlas, "FRAG_VIDEO_PREVIEW", VideoPreviewFragment.class);
  }

  private static void activity(Map<String, RouteMeta> atlas, String name, Class<?> target, int extra) {
    atlas.put("/westmoneyapp/" + name, RouteMeta.build(RouteType.ACTIVITY, target, "/westmoneyapp/" + name, "westmoneyapp", null, -1, extra));
  }

  private static void fragment(Map<String, RouteMeta> atlas, String name, Class<?> target) {
    atlas.put("/westmoneyapp/" + name, RouteMeta.build(RouteType.FRAGMENT, target, "/westmoneyapp/" + name, "westmoneyapp", null, -1, 0));
  }
}
