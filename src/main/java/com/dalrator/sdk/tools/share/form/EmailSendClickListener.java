/*
 * Click handler for the email form's send button. It trims the inputs, checks them, sends through
 * EmailForm.sendEmail and then closes the current screen.
 */
package com.dalrator.sdk.tools.share.form;

import android.view.View;
import android.widget.Toast;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.engine.ResourceIds;
import com.dalrator.sdk.ui.stage.base.UIViewAcitivity;
import com.dalrator.sdk.validation.EmailValidator;

class EmailSendClickListener implements View.OnClickListener {
	final EmailForm form;

	EmailSendClickListener(EmailForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View view) {
		String shoujianren = form.recipientEdit.getText().toString().trim();
		String message = form.messageEdit.getText().toString().trim();
		String myname = form.senderNameEdit.getText().toString().trim();
		String myemail = form.senderEmailEdit.getText().toString().trim();
		
		// Recipient, sender name and sender email are required, and an empty one returns with no
		// message. An empty message text is allowed.
		if("".equals(shoujianren) || "".equals(myname) || "".equals(myemail)) {
			return;
		}
		
		// The sender address is checked first, so at most one error toast shows per click.
		if(!EmailValidator.isValid(myemail)) {
			Toast.makeText(form.context, form.getResources().getString(ResourceIds.getId("R.string.ayshare_email_myemailerror")), Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(!EmailValidator.isValid(shoujianren)) {
			Toast.makeText(form.context, form.getResources().getString(ResourceIds.getId("R.string.ayshare_email_toemailerror")), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// After the task is queued, the activity that is closed is the one AppContext reports as
		// current, not form.context.
		form.sendEmail(shoujianren, message, myname, myemail);
		//关闭页面
        ((UIViewAcitivity)AppContext.getCurrentActivity().get()).finish();
		
		
	}
}
