/*
 * Unit tests of the custom widgets, each built on a bare Activity made in setUp and driven by
 * hand-made MotionEvents, clicks, measure and layout calls. Listeners record what they hear into
 * lists that are compared at the end, so both the calls and their order are checked. touch()
 * builds one-pointer events stamped with the current uptime. The playback tests give every media
 * source a fixed duration through ShadowMediaPlayer and poll the main looper while a fetch runs.
 */
package com.quarolor.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garvolio.apps.dmplayer.ui.window.LetterIndexListener;
import com.garvolio.apps.dmplayer.ui.window.LetterIndexView;
import com.quarolor.stub.RingServer;
import com.quarolor.ui.view.BaseContentView;
import com.quarolor.ui.widget.pageindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void coverWithoutUrlFetchesItsRingPlaysWithProgressAndStopsOnSecondTap() throws Exception {
		RingServer server = RingServer.start();
		// 3000 ms duration, no prepare delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ProgressImageView view = new ProgressImageView(activity, null);
		view.setContentId("r05");
		view.bind("r05", null, null, null, this, 0);
		view.togglePlay();
		// Up to 200 rounds of 20 ms real time plus 100 ms of looper time each, until progress
		// leaves 0, which needs the play URL fetched and the player started.
		for (int i = 0; i < 200 && view.circleProgress.getProgress() == 0; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		// With no URL bound, the play URL comes from the server as the base URL plus
		// audio/<id>.wav.
		assertEquals(server.getBaseUrl() + "audio/r05.wav", view.playUrl);
		// state is 2 once playback has begun; a second togglePlay returns it to 0, clears the
		// progress and stops the player.
		assertEquals(2, view.state);
		assertTrue(view.circleProgress.getProgress() > 0);
		view.togglePlay();
		assertEquals(0, view.state);
		assertEquals(0, view.circleProgress.getProgress());
		assertFalse(view.player.isPlaying());
	}

	@Test
	public void checkBoxTogglesAndTellsItsListener() {
		DMCheckBox box = new DMCheckBox(activity, null);
		final List<Boolean> heard = new ArrayList<Boolean>();
		box.setOnCheckListener((button, checked) -> heard.add(checked));
		box.performClick();
		box.toggle();
		// performClick checks the box and tells the listener; toggle() changes it back without a
		// call, so only true is heard.
		assertEquals(Arrays.asList(true), heard);
	}

	@Test
	public void tabHostSelectsFromCodeAndFromTaps() {
		DMTabHost host = new DMTabHost(activity, null);
		for (int i = 0; i < 3; i++) {
			host.addView(new TextView(activity));
		}
		final List<String> heard = new ArrayList<String>();
		host.setOnCheckedChangeListener((position, byUser) -> heard.add(position + ":" + byUser));
		host.setCurrentTab(0);
		host.getChildAt(2).performClick();
		host.getChildAt(2).performClick();
		// setCurrentTab reports byUser false, the first tap on tab 2 reports true, and a second
		// tap on the tab already selected reports nothing.
		assertEquals(Arrays.asList("0:false", "2:true"), heard);
		assertTrue(host.getChildAt(2).isSelected());
		assertFalse(host.getChildAt(0).isSelected());
	}

	@Test
	public void letterIndexReportsTheLetterUnderTheFinger() {
		LetterIndexView index = new LetterIndexView(activity, null);
		index.layout(0, 0, 20, 280);
		final List<String> heard = new ArrayList<String>();
		index.setListener(new LetterIndexListener() {
			@Override
			public void onLetterSelected(int position) {
				heard.add("letter " + position);
			}

			@Override
			public void onStateChanged(int state) {
				heard.add("state " + state);
			}
		});
		// 28 letters over 280 px: 10 px each.
		index.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 5));
		// y 5 and 8 both fall in letter 0, so the move reports nothing new; y 275 is letter 27
		// (275 / 10 = 27).
		index.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 8));
		index.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 275));
		// Lifting at y 300, below the view, only ends the gesture: state 0 and no letter.
		index.onTouchEvent(touch(MotionEvent.ACTION_UP, 10, 300));
		assertEquals(Arrays.asList("state 1", "letter 0", "letter 27", "state 0"), heard);
	}

	@Test
	public void flowLayoutWrapsAndKnowsLineStarts() {
		FlowLayout flow = new FlowLayout(activity, null);
		for (int i = 0; i < 5; i++) {
			flow.addView(new View(activity), new ViewGroup.LayoutParams(100, 20));
		}
		// Width exactly 250 and height unspecified, so each line is measured at its full height:
		// five 100 px views, two per line, put the line starts at children 0, 2 and 4.
		flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Two 100 px tags and a gap fit in 250 px, the third wraps.
		assertEquals(Arrays.asList(0, 2, 4), flow.getLineStarts());
	}

	@Test
	public void ringcutCentreTogglesPlayAndStopAndRangesNeedASecond() {
		RingcutCircleView cut = new RingcutCircleView(activity, null);
		cut.setRange(200, 20, 40);
		cut.layout(0, 0, 200, 200);
		cut.setDuration(800);
		// At 800 ms the range is refused; 60000 ms is set before any touch.
		assertFalse(cut.isValidRange());
		cut.setDuration(60000);
		final List<String> heard = new ArrayList<String>();
		cut.setPlayListener(v -> heard.add("play"));
		cut.setResetListener(v -> heard.add("stop"));
		// A down and up at the centre (100, 100) of the 200 px view gives play.
		cut.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		cut.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100));
		cut.clear();
		// The click after clear() gives stop, so heard ends play, stop.
		cut.getClickListener().onClick(cut);
		// Just left of the top is the end handle; dragged to 9 o'clock it ends at three quarters.
		cut.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 95, 61));
		cut.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 100));
		cut.onTouchEvent(touch(MotionEvent.ACTION_UP, 60, 100));
		assertEquals(Arrays.asList("play", "stop"), heard);
		assertEquals(0, cut.getStart());
		// 45000 is three quarters of 60000 ms, the end handle's angle measured clockwise from the
		// top.
		assertEquals(45000, cut.getEnd());
	}

	@Test
	public void tabIndicatorReselectsTheShownPageAndShowsOthers() {
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(activity);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		TabPageIndicator indicator = new TabPageIndicator(activity, null);
		indicator.setViewPager(pager, new ArrayList<String>(Arrays.asList("推荐", "排行", "分类")));
		final List<Integer> reselected = new ArrayList<Integer>();
		indicator.setOnTabReselectedListener(reselected::add);
		// The tabs are the indicator's first child.
		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		tabs.getChildAt(0).performClick();
		tabs.getChildAt(2).performClick();
		// Tab 0 is already the pager's page, so tapping it reports a reselect; tapping tab 2 moves
		// the pager and selects that tab without one.
		assertEquals(Arrays.asList(0), reselected);
		assertEquals(2, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(2).isSelected());
	}

	@Test
	public void ringWithoutUrlLeavesTheLoadingState() throws Exception {
		ProgressImageView view = new ProgressImageView(activity, null);
		PlayUrlFetchCallback callback = new PlayUrlFetchCallback(view);
		// onStart moves the view into loading; an answer whose ring carries no URL must bring
		// state back to 0.
		callback.onStart();
		callback.onSuccess(new JSONObject("{\"rings\":[{\"id\":\"r05\"}]}"));
		assertEquals(0, view.state);
	}

	@Test
	public void menuRowWithOneItemClicksOncePerTapBesideIt() {
		MenuLayout menu = new MenuLayout(activity, null);
		View item = new View(activity);
		menu.addView(item, new ViewGroup.LayoutParams(40, 40));
		menu.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		menu.layout(0, 0, 200, 60);
		final List<View> clicks = new ArrayList<View>();
		item.setOnClickListener(clicks::add);
		// Just below the item, inside its widened tap area.
		menu.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 41));
		// The 1 px move must not cancel the tap: exactly one click is heard.
		menu.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 21, 41));
		menu.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 21, 41));
		assertEquals(1, clicks.size());
	}

	@Test
	public void sectionOfTheFirstRowAfterAnEmptySection() {
		SectionIndexHelper helper = new SectionIndexHelper(new String[] { "A", "B", "C" }, new int[] { 3, 0, 2 });
		// Sections A, B and C hold 3, 0 and 2 rows: A covers positions 0 to 2, B none, and C
		// starts at 3, so position 3 is section 2 and not the empty B.
		assertEquals(2, helper.getSectionForPosition(3));
	}

	@Test
	public void headerOfASectionAdapterSetEmptyInContentAndFilledLater() {
		// The adapter is set while empty, inside a BaseContentView, and the header is added only
		// after the first letter arrives; after measure and layout the header must show A.
		BaseContentView content = new BaseContentView(activity);
		PinnedHeaderListView list = new PinnedHeaderListView(activity, null);
		content.addView(list);
		final List<String> letters = new ArrayList<String>();
		class Letters extends ArrayAdapter<String> implements ItemViewBinder {
			Letters() {
				super(activity, android.R.layout.simple_list_item_1, letters);
			}

			@Override
			public void bindView(View convertView, int position) {
				((TextView) convertView).setText(getItem(position));
			}

			@Override
			public int getItemType(int position) {
				return 1;
			}
		}
		Letters adapter = new Letters();
		list.setAdapter(adapter);
		letters.add("A");
		// ArrayAdapter keeps the letters list passed to it, so the add shows only after
		// notifyDataSetChanged.
		adapter.notifyDataSetChanged();
		TextView header = new TextView(activity);
		header.setLayoutParams(new ViewGroup.LayoutParams(200, 40));
		list.setHeaderView(header);
		list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 200, 400);
		assertEquals("A", header.getText().toString());
	}
}
