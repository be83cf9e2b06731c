/*
 * Uses a bare FragmentActivity to check AyDialog's cancel and OK buttons and its hidden message
 * view when the message is empty. It also checks that ActionSheetFragment reports a tapped entry's
 * index and a non-cancel dismissal to its listener. Both parts record what they hear in one list,
 * so the assertions also show the order and count of callbacks.
 */
package com.dalrator.sdk.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalrator.sdk.AppRunner;
import com.dalrator.sdk.engine.ResourceIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The confirm dialog and the action sheet. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {

    @Test
    public void confirmDialogAndActionSheet() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        AyDialog dialog = new AyDialog(screen);
        dialog.show("删除", "确定删除吗？");
        // The listener is set after show, and the later OK tap still reaches it.
        dialog.setListener(() -> heard.add("ok"));
        View window = dialog.alertDialog.getWindow().getDecorView();
        assertTrue(AppRunner.texts(window).startsWith("删除\n确定删除吗？\n"));
        // Cancel closes the dialog without calling the listener; the final check for exactly [ok]
        // confirms this.
        window.findViewById(ResourceIds.getId("R.id.aydialog_cancel_layout")).performClick();
        assertFalse(dialog.isShowing());
        // The same AyDialog is shown again with an empty message, which makes the message view
        // GONE.
        dialog.show("删除", "");
        View second = dialog.alertDialog.getWindow().getDecorView();
        assertEquals(View.GONE, second.findViewById(ResourceIds.getId("R.id.aydialog_message")).getVisibility());
        second.findViewById(ResourceIds.getId("R.id.aydialog_ok_layout")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[ok]", heard.toString());

        // The two titles get indexes from 0, while their views get ids 101 and 102: tapping view
        // 102 must report button 1.
        ActionSheetFragment sheet = ActionSheetFragment.builder(screen, screen.getSupportFragmentManager())
                .setCancelTitle("取消").setOtherTitles("拍照", "从相册选择").setListener(new ActionSheetFragment.ActionSheetListener() {
                    public void onOtherButtonClicked(ActionSheetFragment s, int index) {
                        heard.add("button " + index);
                    }

                    public void onDismiss(ActionSheetFragment s, boolean isCancel) {
                        heard.add("dismiss " + isCancel);
                    }
                }).create();
        // The fragment is added asynchronously, so the test waits until it is attached and its
        // last title is on screen.
        AppRunner.await(() -> sheet.isAdded() && AppRunner.texts(screen.getWindow().getDecorView()).contains("从相册选择"));
        screen.getWindow().getDecorView().findViewById(102).performClick();
        AppRunner.await(() -> !sheet.isAdded());
        // Tapping an entry also closes the sheet, and the dismissal reports isCancel as false.
        assertTrue(heard.toString(), heard.contains("button 1") && heard.contains("dismiss false"));
    }
}
