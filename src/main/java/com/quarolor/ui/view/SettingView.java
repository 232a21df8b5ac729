/*
 * Settings screen with three rows: clear cache, automatic cleaning and about. Clearing goes
 * through a NoticeDialog whose confirm button starts ClearCacheTask. The task is kept in
 * clearCacheTask, so a tap while it runs only shows a toast. The toggle icon follows
 * CacheCleaner.enabled; refresh sets it, and so does every event 4 from EventBus, via
 * ToggleEventListener and ToggleIconRunnable on the UI thread. initLayout registers that listener
 * and release unregisters it.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.CacheCleaner;
import com.quarolor.event.bus.EventBus;
import com.quarolor.event.bus.EventDispatcher;
import com.quarolor.log.StatsLogger;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.ui.dialog.NoticeDialog;
import com.quarolor.ui.util.ViewParam;

public class SettingView extends BaseView
    implements android.view.View.OnClickListener
{

    public SettingView(Context context)
    {
        super(context);
        // The same dispatcher instance is used for both register and unregister.
        eventListener = new EventDispatcher(new ToggleEventListener(this));
    }

    public final void applyTitle(ViewParam viewparam)
    {
        // Sets visible before the base class handles the param; a null param is passed on
        // unchanged.
        if(viewparam != null)
            viewparam.visible = true;
        super.applyTitle(viewparam);
    }

    public final void initView()
    {
        super.initView();
    }

    protected final void refreshTitle(ViewParam viewparam)
    {
        super.refreshTitle(viewparam);
        StatsLogger.getInstance().click("myzone.setting");
    }

    public final void initLayout()
    {
        super.initLayout();
        inflateLayout(R.layout.setting_view);
        clearCacheButton = findViewById(R.id.setting_clear_cache);
        updateButton = findViewById(R.id.setting_auto_clean);
        aboutButton = findViewById(R.id.setting_about);
        clearCacheButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        toggleIcon = (ImageView)findViewById(R.id.setting_auto_clean_icon);
        // Registered for event id 4 only.
        EventBus.getInstance().register(4, eventListener);
    }

    /**
     * Undoes the registration made in initLayout.
     */
    public final void release()
    {
        EventBus.getInstance().unregister(eventListener);
    }

    public final void refresh(ViewParam viewparam)
    {
        super.refresh(viewparam);
        // The icon reflects the current flag each time the view is refreshed.
        if(!CacheCleaner.enabled)
            toggleIcon.setImageResource(R.drawable.switch_off);
        else
            toggleIcon.setImageResource(R.drawable.switch_on);
        StatsLogger.getInstance().page("setting");
    }

    public void onClick(View view)
    {
        RMutiActivity rmutiactivity = (RMutiActivity)getContext();
        switch(view.getId())
        {
        case R.id.setting_clear_cache:
        {
            // Only a RUNNING task blocks; a task that is pending or finished does not stop a new
            // dialog.
            if(clearCacheTask != null && clearCacheTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                ToastUtil.show("\u6B63\u5728\u5904\u7406");
                break;
            }
            NoticeDialog bddialog = new NoticeDialog(getContext());
            bddialog.setTitleText("\u63D0\u793A");
            bddialog.setTipText("\u662F\u5426\u786E\u8BA4\u6E05\u9664\u60A8\u7684\u7F13\u5B58\uFF1F");
            bddialog.setPositiveButton("\u786E\u8BA4", new ConfirmClearCallback(this));
            bddialog.setNegativeButton("\u53D6\u6D88", new CancelClearCallback(this));
            bddialog.show();
            break;
        }
        case R.id.setting_auto_clean:
            // This branch does not touch toggleIcon.
            CacheCleaner.offerUpdate(getContext());
            break;
        case R.id.setting_about:
            // Opens DetailView with a ViewParam built from a fixed title string.
            rmutiactivity.openView(DetailView.class, new ViewParam("\u5173\u4E8E"));
            break;
        default:
            break;
        }
    }

    private View updateButton;
    /**
     * Package-visible so ConfirmClearCallback can store the task it starts.
     */
    ClearCacheTask clearCacheTask;
    private View clearCacheButton;
    private EventDispatcher eventListener;
    private View aboutButton;
    /**
     * ToggleIconRunnable also writes it.
     */
    ImageView toggleIcon;
}
