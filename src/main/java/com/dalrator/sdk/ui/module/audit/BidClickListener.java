/*
 * Turns a bid button tap into a submission: the owner's price text is parsed, passed to
 * AppEngine.round with 2 as the decimals argument, then handed to BiddingModule.submitInsurance.
 */
package com.dalrator.sdk.ui.module.audit;

import android.view.View;
import android.widget.Toast;

import com.dalrator.sdk.engine.AppEngine;
import com.dalrator.sdk.tools.ClickGuard;

class BidClickListener implements View.OnClickListener {
	
	final BiddingModule owner;

	BidClickListener(BiddingModule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.canClick()) {
			try {
				double tmpPrice = Double.parseDouble(owner.priceInput.getText().toString());
				double price = AppEngine.round(tmpPrice, 2);
				owner.submitInsurance("Do not hesitate, go!", price);
			} catch (Exception e) {
				Toast.makeText(owner.context, "请输入正确的竞标价格", Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}

}
