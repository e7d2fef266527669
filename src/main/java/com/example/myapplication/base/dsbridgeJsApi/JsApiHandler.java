/*
 * Receives the requests that JsApi forwards from web pages and leaves the native work to its
 * implementations. String parameters get msg.toString(), while Object parameters get the raw
 * bridge value. saveToClose is the only method whose return value goes back to the page.
 * addUserStock and removeUserStock get the page's CompletionHandler and must complete it to
 * answer.
 */
package com.example.myapplication.base.dsbridgeJsApi;

import wendu.dsbridge.CompletionHandler;

public interface JsApiHandler {

    void openStockDrawer(String info);

    void openStockDetail(String info);

    void openViewPoint(String info);

    void openUrl(String info);

    void openUrlFull(String info);

    /**
     * Whatever this returns becomes JsApi.saveToClose's reply to the page, in place of the echoed
     * input.
     */
    String saveToClose(String info);

    /**
     * JsApi passes the string form of the message, and the page receives that same string back
     * after this returns.
     */
    void closeSelf(String info);

    // 确认观点加自选
    void addUserStock(String msg, CompletionHandler<String> result);

    // 取消观点加自选
    void removeUserStock(String msg, CompletionHandler<String> result);

    // @用户
    void atAdd(Object msg);

    // 用户主页
    void openUserPage(String info);

    // 发送Branch事件
    void sendBranchEvent(Object msg);

    // 观点保存图片
    void saveImgToLocal(String msg);

    // wiki 添加自选
    void wikiSubtitle(String msg);

    // 通知标签
    void goLabel(String msg);

    // 跳转到文章详情
    void goArticle(String msg);

    // 打开支付弹窗
    void openGoodsDialog(Object msg);

    // 手册购买成功
    void mallBuySuccess(Object msg);

    // 创作者成为规则
    void openCreatorRule(Object msg);

    //创作者调查问卷 发送签收成功埋点
    void creatorQuestionnaireSuccess(Object msg);

    //谷歌内购
    void openGoogleWares(Object msg);

    // 登录
    void openLogin(Object msg);
    // 发布观点
    void h5ToUGCDialog(Object msg);
    //发布文章
    void openUGCBtn(Object msg);

    //call翻译 check状态
    void callTranslateStateH5(String msg);

    // 通知选择
    void noticeSelect(String msg);

    // 通知tag内容
    void noticeContent(Object msg);

    // 查看图片
    void seeImg(String msg);

    // 调用震动
    void h5CallVibration(String msg);

    // 跳转任务页面
    void taskJump(String msg);
    // 修改状态栏颜色
    void statusBarColor(String msg);
    // 修改头部title
    void h5SetTitleStyle(Object msg);
    //k线图触摸
    void chartMove(String msg);
    //k线图结束触摸
    void chartMoveOver(String msg);
    //调用分享
    void h5ToShare(String msg);
    //链接编辑
    void linkEdit(String msg);
    //页面展示资源加载完成 通知关闭加载
    void onPageLoaded(String msg);
    //监听h5输入法类型切换
    void h5Bridge(Object msg);
    //获取键盘高度
    void onResized(Object object);
}
