/*
 * Stores string settings per name and domain pair through AppConfig2.varSettingDao; save and
 * deleteSetting both first call findSetting, so save inserts a new row or overwrites the stored
 * value, and delete removes the row only if present.
 */
package com.dalrator.sdk.tools;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSettingDao;

import java.util.ArrayList;
import java.util.List;

public class SettingStore {
	
	public void save(String name, String value, String domain) {
		VarSetting varSetting = findSetting(name, domain);
		if (varSetting == null) {
			varSetting = new VarSetting(null, name, value, domain);
			AppConfig2.varSettingDao.insert(varSetting);
		} else {
			varSetting.setValue(value);
			AppConfig2.varSettingDao.update(varSetting);
		}
	}
	
	// 按名称查找，如果数据库没有则返回null
	public VarSetting findSetting(String name, String domain) {
		List<VarSetting>dataList = new ArrayList<VarSetting>();
		dataList = AppConfig2.varSettingDao.queryBuilder().where(VarSettingDao.Properties.Name.eq(name), VarSettingDao.Properties.Domain.eq(domain)).build().list();
		// No match gives null; with duplicate pairs only the first row is read or changed.
		if (dataList.size() == 0) {
			return null;
		} else {
			return dataList.get(0);
		}
	}
	
	// 按名称删除
	public void deleteSetting(String name, String domain) {
		VarSetting varSetting = findSetting(name, domain);
		if (varSetting != null) {
			AppConfig2.varSettingDao.delete(varSetting);
		}
	}
	
}
