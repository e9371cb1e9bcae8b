/*
 * Walks the neighbourhood forum as a logged-in user against the test backend. It covers the city's
 * hot posts and boards, praise toggling, reply paging and sending, emoji input and posting with
 * album photos. It also covers deleting posts and replies, the my-posts, my-replies and
 * replies-to-me lists, search, and private messages seen by both users. openForum reaches the
 * forum, and menu presses forum menu entries. open, row, praises, replies, rows and dialog read
 * screens and counts, while Album answers MediaStore image queries in the photo test. The tall
 * h2000dp screen lets lists lay out more rows at once for lookups.
 */
package com.galrifen.baixin.activity.neighborhood;

import static com.galrifen.baixin.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrifen.baixin.R;
import com.galrifen.baixin.Screens;
import com.galrifen.baixin.entity.NeighborhoodReplayEntity;
import com.galrifen.baixin.face_expression.FaceConversionUtil;
import com.galrifen.baixin.utils.ACache;
import com.galrifen.baixin.views.mylistview.AutoListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import server.StartApp;

/** The neighbourhood forum from the personal centre's 邻居, against the backend's forum. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NeighborhoodForumTest {

	@Before
	public void device() {
		Screens.device();
	}

	@After
	public void resetApp() {
		Screens.reset();
	}

	/** Logs in and opens the forum from the personal centre's 邻居, with the city's hot posts in. */
	private static Activity openForum(String phone) {
		// Every account here logs in with 123456; the tab at index 3 is the one holding 邻居.
		Activity tabs = logIn(phone, "123456");
		((RadioGroup) tabs.findViewById(R.id.main_tab_radbtn_group)).getChildAt(3).performClick();
		idle();
		tap(tabs, "邻居");
		Activity forum = open(tabs, NeighborhoodActivity.class);
		// Waits for a known hot post so callers start with the first page loaded.
		waitFor(() -> find(forum, "出售二手自行车") != null);
		return forum;
	}

	/**
	 * Fails with the class name when next finds no started intent of that type; otherwise builds
	 * the started activity through its lifecycle so its views can be read.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = next(from, type);
		assertNotNull("opens " + type.getSimpleName(), intent);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The list row that shows the text. */
	private static View row(Activity a, String text) {
		// Climbs from the view showing the text to the child whose parent is an AdapterView, the
		// row. The text must be on screen inside a list; otherwise the climb fails on a null view
		// or on a cast to View.
		View v = find(a, text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/**
	 * Kept as a string so tests compare it with expected text such as 0 or 1.
	 */
	private static String praises(Activity a, String title) {
		return ((TextView) row(a, title).findViewById(R.id.neighborhood_post_item_tv_praisenumber)).getText().toString();
	}

	private static int replies(Activity a, String title) {
		// The count is parsed, so a non-numeric label throws NumberFormatException.
		return Integer.parseInt(((TextView) row(a, title).findViewById(R.id.neighborhood_post_item_tv_replaynumber)).getText().toString());
	}

	private static ListAdapter rows(AdapterView<?> list) {
		// Unwraps a HeaderViewListAdapter so counts and items cover only the data rows, not header
		// or footer views.
		ListAdapter a = (ListAdapter) list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static View dialog() {
		// Root view of the most recently created dialog, so lookups search the whole dialog
		// window.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The device's photo album (MediaStore's images): the files the test put on the device, in one bucket. */
	public static class Album extends ContentProvider {
		/**
		 * Static because Robolectric creates the provider instance itself; the test fills this
		 * list through the class.
		 */
		static final List<File> photos = new ArrayList<>();

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded; nothing needs setting up.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row has exactly three values: the file path, the value 1 and the bucket name
			// 相机. The caller's projection must therefore have three columns, or
			// MatrixCursor.addRow throws IllegalArgumentException. uri, selection and order are
			// ignored, so every query returns all photos in one bucket.
			MatrixCursor c = new MatrixCursor(projection);
			for (File f : photos) {
				c.addRow(new Object[] { f.getAbsolutePath(), "1", "相机" });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri is reported as JPEG.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns no uri, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The forum menu's entry, pressed. */
	private static void menu(Activity forum, int entry) {
		// Opens the forum menu dialog and presses one of its entries by view id, then lets the
		// main looper run the resulting work.
		tap(forum, "菜单");
		StartApp.press(ShadowDialog.getLatestDialog().findViewById(entry));
		idle();
	}

	@Test
	public void homeShowsTheCitysPostsAndBoardsPraisesAndOpensEachScreen() {
		Activity forum = openForum("13800000000");
		// A post from another city must not appear in the hot list.
		assertNull("another city's post", find(forum, "南宁的老友粉"));
		assertEquals("0", praises(forum, "出售二手自行车"));
		// Praise toggles: this first press takes the count from 0 to 1, and the same press in the
		// board view later takes it back to 0.
		StartApp.press(find(row(forum, "出售二手自行车"), "赞"));
		waitFor(() -> "1".equals(praises(forum, "出售二手自行车")));
		tap(forum, "出售二手自行车");
		// Tapping the row passes the post's id as the ItemId extra.
		assertEquals("60102", next(forum, NeighborhoodDetailedActivity.class).getStringExtra("ItemId"));

		// entries and screens are parallel arrays: the menu entry at index i must open the screen
		// class at index i.
		int[] entries = { R.id.neighborhood_class_im_search, R.id.neighborhood_class_im_mypost,
				R.id.neighborhood_class_im_mycomment, R.id.neighborhood_class_im_comment_me,
				R.id.neighborhood_class_im_personalletter };
		Class<?>[] screens = { NeighborhoodSearchActivity.class, NeighborhoodMyPostActivity.class,
				NeighborhoodMyTalkActivity.class, NeighborhoodTalkMeActivity.class, NeighborhoodPrivatelyActivity.class };
		for (int i = 0; i < entries.length; i++) {
			menu(forum, entries[i]);
			assertNotNull(screens[i].getSimpleName(), next(forum, screens[i]));
		}

		// 板块: the city's boards; a board shows its posts, with the praise the backend kept
		tap(forum, "板块");
		// The boards list is shown in a PopupWindow, read here as the latest one Robolectric
		// recorded.
		View boards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertNotNull(find(boards, "求助"));
		StartApp.press(find(boards, "二手"));
		// A hot post from another board disappearing shows the board's list has replaced the hot
		// list.
		waitFor(() -> find(forum, "楼下新开的面馆") == null);
		assertEquals("二手", ((TextView) forum.findViewById(R.id.neighborhood_tv_title)).getText().toString());
		// A count of 1 here proves the praise pressed in the hot list was stored by the backend,
		// not just shown.
		assertEquals("1", praises(forum, "出售二手自行车"));
		StartApp.press(find(row(forum, "出售二手自行车"), "赞"));
		waitFor(() -> "0".equals(praises(forum, "出售二手自行车")));

		menu(forum, R.id.neighborhood_class_im_neighborhood_post);
		assertNotNull("in a board, 发帖 opens the post screen", next(forum, NeighborhoodPostActivity.class));
	}

	@Test
	public void aBoardThatFailsToLoadSaysSoAndLoadsWhenChosenAgain() throws IOException {
		Activity forum = openForum("13800000000");
		tap(forum, "板块");
		View boards = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		StartApp.press(find(boards, "二手"));
		waitFor(() -> find(forum, "楼下新开的面馆") == null);
		// Saved so the finally block can restore it even if the wait fails.
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 yields a free port; closing the socket at the end of this block leaves
		// nothing listening there, so requests through that proxy port are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort())); // the network is gone
		}
		try {
			tap(forum, "板块");
			StartApp.press(find(boards, "闲聊"));
			// Choosing a board while connections are refused must end with the failure toast.
			waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		idle();
		// After the failure, the forum no longer shows the previous board's posts.
		assertNull(find(forum, "出售二手自行车"));
		tap(forum, "板块");
		// With the proxy restored, choosing the same board again must load it, so a failed load
		// does not block a retry.
		StartApp.press(find(boards, "闲聊"));
		waitFor(() -> find(forum, "楼下新开的面馆") != null);
	}

	@Test
	public void postDetailPagesItsRepliesOncePraisesRepliesWithAnEmojiAndOpensTheChat() {
		Activity forum = openForum("13800000000");
		// Read from the home row before the post opens, to check later that the detail and the
		// home list move together.
		int replies = replies(forum, "楼下新开的面馆");
		int praised = Integer.parseInt(praises(forum, "楼下新开的面馆"));
		tap(forum, "楼下新开的面馆");
		Activity post = open(forum, NeighborhoodDetailedActivity.class);
		AutoListView list = (AutoListView) post.findViewById(R.id.neighborhood_post_detail_dragLoadingListView);
		// The first page holds at least 10 replies; reporting an idle scroll state to the list
		// asks for the next page.
		waitFor(() -> rows(list).getCount() >= 10);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // scrolled to the end
		waitFor(() -> rows(list).getCount() >= replies);
		idle();
		// Collecting ids into a set catches a page added twice: both the distinct id count and the
		// row count must equal the home list's reply count.
		Set<String> ids = new HashSet<>();
		for (int i = 0; i < rows(list).getCount(); i++) {
			ids.add(((NeighborhoodReplayEntity) rows(list).getItem(i)).getId());
		}
		assertEquals("each reply once", replies, ids.size());
		assertEquals(replies, rows(list).getCount());

		StartApp.press(post.findViewById(R.id.neighborhood_postdetail_btn_praise));
		String praise = String.valueOf(praised + 1);
		// Praise on the detail adds exactly one, e.g. 3 becomes 4, and the home row must then show
		// the same value.
		waitFor(() -> praise.equals(((TextView) post.findViewById(R.id.neighborhood_post_detail_tv_praisenumber)).getText().toString()));
		assertEquals("the home list follows", praise, praises(forum, "楼下新开的面馆"));

		StartApp.press(post.findViewById(R.id.neighborhood_postdetail_btn_replay));
		type(post, R.id.neighborhood_post_detail_et_sendcontent, "好吃");
		StartApp.press(post.findViewById(R.id.neighborhood_post_detail_im_smile));
		idle();
		ViewGroup faces = (ViewGroup) post.findViewById(R.id.neighborhood_post_expression_contains);
		// The last child of the expression container is taken as the emoji page grid; clicking
		// position 0 appends the first emoji of the first list to the typed text.
		GridView page = (GridView) faces.getChildAt(faces.getChildCount() - 1);
		page.performItemClick(null, 0, 0);
		String sent = "好吃" + FaceConversionUtil.getInstace().emojiLists.get(0).get(0).getCharacter();
		assertEquals(sent, ((EditText) post.findViewById(R.id.neighborhood_post_detail_et_sendcontent)).getText().toString());
		tap(post, "发送");
		waitFor(() -> find(list, sent) != null);
		assertEquals(String.valueOf(replies + 1), ((TextView) post.findViewById(R.id.neighborhood_post_detail_tv_replaynumber)).getText().toString());
		// After sending, the reply count rises by one, e.g. 12 to 13, while the list holds 10
		// rows: the new reply plus the reloaded first page.
		assertEquals("the new reply, then page 1 again", 10, rows(list).getCount());
		assertEquals("the home list follows", replies + 1, replies(forum, "楼下新开的面馆"));

		StartApp.press(post.findViewById(R.id.neighborhood_post_detail_im_photo));
		// The photo button on the detail opens a private chat with the poster, here user 1002.
		assertEquals("1002", next(post, NeighborhoodPrivatelyTalkActivity.class).getStringExtra("ReceiveUserID"));
	}

	@Test
	public void aReplySentWhileAPageOfRepliesLoadsCountsOnce() throws InterruptedException {
		Activity forum = openForum("13800000000");
		int replies = replies(forum, "楼下新开的面馆");
		tap(forum, "楼下新开的面馆");
		Activity post = open(forum, NeighborhoodDetailedActivity.class);
		AutoListView list = (AutoListView) post.findViewById(R.id.neighborhood_post_detail_dragLoadingListView);
		waitFor(() -> rows(list).getCount() >= 10);
		StartApp.press(post.findViewById(R.id.neighborhood_postdetail_btn_replay));
		type(post, R.id.neighborhood_post_detail_et_sendcontent, "排队的人多吗");
		// The next-page request starts before the reply is sent, so the two answers can arrive in
		// either order.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // the next page is asked for
		StartApp.press(find(post, "发送"));
		Thread.sleep(500); // both answers are in
		waitFor(() -> find(list, "排队的人多吗") != null);
		// The reply count must rise by exactly one despite the overlapping page load.
		assertEquals(String.valueOf(replies + 1), ((TextView) post.findViewById(R.id.neighborhood_post_detail_tv_replaynumber)).getText().toString());
	}

	@Test
	public void newPostWithAlbumPhotosShowsInTheForumAndMyPostsAndDeletedLeavesThem() throws IOException {
		// Registers Album under MediaStore's authority so the photo screens' image queries reach
		// it.
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		for (String name : new String[] { "market1.jpg", "market2.jpg" }) {
			File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
			// Writes a four-byte file per photo into the app cache dir and lists it in the album.
			Files.write(f.toPath(), new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
			Album.photos.add(f);
		}
		Activity forum = openForum("13800000000");
		menu(forum, R.id.neighborhood_class_im_neighborhood_post);
		StartApp.press(find(dialog(), "闲聊")); // in the hot list, 发帖 asks for the board first
		idle();
		Activity compose = open(forum, NeighborhoodPostActivity.class);
		type(compose, R.id.neighborhood_post_et_title, "周六跳蚤市场");
		type(compose, R.id.neighborhood_post_et_content, "带上闲置[微笑]");
		StartApp.press(compose.findViewById(R.id.neighborhood_post_im_picture));
		Activity buckets = open(compose, NeighborhoodPostLocalHostPictureActivity.class);
		tap(buckets, "相机");
		Activity album = open(buckets, NeighborhoodPostLocalHostPictureGridviewActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.neighborhood_post_localhost_gridview_gridview);
		// Selects the first two grid cells, which is why the done label reads 完成(2).
		StartApp.press(grid.getChildAt(0));
		StartApp.press(grid.getChildAt(1));
		tap(album, "完成(2)");
		// Both chosen photos must be attached to the post form.
		assertEquals(2, ((GridView) compose.findViewById(R.id.neighborhood_post_gridview)).getAdapter().getCount());

		// The right title button submits; the form finishes once the backend accepts the post.
		StartApp.press(compose.findViewById(R.id.baixin_right_title_btn));
		waitFor(compose::isFinishing);
		waitFor(() -> find(forum, "周六跳蚤市场") != null);
		// After posting, the forum shows the board the post was filed in.
		assertEquals("闲聊", ((TextView) forum.findViewById(R.id.neighborhood_tv_title)).getText().toString());
		View row = row(forum, "周六跳蚤市场");
		assertEquals(2, ((GridView) row.findViewById(R.id.neighborhood_post_detail_picture_gridview)).getAdapter().getCount());

		menu(forum, R.id.neighborhood_class_im_mypost);
		Activity mine = open(forum, NeighborhoodMyPostActivity.class);
		waitFor(() -> find(mine, "周六跳蚤市场") != null);
		tap(mine, "周六跳蚤市场");
		Activity post = open(mine, NeighborhoodDetailedActivity.class);
		GridView photos = (GridView) post.findViewById(R.id.neighborhood_post_detail_picture_gridview);
		// Pressing the second photo must open the pager with both image urls, starting at index 1.
		StartApp.press(photos.getChildAt(1));
		Intent pager = next(post, com.galrifen.baixin.activity.neighborhood.photo_view.ImagePagerActivity.class);
		assertEquals(2, pager.getStringArrayExtra("image_urls").length);
		assertEquals(1, pager.getIntExtra("image_index", -1));

		StartApp.press(post.findViewById(R.id.neighborhood_postdetail_btn_more));
		// Confirming delete from the more dialog must remove the post from the forum and from my
		// posts, and close the detail.
		StartApp.press(dialog().findViewById(R.id.baixin_post_delete_btn_delete));
		waitFor(() -> find(forum, "周六跳蚤市场") == null);
		assertNull("it leaves my posts too", find(mine, "周六跳蚤市场"));
		assertTrue(post.isFinishing());
	}

	@Test
	public void ownReplyCanBeDeletedAndLeavesThePostsReplies() {
		Activity forum = openForum("13800000000");
		int replies = replies(forum, "周末小区跑步");
		tap(forum, "周末小区跑步");
		Activity post = open(forum, NeighborhoodDetailedActivity.class);
		waitFor(() -> find(post, "谢谢捧场") != null);
		tap(post, "算我一个");
		Activity others = open(post, NeighborhoodReplayDetailedActivity.class);
		// The delete button is hidden on another user's reply.
		assertFalse("another's reply", others.findViewById(R.id.neighborhood_replay_detailed_btn_deletereplay).isShown());

		tap(post, "谢谢捧场");
		Activity mine = open(post, NeighborhoodReplayDetailedActivity.class);
		StartApp.press(mine.findViewById(R.id.neighborhood_replay_detailed_btn_deletereplay));
		// Confirming removes the reply from the post's list and closes the reply screen. The other
		// reply stays, and the home count drops by one.
		StartApp.press(dialog().findViewById(R.id.neighborhood_mypraise_show_dialog_btn_ok));
		waitFor(() -> find(post, "谢谢捧场") == null);
		assertTrue(mine.isFinishing());
		assertNotNull(find(post, "算我一个"));
		assertEquals(replies - 1, replies(forum, "周末小区跑步"));
	}

	@Test
	public void myPostsMyRepliesAndRepliesToMeOpenTheirPosts() {
		Activity forum = openForum("13800000000");
		menu(forum, R.id.neighborhood_class_im_mypost);
		Activity mine = open(forum, NeighborhoodMyPostActivity.class);
		waitFor(() -> find(mine, "周末小区跑步") != null);
		// My posts cover every city, unlike the hot list, and only this user's posts.
		assertNotNull("in another city too", find(mine, "南宁的老友粉"));
		assertNull(find(mine, "楼下新开的面馆"));
		tap(mine, "周末小区跑步");
		assertNotNull(next(mine, NeighborhoodDetailedActivity.class));

		menu(forum, R.id.neighborhood_class_im_mycomment);
		Activity replied = open(forum, NeighborhoodMyTalkActivity.class);
		waitFor(() -> find(replied, "楼下新开的面馆") != null);
		assertNull(find(replied, "出售二手自行车"));
		tap(replied, "楼下新开的面馆");
		Activity talk = open(replied, NeighborhoodMyTalkDetailedActivity.class);
		// The thread opened from my replies must load the post's replies, down to a later one.
		waitFor(() -> find(talk, "第十条回复") != null);

		menu(forum, R.id.neighborhood_class_im_comment_me);
		Activity toMe = open(forum, NeighborhoodTalkMeActivity.class);
		waitFor(() -> find(toMe, "周末小区跑步") != null);
		assertNull(find(toMe, "南宁的老友粉"));
		tap(toMe, "周末小区跑步");
		Activity reply = open(toMe, NeighborhoodTalkMeDetailedActivity.class);
		waitFor(() -> find(reply, "算我一个") != null);
	}

	@Test
	public void deletingMyReplyFromRepliesToMeShowsTheOtherRepliesOnce() {
		Activity forum = openForum("13800000000");
		menu(forum, R.id.neighborhood_class_im_comment_me);
		Activity toMe = open(forum, NeighborhoodTalkMeActivity.class);
		waitFor(() -> find(toMe, "周末小区跑步") != null);
		tap(toMe, "周末小区跑步");
		Activity post = open(toMe, NeighborhoodTalkMeDetailedActivity.class);
		AdapterView<?> list = (AdapterView<?>) post.findViewById(R.id.neighborhood_post_detail_dragLoadingListView);
		waitFor(() -> find(list, "算我一个") != null);
		StartApp.press(post.findViewById(R.id.neighborhood_postdetail_btn_replay));
		type(post, R.id.neighborhood_post_detail_et_sendcontent, "七点楼下见");
		tap(post, "发送");
		waitFor(() -> find(list, "七点楼下见") != null);
		// Taken after the user's own reply arrived, so deleting it must leave exactly one fewer.
		int replies = rows(list).getCount();

		tap(post, "七点楼下见");
		Activity mine = open(post, NeighborhoodReplayDetailedActivity.class);
		StartApp.press(mine.findViewById(R.id.neighborhood_replay_detailed_btn_deletereplay));
		StartApp.press(dialog().findViewById(R.id.neighborhood_mypraise_show_dialog_btn_ok));
		// The > 0 check skips the moment the list is empty during the reload, and != replies waits
		// for the new count. Requiring exactly replies - 1 then shows no row came back twice.
		waitFor(() -> rows(list).getCount() > 0 && rows(list).getCount() != replies);
		assertEquals("each remaining reply once", replies - 1, rows(list).getCount());
		assertNull(find(list, "七点楼下见"));
	}

	@Test
	public void searchRunsFromTheIconAndTheEnterKeyAndAnEmptyKeywordGetsTheDialog() {
		Activity forum = openForum("13800000000");
		menu(forum, R.id.neighborhood_class_im_search);
		Activity search = open(forum, NeighborhoodSearchActivity.class);
		StartApp.press(search.findViewById(R.id.neighborhood_search_im_search));
		// Searching with an empty keyword shows a dialog instead of querying.
		assertNotNull(find(dialog(), "请输入搜索内容"));
		StartApp.press(dialog().findViewById(R.id.neighborhood_search_show_dialog_btn_ok));

		type(search, R.id.neighborhood_search_et_search, "自行车");
		StartApp.press(search.findViewById(R.id.neighborhood_search_im_search));
		waitFor(() -> find(search, "出售二手自行车") != null);
		assertNull(find(search, "楼下新开的面馆"));

		EditText field = (EditText) search.findViewById(R.id.neighborhood_search_et_search);
		field.setText("开锁");
		// Enter, sent as a down and an up event the way a key press arrives, must also start the
		// search.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> find(search, "求推荐开锁师傅") != null);
		assertNull(find(search, "出售二手自行车"));
		// No dialog shown so far may still be showing, so the loading dialog must have been
		// dismissed once the results came.
		assertFalse("the loading dialog is gone", ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
		tap(search, "求推荐开锁师傅");
		assertNotNull(next(search, NeighborhoodDetailedActivity.class));
	}

	@Test
	public void privateMessagesAreStoredAndShowForBothUsers() {
		Activity forum = openForum("13800000000");
		menu(forum, R.id.neighborhood_class_im_personalletter);
		Activity talks = open(forum, NeighborhoodPrivatelyActivity.class);
		waitFor(() -> find(talks, "小李") != null);
		tap(talks, "小李");
		Activity chat = open(talks, NeighborhoodPrivatelyTalkActivity.class);
		waitFor(() -> find(chat, "自行车还在吗") != null);
		type(chat, R.id.neighborhood_privately_talk_et_content, "明天下午来看");
		StartApp.press(chat.findViewById(R.id.neighborhood_privately_talk_im_send));
		waitFor(() -> find(chat.findViewById(R.id.neighborhood_privately_talk_Listview), "明天下午来看") != null);

		// Clearing the cached loginUserEntity logs out; after the reset, the next openForum logs
		// in as the second account.
		ACache.get(chat).put("loginUserEntity", ""); // logged out, as the settings' 退出登录 leaves it
		Screens.reset();
		Activity hers = openForum("13800000001");
		menu(hers, R.id.neighborhood_class_im_personalletter);
		Activity herTalks = open(hers, NeighborhoodPrivatelyActivity.class);
		waitFor(() -> find(herTalks, "老王") != null);
		// The conversation list shows the latest message under the sender.
		assertNotNull("the latest message", find(herTalks, "明天下午来看"));
		tap(herTalks, "老王");
		Activity herChat = open(herTalks, NeighborhoodPrivatelyTalkActivity.class);
		waitFor(() -> find(herChat, "明天下午来看") != null);
		// The receiver sees both the earlier stored message and the new one.
		assertNotNull(find(herChat, "自行车还在吗"));
	}

	@Test
	public void aMessageTheBackendRefusesIsNotShownAsSent() {
		Activity forum = openForum("13800000000");
		StartApp.press(row(forum, "旧货转让").findViewById(R.id.neighborhood_post_item_im_photo)); // a gone account's post
		Activity chat = open(forum, NeighborhoodPrivatelyTalkActivity.class);
		// A non-null adapter shows the chat history request has finished before anything is sent.
		waitFor(() -> ((AdapterView<?>) chat.findViewById(R.id.neighborhood_privately_talk_Listview)).getAdapter() != null);
		type(chat, R.id.neighborhood_privately_talk_et_content, "还在吗");
		StartApp.press(chat.findViewById(R.id.neighborhood_privately_talk_im_send));
		waitFor(() -> "发送数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// A message the backend refused must not be left in the chat list.
		assertNull(find(chat.findViewById(R.id.neighborhood_privately_talk_Listview), "还在吗"));
	}
}
