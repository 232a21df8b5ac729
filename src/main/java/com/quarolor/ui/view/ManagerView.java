/*
 * Builds the manager tab page. initLayout inflates the rows, wires each one to onClick, and shows
 * or hides the migoo and VIP rows by carrier type and SpConfig flags. onClick opens a detail view
 * through the hosting RMutiActivity, except the works row, which clears the favorite unread count
 * and shows the favorite dialog. Its EventDispatcher passes events 19, 9 and 18 to
 * ManagerViewEventListener. That listener posts tasks on this view's handler to hide badgeView,
 * update badgeIcon from the stored unread count, or set a tab tip.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.AppConfig;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.Logger;
import com.quarolor.log.StatsLogger;
import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.SpConfig;
import com.quarolor.ui.dialog.FavoriteDialog;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.DMTabHost;

public class ManagerView extends BaseView implements View.OnClickListener {

    /**
     * Shown only for the CM carrier with migoo configured and either ordered or migooSwitch set.
     */
    private RelativeLayout migooLayout;
    private TextView vipText;
    /**
     * Shown for carriers other than CM, and for CM with migoo configured when neither flag is set.
     */
    private RelativeLayout vipLayout;
	private RelativeLayout ringLayout;
    private RelativeLayout myInfoLayout;
	private TextView myInfoText;
	private RelativeLayout worksLayout;
	private RelativeLayout friendsLayout;
	private TextView friendsText;
    private RelativeLayout giftLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout settingsLayout;

    /**
     * Package-private so ManagerSelectTabTask can reach it; it is looked up in this view's own
     * layout.
     */
    DMTabHost tabHost;

    /**
     * Package-private so HideBadgeTask can hide it. initLayout shows it only while SpConfig
     * reports that the notify tip has not been shown.
     */
    ImageView badgeView;
    private View divider;
    /**
     * Marks unread favorites; setBadgeVisibility toggles it from the stored count.
     */
    private ImageView badgeIcon;

    /**
     * Per-instance handler that ManagerViewEventListener posts its UI tasks to.
     */
    Handler handler = new Handler();
    /**
     * Built with its listener at construction, so initLayout registers the same dispatcher on
     * every call.
     */
    private EventDispatcher eventDispatcher = new EventDispatcher(new ManagerViewEventListener(this));

    public ManagerView(Context context) {
        super(context);
    }

    @Override
    public final void applyTitle(ViewParam p) {
        super.applyTitle(p);
    }

    @Override
    protected final void refreshTitle(ViewParam p) {

        super.refreshTitle(p);

        titleHolder.title = "管理";
        titleHolder.enabled = true;
        StatsLogger.getInstance().logPageEnter("myzone");
        if (getContext() instanceof RMutiActivity) {
            Logger.debug("ManagerView onTitle 1");

            RMutiActivity mmp = (RMutiActivity) getContext();
            mmp.handleViewEvent(titleHolder);
        }


    }

    @Override
    public final void initLayout() {
        super.initLayout();

        inflateLayout(R.layout.manager_view);

        tabHost = (DMTabHost) findViewById(R.id.main_view_bottom_bar);

        migooLayout = (RelativeLayout) findViewById(R.id.manager_migoo);
        migooLayout.setOnClickListener(this);
        vipLayout = (RelativeLayout) findViewById(R.id.manager_vip_open);
        vipLayout.setOnClickListener(this);
        myInfoLayout = (RelativeLayout) findViewById(R.id.manager_my_info);
        myInfoLayout.setOnClickListener(this);
        ringLayout = (RelativeLayout) findViewById(R.id.manager_ring);
        ringLayout.setOnClickListener(this);
        friendsLayout = (RelativeLayout) findViewById(R.id.manager_friend);
        friendsLayout.setOnClickListener(this);
        worksLayout = (RelativeLayout) findViewById(R.id.manager_works);
        worksLayout.setOnClickListener(this);
        settingsLayout = (RelativeLayout) findViewById(R.id.manager_settings);
        settingsLayout.setOnClickListener(this);

        badgeView = (ImageView) findViewById(R.id.managerview_migoo_icon);
        badgeIcon = (ImageView) findViewById(R.id.manager_works_icon);
        myInfoText = (TextView) findViewById(R.id.manager_text);
        myInfoText.setText("我的" + PhoneUtils.getInstance().getCoinLabel());
        divider = findViewById(R.id.managerview_divider1);

        giftLayout = (RelativeLayout) findViewById(R.id.manager_gift);
        giftLayout.setOnClickListener(this);
        feedbackLayout = (RelativeLayout) findViewById(R.id.manager_feedback);
        feedbackLayout.setOnClickListener(this);

        // Non-CM carriers get the VIP row instead of migoo; for CU the row and friends texts are
        // also replaced.
        if (PhoneUtils.getInstance().getCarrierType() != CarrierType.CM) {
            migooLayout.setVisibility(View.GONE);
            vipLayout.setVisibility(View.VISIBLE);
            if (PhoneUtils.getInstance().getCarrierType() == CarrierType.CU) {
                vipText = (TextView) findViewById(R.id.manager_migoo_text);
                vipText.setText("开通炫铃，秀出个性自己");
                friendsText = (TextView) findViewById(R.id.manager_friend_text);
                friendsText.setText("炫铃好友");
            }
        } else {
            // Here the carrier is already CM, so this only tests that migoo config exists. Without
            // it, both rows and the divider are hidden.
            if (PhoneUtils.getInstance().getCarrierType() == CarrierType.CM && SpConfig.getInstance().migoo != null) {
                if (SpConfig.getInstance().ordered || SpConfig.getInstance().migooSwitch) {
                    // Event 19 is registered only in this branch, so badge hiding only reaches a
                    // view whose migoo row is shown.
                    EventBus.getInstance().register(19, eventDispatcher);
                    migooLayout.setVisibility(View.VISIBLE);
                    vipLayout.setVisibility(View.GONE);
                    boolean hasShow = SpConfig.getInstance().hasNotifyTip();
                    if (!hasShow) {
                        badgeView.setVisibility(View.VISIBLE);
                    }
                } else {
                    migooLayout.setVisibility(View.GONE);
                    vipLayout.setVisibility(View.VISIBLE);
                }
            } else {
                migooLayout.setVisibility(View.GONE);
                vipLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        }
        // The default of 0 means a missing key leaves the unread icon invisible.
        int unreadCount = AppConfig.Preferences.getInt("FAVORITE_UNREADCOUNT", 0);
        setBadgeVisibility(unreadCount);
        EventBus.getInstance().register(9, eventDispatcher);
        EventBus.getInstance().register(18, eventDispatcher);
    }

    /**
     * Example: a count of 3 shows the icon, while 0 or a negative count makes it INVISIBLE, which
     * unlike GONE keeps its space in the layout.
     */
    void setBadgeVisibility(int unreadCount) {
        badgeIcon.setVisibility(unreadCount > 0 ? View.VISIBLE
                : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        RMutiActivity manager = (RMutiActivity) getContext();
        switch (v.getId()) {
            case R.id.manager_migoo:
                StatsLogger.getInstance().logEvent("manager_migoo_enter");
                // Clears the notify tip that initLayout checks when deciding whether to show
                // badgeView.
                SpConfig.getInstance().clearNotifyTip();
                manager.openView(ColourRingPromoView.class, new ViewParam("咪咕特级会员"));
                break;
            case R.id.manager_vip_open:
                manager.openView(RingbackOpenView.class, new ViewParam("管理"));
                break;
            case R.id.manager_feedback:
                ViewParam viewParam = new ViewParam("意见反馈");
                viewParam.showBack = true;
                manager.openView(FeedbackView.class, viewParam);
                break;
            case R.id.manager_works:
                // The count is reset and committed and the icon hidden before the dialog shows, as
                // MainView's favorite button also does.
                AppConfig.Preferences.putInt("FAVORITE_UNREADCOUNT", 0);
                AppConfig.Preferences.commit();
                setBadgeVisibility(0);
                new FavoriteDialog(getContext()).show();
                break;
            case R.id.manager_ring:
                manager.openView(MyRingView.class, new ViewParam("我的铃声"));
                break;
            case R.id.manager_friend:
                ViewParam vp = new ViewParam("好友");
                vp.showBack = true;
                manager.openView(FriendsView.class, vp);
                break;
            case R.id.manager_gift:
                manager.openView(MyDiyView.class, new ViewParam("我的作品"));
                break;
            case R.id.manager_my_info:
                // The title uses the same coin label as the row text set in initLayout.
                manager.openView(MyCrbtView.class, new ViewParam("我的" + PhoneUtils.getInstance().getCoinLabel()));
                break;
            case R.id.manager_settings:
                manager.openView(SettingView.class, new ViewParam("设置"));
                break;
        }
    }

}
