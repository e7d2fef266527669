/*
 * Fills ARouter's route map for the group westmoneyapp. Each entry names a target class below the
 * app package. route loads that class by reflection and skips it when the lookup fails. It then
 * picks the fragment or activity type from the class and registers the route under
 * /westmoneyapp/NAME with the given extra.
 */
package com.alibaba.android.arouter.routes;

import androidx.fragment.app.Fragment;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/**
 * ARouter's table of the group "westmoneyapp", in the form arouter-compiler writes. Extra 101 marks
 * the routes that LoginInterceptor holds back until the user is logged in. Targets are named, so a
 * screen that is not in this build yet is left out of the table.
 */
public class ARouter$$Group$$westmoneyapp implements IRouteGroup {
  /**
   * Prefixed to each target, so the targets hold only the part below the app package.
   */
  private static final String APP = "com.example.myapplication.";

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    route(atlas, "ACT_ACCOUNT_BIND_SET", "main.me.set.AccountBindActivity", 101);
    route(atlas, "ACT_ACCOUNT_PUSH_SET", "main.me.set.AccountPushActivity", 101);
    route(atlas, "ACT_ARTICLE_DETAIL", "main.author.AuthorNewsDetailActivity", 0);
    route(atlas, "ACT_AUTHOR_HOME", "main.author.AuthorHomeActivity", 0);
    route(atlas, "ACT_CONTINUOUS_VIDEO", "main.video.activity.ContinuousVideoListActivity", 0);
    route(atlas, "ACT_CREATOR_VIDEO_LIST", "main.video.feeds.CreatorVideoListActivity", 0);
    route(atlas, "ACT_DISCUSSION_SQUARE_DETAIL", "main.home.activity.DiscussionSquareActivity", 0);
    route(atlas, "ACT_DRAFT", "main.draft.DraftBothActivity", 0);
    route(atlas, "ACT_GAME_RANK", "main.gamecenter.act.RankListActivity", 0);
    route(atlas, "ACT_GAME_WALKTHROUGH", "main.gamecenter.act.WalkThroughAct", 0);
    route(atlas, "ACT_HOT_VIDEO_LIST", "main.video.feeds.HotVideoListActivity", 0);
    route(atlas, "ACT_IM_CHAT", "main.me.message.activity.IMChatActivity", 101);
    route(atlas, "ACT_LOGIN_GUIDE", "main.login.activity.LoginGuideActivity", 0);
    route(atlas, "ACT_LOGIN_OLD", "main.login.activity.LoginOldUserActivity", 0);
    route(atlas, "ACT_POST_DETAIL", "main.market.activity.StockPostsDetailActivity", 0);
    route(atlas, "ACT_STOCK_DETAIL", "main.market.activity.StockDetailActivity", 0);
    route(atlas, "ACT_TASK_CENTER", "main.gamecenter.act.TaskCenterAct", 101);
    route(atlas, "ACT_TOPIC_DETAIL", "main.home.activity.TopicDetailActivity", 0);
    route(atlas, "ACT_VIDEO_PREVIEW", "main.video.activity.VideoPreviewActivity", 0);
    route(atlas, "ACT_VIDEO_UPLOAD_OR_EDIT", "main.video.activity.EditVideoActivity", 0);
    route(atlas, "ACT_WELCOME", "launcher.WelcomeActivity", 0);
    route(atlas, "FRAG_ARTICLE_DRAFT_LIST", "main.draft.ArticleDraftListFragment", 0);
    route(atlas, "FRAG_VIDEO_DRAFT_LIST", "main.draft.DraftListFragment", 0);
    route(atlas, "FRAG_VIDEO_PREVIEW", "main.video.fragment.VideoPreviewFragment", 0);
  }

  private static void route(Map<String, RouteMeta> atlas, String name, String target, int extra) {
    Class<?> type;
    try {
      // Class.forName also initializes the class, so the static initializers of every target it
      // finds run when this group loads.
      type = Class.forName(APP + target);
    } catch (ClassNotFoundException notInBuild) {
      return;
    }
    // For example, ACT_DRAFT is registered under the path /westmoneyapp/ACT_DRAFT.
    String path = "/westmoneyapp/" + name;
    // A Fragment subclass becomes FRAGMENT; every other class is registered as ACTIVITY.
    RouteType kind = Fragment.class.isAssignableFrom(type) ? RouteType.FRAGMENT : RouteType.ACTIVITY;
    // Priority -1 and no parameter map. A later entry with the same path replaces this one in the
    // map.
    atlas.put(path, RouteMeta.build(kind, type, path, "westmoneyapp", null, -1, extra));
  }
}
