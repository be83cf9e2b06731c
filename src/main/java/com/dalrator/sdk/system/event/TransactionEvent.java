/*
 * Carries a transaction id, op code and item id, and converts to and from a JSON object keyed
 * transactionId, opCode and itemId; EventBroadcaster sends the toJson output.
 */
package com.dalrator.sdk.system.event;

import com.dalrator.sdk.engine.event.ActionEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionEvent {

	/*
	 * 
	 * 包含transactionId, opCode
	 * 
	 */

	long itemId;
	ActionEvent transaction;
	int opCode = -1;

	long timestamp;

	public TransactionEvent(long transactionId, int opCode, long itemId) {
		transaction = new ActionEvent(transactionId, null);
		this.opCode = opCode;
		this.itemId = itemId;
		timestamp = System.currentTimeMillis();
	}

	public long getItemId() {
		return itemId;
	}

	public ActionEvent getTransaction() {
		return transaction;
	}

	public int getOpCode() {
		return opCode;
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("transactionId", transaction.getItemId());
			json.put("opCode", getOpCode());
			json.put("itemId", getItemId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * Returns null when the text is not JSON or lacks any of the three keys; the decoded event
	 * gets a fresh timestamp because toJson never writes one.
	 */
	public static TransactionEvent fromJson(String json) {

		try {
			JSONObject jo = new JSONObject(json);
			TransactionEvent op = new TransactionEvent(jo.getLong("transactionId"), jo.getInt("opCode"), jo.getLong("itemId"));
			return op;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
}
