/*
 * Handles a search response for one gallery entry: the entry's title is read as a numeric item id,
 * the response is parsed into items, and the matching item is opened through AppEngine.
 * Non-numeric titles, parse errors and any other exception are swallowed, and onFailure does
 * nothing, so nothing opens then.
 */
package com.dalrator.sdk.ui.view;

import com.dalrator.sdk.engine.AppConfig2;
import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.tools.JsonParser;
import com.dalrator.sdk.ui.module.task.HttpTask;

import java.util.Iterator;
import java.util.List;

class ItemSearchCallback implements HttpTask.LoadCallback{
	
	private final int position;
	final FlingGallery gallery;
	
	ItemSearchCallback(FlingGallery gallery, int position) {
		this.gallery = gallery;
		this.position = position;
	}
	
	@Override
	public void onSuccess(String data) {
		try{
			long itemId = Long.parseLong(((Item)gallery.items.get(position)).getTitle());
			List items = JsonParser.parseItems(data, itemId);
			Item it = null;
			Iterator iterator = items.iterator();
			// When several parsed items share the id, the last one found is opened.
			while(iterator.hasNext()){
				Item i = (Item)iterator.next();
				if(i.getItemId() == itemId)
					it = i;
			}
			if(it != null){
				AppEngine.openItem(it.getItemId(), it.getParentId(), Integer.parseInt(it.getType()), 
						it.getOption1(), it.getSpotLayout(), AppConfig2.prefs, gallery.context);
			}
			
			
		}catch(Exception e){
		}
		
	}
	
	@Override
	public void onFailure(String erro) {
		
	}

}
