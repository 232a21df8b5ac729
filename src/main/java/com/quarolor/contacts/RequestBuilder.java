/*
 * Static helpers build one ApiRequest per call. Each fills in the URL from a static field of
 * CacheCleaner, parameters in a CrbtListRequest, name-value pairs or a byte body, and the caller's
 * JsonCallback, then calls execute straight away. The list, typed-page, id-and-type and batch
 * methods register the request with AppContext.getInstance().addPending before executing, and all
 * but requestBatch return it. The batch path turns QueryItem arrays, from buildBatchItems or the
 * shared defaultItems, into one JSON body. The report methods read ClickLog fields, the carrier
 * type and SpConfig.crbtOpen to decide which keys to send.
 */
package com.quarolor.contacts;

import com.quarolor.crbt.CarrierType;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.SpConfig;
import com.quarolor.log.ClickLog;
import com.quarolor.model.PlayParams;
import com.quarolor.pinyin.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder
{

    /**
     * Five category queries, all with start 0 and an empty opmd5, with counts 6, 70, 10, 50 and
     * 20. The array and its QueryItem objects are static and mutable, so changing an element
     * alters every later requestDefaultItems batch.
     */
    public static final QueryItem defaultItems[] = {
            new QueryItem(RecCategory.rec_tk.name(), 6, ""), new QueryItem(RecCategory.rec_new.name(), 70, ""),
            new QueryItem(RecCategory.rec_rk.name(), 10, ""), new QueryItem(RecCategory.rec_search.name(), 50, ""),
            new QueryItem(RecCategory.rec_sp.name(), 20, "")
    };

    public RequestBuilder()
    {
    }

    /**
     * Sends caller-built parameters to paramQueryUrl as they are. Unlike the paging methods, it
     * does not register the request with addPending.
     */
    public static ApiRequest requestWithParams(CrbtListRequest crbtlistrequest, JsonCallback jsoncallback)
    {
        ApiRequest apirequest = new ApiRequest();
        apirequest.setUrl(CacheCleaner.paramQueryUrl);
        apirequest.setParams(crbtlistrequest);
        apirequest.setCallback(jsoncallback);
        apirequest.execute();
        return apirequest;
    }

    public static ApiRequest requestByType(RecCategory reccategory, JsonCallback jsoncallback)
    {
        // Asks for a single record, start 0 and count 1, of the category named by the enum, with
        // no quality filter.
        return requestRecordPage(reccategory.name(), 0, 1, null, jsoncallback);
    }

    /**
     * Pages a ring list by id. Start and count are sent as decimal strings together with
     * RequestConstants.st, and quality is added only when StringUtils.isEmpty rejects it, so null
     * or "" leaves the key out.
     */
    public static ApiRequest requestRecordPage(String id, int start, int count, String quality, JsonCallback jsoncallback)
    {
        ApiRequest apirequest = new ApiRequest();
        apirequest.setUrl(CacheCleaner.ringListUrl);
        CrbtListRequest crbtlistrequest = new CrbtListRequest();
        crbtlistrequest.put("id", id);
        crbtlistrequest.put("start", String.valueOf(start));
        crbtlistrequest.put("count", String.valueOf(count));
        crbtlistrequest.put("st", RequestConstants.st);
        if (!StringUtils.isEmpty(quality))
        {
            crbtlistrequest.put("quality", quality);
        }
        apirequest.setParams(crbtlistrequest);
        apirequest.setCallback(jsoncallback);
        AppContext.getInstance().addPending(apirequest);
        apirequest.execute();
        return apirequest;
    }

    public static ApiRequest requestTypedPage(String id, int start, String type, JsonCallback jsoncallback)
    {
        ApiRequest apirequest = new ApiRequest();
        apirequest.setUrl(CacheCleaner.typedListUrl);
        // Uses name-value pairs instead of a CrbtListRequest, with count fixed at 30 and no st
        // key. Paging is driven by start alone.
        apirequest
                .setNameValues((new NameValuePair[] {
                        new NameValuePair("id", id), new NameValuePair("start", String.valueOf(start)), new NameValuePair("type", type),
                        new NameValuePair("count", String.valueOf(30))
                }));
        apirequest.setCallback(jsoncallback);
        AppContext.getInstance().addPending(apirequest);
        apirequest.execute();
        return apirequest;
    }

    /**
     * Same parameters as requestRecordPage with start 0 and count fixed at 21, plus a type key
     * that is always added.
     */
    public static ApiRequest requestByIdAndType(String id, String quality, JsonCallback jsoncallback, String type)
    {
        ApiRequest apirequest = new ApiRequest();
        apirequest.setUrl(CacheCleaner.ringListUrl);
        CrbtListRequest crbtlistrequest = new CrbtListRequest();
        crbtlistrequest.put("id", id);
        crbtlistrequest.put("start", String.valueOf(0));
        crbtlistrequest.put("count", String.valueOf(21));
        crbtlistrequest.put("st", RequestConstants.st);
        if (!StringUtils.isEmpty(quality))
        {
            crbtlistrequest.put("quality", quality);
        }
        crbtlistrequest.put("type", type);
        apirequest.setParams(crbtlistrequest);
        apirequest.setCallback(jsoncallback);
        AppContext.getInstance().addPending(apirequest);
        apirequest.execute();
        return apirequest;

    }

    /**
     * Posts several list queries in one request: each QueryItem becomes a JSON object inside the
     * "ni" array, the UTF-8 body is attached, and st=batchSt goes into the parameters.
     */
    public static ApiRequest requestBatch(QueryItem items[], JsonCallback jsoncallback)
    {
        // Null or empty input sends nothing and returns null, and callers such as
        // requestDefaultList pass that null on.
        if (items == null || items.length == 0)
        {
            return null;
        }
        JSONArray jsonarray = new JSONArray();
        int i = 0;
        while (i < items.length)
        {
            QueryItem queryitem = items[i];
            try
            {
                JSONObject jsonobject = new JSONObject();
                // String.valueOf on a null id yields the text "null", so the key is always
                // present.
                jsonobject.putOpt("id", String.valueOf(queryitem.id));
                jsonobject.put("start", queryitem.start);
                jsonobject.put("count", queryitem.count);
                jsonobject.put("opmd5", queryitem.opmd5);
                // Placing at index i keeps each item at the same position as in the input array.
                jsonarray.put(i, jsonobject);
            }
            catch (JSONException jsonexception)
            {
                // A failed item is only printed, and the loop goes on with the next one.
                jsonexception.printStackTrace();
            }
            i++;
        }
        JSONObject rootObject = new JSONObject();
        try
        {
            rootObject.put("ni", jsonarray);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // For defaultItems this gives {"ni":[{"id":"rec_tk","start":0,"count":6,"opmd5":""},...]}
        // with five entries.
        String body = rootObject.toString();
        ApiRequest apirequest = new ApiRequest();
        apirequest.setUrl(CacheCleaner.batchListUrl);
        apirequest.setCallback(jsoncallback);
        apirequest.setPost();
        CrbtListRequest crbtlistrequest = new CrbtListRequest();
        crbtlistrequest.put("st", RequestConstants.batchSt);
        apirequest.setParams(crbtlistrequest);
        try
        {
            apirequest.setBody(body.getBytes("utf-8"));
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        AppContext.getInstance().addPending(apirequest);
        apirequest.execute();
        return apirequest;
    }

    /**
     * Sends the text, background music and gender to textRingUrl through sendRequest, so it is
     * neither returned nor registered as pending.
     */
    public static void sendPlayInfo(PlayParams playparams, JsonCallback jsoncallback)
    {
        CrbtListRequest crbtlistrequest = new CrbtListRequest();
        crbtlistrequest.put("content", playparams.text);
        crbtlistrequest.put("bgmusic", playparams.background);
        crbtlistrequest.put("sex", playparams.gender);
        // A delay of 0 or less leaves out delaysec entirely.
        if (playparams.delay > 0)
        {
            crbtlistrequest.put("delaysec", playparams.delay);
        }
        sendRequest(CacheCleaner.textRingUrl, crbtlistrequest, jsoncallback);
    }

    public static void requestBasic(JsonCallback jsoncallback)
    {
        // Null params: the basic endpoint gets no extra keys from this side.
        sendRequest(CacheCleaner.basicUrl, null, jsoncallback);
    }

    /**
     * Posts a JSON body holding it (as a string), st and adtype to adUrl, without parameters or
     * pending registration.
     */
    public static void requestAdType(JsonCallback jsoncallback, int adType)
    {
        ApiRequest apirequest = new ApiRequest();
        apirequest.setUrl(CacheCleaner.adUrl);
        apirequest.setPost();
        JSONObject jsonobject = new JSONObject();
        byte body[];

        try
        {
            jsonobject.put("it", String.valueOf(RequestConstants.it));
            jsonobject.put("st", RequestConstants.st);
            jsonobject.put("adtype", adType);
            // Encoded with the platform default charset. If a JSONException is thrown before this,
            // no body is set but the request still executes.
            body = jsonobject.toString().getBytes();
            apirequest.setBody(body);
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        apirequest.setCallback(jsoncallback);
        apirequest.execute();
    }

    public static void reportPlay(ClickLog clicklog, JsonCallback jsoncallback, String musicId)
    {
        // Reports a play with open_type 1. reportEnd uses the same URL with open_type 0.
        String url = CacheCleaner.memberOpenUrl;
        CrbtListRequest crbtlistrequest = new CrbtListRequest();
        crbtlistrequest.put("open_type", 1);
        // Without a click log neither m_from nor road_ids is sent, and null fields become "".
        if (clicklog != null)
        {
            String from;
            if (clicklog.from == null)
            {
                from = "";
            }
            else
            {
                from = clicklog.from;
            }
            crbtlistrequest.put("m_from", from);
            String roadIds;
            if (clicklog.roadIds == null)
            {
                roadIds = "";
            }
            else
            {
                roadIds = clicklog.roadIds;
            }
            crbtlistrequest.put("road_ids", roadIds);
        }
        // On this carrier member_type is 2 when ringback is already open, else 1. A null musicId
        // falls back to the click source; position is sent only with a click log.
        if (PhoneUtils.getInstance().getCarrierType() == CarrierType.CM)
        {
            int memberType;
            if (SpConfig.getInstance().crbtOpen)
            {
                memberType = 2;
            }
            else
            {
                memberType = 1;
            }
            crbtlistrequest.put("member_type", memberType);
            if (musicId == null)
            {
                if (clicklog == null || clicklog.from == null)
                {
                    musicId = "";
                }
                else
                {
                    musicId = clicklog.from;
                }
            }
            crbtlistrequest.put("mcmusicid", musicId);
            if (clicklog != null)
            {
                crbtlistrequest.put("position", clicklog.position);
            }
        }
        sendRequest(url, crbtlistrequest, jsoncallback);
    }

    /**
     * Shared GET-style sender for the void helpers. It passes params through (null allowed by its
     * callers) and skips addPending.
     */
    public static void sendRequest(String url, CrbtListRequest crbtlistrequest, JsonCallback jsoncallback)
    {
        ApiRequest apirequest = new ApiRequest();
        apirequest.setUrl(url);
        apirequest.setParams(crbtlistrequest);
        apirequest.setCallback(jsoncallback);
        apirequest.execute();
    }

    public static void requestMusicById(String musicId, JsonCallback jsoncallback)
    {
        ApiRequest apirequest = new ApiRequest();
        apirequest.setUrl(CacheCleaner.musicInfoUrl);
        CrbtListRequest crbtlistrequest = new CrbtListRequest();
        // Looks a track up by the mno_musicid key.
        crbtlistrequest.put("mno_musicid", musicId);
        apirequest.setParams(crbtlistrequest);
        apirequest.setCallback(jsoncallback);
        apirequest.execute();
    }

    /**
     * Posts a JSON body with message and contact to messageUrl, with name-values cleared and an
     * empty parameter set.
     */
    public static void sendMessage(String message, String contact, JsonCallback jsoncallback)
    {
        ApiRequest apirequest = new ApiRequest();
        CrbtListRequest crbtlistrequest = new CrbtListRequest();
        String body = "";
        try
        {
            JSONObject jsonobject = new JSONObject();
            // putOpt leaves the key out when message is null, whereas contact is always written.
            jsonobject.putOpt("message", message);
            jsonobject.put("contact", contact);
            body = jsonobject.toString();
        }
        catch (JSONException jsonexception)
        {
            // On failure the body stays "" and an empty byte array is posted.
            jsonexception.printStackTrace();
        }
        apirequest.setUrl(CacheCleaner.messageUrl);
        apirequest.setPost();
        apirequest.setNameValues(null);
        try
        {
            apirequest.setBody(body.getBytes("utf-8"));
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
        }
        apirequest.setParams(crbtlistrequest);
        apirequest.setCallback(jsoncallback);
        apirequest.execute();
    }

    /**
     * Joins the phone numbers with commas and substitutes them for the cn= pair of AppContext's
     * common query, then requests basicUrl plus that query as a full URL.
     */
    public static void requestPhoneCheck(List list, JsonCallback jsoncallback)
    {
        StringBuilder stringbuilder = new StringBuilder("");
        int i = 0;
        do
        {
            if (i >= list.size())
            {
                // For ["111","222"] this gives "phonenums=111,222&type=cn". An empty list gives
                // "phonenums=&type=cn".
                String phoneParams = "phonenums=" + stringbuilder.toString() + "&type=cn";
                ApiRequest apirequest = new ApiRequest();
                String requestUrl = AppContext.getRequestUrl();
                // the cn= parameter of the common query is swapped for the phone numbers
                int start = requestUrl.indexOf("cn=");
                // Requires "cn=" to appear and to be followed by "&". Otherwise start or end is -1
                // and substring throws.
                int end = requestUrl.indexOf("&", start);
                String cnParam = requestUrl.substring(start, end);
                // replace swaps every occurrence of the cn text, not only the first.
                String query = requestUrl.replace(cnParam, phoneParams);
                String baseUrl = CacheCleaner.basicUrl;
                apirequest.setFullUrl(baseUrl.concat(query));
                apirequest.setCallback(jsoncallback);
                apirequest.execute();
                return;
            }
            // Each element must be a String, or the cast throws ClassCastException.
            stringbuilder.append((String) list.get(i));
            // A comma goes after every number except the last.
            if (i < -1 + list.size())
            {
                stringbuilder.append(",");
            }
            i++;
        } while (true);
    }

    /**
     * Reports an order: openMember true sends open_type 1 and order "simpmember", false sends 0
     * and "simp". The click source fields follow the same null-to-"" rule as reportPlay.
     */
    public static void reportOrder(boolean openMember, ClickLog clicklog, JsonCallback jsoncallback, String musicId)
    {
        String url = CacheCleaner.orderUrl;
        CrbtListRequest crbtlistrequest = new CrbtListRequest();
        int openType;
        if (openMember)
        {
            openType = 1;
        }
        else
        {
            openType = 0;
        }
        crbtlistrequest.put("open_type", openType);
        if (openMember)
        {
            crbtlistrequest.put("order", "simpmember");
        }
        else
        {
            crbtlistrequest.put("order", "simp");
        }
        if (clicklog != null)
        {
            String from;
            if (clicklog.from == null)
            {
                from = "";
            }
            else
            {
                from = clicklog.from;
            }
            crbtlistrequest.put("m_from", from);
            String roadIds;
            if (clicklog.roadIds == null)
            {
                roadIds = "";
            }
            else
            {
                roadIds = clicklog.roadIds;
            }
            crbtlistrequest.put("road_ids", roadIds);
        }
        // Only on this carrier are mno_musicid and, for member orders, member_type 1 added.
        if (PhoneUtils.getInstance().getCarrierType() == CarrierType.CM)
        {
            if (openMember)
            {
                crbtlistrequest.put("member_type", 1);
            }
            crbtlistrequest.put("mno_musicid", musicId);
        }
        sendRequest(url, crbtlistrequest, jsoncallback);
    }

    /**
     * Makes one QueryItem per AppContext.recIds entry, each with count 10 and an empty opmd5. For
     * example, ids ["a","b"] give two items. It returns null when recIds is null or empty.
     */
    public static final QueryItem[] buildBatchItems()
    {
        QueryItem items[] = null;
        if (AppContext.recIds != null)
        {
            if (AppContext.recIds.size() > 0)
            {
                items = new QueryItem[AppContext.recIds.size()];
                int i = 0;
                do
                {
                    if (i >= AppContext.recIds.size())
                    {
                        break;
                    }
                    items[i] = new QueryItem(AppContext.recIds.get(i), 10, "");
                    i++;
                } while (true);
            }
        }
        return items;
    }

    public static void requestCrbt(String crbtId, JsonCallback jsoncallback)
    {
        CrbtListRequest crbtlistrequest = new CrbtListRequest();
        // Fetches one ringback entry by the crbtid key.
        crbtlistrequest.put("crbtid", crbtId);
        sendRequest(CacheCleaner.crbtUrl, crbtlistrequest, jsoncallback);
    }

    public static void reportEnd(JsonCallback jsoncallback)
    {
        String url = CacheCleaner.memberOpenUrl;
        CrbtListRequest crbtlistrequest = new CrbtListRequest();
        // Ends the session reported by reportPlay by sending open_type 0 with no click or carrier
        // fields.
        crbtlistrequest.put("open_type", 0);
        sendRequest(url, crbtlistrequest, jsoncallback);
    }

    public static void requestSubscribe(JsonCallback jsoncallback)
    {
        // Null params, as in requestBasic and requestCancel.
        sendRequest(CacheCleaner.subscribeUrl, null, jsoncallback);
    }

    public static ApiRequest requestDefaultList(JsonCallback jsoncallback)
    {
        // The service info is asked for (once) even when buildBatchItems yields null and no request is sent.
        AppContext.getCacheCleaner().requestServiceInfo();
        return requestBatch(buildBatchItems(), jsoncallback);
    }

    public static ApiRequest requestDefaultItems(JsonCallback jsoncallback)
    {
        // defaultItems always has five entries, so unlike requestDefaultList this always sends and
        // returns a request.
        AppContext.getCacheCleaner().requestServiceInfo();
        return requestBatch(defaultItems, jsoncallback);
    }

    public static ApiRequest requestRaw(JsonCallback jsoncallback)
    {
        ApiRequest apirequest = new ApiRequest();
        // No parameters or body are set: only the raw URL and callback.
        apirequest.setUrl(CacheCleaner.rawUrl);
        apirequest.setCallback(jsoncallback);
        apirequest.execute();
        return apirequest;
    }

    public static void requestEmpty(JsonCallback jsoncallback)
    {
        // Passes an empty CrbtListRequest rather than null.
        sendRequest(CacheCleaner.emptyParamsUrl, new CrbtListRequest(), jsoncallback);
    }

    public static void requestCancel(JsonCallback jsoncallback)
    {
        // Null params: the cancel endpoint gets no extra keys.
        sendRequest(CacheCleaner.cancelUrl, null, jsoncallback);
    }
}
