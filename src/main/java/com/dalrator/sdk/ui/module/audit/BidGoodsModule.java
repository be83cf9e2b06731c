package com.dalrator.sdk.ui.module.audit;

import android.content.Context;

import com.dalrator.sdk.config.AppConfig;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.audit.task.ApiRequestTask;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

public class BidGoodsModule extends SpotliveModule{
	ApiRequestTask loader;
	
	public BidGoodsModule(Context context) {
		super(context);
	}
	
	@Override
	public void initModule(ActionEvent event){
		setTitle("司机竞标商品列表");
		loadGoods();
	}
	
	/**
	 * Sends a request with a null body to bidGoodsUrl. The response goes to EmptyRequestListener.
	 */
	private void loadGoods(){
		loader = new ApiRequestTask(context);
		loader.setRequest(AppConfig.bidGoodsUrl, null);
		loader.setCallback(new EmptyRequestListener(this));
		loader.execute();
	}
	
	
}
