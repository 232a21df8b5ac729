/*
 * Screen for composing a spoken ring from typed text, a background music choice and a voice
 * gender. onClick checks the input and network and builds a PlayParams. Submit composes with a
 * ComposeCallback. Play replays the cached result of an identical earlier request or composes with
 * a PreviewComposeCallback. Reset releases the player and sets state 0. initLayout must run before
 * any click, since it creates every view used here. ComposeCallback and ConfirmCallback show and
 * dismiss the package-visible loadingDialog, and showOpenDialog builds the prompt answered by
 * ConfirmListener, CancelListener and DialogCancelListener.
 */
package com.quarolor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quarolor.R;
import com.quarolor.activity.RMutiActivity;
import com.quarolor.contacts.AppConfig;
import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.data.adapter.BgMusicAdapter;
import com.quarolor.model.BgMusicInfo;
import com.quarolor.model.PlayParams;
import com.quarolor.log.StatsLogger;
import com.quarolor.network.NetworkUtil;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.pinyin.ToastUtil;
import com.quarolor.crbt.AudioPlayer;
import com.quarolor.crbt.BgMusicManager;
import com.quarolor.crbt.SimpleCallback;
import com.quarolor.ui.dialog.LoadingDialog;
import com.quarolor.ui.dialog.TipDialog;
import com.quarolor.ui.util.ViewParam;

import java.util.ArrayList;

public class WordCreateView extends BaseView implements View.OnClickListener {

	private Button	submitButton;
	/**
	 * Created in initLayout; the callbacks check it for null before use.
	 */
	LoadingDialog	loadingDialog;
	private EditText	wordEdit;
	private Spinner		backgroundSpinner;
	private ToggleButton	genderToggle;
	private TextView statusText;
	/**
	 * Together with lastRequest, holds the most recent composed result and a copy of its
	 * parameters; saveLastResult sets both and the play button compares against them.
	 */
	String 			lastResult;
	PlayParams 			lastRequest;
	ImageView previewButton;
	ImageView resetButton;
	public WordCreateView(final Context context) {
		super(context);
	}

	@Override
	public void onClick(final View v) {
		// Clicks under 500 ms after the last accepted one are dropped on all three buttons; taps
		// at 0, 300 and 600 ms run the first and third only.
		long currentTime = System.currentTimeMillis();
		if (500 > (currentTime - this.lastClickTime)) {
			return;
		}
		this.lastClickTime = System.currentTimeMillis();
		String text = this.wordEdit.getText().toString();
		String background = null;
		String gender = null;
		// Checks run before the button is identified, so even reset needs text, a background and a
		// connection.
		if(StringUtils.isEmpty(text))
		{
			ToastUtil.show("请输入您所要播放的话！");
			return;
		}
		// Only a BgMusicInfo selection gives a background id; any other item leaves it null and
		// stops with a toast.
		if( this.backgroundSpinner.getSelectedItem() instanceof BgMusicInfo)
		{
			BgMusicInfo music = (BgMusicInfo) backgroundSpinner.getSelectedItem();
			background =music.id;
		}
		if(StringUtils.isEmpty(background))
		{
			ToastUtil.show("请选择背景音乐！");
			return;
		}

		if(!NetworkUtil.isConnected(this.getContext())){
			ToastUtil.show("网络连接不正常哦~");
			return;
		}
		// A checked toggle means a female voice, unchecked means male.
		gender = this.genderToggle.isChecked() ? "female" : "male";
		
		PlayParams request = new PlayParams(text, background, gender, 0);
		switch (v.getId()) {
			case R.id.word_button_submit:
				this.composeRing(request, new ComposeCallback(this, request));
				break;
	
			case R.id.word_button_play:
				// The cached result is used only when the last request has non-empty text,
				// background and gender and all three equal the new request. Otherwise
				// word_history is emptied and a fresh preview is composed; switching only the
				// gender forces a new composition.
				String word_history =  (lastRequest!=null&&!StringUtils.isEmpty(lastRequest.text)&&!StringUtils.isEmpty(lastRequest.background)&&!StringUtils.isEmpty(lastRequest.gender))?this.lastResult:"";
				if(!StringUtils.isEmpty(word_history)&&request.text.equals(lastRequest.text)&&request.background.equals(lastRequest.background)&&request.gender.equals(lastRequest.gender)){
				 
				}else{
					word_history = "";
				}
				if (StringUtils.isEmpty(word_history)) {
					this.composeRing(request, new PreviewComposeCallback(this, request));
				} else {
					this.previewSong(word_history);
				}
				break;
			case R.id.word_button_reset:
				// The player is released before the state update, which is posted to the UI
				// thread.
				AudioPlayer.release();
				this.updateState(0);
				break;
		}

	}

