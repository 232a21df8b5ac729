/*
 * Shows three hot-ring slots, each a small player, a title and an update button, filled from
 * HotRingManager with song types 1, 2 and 4. loadData fills a slot only when its song exists with
 * a non-empty path; otherwise the slot keeps whatever it showed before. A tap on a player not in
 * state 0 stops it; otherwise the other two players are stopped before the tapped player handles
 * the click. The update buttons open SetRingToneView with a URL from the billboard, and refuse
 * with a toast while the billboard is null.
 */
package com.quarolor.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvolio.ring.R;
import com.garvolio.ring.RMainActivity;
import com.quarolor.contacts.HotRingManager;
import com.quarolor.log.LogInfo;
import com.quarolor.log.StatsLogger;
import com.quarolor.model.LocalSong;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.SpConfig;
import com.quarolor.ui.util.ViewParam;
import com.quarolor.ui.widget.SmallPlayerView;

public final class HotRingView extends BaseContentView implements View.OnClickListener {
	
	/**
	 * Slot fields line up with layout ids: 1 is ringtone, 2 notification, 3 alarm.
	 */
	private SmallPlayerView ringtonePlayer;
	private SmallPlayerView notificationPlayer;
	private SmallPlayerView alarmPlayer;
	
	private TextView ringtoneName;
	private TextView notificationName;
	private TextView alarmName;

	private Button ringtoneButton;
	private Button notificationButton;
	private Button alarmButton;
	
	public HotRingView(Context context) {
		super(context);
	}
	
	/**
	 * The layout must be inflated before the findViewById calls; players and buttons send clicks
	 * to this view's onClick, while the title views take no clicks.
	 */
	@Override
	public final void initViews() {
		inflateLayout(R.layout.ring_hot_tones);
		ringtonePlayer = (SmallPlayerView) findViewById(R.id.song_player_view1);
		ringtonePlayer.setOnClickListener(this);
		ringtoneName = (TextView) findViewById(R.id.song_name1);
		ringtoneButton = (Button) findViewById(R.id.update_button1);
		ringtoneButton.setOnClickListener(this);
		
		notificationPlayer = (SmallPlayerView) findViewById(R.id.song_player_view2);
		notificationPlayer.setOnClickListener(this);
		notificationName = (TextView) findViewById(R.id.song_name2);
		notificationButton = (Button) findViewById(R.id.update_button2);
		notificationButton.setOnClickListener(this);
		
		alarmPlayer = (SmallPlayerView) findViewById(R.id.song_player_view3);
		alarmPlayer.setOnClickListener(this);
		alarmName = (TextView) findViewById(R.id.song_name3);
		alarmButton = (Button) findViewById(R.id.update_button3);
		alarmButton.setOnClickListener(this);
	}

	@Override
	public final void loadData(ViewParam param) {
		super.loadData(param);
		StatsLogger.getInstance().logPage("myzone.current_tab");
		
		// The billboard is loaded here when missing, for the update buttons; onClick checks it
		// again before reading its URLs.
		if(SpConfig.getInstance().billboard == null) {
			SpConfig.getInstance().loadBillboard();
		}

		LocalSong song = null;
		
		// Type 1 feeds the ringtone slot; types 2 and 4 below feed the notification and alarm
		// slots.
		song = HotRingManager.getInstance().getHotSong(getContext(), 1);
		
		if (song != null && !StringUtils.isEmpty(song.path)) {
			ringtoneName.setText(song.title);
			// State 0 and reset come before setSong, in the same order for all three slots.
			ringtonePlayer.setState(0);
			ringtonePlayer.reset();
			ringtonePlayer.setSong(song.path, new LogInfo());
		}

		song = HotRingManager.getInstance().getHotSong(getContext(), 2);
		if (song != null && !StringUtils.isEmpty(song.path)) {
			notificationName.setText(song.title);
			notificationPlayer.setState(0);
			
			notificationPlayer.reset();
			notificationPlayer.setSong(song.path, new LogInfo());
		}
		
		song = HotRingManager.getInstance().getHotSong(getContext(), 4);
		if (song != null && !StringUtils.isEmpty(song.path)) {
			alarmName.setText(song.title);
			alarmPlayer.setState(0);
			
			alarmPlayer.reset();
			alarmPlayer.setSong(song.path, new LogInfo());
		}
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
		case R.id.song_player_view1:
			// A tap on a player in a nonzero state only stops it and returns, so the player's own
			// onClick is skipped.
			if (ringtonePlayer.getState() != 0) {
				ringtonePlayer.stop();
				return;
			}
			
			// The other two players are stopped so that only the tapped one goes on to handle the
			// click.
			if (notificationPlayer.getState() != 0) {
				notificationPlayer.stop();
			}
			
			if (alarmPlayer.getState() != 0) {
				alarmPlayer.stop();
			}
			
			ringtonePlayer.onClick(v);
			break;
		case R.id.song_player_view2:
			if (notificationPlayer.getState() != 0) {
				notificationPlayer.stop();
				return;
			}
			
			if (ringtonePlayer.getState() != 0) {
				ringtonePlayer.stop();
			}
			
			if (alarmPlayer.getState() != 0) {
				alarmPlayer.stop();
			}
			
			notificationPlayer.onClick(v);
			break;
		case R.id.song_player_view3:
			if (alarmPlayer.getState() != 0) {
				alarmPlayer.stop();
				return;
			}
			
			if (ringtonePlayer.getState() != 0) {
				ringtonePlayer.stop();
			}
			
			if (notificationPlayer.getState() != 0) {
				notificationPlayer.stop();
			}
			
			alarmPlayer.onClick(v);
			break;
		case R.id.update_button1:
		case R.id.update_button2:
		case R.id.update_button3:
			//跳转到热门铃声编辑页
			if(SpConfig.getInstance().billboard == null) {
				ToastUtil.show("\u7cfb\u7edf\u8fd8\u5728\u521d\u59cb\u5316\u4e2d\uff0c\u8bf7\u7a0d\u7b49...");
				return;
			}

			// Each button picks a title, the matching billboard field (phone, message or alarm)
			// and a type string.
			ViewParam vp = new ViewParam();
			if (v.getId() == R.id.update_button1) {
				vp.title = "\u6700\u70ed\u94c3\u58f0";
				vp.url = SpConfig.getInstance().billboard.phone;
				vp.type = "ringtone";
			} else if (v.getId() == R.id.update_button2) {
				vp.title = "\u6700\u70ed\u901a\u77e5\u97f3";
				vp.url = SpConfig.getInstance().billboard.message;
				vp.type = "notification";
			} else if (v.getId() == R.id.update_button3) {
				vp.title = "\u6700\u70ed\u95f9\u949f\u97f3";
				vp.url = SpConfig.getInstance().billboard.alarm;
				vp.type = "alarm";
			}
			vp.forceReload = true;
			RMainActivity.getInstance().openView(SetRingToneView.class, vp);
		}
	}
}
