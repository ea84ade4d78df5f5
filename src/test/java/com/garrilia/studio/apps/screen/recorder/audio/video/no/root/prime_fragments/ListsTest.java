/*
 * Tests for the main screen's Recordings, Screenshots and Editor tabs. Each test builds
 * prime_MainActivity, finds the wanted tab fragment among MainTabsFragment's child fragments, and
 * drives it with small files whose modification times set the newest-first order. Lists are loaded
 * off the main thread, so await polls with sleeps and main-looper idling. Rows and grid cells
 * exist only after the manual measure and layout done by the helpers. Started activities are taken
 * from the shadow activity's queue. Permission prompts are answered by feeding the prompt's result
 * back, and the storage grants must be made before the activity is built when a test wants them
 * from the start.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;
import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_CropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Recordings, Screenshots and Editor tabs of the main screen, on files made under external storage. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Content URIs for opened and shared files must carry this authority; assertProviderUri checks
     * it.
     */
    private static final String AUTHORITY = "com.garrilia.studio.apps.screen.recorder.audio.video.no.root.provider";
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * The recordings folder the Recordings tab scans. The screenshots root has Original and Edited
     * subfolders.
     */
    private final File recordings = new File(storage, "PrimeScreenRecorder/Original");
    private final File shots = new File(storage, "PrimeScreenShots");
    /**
     * The controller is kept so a test can pause and resume the activity; activity gives access to
     * the shadow queue of started activities.
     */
    private ActivityController<prime_MainActivity> main;
    private prime_MainActivity activity;

    // ---------- Recordings tab ----------

    @Test
    public void recordingsTab_listsNewestFirst_opensSharesRenamesDeletes() throws Exception {
        // The times of 1000, 2000 and 3000 seconds make c the newest, so the rows read c, b, a.
        File a = file(recordings, "a.mp4", 1000), b = file(recordings, "b.mp4", 2000), c = file(recordings, "c.mp4", 3000);
        // A duration of 3725000 ms is 1 h, 2 min and 5 s, which the row shows unpadded as "1:2:5".
        ShadowMediaMetadataRetriever.addMetadata(c.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000");
        VideoListFragment list = openMain(true, VideoListFragment.class);
        RecyclerView rv = loadedList(list, 3);

        assertEquals("c.mp4", text(row(rv, 0), R.id.grid_item_label));
        assertEquals("b.mp4", text(row(rv, 1), R.id.grid_item_label));
        assertEquals("a.mp4", text(row(rv, 2), R.id.grid_item_label));
        assertEquals("1:2:5", text(row(rv, 0), R.id.VideoDuration));
        assertEquals(View.GONE, list.emptyText.getVisibility());

        // Tapping a row views the file through a provider URI with a read grant, not a file URI.
        row(rv, 0).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertProviderUri(view.getData(), "/Original/c.mp4");
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Sharing wraps an ACTION_SEND intent in a chooser; chosen() unwraps it.
        row(rv, 1).findViewById(R.id.share_video).performClick();
        Intent send = chosen(next());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertProviderUri(send.getParcelableExtra(Intent.EXTRA_STREAM), "/Original/b.mp4");

        // The rename dialog is filled with the name without its extension. The typed name gets
        // .mp4 added, and the row updates in place.
        row(rv, 0).findViewById(R.id.rename_video).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edit_nameET);
        assertEquals("c", name.getText().toString());
        name.setText("holiday");
        rename.findViewById(R.id.rename_btn).performClick();
        assertFalse(c.exists());
        assertTrue(new File(recordings, "holiday.mp4").exists());
        assertEquals("holiday.mp4", text(row(rv, 0), R.id.grid_item_label));
        assertFalse(rename.isShowing());

        // Row 2 is a, the oldest. Confirming the delete removes only that file and closes the
        // dialog.
        row(rv, 2).findViewById(R.id.delete_video).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.delete_btn).performClick();
        assertFalse(a.exists());
        assertTrue(b.exists());
        assertFalse(delete.isShowing());
    }

    @Test
    public void recordingsTab_emptyFolderShowsEmptyTextUntilARecordingAppears() throws Exception {
        VideoListFragment list = openMain(true, VideoListFragment.class);
        await(() -> list.emptyText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.recyclerView.getVisibility());
        assertTrue(recordings.isDirectory());

        file(recordings, "new.mp4", 1000);
        // Pausing and resuming triggers a new scan, which picks up the file added meanwhile.
        main.pause().resume();
        loadedList(list, 1);
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        assertEquals(View.GONE, list.emptyText.getVisibility());
    }

    /**
     * a (1000) is newer than bb (500), so row 0 is a. A one-character name and the name of another
     * existing file are both refused, and both files stay.
     */
    @Test
    public void recordingsTab_oneCharacterOrTakenNameAndCancelledDeleteChangeNothing() throws Exception {
        File a = file(recordings, "a.mp4", 1000), b = file(recordings, "bb.mp4", 500);
        RecyclerView rv = loadedList(openMain(true, VideoListFragment.class), 2);

        row(rv, 0).findViewById(R.id.rename_video).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_nameET)).setText("x");
        rename.findViewById(R.id.rename_btn).performClick();
        assertTrue(a.exists());
        assertFalse(new File(recordings, "x.mp4").exists());

        row(rv, 0).findViewById(R.id.rename_video).performClick();
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_nameET)).setText("bb");
        rename.findViewById(R.id.rename_btn).performClick();
        assertTrue(a.exists() && b.exists());
        assertEquals("a.mp4", text(row(rv, 0), R.id.grid_item_label));

        row(rv, 0).findViewById(R.id.delete_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertTrue(a.exists());
    }

    /**
     * b is newer, so row 1 is a. After a is deleted, clicking its old row view starts nothing.
     */
    @Test
    public void recordingsTab_tapOnADeletedRowDoesNothing_selectionStopsAtTen() throws Exception {
        File a = file(recordings, "a.mp4", 1000);
        file(recordings, "b.mp4", 2000);
        VideoListFragment list = openMain(true, VideoListFragment.class);
        RecyclerView rv = loadedList(list, 2);

        View gone = row(rv, 1);
        gone.findViewById(R.id.delete_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_btn).performClick();
        gone.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The fields are set directly to put the list into selection mode with ten items already
        // picked. Another click then selects nothing and leaves the count at ten.
        list.selectionMode = true;
        list.videoPaths.add(a.getAbsolutePath());
        list.selectedCount = 10;
        row(rv, 0).performClick();
        assertEquals(10, list.selectedCount);
        assertFalse(row(rv, 0).findViewById(R.id.grid_item_image).isSelected());
    }

    // ---------- Screenshots tab ----------

    @Test
    public void screenshotsTab_pickerFiltersGrid_opensSharesRenamesDeletes() throws Exception {
        // e1 (2000) is newer than o1 (1000), so the "all" view lists the edited image first.
        File orig = file(new File(shots, "Original"), "o1.jpeg", 1000);
        File edit = file(new File(shots, "Edited"), "e1.jpeg", 2000);
        PhotoEditFragment photos = openMain(true, PhotoEditFragment.class);
        assertGrid(photos, edit, orig);

        TextView picker = photos.getView().findViewById(R.id.selectCategory);
        // The picker opens the category layout. Choosing a category closes the layout, shows its
        // name on the picker and filters the grid.
        picker.performClick();
        assertEquals(View.VISIBLE, photos.categoryLayout.getVisibility());
        photos.getView().findViewById(R.id.original_images).performClick();
        assertEquals("Original", picker.getText().toString());
        assertEquals(View.GONE, photos.categoryLayout.getVisibility());
        assertGrid(photos, orig);
        photos.getView().findViewById(R.id.edited_images).performClick();
        assertEquals("Edited", picker.getText().toString());
        assertGrid(photos, edit);
        photos.getView().findViewById(R.id.all_images).performClick();
        assertGrid(photos, edit, orig);

        View cell = cell(photos, 0);
        cell.findViewById(R.id.imageMain).performClick();
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertProviderUri(open.getData(), "/Edited/e1.jpeg");
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // An item click on the grid opens the same view intent as tapping the cell's image.
        photos.imageGrid.performItemClick(cell, 0, 0);
        Intent openCell = next();
        assertEquals(Intent.ACTION_VIEW, openCell.getAction());
        assertProviderUri(openCell.getData(), "/Edited/e1.jpeg");

        cell.findViewById(R.id.share_image).performClick();
        Intent send = chosen(next());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertProviderUri(send.getParcelableExtra(Intent.EXTRA_STREAM), "/Edited/e1.jpeg");

        // The rename keeps the .jpeg extension and the Edited folder. The grid then lists the
        // renamed file in place of the old one.
        cell.findViewById(R.id.rename_image).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edit_nameET);
        assertEquals("e1", name.getText().toString());
        name.setText("trip");
        rename.findViewById(R.id.rename_btn).performClick();
        File renamed = new File(shots, "Edited/trip.jpeg");
        assertFalse(edit.exists());
        assertTrue(renamed.exists());
        assertGrid(photos, renamed, orig);

        // Cell 1 is the original image, which stays until the delete is confirmed.
        cell(photos, 1).findViewById(R.id.delete_image).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        assertTrue(orig.exists());
        delete.findViewById(R.id.delete_btn).performClick();
        assertFalse(orig.exists());
        assertFalse(delete.isShowing());
        assertGrid(photos, renamed);
    }

    @Test
    public void screenshotsTab_oneCharacterOrTakenNameAndCancelledDeleteChangeNothing() throws Exception {
        // o1 (1000) is newer than o2 (500), so cell 0 is o1. The checks mirror the recordings tab:
        // a one-character name and a taken name are refused, and a cancelled delete keeps the file
        // and closes the dialog.
        File orig = file(new File(shots, "Original"), "o1.jpeg", 1000);
        File other = file(new File(shots, "Original"), "o2.jpeg", 500);
        PhotoEditFragment photos = openMain(true, PhotoEditFragment.class);

        cell(photos, 0).findViewById(R.id.rename_image).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_nameET)).setText("x");
        rename.findViewById(R.id.rename_btn).performClick();
        assertTrue(orig.exists());
        assertFalse(new File(orig.getParentFile(), "x.jpeg").exists());

        cell(photos, 0).findViewById(R.id.rename_image).performClick();
        rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edit_nameET)).setText("o2");
        rename.findViewById(R.id.rename_btn).performClick();
        assertTrue(orig.exists() && other.exists());
        assertGrid(photos, orig, other);

        cell(photos, 0).findViewById(R.id.delete_image).performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.cancel_btn).performClick();
        assertTrue(orig.exists());
        assertFalse(delete.isShowing());
        assertGrid(photos, orig, other);
    }

    // ---------- Editor tab ----------

    @Test
    public void editorTab_asksStorageThenPicksImageAndOpensCrop() throws Exception {
        File img = file(new File(shots, "Original"), "pick.jpeg", 1000);
        // Without the grants, the activity asks for storage at launch. That first prompt is
        // declined so that the next request comes from the editor tab.
        VideoEditorFragment editor = openMain(false, VideoEditorFragment.class);
        ShadowActivity sa = shadowOf(activity);
        answer(false);

        editor.getView().findViewById(R.id.edit_image_button).performClick();
        ShadowActivity.PermissionsRequest ask = sa.getLastRequestedPermission();
        // The code is masked to its low 16 bits, where the fragment's own request code of 2 is
        // found.
        assertEquals(2, ask.requestCode & 0xffff);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, ask.requestedPermissions[0]);
        answer(true);
        Intent chooser = pickerIntent(sa);

        // Returning a picked image URI opens prime_CropActivity with the file's absolute path in
        // the "path" extra.
        sa.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
        Intent crop = next();
        assertEquals(prime_CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(img.getAbsolutePath(), crop.getStringExtra("path"));
    }

    @Test
    public void editorTab_deniedOpensNoPicker_grantedPicksAtOnce_missingImageOpensNothing() throws Exception {
        VideoEditorFragment editor = openMain(false, VideoEditorFragment.class);
        ShadowActivity sa = shadowOf(activity);
        answer(false);
        View edit = editor.getView().findViewById(R.id.edit_image_button);

        // After a denial, no picker is started.
        edit.performClick();
        answer(false);
        assertNull(sa.getNextStartedActivityForResult());

        // Once storage is granted, a click opens the picker at once. A picked file that does not
        // exist opens nothing.
        grant();
        edit.performClick();
        Intent chooser = pickerIntent(sa);
        sa.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(shots, "gone.jpeg"))));
        assertNull(sa.getNextStartedActivity());
    }

    // ---------- helpers ----------

    @Before
    public void freshProviderRoots() throws Exception {
        // FileProvider caches its roots statically; each Robolectric test has a new storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * When granted is true, the grants are made before the activity is built, so it sees them from
     * its first lifecycle call. Fails if the tab class is not among the child fragments.
     */
    private <T extends Fragment> T openMain(boolean granted, Class<T> tab) {
        if (granted) grant();
        main = Robolectric.buildActivity(prime_MainActivity.class).setup();
        activity = main.get();
        MainTabsFragment tabs = (MainTabsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return tab.cast(f);
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** Answers the pending permission screen the way Android does, through the activity's result. */
    private void answer(boolean granted) {
        ShadowActivity sa = shadowOf(activity);
        // The prompt is an activity started for result. Its intent carries the requested
        // permission names, which the reply must echo back.
        Intent ask = sa.getNextStartedActivityForResult().intent;
        String[] names = ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (granted) grant();
        // 0 and -1 are PackageManager's granted and denied values. Two results are given, one for
        // each name the prompt is expected to carry.
        int r = granted ? 0 : -1;
        // Cleared so the prompt is not returned later by next() or pickerIntent().
        sa.clearNextStartedActivities();
        sa.receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{r, r}));
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes 3 bytes and sets the modification time from seconds; for example, 2000 becomes
     * 2,000,000 ms. The newest-first order in every tab comes from these times.
     */
    private static File file(File dir, String name, long modifiedSeconds) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        f.setLastModified(modifiedSeconds * 1000L);
        return f;
    }

    /** The list is scanned on a background thread from onResume; waits for it and lays the rows out. */
    private static RecyclerView loadedList(VideoListFragment list, int rows) throws Exception {
        await(() -> list.adapter != null && list.adapter.getItemCount() == rows);
        return list.recyclerView;
    }

    /**
     * Tries up to 1000 times with 10 ms sleeps, idling the main looper each time, so it waits
     * roughly 10 s before failing with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Idles first so pending adapter updates are applied. An exact 480 x 1600 px layout then
     * creates the child views that row and cell look up.
     */
    private static void layout(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    private static View row(RecyclerView rv, int position) {
        layout(rv);
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out view,
        // so asking for a row outside the laid-out area fails here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View cell(PhotoEditFragment photos, int position) {
        layout(photos.imageGrid);
        // getChildAt indexes the visible children, which match adapter positions while the grid is
        // scrolled to the top.
        return photos.imageGrid.getChildAt(position);
    }

    private static void assertGrid(PhotoEditFragment photos, File... newestFirst) {
        layout(photos.imageGrid);
        assertEquals(newestFirst.length, photos.imageGrid.getAdapter().getCount());
        for (int i = 0; i < newestFirst.length; i++) {
            // mediaItems holds absolute paths as names, so each entry is compared with the path of
            // the expected file in order.
            assertEquals(newestFirst[i].getAbsolutePath(), photos.mediaItems.get(i).getName());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Each call removes the returned intent from the queue, and the call fails when no
        // activity was started.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertTrue("no activity started", i != null);
        return i;
    }

    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The chooser intent itself is returned because receiveResult matches the result to the intent
     * that was started for it. The queue is cleared so the picker is not mistaken for a later
     * start.
     */
    private static Intent pickerIntent(ShadowActivity sa) {
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        assertTrue("no picker", started != null);
        sa.clearNextStartedActivities();
        Intent pick = chosen(started.intent);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return started.intent;
    }

    /**
     * Checks the scheme and the authority exactly, and only the end of the path, since the
     * provider's root segment comes before it.
     */
    private static void assertProviderUri(Uri uri, String pathEnd) {
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        assertTrue(uri.toString(), uri.getPath().endsWith(pathEnd));
    }
}
