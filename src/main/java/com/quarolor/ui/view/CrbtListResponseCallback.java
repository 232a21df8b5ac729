/*
 * Turns the ring-list response for MyCrbtView into a screen state. It switches loading and refresh
 * indicators, maps server error codes to state pages, and on success builds adapter entries from
 * the parsed list. It writes straight into owner fields such as crbtList, items, totalCount,
 * adapter and listView, which removeItem, selectItem and saveList also use. MyCrbtView holds a
 * single instance in responseCallback. Every requestList call goes through it, including pull
 * refresh and the retry after phone verification.
 */
package com.quarolor.ui.view;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.quarolor.contacts.JsonCallback;
import com.quarolor.data.adapter.CrbtItem;
import com.quarolor.data.adapter.CrbtListEntry;
import com.quarolor.model.CrbtInfo;
import com.quarolor.model.CrbtListResponse;
import com.quarolor.log.Logger;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.DeletedCrbtRecords;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RingOrderManager;

import org.json.JSONObject;

final class CrbtListResponseCallback implements JsonCallback {
    final MyCrbtView owner;

    CrbtListResponseCallback(final MyCrbtView param1) {
        owner = param1;
    }

    @Override
    public final void onFailure(final int errorCode, final String errorMsg) {
        Logger.debug(new StringBuffer().append(new StringBuffer().append("MyCrbtView>>>onFailure>>>").append(errorCode).toString()).append(",").append(errorMsg).toString());
        // The pull-refresh indicator ends on every failure. -4 shows the network error and -1
        // shows the load failure. Other codes only call showContent with no state message. The
        // state is posted, so it runs on a later handler pass.
        owner.listView.onRefreshComplete();
        if (errorCode == -4) {
            owner.showContent();
            BaseContentView.mainHandler.post(new ShowNetErrorRunnable(this));
        } else if (errorCode == -1) {
            owner.showContent();
            BaseContentView.mainHandler.post(new ShowLoadFailedRunnable(this));
        } else {
            owner.showContent();
        }
    }

    @Override
    public final void onStart() {
        // Shows the loading area and hides the state page until a response arrives.
        owner.showLoading();
    }

    @Override
    public final void onSuccess(final JSONObject jsonObject) {
        // Loading and the pull-refresh indicator end before the payload is inspected, whatever the
        // outcome.
        owner.hideLoading();
        owner.listView.onRefreshComplete();
        Logger.debug(new StringBuffer().append("MyCrbtView onSuccess:").append(jsonObject).toString());
        // A missing dm_error reads as 0 and is handled as success.
        final int errorCode = jsonObject.optInt("dm_error");
        final String errorMsg = jsonObject.optString("error_msg", "");
        if (errorCode != 0) {
            // 997 opens phone verification; VerifyPhoneCallback then re-requests the list or shows
            // a state page.
            if (errorCode == 997) {
                RingOrderManager.getInstance().showVerifyCodeDialog(owner.getContext(), new VerifyPhoneCallback(this));
            } else if (errorCode == 301001) {
                owner.showState(2, errorMsg, owner.currentParam);
            } else {
                // 100080 always counts as an empty library. 902 or 987 count as empty only on the
                // CM carrier. Empty leads to state 7, whose tap opens personalized picks; every
                // other code shows state 2 with the server's error_msg.
                boolean isEmpty = false;
                if (jsonObject != null) {
                    switch (errorCode) {
                        case 100080:
                            isEmpty = true;
                            break;
                        case 902:
                        case 987:
                            PhoneUtils.getInstance();
                            isEmpty = PhoneUtils.getCarrierType() == CarrierType.CM;
                            break;
                        default:
                            break;
                    }
                }
                if (!isEmpty) {
                    owner.showState(2, errorMsg, owner.currentParam);
                } else {
                    PhoneUtils.getInstance();
                    String message = "您的".concat(PhoneUtils.getCoinLabel());
                    PhoneUtils.getInstance();
                    // Both messages put the carrier's coin label into a fixed sentence.
                    owner.showState(7, message.concat("库为空，点我去挑选" + PhoneUtils.getCoinLabel() + "吧~"), owner.currentParam);
                }
            }
        } else {
            owner.showContent();
            // The response is parsed and also handed to RingOrderManager's ring cache before the
            // list is filtered.
            owner.crbtList = new CrbtListResponse(jsonObject);
            RingOrderManager.getInstance().cacheMyRings(jsonObject);
            if (owner.crbtList != null && owner.crbtList.infos != null) {
                int i;
                // Counts every returned entry, including ones filtered below. For example, 3 infos
                // with one locally deleted give totalCount 3 but only 2 items.
                owner.totalCount = owner.crbtList.infos.size();
                owner.items.clear();

                // 请求数据后，清理过期的记录
                RingOrderManager.getInstance().getState().removeExpired();

                // Expired deletion records are removed first, then each ring still recorded as
                // deleted is skipped, so rings deleted here stay hidden even if the server still
                // lists them.
                for (i = 0; i < owner.crbtList.infos.size(); i++) {
                    CrbtInfo localCrbtInfo = (CrbtInfo) owner.crbtList.infos.get(i);
                    if (!DeletedCrbtRecords.containsMusic(localCrbtInfo.ringId)) {
                        CrbtItem localCrbtItem = new CrbtItem(localCrbtInfo, owner, owner.adapter);
                        // Entry type 23 is the same type that removeItem and selectItem build.
                        owner.items.add(new CrbtListEntry(23, localCrbtItem));
                    }
                }
                // When every ring was filtered out, state 2 is shown and saveList is skipped.
                if ((owner.items != null) && (owner.items.size() == 0)) {
                    PhoneUtils.getInstance();
                    String message = "您的".concat(PhoneUtils.getCoinLabel()).concat("库为空，请先去订购");
                    PhoneUtils.getInstance();
                    owner.showState(2, message.concat(PhoneUtils.getCoinLabel()), owner.currentParam);
                } else {
                    // saveList copies items into the adapter and the per-user cache before the
                    // adapter is attached or notified.
                    owner.saveList();
                    // With no adapter, it is attached. With a header-wrapped one, its inner
                    // adapter decides: null means attach again, otherwise notify. Any other
                    // adapter type also leads to attaching again.
                    if (owner.listView.getAdapter() == null) {
                        owner.listView.setExpandAdapter(owner.adapter);
                    } else {
                        ListAdapter la = owner.listView.getAdapter();
                        if ((la instanceof HeaderViewListAdapter)) {
                            la = ((HeaderViewListAdapter) la).getWrappedAdapter();
                        } else {
                            la = null;
                        }
                        if (la == null) {
                            owner.listView.setExpandAdapter(owner.adapter);
                        } else {
                            owner.adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // A response whose infos are null shows the same empty-library state as a fully
                // filtered list.
                PhoneUtils.getInstance();
                String message = "您的".concat(PhoneUtils.getCoinLabel()).concat("库为空，请先去订购");
                PhoneUtils.getInstance();
                owner.showState(2, message.concat(PhoneUtils.getCoinLabel()), owner.currentParam);
            }

        }
    }

    @Override
    public final void onFinish() {

    }
}