	@Override
	protected final void refreshTitle(ViewParam param) {
		super.refreshTitle(param);
		ActionBarCompat.showHome = true;
		StatsLogger.getInstance().logPage("diy.word");
		if (getContext() instanceof RMutiActivity) {
			((RMutiActivity) getContext()).handleViewEvent(this.titleHolder);
		}
	}
	private long	lastClickTime;
	@Override
	public final void initLayout() {
		super.initLayout();
		this.inflateLayout(R.layout.giftringview);
		this.loadingDialog = new LoadingDialog(getContext());
		this.loadingDialog.setMessage(AppConfig.getString(R.string.text_please_wait, new Object[0]));
		this.wordEdit = (EditText) findViewById(R.id.word_edit);// 文字编辑
		this.genderToggle = (ToggleButton) findViewById(R.id.word_toggle_voice);// 男女声切换
		this.statusText = (TextView)findViewById(R.id.word_button_banner);
		this.submitButton = (Button) findViewById(R.id.word_button_submit);// 提交按钮
		this.submitButton.setOnClickListener(this);

		this.previewButton = (ImageView) findViewById(R.id.word_button_play);
		this.previewButton.setOnClickListener(this);
		
		this.resetButton = (ImageView) findViewById(R.id.word_button_reset);
		this.resetButton.setOnClickListener(this);

		this.backgroundSpinner = (Spinner) findViewById(R.id.word_spinner_bg);// 背景音乐选择
		ArrayList datas = BgMusicManager.getInstance().getMusicList();
		BgMusicAdapter adapter = new BgMusicAdapter(this.getContext(), datas);
		this.backgroundSpinner.setAdapter(adapter);
		statusText.setText(BgMusicManager.getInstance().getTips());

	}

	protected final void updateState(final int state) {
		// Nothing happens when the context is not an Activity, since runOnUiThread is what reaches
		// the UI thread.
		if (this.getContext() instanceof Activity) {
			Activity activity = (Activity) this.getContext();
			activity.runOnUiThread(new StateUpdateRunnable(this,state));
		}
	}

	/**
	 * 合成铃声
	 * @param request
	 * @param callback
	 */
	private void composeRing(final PlayParams request, final ComposeResultListener callback) {
		// Shared request state is reset before each composition; ComposeRequestCallback wraps the
		// listener passed in.
		AppContext.getInstance().resetRequest();
		RequestBuilder.sendPlayInfo(request, new ComposeRequestCallback(this, callback));
	}

	/**
	 * 记录最近一次合成的参数与结果
	 */
	final void saveLastResult(PlayParams request, String result) {
		// Copies the fields into a new PlayParams, so later changes to the caller's object do not
		// alter the cached comparison.
		this.lastRequest = new PlayParams(request.text, request.background, request.gender, request.delay);
		this.lastResult = result;
	}

	/**
	 * 显示开通提示
	 */
	final void showOpenDialog(SimpleCallback callback) {
		// Confirm sends the open request and resumes the callback on success; the cancel button
		// and a dialog cancel only log -1 and dismiss.
		TipDialog dialog = new TipDialog(getContext());
		dialog.getConfirmButton().setBackgroundResource(R.drawable.btn_positive_bg);
		dialog.getCancelButton().setBackgroundResource(R.drawable.btn_negative_bg);
		dialog.setTitle("开通提示");
		dialog.setConfirmButton("确定", new ConfirmListener(this, callback));
		dialog.setCancelButton("取消", new CancelListener(this));
		dialog.setOnCancelListener(new DialogCancelListener(this));
		dialog.show();
	}

	//播放词语铃音
	final void previewSong(String url) {
		// Any current playback stops before the new URL starts.
		StatsLogger.getInstance().logResult("word", 1, "0");
		AudioPlayer.stop();
		AudioPlayer.playUrl(url, new PreviewPlayCallback(this));
	}

}
