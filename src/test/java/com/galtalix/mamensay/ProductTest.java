/*
 * Drives the product and comment screens through the shared host the way a user would, then checks
 * toasts, list rows and counters. The comment tests post a comment and then a reply through
 * CommentActivity, and expect HomeInfoActivity's comment count to rise by two once the user comes
 * back. The product tests cover an inline comment, the image pager, the channel dialog and the
 * VIEW intent each channel starts. The share test first shows that a logged-out share leads to
 * LoginMainActivity, then logs in and checks that the count rises. Comment text carries
 * System.nanoTime, so the new row can be told from rows left by other runs.
 */
package com.galtalix.mamensay;

import static com.galtalix.mamensay.CategoryTest.newUser;
import static com.galtalix.mamensay.CategoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galtalix.mamensay.login.LoginMainActivity;
import com.galtalix.mamensay.product.ChannelDialog;
import com.galtalix.mamensay.product.CommentActivity;
import com.galtalix.mamensay.product.ProductActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Issue 5, J9-J11: comments and replies, a product and its channels, shares. */
public class ProductTest extends AppTestBase {

	/**
	 * Builds the row at pos straight from the list's adapter with no convertView, so rows the
	 * ListView has not laid out can still be read. It returns the text of the child view with the
	 * given id.
	 */
	private String row(String list, int pos, int id) {
		ListView l = (ListView) host.find(list);
		return ((TextView) l.getAdapter().getView(pos, null, l).findViewById(id)).getText().toString();
	}

	@Test
	public void aCategoryCommentAndAReplyAreListedAndCountedBack() throws Exception {
		loggedInNewUser();
		host.launch(intent(HomeInfoActivity.class).putExtra("cid", "3"));
		// The count is read before commenting, because the last assertion expects it plus two: one
		// for the comment and one for the reply.
		int before = Integer.parseInt(text(this, "hi_comm_num"));
		host.command(new String[] { "click", "hi_comm_btn" });
		assertEquals(CommentActivity.class, host.top().getClass());
		String words = "写得真好" + System.nanoTime();
		host.command(new String[] { "type", "ci_comm_edit", words });
		host.command(new String[] { "click", "ci_comm_send" });
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertEquals(words, row("pc_listview", 0, R.id.dci_content));
		String nick = row("pc_listview", 0, R.id.dci_name);
		// Tapping the first row aims the next send at its author, so the edit box's hint becomes
		// "@" followed by that row's nickname.
		host.command(new String[] { "item", "pc_listview", "0" });
		assertEquals("@" + nick, ((EditText) host.find("ci_comm_edit")).getHint().toString());
		host.command(new String[] { "type", "ci_comm_edit", "谢谢" });
		host.command(new String[] { "click", "ci_comm_send" });
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		// The reply shows at the top of the list as the replied-to nickname, a colon and the reply
		// text.
		assertEquals(nick + ":谢谢", row("pc_listview", 0, R.id.dci_content));
		host.back();
		// Settling after back gives HomeInfoActivity time to come to the top and update its
		// counter before it is read.
		host.settle(500);
		assertEquals(HomeInfoActivity.class, host.top().getClass());
		// The expression is evaluated left to right, so before + 2 is added as ints before it
		// becomes text: a count of 5 gives "7".
		assertEquals(before + 2 + "", text(this, "hi_comm_num"));
	}

	@Test
	public void anEmptyCommentIsRefused() throws Exception {
		loggedInNewUser();
		host.launch(intent(CommentActivity.class).putExtra("cid", "3").putExtra("type", "1"));
		// Only spaces are typed, so the refusal shows that blank text counts as empty.
		host.command(new String[] { "type", "ci_comm_edit", "   " });
		host.command(new String[] { "click", "ci_comm_send" });
		assertEquals("请输入评价内容！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aProductCommentIsWrittenInline() throws Exception {
		loggedInNewUser();
		host.launch(intent(ProductActivity.class).putExtra("pid", "2"));
		String words = "好用" + System.nanoTime();
		EditText edit = (EditText) host.find("pm_comm_edit");
		edit.setText(words);
		// The comment is sent through the editor's IME_ACTION_SEND, as the keyboard's send key
		// would send it, not through a button. Settling then waits for the reply.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
		host.settle(500);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
		assertEquals(words, row("pm_listview", 0, R.id.dci_content));
		// Once a row exists, the nodata empty-state view is hidden.
		assertEquals(View.GONE, host.find("nodata").getVisibility());
	}

	@Test
	public void aProductShowsItsPagesAndBuysThroughItsChannels() throws Exception {
		// Product 1 has two pager pages and two children in the horizontal strip. Its bottom
		// button opens a ChannelDialog that lists its channels.
		ProductActivity p = (ProductActivity) host.launch(intent(ProductActivity.class).putExtra("pid", "1"));
		assertEquals("婴儿洗发沐浴露", text(this, "pm_title"));
		assertEquals(2, ((android.support.v4.view.ViewPager) host.find("pm_viewpage")).getAdapter().getCount());
		assertEquals(2, ((android.view.ViewGroup) host.find("pm_hscroll")).getChildCount());
		host.find("pm_bottom").performClick();
		Dialog d = host.dialog();
		assertEquals(ChannelDialog.class, d.getClass());
		// The click goes to the parent of the channel image, the row that holds it. It must start
		// a VIEW intent for product 1's page and close the dialog.
		assertEquals("京东", text(this, "pmi_name"));
		((View) host.find("pmi_img").getParent()).performClick();
		Intent buy = shadowOf(p).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, buy.getAction());
		assertEquals("http://www.app-server.example:8086/MammySay/productDetailShareByPorId?proId=1", buy.getDataString());
		assertFalse(d.isShowing());
		// Product 4 opens no dialog: its bottom button starts the VIEW intent for its page
		// directly.
		p = (ProductActivity) host.launch(intent(ProductActivity.class).putExtra("pid", "4"));
		host.find("pm_bottom").performClick();
		assertEquals(null, host.dialog());
		assertEquals("http://www.app-server.example:8086/MammySay/productDetailShareByPorId?proId=4",
				shadowOf(p).getNextStartedActivity().getDataString());
		p = (ProductActivity) host.launch(intent(ProductActivity.class).putExtra("pid", "999"));
		host.find("pm_bottom").performClick(); // no product, no link: nothing opens
		assertEquals(null, shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void sharesAreReportedAndCounted() throws Exception {
		host.launch(intent(ProductActivity.class).putExtra("pid", "1"));
		// Sharing while logged out moves the user to LoginMainActivity instead of sharing.
		host.command(new String[] { "click", "pm_share" });
		assertEquals(LoginMainActivity.class, host.top().getClass());
		loggedInNewUser();
		host.launch(intent(HomeInfoActivity.class).putExtra("cid", "4"));
		int before = Integer.parseInt(text(this, "hi_share_num"));
		host.command(new String[] { "click", "hi_share_btn" });
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1 + "", text(this, "hi_share_num"));
		// The new count has to appear in both the hi_share_num and ci_share_num views.
		assertEquals(before + 1 + "", text(this, "ci_share_num"));
		host.launch(intent(ProductActivity.class).putExtra("pid", "1"));
		// The toast is reset so that the next assertion cannot pass on the earlier success toast.
		ShadowToast.reset();
		host.command(new String[] { "click", "pm_share" });
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}
}
