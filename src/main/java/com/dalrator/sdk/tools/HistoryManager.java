/*
 * Keeps per-app history rows through AppConfig2.historyDao, keyed by secret key: register inserts
 * a row or refreshes the existing one found by findHistory, and listAllHistory returns all rows.
 */
package com.dalrator.sdk.tools;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.ormdb.entities.CoreData.History;
import com.dalrator.sdk.ormdb.entities.CoreData.HistoryDao;

import java.util.ArrayList;
import java.util.List;

public class HistoryManager {

	//save the history.
	public void register(String historyLink, String appName, String secretKey, String appIconUrl, String logined) {
		History history = findHistory(secretKey);
		if(history == null)	{
			history = new History(null, historyLink, appName, secretKey, appIconUrl, logined);
			AppConfig2.historyDao.insert(history);
		} else {
			// A logined value of "0" leaves an existing row untouched; otherwise only name and
			// link are refreshed, so icon URL and logined keep stored values.
			if(!"0".equals(logined)){
				history.setAppName(appName);
				history.setHistoryLink(historyLink);
				history.setSecretKey(secretKey);
				AppConfig2.historyDao.update(history);
			}
		}
	}
	
	//search the history by secretKey
	public History findHistory(String secretKey) {
		List<History>dataList = new ArrayList<History>();
		dataList = AppConfig2.historyDao.queryBuilder().where(HistoryDao.Properties.SecretKey.eq(secretKey), HistoryDao.Properties.SecretKey.eq(secretKey)).build().list();
		// No match gives null; with duplicates the first row wins.
		if(dataList.size() == 0) {
			return null;
		}
		return dataList.get(0);
	}
	
	//load data
	public List listAllHistory() {
		return AppConfig2.historyDao.loadAll();
	}
}
