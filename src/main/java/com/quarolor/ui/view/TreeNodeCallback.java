/*
 * Handles a tree-node reply for a SubjectView: it collects the ids of the child entries, stores
 * them with AppContext.setCrbtList and then requests the default list with the owner's callback.
 * Failure code -4 clears the content and posts a TreeNodeFailureRunnable; other failures show the
 * retry state.
 */
package com.quarolor.ui.view;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quarolor.contacts.AppContext;
import com.quarolor.contacts.JsonCallback;
import com.quarolor.contacts.RequestBuilder;
import com.quarolor.model.CellItem;

final class TreeNodeCallback implements JsonCallback {
	TreeNodeCallback(SubjectView owner) {
		this.owner = owner;
	}

	final SubjectView owner;

	@Override
	public final void onStart() {
	}

	@Override
	public final void onFailure(int code, String desc) {
		if(code==-4)
		{
			this.owner.clearContent();
			BaseContentView.mainHandler.post(new TreeNodeFailureRunnable(this));
		}else{
			this.owner.showState(1,"未能获取到内容,点击刷新重试" , null);
		}
	}

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			// Only the first element of "package" is read. A missing key or an empty array throws
			// JSONException, which is printed and stops the chain before any list is stored or
			// requested.
			json = json.getJSONArray("package").getJSONObject(0);
			JSONObject self = json.optJSONObject("self");
			JSONObject treenode = null;
			if (self != null) {
				treenode = self.optJSONObject("treenode");
				if (treenode != null) {
					treenode.optString("name");
				}
			
			}
			JSONArray childArr = json.getJSONArray("childs");
			ArrayList dataColl = new ArrayList();
			// Ids are kept in array order: three children give a list of three ids.
			for (int i = 0; i < childArr.length(); i++) {
				JSONObject jobj = childArr.getJSONObject(i);
				CellItem songInfo = new CellItem(jobj);
				dataColl.add(songInfo.id);
			}
			AppContext.setCrbtList(dataColl);
			RequestBuilder.requestDefaultList(this.owner.callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public final void onFinish() {
		
	}

}
