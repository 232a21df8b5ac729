/*
 * Runs RequestBuilder's public calls against a RingServer started before each test and records
 * each JsonCallback sequence with Recorder. The checks cover the reply shape of the batch and
 * search calls and the parameters the server saw in its request log. They also cover failure code
 * -4 on a port with no listener, and cancellation reporting finish only. The phone check must send
 * its numbers in place of cn, and the billing reply must follow the flag that setPaid switches.
 */
package com.quarolor.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarolor.model.RingInfo;
import com.quarolor.stub.RingServer;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Requests against the server stand-in, through JsonCallback. */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    /** Records what the request reports, in order. */
    static final class Recorder implements JsonCallback {
        /**
         * Event names in arrival order; tests compare the whole list as a string such as "[start,
         * success]".
         */
        final List<String> events = new ArrayList<String>();
        JSONObject json;
        int code;

        public void onStart() {
            events.add("start");
        }

        public void onFailure(int code, String message) {
            this.code = code;
            events.add("failure");
        }

        public void onSuccess(JSONObject json) {
            this.json = json;
            events.add("success");
        }

        public void onFinish() {
            events.add("finish");
        }

        /**
         * Waits at most 200 × 25 ms = 5 s, idling the main looper each round so callbacks posted
         * there run, until two events have arrived, for example start plus success or failure. It
         * returns this so a test can chain straight into json or code.
         */
        Recorder await() throws InterruptedException {
            for (int i = 0; i < 200 && events.size() < 2; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            return this;
        }
    }

    RingServer server;

    @Before
    public void setUp() {
        server = RingServer.start();
    }

    @Test
    public void defaultItemsComeBackAsFivePackagesInOrder() throws Exception {
        Recorder r = new Recorder();
        RequestBuilder.requestBatch(RequestBuilder.defaultItems, r);
        JSONArray packages = r.await().json.getJSONArray("package");
        assertEquals("[start, success]", r.events.toString());
        String[] names = {"推荐", "新歌速递", "排行", "热门标签", "专题"};
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], packages.getJSONObject(i).getJSONObject("self").getJSONObject("treenode").getString("name"));
        }
        // rec_tk asks for 6 and has 3 lists; rec_new asks for 70 and has 12 tracks
        assertEquals(3, packages.getJSONObject(0).getJSONArray("childs").length());
        assertEquals(12, packages.getJSONObject(1).getJSONArray("childs").length());
        // The last request in the server's log is the batch call just made, and it must carry
        // batchSt as its st parameter.
        assertTrue(server.requests.get(server.requests.size() - 1).contains("st=" + RequestConstants.batchSt));
    }

    @Test
    public void searchPagesOverSingers() throws Exception {
        List<String> ids = new ArrayList<String>();
        // Two pages of two, crbt_start 0 then 2 with crbt_count 2, collect all four matches that
        // total_crbts reports.
        for (int start = 0; start < 4; start += 2) {
            CrbtListRequest request = new CrbtListRequest();
            request.put("query", "王菲");
            request.put("type", 1);
            request.put("crbt_start", start);
            request.put("crbt_count", 2);
            Recorder r = new Recorder();
            RequestBuilder.requestWithParams(request, r);
            JSONObject json = r.await().json;
            assertEquals(4, json.getInt("total_crbts"));
            assertEquals(0, json.getJSONArray("rings").length());
            JSONArray crbts = json.getJSONArray("crbts");
            for (int i = 0; i < crbts.length(); i++) {
                RingInfo ring = new RingInfo(crbts.getJSONObject(i));
                assertEquals("王菲", ring.singer);
                ids.add(ring.id);
            }
        }
        // The pages join with no overlap or gap: r02 and r07 come from the first, r12 and r17 from
        // the second.
        assertEquals("[r02, r07, r12, r17]", ids.toString());
    }

    @Test
    public void deadServerGivesMinusFourAndCancelGivesFinishOnly() throws Exception {
        // Binding port 0 takes a free port, and closing it leaves that port with no listener, so
        // the connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        // setBaseUrl redirects every following request, which is why the finally calls
        // RingServer.start again before the cancel case.
        CacheCleaner.setBaseUrl("http://localhost:" + port + "/");
        try {
            Recorder r = new Recorder();
            RequestBuilder.requestRaw(r);
            assertEquals(-4, r.await().code);
            assertEquals("[start, failure]", r.events.toString());
        } finally {
            RingServer.start();
        }
        Recorder cancelled = new Recorder();
        ApiRequest request = RequestBuilder.requestRaw(cancelled);
        // Cancelled right after the call, the request reports finish only, with neither start nor
        // a result. The 300 ms sleep and one idle give any late callback the chance to show up.
        request.cancel(true);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("[finish]", cancelled.events.toString());
    }

    @Test
    public void cancelPendingStopsTheListRequestInFlightAndSparesTheFinishedOne() throws Exception {
        Recorder done = new Recorder();
        RequestBuilder.requestBatch(RequestBuilder.defaultItems, done);
        // The batch is awaited to completion first, so cancelPending finds only the rec_new page
        // still in flight. That page reports finish only, while the finished batch keeps its two
        // events.
        done.await();
        Recorder flying = new Recorder();
        RequestBuilder.requestRecordPage("rec_new", 0, 30, null, flying);
        AppContext.getInstance().cancelPending();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("[start, success]", done.events.toString());
        assertEquals("[finish]", flying.events.toString());
    }

    @Test
    public void phoneCheckAnswersEveryNumberInPlaceOfCn() throws Exception {
        Recorder r = new Recorder();
        // The numbers go out as comma-joined phonenums with type=cn. Each comes back as its own
        // key holding is_open, beside mycn for the caller's own line.
        RequestBuilder.requestPhoneCheck(java.util.Arrays.asList("13800000001", "13800000002"), r);
        JSONObject json = r.await().json;
        assertEquals(1, json.getJSONObject("13800000001").getInt("is_open"));
        assertEquals(0, json.getJSONObject("13800000002").getInt("is_open"));
        assertTrue(json.getJSONObject("mycn").has("province"));
        assertTrue(server.requests.get(server.requests.size() - 1).startsWith("user/basic?phonenums=13800000001,13800000002&type=cn&uid="));
    }

    @Test
    public void memberOpenWithoutClickLogIsSentOnChinaMobile() throws Exception {
        String imsi = AppConstants.imsi;
        // AppConstants.imsi is static and shared, so the old value is kept and put back in
        // finally.
        AppConstants.imsi = "460001234567890";
        try {
            Recorder r = new Recorder();
            // reportPlay with null arguments still sends a request, and member/open is the path
            // the server logs for it.
            RequestBuilder.reportPlay(null, r, null);
            assertEquals("[start, success]", r.await().events.toString());
            assertTrue(server.requests.get(server.requests.size() - 1).startsWith("member/open?"));
        } finally {
            AppConstants.imsi = imsi;
        }
    }

    @Test
    public void billingAnswersUnpaidUntilSwitched() throws Exception {
        CrbtListRequest request = new CrbtListRequest();
        request.put("mno_musicid", "r05");
        Recorder unpaid = new Recorder();
        RequestBuilder.sendRequest(CacheCleaner.miguOrderUrl, request, unpaid);
        // Unpaid, the reply carries a nonzero dm_error and no order_flag. After setPaid(true) the
        // same request gets order_flag "0" and r05 joins the server's owned rings.
        assertTrue(unpaid.await().json.getInt("dm_error") != 0);
        assertEquals("", unpaid.json.optString("order_flag"));
        server.setPaid(true);
        try {
            Recorder paid = new Recorder();
            RequestBuilder.sendRequest(CacheCleaner.miguOrderUrl, request, paid);
            assertEquals("0", paid.await().json.getString("order_flag"));
            assertTrue(server.getMine().contains("r05"));
        } finally {
            // setPaid(false) in finally keeps the paid state from reaching other tests that use
            // the same server.
            server.setPaid(false);
        }
    }
}
