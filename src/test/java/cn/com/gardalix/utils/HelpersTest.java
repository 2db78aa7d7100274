/*
 * Checks two helpers under Robolectric. HttpUtil.getKey yields the first line of the answer body,
 * or an empty string when the connection fails. AssetsCopier copies an asset into a folder or into
 * the files directory.
 */
package cn.com.gardalix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenberix.im.sdk.lib.assets.AssetsCopier;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.LocalHttp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 取密钥与拷贝资源文件 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void keyFetchReturnsTheFirstLine() throws Exception {
		try (LocalHttp http = new LocalHttp()) {
			http.answer = "k-123\nsecond line\n";
			assertEquals("k-123", HttpUtil.getKey(http.url("/key")));
		}
		// Binding to port 0 and closing again leaves a local port with no listener, so the fetch
		// cannot connect.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		assertEquals("", HttpUtil.getKey("http://localhost:" + closed.getLocalPort() + "/key"));
	}

	@Test
	public void assetsAreCopied() throws Exception {
		AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
		File dir = new File(app.getFilesDir(), "voice/sdk");
		File copy = new File(dir, "voice.dat");
		assertTrue(AssetsCopier.copyAsset(app, "voice.dat", dir.getPath(), false));
		assertEquals("voice data 1\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
		// Shrinking the copy to 3 bytes lets the length checks show whether the next calls copied
		// again.
		Files.write(copy.toPath(), "old".getBytes());
		assertTrue(AssetsCopier.copyAsset(app, "voice.dat", dir.getPath(), false));
		assertEquals(3, copy.length()); // 已存在：不拷贝
		assertTrue(AssetsCopier.copyAsset(app, "voice.dat", dir.getPath(), true));
		// 13 bytes is the length of "voice data 1\n", so the overwrite restored the asset.
		assertEquals(13, copy.length()); // 覆盖
		try {
			// A missing asset makes copyAsset throw, while copyAssetToInternal reports it by
			// returning false.
			AssetsCopier.copyAsset(app, "missing.jar", dir.getPath(), true);
			fail();
		} catch (RuntimeException expected) {
		}

		assertTrue(AssetsCopier.copyAssetToInternal(app, "voice.dat"));
		assertEquals(13, new File(app.getFilesDir(), "voice.dat").length());
		assertFalse(AssetsCopier.copyAssetToInternal(app, "missing.jar"));
	}
}
