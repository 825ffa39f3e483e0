package com.zalrivo.xinyike.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivo.xinyike.MainActivity;
import com.zalrivo.xinyike.R;
import com.zalrivo.xinyike.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ComplainActivityTest.Recorder.class)
public class ComplainActivityTest {

    /** 录音机把录到的声音写进输出文件（真机上 start 后文件即存在）；如真机，刚 start 就 stop 时没录到声音，stop 抛出异常 */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        protected void stop() {
            super.stop();
            if (System.currentTimeMillis() - started < 500) throw new RuntimeException("stop failed.");
        }

        @Implementation
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
            try {
                Files.write(new File(getOutputPath()).toPath(), "#!AMR\n".getBytes());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 媒体库：列出 photos 里的图片 */
    public static class Media extends ContentProvider {
        static final List<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : photos) c.addRow(new Object[]{p});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        TestServer.login("10001");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** 从我的页的吐槽入口打开吐槽页 */
    static ActivityController<ComplainActivity> open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.change(3);
        idle();
        main.findViewById(R.id.complain).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ComplainActivity.class, intent).setup();
    }

    static void send(ComplainActivity a, String text) {
        ((EditText) a.findViewById(R.id.toolbox_et_message)).setText(text);
        a.findViewById(R.id.toolbox_btn_send).performClick();
    }

    private static String last(LinearLayout list) {
        return ((TextView) list.getChildAt(list.getChildCount() - 1)).getText().toString();
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** 打开语音面板，在录音键上按住一秒多（按住一秒后开始录音） */
    private static TalkBackLayout record(ComplainActivity a) throws InterruptedException {
        a.findViewById(R.id.yuyin).performClick();
        idle();
        TalkBackLayout tbl = a.findViewById(R.id.tbl);
        touch(tbl, MotionEvent.ACTION_DOWN, tbl.getWidth() / 2f, tbl.getChildAt(0).getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idle();
        Thread.sleep(1100);
        return tbl;
    }

    @Test
    public void textPhotosAndVoiceAreFiledAndListed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = new File(dir, name);
            Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            Media.photos.add(f.getPath());
        }
        Robolectric.setupContentProvider(Media.class, "media");
        ActivityController<ComplainActivity> c = open();
        ComplainActivity a = c.get();
        LinearLayout list = a.findViewById(R.id.list_root);

        send(a, "抢单页面太卡");
        TestServer.await(() -> list.getChildCount() == 2);
        assertEquals("抢单页面太卡", last(list));

        // 照片墙：勾选一张上传
        a.findViewById(R.id.toolbox_btn_phone).performClick();
        idle();
        RecyclerView wall = a.findViewById(R.id.photo_wall_grid);
        wall.getChildAt(0).performClick();
        a.findViewById(R.id.topbar_right_btn).performClick();
        TestServer.await(() -> list.getChildCount() == 3);
        assertEquals("[图片]1张", last(list));

        // 相册：最近照片里选两张
        a.findViewById(R.id.toolbox_btn_phone).performClick();
        idle();
        a.findViewById(R.id.topbar_left_btn).performClick();
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView rv = album.findViewById(R.id.rv);
        idle();
        rv.getChildAt(0).performClick();
        idle();
        rv.getChildAt(0).performClick();
        rv.getChildAt(1).performClick();
        assertEquals("上传(2)", ((TextView) album.findViewById(R.id.sure)).getText().toString());
        album.findViewById(R.id.sure).performClick();
        c.newIntent(shadowOf(album).getNextStartedActivity());
        TestServer.await(() -> list.getChildCount() == 4);
        assertEquals("[图片]2张", last(list));

        // 语音：按住录音，一秒多后松开发送
        TalkBackLayout tbl = record(a);
        touch(tbl, MotionEvent.ACTION_UP, tbl.getWidth() / 2f, tbl.getChildAt(0).getHeight() / 2f);
        TestServer.await(() -> list.getChildCount() == 5);
        String voice = last(list);
        assertTrue(voice, voice.matches("\\[语音\\][1-9]\\d*″"));

        // 我的吐槽里是刚发的几条
        a.findViewById(R.id.float_bt).performClick();
        MyComplainActivity mine = Robolectric.buildActivity(MyComplainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TestServer.await(() -> mine.alData != null);
        String[] shown = {voice, "[图片]2张", "[图片]1张", "抢单页面太卡"};
        for (int i = 0; i < shown.length; i++)
            assertEquals(shown[i], mine.alData.get(i).getShowText());
    }

    @Test
    public void emptyTextAndCancelledRecordingSendNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        ComplainActivity a = open().get();
        LinearLayout list = a.findViewById(R.id.list_root);
        send(a, "   ");
        idle();
        assertEquals("请输入吐槽内容", ShadowToast.getTextOfLatestToast());

        // 录音中滑到右边的取消键松开
        TalkBackLayout tbl = record(a);
        float right = tbl.getWidth() - 5, top = tbl.getChildAt(2).getHeight() / 2f;
        touch(tbl, MotionEvent.ACTION_MOVE, right, top);
        touch(tbl, MotionEvent.ACTION_UP, right, top);
        // 再轻点录音键（不到一秒）；再按住一秒、录音刚开始就松开：都不发送
        float x = tbl.getWidth() / 2f, y = tbl.getChildAt(0).getHeight() / 2f;
        touch(tbl, MotionEvent.ACTION_DOWN, x, y);
        idle();
        touch(tbl, MotionEvent.ACTION_UP, x, y);
        touch(tbl, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        touch(tbl, MotionEvent.ACTION_UP, x, y);
        for (int i = 0; i < 50; i++, Thread.sleep(20))
            idle();
        assertEquals(1, list.getChildCount());
    }
}
