package com.talrania.view;

import static com.talrania.view.Harness.*;
import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talrania.globle.Globle_interface;
import com.talrania.globle.MyGet;
import com.talrania.viewtool.AppApplication;
import com.talrania.viewtool.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TalkTest {

	@Before
	public void before() throws Exception {
		setUp();
	}

	private static LoginActivity tryLogin(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_zh)).setText(name);
		((EditText) login.findViewById(R.id.et_mima)).setText(password);
		click(login.findViewById(R.id.login));
		return login;
	}

	private static FragmentActivity talkTab() {
		Main_tab main = start();
		click(main.findViewById(R.id.ln2));
		shadowOf(Looper.getMainLooper()).idle();
		return (FragmentActivity) main.getLocalActivityManager().getActivity("tow");
	}

	@Test
	public void loginAnswersEachCaseAndKeepsTheUser() throws Exception {
		tryLogin("", "123456");
		waitToast("请输入用户名或密码");
		tryLogin("nobody", "123456");
		waitToast("用户不存在！");
		tryLogin("zhangming", "wrong");
		waitToast("密码错误！");
		LoginActivity noProfile = tryLogin("zhaolei", "abc&\"123");
		waitToast("暂时无法登陆");
		assertFalse(noProfile.isFinishing());
		assertNull(nextIntent());
		LoginActivity login = tryLogin("zhangming", "123456");
		AppApplication app = AppApplication.getApp();
		waitFor("login kept", () -> login.isFinishing() && app.isLogin() && "山西省".equals(app.getLoginInfo().getAdres()));
		assertEquals(Main_tab.class.getName(), nextIntent().getComponent().getClassName());
		SharedPreferences sp = app.getSharedPreferences("users", Context.MODE_PRIVATE);
		waitFor("preferences", () -> app.getLoginInfo().getTid().equals(sp.getString("tid", "")));
		assertEquals("zhangming", sp.getString("USER_NAME", ""));
		assertEquals("123456", sp.getString("PASSWORD", ""));

		ReflectionHelpers.setStaticField(AppConfig.class, "appConfig", null);
		assertTrue(app.isLogin());
		assertEquals("张明", app.getLoginInfo().getUname());
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("zhangming", ((EditText) again.findViewById(R.id.et_zh)).getText().toString());
		again.onBackPressed();
		assertEquals(Main_tab.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void talkTabShowsTwoTabsAndOpensPublish() throws Exception {
		FragmentActivity talk = talkTab();
		assertEquals("话题", ((TextView) talk.findViewById(R.id.top_tit)).getText().toString());
		RadioButton hot = (RadioButton) talk.findViewById(R.id.tab_rb_1), mine = (RadioButton) talk.findViewById(R.id.tab_rb_2);
		assertEquals("热门话题", hot.getText().toString());
		assertEquals("我的话题", mine.getText().toString());
		ViewPager pager = (ViewPager) talk.findViewById(R.id.twotab_pager);
		click(mine);
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		assertTrue(hot.isChecked());
		click(talk.findViewById(R.id.top_iv_jia));
		assertEquals(PublishActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void hotTopicOpensItsRepliesWhereOnlyTextIsAdded() throws Exception {
		FragmentActivity talk = talkTab();
		ListView lv = page(talk, R.id.twotab_pager, 0, R.id.lv);
		waitFor("hot topics", () -> items(lv) == 3);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("12人参与", ((TextView) row.findViewById(R.id.tk_tv_num)).getText().toString());
		click(row.findViewById(R.id.item_talk_ln));

		Talk_info_list info = next(Talk_info_list.class);
		ListView replies = (ListView) info.findViewById(R.id.talk_info_lv);
		waitFor("replies", () -> items(replies) == 2);
		EditText et = (EditText) info.findViewById(R.id.talk_info_et);
		et.setText("  ");
		click(info.findViewById(R.id.talk_info_pl));
		et.setText("同意");
		click(info.findViewById(R.id.talk_info_pl));
		waitFor("the reply", () -> items(replies) == 3);
		assertEquals("同意", ((TextView) replies.getAdapter().getView(replies.getHeaderViewsCount() + 2, null, replies)
				.findViewById(R.id.talk_info_item_answer)).getText().toString());
		click(info.findViewById(R.id.talk_info_share));
		assertEquals(Intent.ACTION_CHOOSER, nextIntent().getAction());
		click(info.findViewById(R.id.talk_info_head__back));
		assertTrue(info.isFinishing());
	}

	@Test
	public void myTopicsAskForLoginWhenLoggedOut() throws Exception {
		FragmentActivity talk = talkTab();
		View list = page(talk, R.id.twotab_pager, 1, R.id.lv);
		View img = ((View) list.getParent()).findViewById(R.id.iv_img);
		assertEquals(View.GONE, list.getVisibility());
		click(img);
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void myTopicsSayWhenThereAreNone() throws Exception {
		login("lihua", "abc123");
		FragmentActivity talk = talkTab();
		click(talk.findViewById(R.id.tab_rb_2));
		waitToast("暂无话题");
	}

	@Test
	public void myTopicsLoadTheNextPageAndReloadWhenShownAgain() throws Exception {
		String tid = login("wangfang", "qwe789");
		for (int i = 0; i < 12; i++) {
			Map<String, String> form = new HashMap<String, String>();
			form.put("title", "话题" + i);
			form.put("detail", "内容" + i);
			new MyGet().submitPostData(Globle_interface.UPLOAD + "?tokenid=" + tid, form, "utf-8");
		}
		FragmentActivity talk = talkTab();
		click(talk.findViewById(R.id.tab_rb_2));
		ListView lv = page(talk, R.id.twotab_pager, 1, R.id.lv);
		waitFor("first page", () -> items(lv) == 10);
		assertEquals(1, tasks(() -> {
			loadMore(lv);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		}));
		assertEquals(10, items(lv));
		waitFor("second page", () -> items(lv) == 12);
		Object shown = lv.getAdapter();
		click(talk.findViewById(R.id.tab_rb_1));
		click(talk.findViewById(R.id.tab_rb_2));
		waitFor("first page again", () -> lv.getAdapter() != shown && items(lv) == 10);
	}

	private static PublishActivity publish(String title, String text) {
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
		((EditText) publish.findViewById(R.id.pb_et1)).setText(title);
		((EditText) publish.findViewById(R.id.pb_et2)).setText(text);
		click(publish.findViewById(R.id.pb_fabu));
		return publish;
	}

	@Test
	public void publishedTopicShowsUnderMyTopics() throws Exception {
		publish("", "内容");
		waitToast("请输入问题或描述");
		PublishActivity unknown = publish("标题", "内容");
		waitToast("发布失败！");
		assertFalse(unknown.isFinishing());
		login("zhangming", "123456");
		PublishActivity ok = publish("管廊收费能覆盖100%成本+利润吗？", "想了解付费机制");
		waitToast("发布成功！");
		assertTrue(ok.isFinishing());
		FragmentActivity talk = talkTab();
		click(talk.findViewById(R.id.tab_rb_2));
		ListView lv = page(talk, R.id.twotab_pager, 1, R.id.lv);
		waitFor("my topics", () -> items(lv) > 0);
		assertEquals("管廊收费能覆盖100%成本+利润吗？", ((TextView) lv.getAdapter().getView(1, null, lv)
				.findViewById(R.id.tk_tv_title)).getText().toString());
		PublishActivity back = Robolectric.buildActivity(PublishActivity.class).setup().get();
		click(back.findViewById(R.id.pb_back));
		assertTrue(back.isFinishing());
	}
}
