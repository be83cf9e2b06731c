/*
 * Edits the order's contact in three fields prefilled from CartManager's static lastName, phone
 * and street, and writes them back on save. Saving needs all three fields to be non-empty after
 * trimming; it then stores them and closes the current page through AppContext. Nothing is written
 * until a save passes that check, so leaving the page any other way discards the edits.
 */
package com.dalrator.sdk.pay;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalrator.myapp.AppContext;
import com.dalrator.sdk.engine.event.ActionEvent;
import com.dalrator.sdk.ui.module.base.SpotliveModule;

/**
 * The order's contact (page type 100000035): name, phone and address, kept as the default address
 * of CartManager.
 */
public class PayResultModule extends SpotliveModule {

    private EditText nameEdit, phoneEdit, addressEdit;

    public PayResultModule(Context context) {
        super(context);
    }

    @Override
    public void initModule(ActionEvent event) {
        super.initModule(event);
        setTitle("联系人信息");
        nameEdit = addField("联系人", CartManager.lastName, InputType.TYPE_CLASS_TEXT);
        phoneEdit = addField("手机号码", CartManager.phone, InputType.TYPE_CLASS_PHONE);
        addressEdit = addField("地址", CartManager.street, InputType.TYPE_CLASS_TEXT);
        Button save = new Button(context);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        contentLayout.addView(save, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds the field at the bottom of the content. A null value leaves it empty so its hint shows,
     * and the input type picks the keyboard, such as phone digits for the phone number.
     */
    private EditText addField(String hint, String value, int inputType) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setInputType(inputType);
        if (value != null)
            edit.setText(value);
        contentLayout.addView(edit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /** All three are needed; then they become the default address and the page closes. */
    final void save() {
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        // Whitespace-only fields count as empty: a phone of "  " trims to "", and the page stays
        // open with the toast.
        if (name.length() == 0 || phone.length() == 0 || address.length() == 0) {
            Toast.makeText(context, "请填写完整的联系人信息", Toast.LENGTH_SHORT).show();
            return;
        }
        CartManager.lastName = name;
        CartManager.phone = phone;
        CartManager.street = address;
        AppContext.closeCurrentPage();
    }
}
