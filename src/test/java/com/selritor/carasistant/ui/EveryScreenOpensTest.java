/*
 * Launches every activity that the app's manifest declares, one at a time, and checks that each
 * one gets a window with a decor view. A table keyed by full activity class name gives the extras
 * each screen reads when it starts. Screens missing from the table get an empty Intent. The post
 * parsed from POST is stored in StaticValues.reserveData before any screen opens, so screens that
 * read that shared field find it already set.
 */
package com.selritor.carasistant.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.selritor.carasistant.AppTestBase;
import com.selritor.carasistant.common.StaticValues;
import com.selritor.carasistant.logic.response.replace.chex.CxPage;
import com.selritor.carasistant.logic.response.reserver.InfoData;
import com.selritor.carasistant.logic.response.reserver.ReserveData;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Every screen of the manifest opens, with the extras its starters give, and finds its layout,
 * views and resources.
 */
public class EveryScreenOpensTest extends AppTestBase {
	/**
	 * One parser builds the Serializable extras, both from the inline JSON and from POST.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * Puts one value as an extra under key. The Serializable parameter type selects that putExtra
	 * overload, so parsed response objects can be passed whole.
	 */
	private static Intent with(String key, java.io.Serializable value) {
		return new Intent().putExtra(key, value);
	}

	@Test
	public void everyScreenOfTheManifestOpens() throws Exception {
		// POST comes from AppTestBase. The same parsed object feeds the shared field and three
		// screens' extras, and its first image feeds the picture screen, so POST must hold at
		// least one image or get(0) throws.
		ReserveData post = GSON.fromJson(POST, ReserveData.class);
		StaticValues.reserveData = post;
		String p = "com.selritor.carasistant.ui.";
		Map<String, Intent> extras = new HashMap<String, Intent>();
		extras.put(p + "login.PasswordActivity", new Intent().putExtra("purpose", 1).putExtra("phone", "13800000009"));
		extras.put(p + "login.PhoneActivity", new Intent().putExtra("purpose", 1));
		extras.put(p + "message.PasswordActivity", new Intent().putExtra("purpose", 5));
		extras.put(p + "message.TouchActivity", new Intent().putExtra("WEL", "my_detail_layout"));
		extras.put(p + "message.UpdateNameActivity", new Intent().putExtra("name", "张三"));
		extras.put(p + "replace.CxReplaceActivity", new Intent().putExtra("brandid", "1").putExtra("brandname", "奥迪").putExtra("imgurl", ""));
		extras.put(p + "replace.ReplacePicActivity", with("img", GSON.fromJson("{\"id\":\"1\",\"imgLarge\":\"\"}", com.selritor.carasistant.logic.response.replace.ImgsData.class)));
		extras.put(p + "replace.ReplaceYiXActivity", with("cxPage", GSON.fromJson("{\"id\":\"11\",\"carId\":\"11\",\"typeName\":\"奥迪A4L\"}", CxPage.class)));
		extras.put(p + "reserve.AgentListActivity", with("res", post));
		extras.put(p + "reserve.InfDetailActivity", with("res", post));
		extras.put(p + "reserve.ReservePicActivity", with("img", post.getImgs().get(0)));
		extras.put(p + "reserve.ReserverAgentActivity", new Intent().putExtra("id", "101"));
		extras.put(p + "reserve.shop.ShopActivity", with("res", GSON.fromJson("{\"id\":\"301\",\"member\":\"上海奥迪4S店\"}", InfoData.class)));

		ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
		// The count pins the manifest: adding or removing an activity fails here. A new screen
		// that reads extras also needs an entry in the table above.
		assertEquals(29, screens.length);
		for (ActivityInfo screen : screens) {
			// Keys must equal ActivityInfo.name, the full class name. A misspelt key quietly falls
			// back to an empty Intent.
			Intent intent = extras.containsKey(screen.name) ? extras.get(screen.name) : new Intent();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.name);
			assertNotNull(screen.name, open(type, intent).getWindow().getDecorView());
			// The condition holds at once, so this waits only as long as waitFor spends before its
			// first check, between one launch and the next.
			waitFor(() -> true);
		}
	}
}
