/*
 * Default handler for the JavaScript calls declared by JsApiHandler, in which only mallBuySuccess
 * and h5Bridge do work, by posting events on the default greenrobot EventBus. Every other callback
 * has an empty body and saveToClose returns null. Because the class is public and non-final with
 * empty bodies, a subclass can override just the callbacks it needs and inherit the event posting
 * for the other two. Web content reaches native screens only through the events posted here, so
 * anything listening for a purchase result or a generic bridge message must subscribe to
 * EventMallBuyBean or EventH5Bridge.
 */
package com.example.myapplication.base.dsbridgeJsApi;

import com.example.myapplication.bean.eventbus.EventH5Bridge;
import com.example.myapplication.bean.eventbus.EventMallBuyBean;

import de.greenrobot.event.EventBus;
import wendu.dsbridge.CompletionHandler;

public class DefaultJsApi implements JsApiHandler {

    /**
     * The msg argument is ignored and a fresh, empty EventMallBuyBean is posted, so subscribers
     * learn only that a purchase succeeded, not any detail sent from the page.
     */
    @Override
    public void mallBuySuccess(Object msg) {
        EventBus.getDefault().post(new EventMallBuyBean());
    }

    @Override
    public void openUrlFull(String msg) {

    }

    @Override
    public void statusBarColor(String m) {

    }

    @Override
    public void openUserPage(String msg) {

    }


    @Override
    public void h5ToShare(String msg) {

    }

    @Override
    public void openUrl(String msg) {

    }

    @Override
    public void openCreatorRule(Object msg) {

    }

    @Override
    public void chartMove(String msg) {

    }

    @Override
    public void openStockDetail(String msg) {

    }

    @Override
    public void h5SetTitleStyle(Object object) {

    }

    @Override
    public void addUserStock(String msg, CompletionHandler<String> handler) {

    }


    @Override
    public void chartMoveOver(String msg) {

    }

    @Override
    public void sendBranchEvent(Object msg) {

    }

    @Override
    public void noticeContent(Object msg) {

    }

    @Override
    public void openStockDrawer(String msg) {

    }

    /**
     * Whatever calls saveToClose receives null from this default, so a subclass has to override it
     * to return a real answer.
     */
    @Override
    public String saveToClose(String msg) {
        return null;
    }

    @Override
    public void openUGCBtn(Object msg) {

    }

    @Override
    public void goArticle(String msg) {

    }

    /**
     * The raw msg object is wrapped unchanged in EventH5Bridge, so each subscriber has to check
     * its runtime type and content itself.
     */
    @Override
    public void h5Bridge(Object msg) {
        EventBus.getDefault().post(new EventH5Bridge(msg));
    }

    @Override
    public void seeImg(String msg) {

    }

    @Override
    public void openGoodsDialog(Object msg) {

    }

    @Override
    public void saveImgToLocal(String msg) {

    }

    @Override
    public void removeUserStock(String msg, CompletionHandler<String> handler) {

    }

    @Override
    public void linkEdit(String msg) {

    }

    @Override
    public void closeSelf(String msg) {

    }

    @Override
    public void openLogin(Object msg) {

    }


    @Override
    public void onPageLoaded(String msg) {

    }

    @Override
    public void openGoogleWares(Object msg) {

    }

    @Override
    public void noticeSelect(String msg) {

    }

    @Override
    public void atAdd(Object object) {

    }

    @Override
    public void h5CallVibration(String msg) {


    }

    @Override
    public void h5ToUGCDialog(Object msg) {

    }

    @Override
    public void onResized(Object msg) {

    }

    @Override
    public void goLabel(String msg) {

    }

    @Override
    public void callTranslateStateH5(String msg) {

    }

    @Override
    public void creatorQuestionnaireSuccess(Object object) {

    }

    @Override
    public void taskJump(String msg) {

    }

    @Override
    public void wikiSubtitle(String msg) {

    }

    @Override
    public void openViewPoint(String msg) {


    }
}
