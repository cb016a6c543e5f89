/*
 * Runs the consultation screen end to end against the fake service: listing the account's single
 * consultation, toggling edit mode, adding one through the popup activity and deleting the
 * original. The steps share state and must run in this order. The popup writes to the service, but
 * the parent list reloads only after it is handed the popup's result. The delete then leaves the
 * newly added entry as the only row.
 */
package com.lanmeno.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmeno.AppTestBase;
import com.lanmeno.R;
import com.lanmeno.activity.dialog.AddZxjlPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CZxcsActivityTest extends AppTestBase {

	/**
	 * Returns the visibility of the delete button inside the row at the given child index, which
	 * must be below the list's child count.
	 */
	private static int deleteVisibility(LinearLayout list, int row) {
		return list.getChildAt(row).findViewById(R.id.delete_btn_id).getVisibility();
	}

	@Test
	public void consultationsAreListedAddedAndDeleted() throws Exception {
		login();
		CZxcsActivity activity = Robolectric.buildActivity(CZxcsActivity.class).setup().get();
		LinearLayout list = (LinearLayout) activity.findViewById(R.id.lin_problem_content);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("答：建议尽快到店检测ABS传感器",
				((TextView) list.getChildAt(0).findViewById(R.id.zxcs_reply_text_id)).getText().toString());

		Button edit = (Button) activity.findViewById(R.id.zxcs_right_btn_id);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		assertEquals(View.VISIBLE, deleteVisibility(list, 0));
		// The second click restores the label and hides the button again, so edit mode is a
		// toggle.
		edit.performClick();
		assertEquals("编辑", edit.getText().toString());
		assertEquals(View.GONE, deleteVisibility(list, 0));

		activity.findViewById(R.id.add_zxjl_lin_id).performClick();
		// Robolectric does not launch the popup itself, so the popup is built from the intent the
		// parent started.
		Intent addIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
		AddZxjlPopupWindow popup = Robolectric.buildActivity(AddZxjlPopupWindow.class, addIntent).setup().get();
		// An empty field only raises a toast; the popup stays open until the click with text.
		popup.findViewById(R.id.btn_add_zxjl_id).performClick();
		assertEquals("咨询内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) popup.findViewById(R.id.et_add_zxjl_id)).setText("空调不制冷");
		popup.findViewById(R.id.btn_add_zxjl_id).performClick();
		waitFor(popup::isFinishing);
		assertEquals(500, shadowOf(popup).getResultCode());
		assertEquals(2, server.account(PLATE).consultations.size());

		// Feeding result code 500 back to the parent is what makes the list reload; without this
		// step the second row never appears.
		shadowOf(activity).receiveResult(addIntent, 500, null);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("答：暂无回复", ((TextView) list.getChildAt(1).findViewById(R.id.zxcs_reply_text_id)).getText().toString());

		edit.performClick();
		// Row 0 is the consultation that existed before, so after deleting it only the one added
		// above remains, both on the service and on screen.
		list.getChildAt(0).findViewById(R.id.delete_btn_id).performClick();
		waitFor(() -> list.getChildCount() == 1);
		assertEquals(1, server.account(PLATE).consultations.size());
		assertEquals("空调不制冷", server.account(PLATE).consultations.get(0).get("content"));
		assertEquals("问：空调不制冷",
				((TextView) list.getChildAt(0).findViewById(R.id.zxcs_problem_text_id)).getText().toString());
	}
}
