/*
 * Robolectric tests of the sound side, reached through DGunsF.m_DGunsFSub.m_SndMng after a normal
 * launch with focus. Shadows replace real media: every MediaPlayer reports a 10000 ms track, a
 * data source opened from a file descriptor is named only by its offset, and a recording SoundPool
 * keeps each load's offset and length. Expected offsets are the asset's start offset plus the
 * entry offsets, so the checks hold wherever the build places bgm.bin and se.bin. Volumes are read
 * back from the player shadow to follow fades tick by tick.
 */
package jp.elritec.DGunsF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

/** The sound side, through the sound manager that DGunsF sets up. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundTest.RecordingSoundPool.class)
public class SoundTest {

	/** Robolectric's SoundPool does not load from a file descriptor; this one records each load. */
	@Implements(SoundPool.class)
	public static class RecordingSoundPool extends ShadowSoundPool {
		/**
		 * Holds each load's offset and length in call order; load returns the new count, so the
		 * ids it hands out run 1, 2, 3.
		 */
		final List<long[]> loads = new ArrayList<>();

		@Implementation
		protected int load(FileDescriptor fd, long offset, long length, int priority) {
			loads.add(new long[] {offset, length});
			return loads.size();
		}
	}

	private ActivityController<DGunsF> controller;
	private DGunsF activity;
	private BgmMng_BgmArc bgm;
	private long bgmStart;

	@Before
	public void launch() throws Exception {
		// Both hooks are set before launch, so the players and loads made during setup already use
		// them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(10000, 0));
		// A player's data source then shows only the offset it was given, which is how the tests
		// tell the archive entries apart.
		DataSource.setFileDescriptorTransform((fd, offset) -> Long.toString(offset));
		controller = Robolectric.buildActivity(DGunsF.class).setup().windowFocusChanged(true);
		activity = controller.get();
		bgm = DGunsF.m_DGunsFSub.m_SndMng.m_BgmMng;
		// The start of bgm.bin inside the app package, added to the entry offsets below.
		bgmStart = startOffset("bgm.bin");
	}

	private long startOffset(String asset) throws Exception {
		try (AssetFileDescriptor afd = activity.getAssets().openFd(asset)) {
			return afd.getStartOffset();
		}
	}

	private ShadowMediaPlayer player() {
		// The first player slot holds the MediaPlayer that BgmPlay drives in these tests.
		return shadowOf(bgm.m_BgmPlayer[0].m_Bgm);
	}

	@Test
	public void launchReadsBothArchivesAndLoadsEveryEffect() throws Exception {
		// The music archive holds two entries.
		assertEquals(2, bgm.m_Arc.m_FileNum);
		SeMng_SeArc se = DGunsF.m_DGunsFSub.m_SndMng.m_SeMng;
		long seStart = startOffset("se.bin");
		List<long[]> loads = ((RecordingSoundPool) Shadow.extract(se.m_SoundPool)).loads;
		// The offset and length of each of the three effect entries in se.bin.
		long[][] entries = {{64, 444}, {512, 524}, {1088, 604}};
		assertEquals(3, loads.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(seStart + entries[i][0], loads.get(i)[0]);
			assertEquals(entries[i][1], loads.get(i)[1]);
			// m_SeId is indexed by entry number, so entry i+1 holds the (i+1)th id that the
			// recording pool handed out.
			assertEquals(i + 1, se.m_SeId[i + 1]);
		}
	}

	@Test
	public void musicPlaysEntryAndStopsPausesResumes() {
		bgm.BgmPlay(1, true);
		assertEquals(State.STARTED, player().getState());
		assertTrue(bgm.m_BgmPlayer[0].m_Bgm.isLooping());
		// Entry 1 starts at offset 64 of bgm.bin.
		assertEquals(DataSource.toDataSource(Long.toString(bgmStart + 64)), player().getDataSource());

		// Entry 3 lies past the two-entry archive and entry 0 lies below it, and neither call
		// disturbs entry 1, which keeps playing and looping.
		bgm.BgmPlay(3, false);
		bgm.BgmPlay(0, false);
		assertEquals(State.STARTED, player().getState());
		assertTrue(bgm.m_BgmPlayer[0].m_Bgm.isLooping());

		bgm.BgmPause();
		assertEquals(State.PAUSED, player().getState());
		bgm.BgmResume();
		assertEquals(State.STARTED, player().getState());
		bgm.BgmStop();
		assertEquals(State.STOPPED, player().getState());

		// Playing after a stop restarts the player with entry 2, at offset 960.
		bgm.BgmPlay(2, false);
		assertEquals(DataSource.toDataSource(Long.toString(bgmStart + 960)), player().getDataSource());
		assertEquals(State.STARTED, player().getState());
	}

	@Test
	public void focusPausesAndResumesOnlyMusicThatWasPlaying() {
		bgm.BgmPlay(1, true);
		// Losing focus twice pauses once, and regaining focus twice resumes once.
		controller.windowFocusChanged(false);
		assertEquals(State.PAUSED, player().getState());
		controller.windowFocusChanged(false);
		assertEquals(State.PAUSED, player().getState());
		controller.windowFocusChanged(true);
		assertEquals(State.STARTED, player().getState());
		controller.windowFocusChanged(true);
		assertEquals(State.STARTED, player().getState());

		// Music that the game paused itself stays paused when focus returns, so a focus round trip
		// resumes only music that was playing.
		bgm.BgmPause();
		controller.windowFocusChanged(false);
		controller.windowFocusChanged(true);
		assertEquals(State.PAUSED, player().getState());
	}

	@Test
	public void framesTickFadesAndDestroyReleasesPlayers() throws Exception {
		MediaPlayer mp = bgm.m_BgmPlayer[0].m_Bgm;
		bgm.BgmPlay(1, true);
		bgm.BgmFadeT(2000, 0.0f, 0.0f, 2);
		// Every GL10 call returns null, so glClear does nothing and only the sound tick in
		// onDrawFrame matters.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> null);
		// The sound manager times frames by the wall clock.
		activity.m_View.mRenderer.onDrawFrame(gl);
		// Two frames 60 ms apart move the fade only partway, so the volume lies strictly between 0
		// and 1.
		Thread.sleep(60);
		activity.m_View.mRenderer.onDrawFrame(gl);
		float volume = player().getLeftVolume();
		assertTrue(volume > 0.0f && volume < 1.0f);

		// Destroying the activity must release the player, which the shadow reports as END.
		controller.pause().stop().destroy();
		assertEquals(State.END, shadowOf(mp).getState());
	}

	@Test
	public void fadesRampWithinRangeAndStartFromCurrentVolume() {
		bgm.BgmPlay(1, true);
		// With last argument 2, the fade to 0 lowers the volume on each of four 60 ms ticks and
		// stops the player on the fifth.
		bgm.BgmFade(0.0f, 0.0f, 2);
		float last = 1.0f;
		for (int tick = 0; tick < 4; tick++) {
			bgm.UpDate(60);
			float volume = player().getLeftVolume();
			assertTrue(volume >= 0.0f && volume < last);
			last = volume;
		}
		assertEquals(State.STARTED, player().getState());
		bgm.UpDate(60);
		assertEquals(State.STOPPED, player().getState());

		bgm.BgmPlay(1, true);
		// With last argument 1 the fade holds at its target: after five ticks the volume is
		// exactly 0.5 and the player keeps running.
		bgm.BgmFade(0.5f, 0.5f, 1);
		for (int tick = 0; tick < 5; tick++) {
			bgm.UpDate(60);
		}
		assertEquals(0.5f, player().getLeftVolume(), 0.0f);
		// A new fade starts from the current 0.5, not from 1.0 or 0: one tick lands between 0.5
		// and 0.6, with the same value on both channels.
		bgm.BgmFade(1.0f, 1.0f, 1);
		bgm.UpDate(60);
		float volume = player().getLeftVolume();
		assertTrue(volume > 0.5f && volume < 0.6f);
		assertEquals(volume, player().getRightVolume(), 0.0f);
	}

	@Test
	public void archiveTableFromAppFile() throws Exception {
		// A 40-byte little-endian table written to app files: nine header ints followed by one
		// entry word.
		ByteBuffer table = ByteBuffer.allocate(40).order(ByteOrder.LITTLE_ENDIAN);
		table.putInt(1).putInt(2048).putInt(16).putInt(16).putInt(0xFFFF).putInt(0).putInt(0).putInt(0).putInt(0);
		table.putInt(0x00030040);
		try (FileOutputStream out = activity.openFileOutput("table.bin", 0)) {
			out.write(table.array());
		}
		ArcInf arc = new ArcInf();
		// Before any table has been read, ChkFidx reports 0.
		assertEquals(0, arc.ChkFidx(1));
		// ReadData reads the table from app files and marks the archive DATA.
		arc.ReadData(activity, "table.bin");
		assertEquals(ArcInf.DATA, arc.m_Type);
		// The entry word gives entry 1 an offset of 6144 and a size of 1024.
		assertEquals(6144, arc.GetOfs(1));
		assertEquals(1024, arc.GetSize(1));
		// Only index 1 is accepted in this table, so 0 and 2 report 0, while the two-entry music
		// archive accepts 2.
		assertEquals(0, arc.ChkFidx(0));
		assertEquals(1, arc.ChkFidx(1));
		assertEquals(0, arc.ChkFidx(2));
		assertNotEquals(0, bgm.m_Arc.ChkFidx(2));
	}
}
