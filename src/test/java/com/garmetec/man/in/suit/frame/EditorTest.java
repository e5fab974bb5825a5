/*
 * Drives the photo editor end to end under Robolectric. Each test writes a blank JPEG of a chosen
 * size, starts FrameActivity on its path and works through the launcher, pickers, sticker
 * gestures, filters, crop, text, save, share and ads. startEditor installs a reflective listener
 * on the sticker view, so events and added record every sticker callback and added sticker in
 * order, and assertions compare those lists. Child activities are built from the intent the editor
 * started for result, driven by clicks or back, and their result code and intent are fed back
 * through receiveResult, in the order the framework would use.
 */
package com.garmetec.man.in.suit.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garmetec.man.in.suit.CropActivity;
import com.garmetec.man.in.suit.MainActivity;
import com.garmetec.man.in.suit.R;
import com.garmetec.man.in.suit.ShareActivity;
import com.garmetec.man.in.suit.TextActivity;
import com.garmetec.man.in.suit.Sticker.Sticker;
import com.garmetec.man.in.suit.Sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Holds the names of the sticker-view callbacks in the order they fire, across the whole test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the stickers passed to onStickerAdded, so a test can reach a sticker the editor
     * created.
     */
    private final List<Sticker> added = new ArrayList<>();
    private FrameActivity editor;
    private StickerView stickerView;

    /**
     * Only the size matters. Every call overwrites the same cache file, so a later call replaces
     * the photo an earlier editor was opened on.
     */
    private static File writePhoto(int width, int height) throws IOException {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /**
     * Starts the editor on the intent and records its sticker view's callbacks.
     */
    private void startEditor(Intent intent) {
        // setup() takes the editor through create, start and resume, so its layout and preview
        // sizing are done when this returns.
        editor = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        stickerView = editor.findViewById(R.id.sticker_view);
        // A dynamic proxy answers every method of the listener interface, so no callback is missed
        // if the interface gains one.
        stickerView.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.OnStickerOperationListener.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        events.add(method.getName());
                        if (method.getName().equals("onStickerAdded")) {
                            // The first argument of onStickerAdded is the new sticker.
                            added.add((Sticker) args[0]);
                        }
                        return null;
                    }
                }));
    }

    private void openEditor(int width, int height) throws IOException {
        // The extra is a plain file path, not a Uri string.
        startEditor(new Intent().putExtra("ImageUri", writePhoto(width, height).getPath()));
    }

    private void assertPreview(int width, int height) {
        View preview = editor.findViewById(R.id.MainLayout);
        // The editor sets the preview's layout params to exact pixel sizes, so the params are
        // compared, not the measured size.
        assertEquals(width, preview.getLayoutParams().width);
        assertEquals(height, preview.getLayoutParams().height);
    }

    private Intent startedForResult() {
        return shadowOf(editor).getNextStartedActivityForResult().intent;
    }

    private void returnResult(Intent request, Activity child) {
        // The child's own result code and intent are handed back, so a child that ended by back
        // gives its cancel result.
        shadowOf(editor).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Taps the tool, taps the picker's item at position (back when it is -1) and hands the result
     * to the editor.
     */
    private void pick(int tool, Class<? extends FragmentActivity> pickerClass, int position) {
        editor.findViewById(tool).performClick();
        Intent request = startedForResult();
        assertEquals(pickerClass.getName(), request.getComponent().getClassName());
        FragmentActivity picker = Robolectric.buildActivity(pickerClass, request).setup().get();
        if (position < 0) {
            // Back ends the picker without a result, so the editor gets a cancel and adds nothing.
            picker.onBackPressed();
        } else {
            RecyclerView grid = picker.findViewById(R.id.picker_grid);
            // The holder is created and bound by hand for the chosen position, so no layout pass
            // of the grid is needed.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, position);
            // The item's click handler sets the picker's result, which returnResult then carries
            // back.
            holder.itemView.performClick();
        }
        returnResult(request, picker);
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and no meta keys are pressed.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // A drag with equal start and end points acts as a tap.
        touch(stickerView, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(stickerView, MotionEvent.ACTION_MOVE, toX, toY);
        touch(stickerView, MotionEvent.ACTION_UP, toX, toY);
    }

    private Bitmap shownPhoto() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.mainImgview)).getDrawable()).getBitmap();
    }

    @Test
    public void launcherOpensThePickedPhotoInTheEditorSizedToTheScreen() throws IOException {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent picker = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePhoto(400, 300))));
        // The launcher finishes once it has handed the photo on.
        assertTrue(launcher.isFinishing());
        startEditor(shadowOf(launcher).getNextStartedActivity());
        assertEquals(400, shownPhoto().getWidth());
        // Screen 320x470: the width fills the screen, unless the height would pass 3/4 of the screen.
        assertPreview(320, 240);
        openEditor(300, 600);
        // The 300x600 photo would be 640 px high at 320 wide, above 352.5 (3/4 of 470). The height
        // is held at 353, and the 1:2 ratio gives a width of 176.
        assertPreview(176, 353);
    }

    @Test
    public void cancelledPickerFinishesWithoutOpeningTheEditor() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A cancel comes with no data intent at all.
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(launcher.isFinishing());
        // The picker is the last activity it started.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    @Test
    public void backAsksBeforeLeaving() throws IOException {
        openEditor(400, 300);
        editor.onBackPressed();
        // The negative button closes the dialog and leaves the editor open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog's click is handled through the main looper, so it must be run before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void suitPickerAddsTheTappedSuit() throws IOException {
        openEditor(400, 300);
        // Position 4 is the fifth item of the grid, whose drawable is suit_5.
        pick(R.id.btn_frame, FrameGridActivity.class, 4);
        assertEquals(1, added.size());
        assertEquals(R.drawable.suit_5, shadowOf(added.get(0).getDrawable()).getCreatedFromResId());
        pick(R.id.btn_frame, FrameGridActivity.class, -1);
        assertEquals(1, added.size());
    }

    @Test
    public void stickerPickerAddsTheTappedSticker() throws IOException {
        openEditor(400, 300);
        // Position 39 of the sticker grid holds stickers_7.
        pick(R.id.btn_sticker, StickerRecyclerActivity.class, 39);
        assertEquals(R.drawable.stickers_7, shadowOf(added.get(0).getDrawable()).getCreatedFromResId());
        pick(R.id.btn_sticker, StickerRecyclerActivity.class, -1);
        assertEquals(1, added.size());
    }

    @Test
    public void stickerMovesScalesFlipsAndIsDeletedByTouch() throws IOException {
        openEditor(400, 300);
        // The static entry point adds to the editor that is currently open, the same path
        // TextActivity uses.
        FrameActivity.addStickerFromDrawable(ContextCompat.getDrawable(editor, R.drawable.new_stickers_1));
        Sticker sticker = added.get(0);
        RectF start = sticker.getMappedBound();
        // A drag that starts inside the sticker moves it by exactly the drag offset, 20 right and
        // 10 down.
        drag(start.centerX(), start.centerY(), start.centerX() + 20, start.centerY() + 10);
        RectF moved = sticker.getMappedBound();
        assertEquals(start.left + 20, moved.left, 0.01);
        assertEquals(start.top + 10, moved.top, 0.01);
        // Icons: delete at the left-top corner, flip at the right-top, scale at the right-bottom.
        float[] corners = sticker.getMappedBoundPoints();
        // Indices 6 and 7 are the right-bottom corner. Dragging it 30 px out on both axes widens
        // the bound by more than 50 px.
        drag(corners[6], corners[7], corners[6] + 30, corners[7] + 30);
        assertTrue(sticker.getMappedBound().width() > moved.width() + 50);
        corners = sticker.getMappedBoundPoints();
        // A tap on the right-top icon flips the sticker horizontally.
        drag(corners[2], corners[3], corners[2], corners[3]);
        assertTrue(sticker.isFlippedHorizontally());
        corners = sticker.getMappedBoundPoints();
        drag(corners[0], corners[1], corners[0], corners[1]);
        // Only the first drag reports onStickerTouchedDown. Icon taps report just their own
        // action.
        assertEquals(Arrays.asList("onStickerAdded", "onStickerTouchedDown", "onStickerDragFinished",
                "onStickerZoomFinished", "onStickerFlipped", "onStickerDeleted"), events);
        RectF last = sticker.getMappedBound();
        drag(last.centerX(), last.centerY(), last.centerX() + 20, last.centerY());
        // Once deleted, the sticker no longer answers touches, so the drag adds no event.
        assertEquals(6, events.size());
    }

    @Test
    public void lockedConstrainedAndTappedStickers() throws IOException {
        openEditor(400, 300);
        FrameActivity.addStickerFromDrawable(ContextCompat.getDrawable(editor, R.drawable.new_stickers_1));
        RectF start = added.get(0).getMappedBound();
        // A tap, then a second one within the double-tap time.
        drag(start.centerX(), start.centerY(), start.centerX(), start.centerY());
        drag(start.centerX(), start.centerY(), start.centerX(), start.centerY());
        assertEquals(Arrays.asList("onStickerAdded", "onStickerTouchedDown", "onStickerClicked",
                "onStickerTouchedDown", "onStickerClicked", "onDoubleTapped"), events);
        // Constrained: the centre stops at the view's edge.
        drag(start.centerX(), start.centerY(), start.centerX() + 1000, start.centerY());
        // The 1000 px drag adds touched-down and drag-finished, and the centre stops at x equal to
        // the view's width.
        assertEquals(stickerView.getWidth(), added.get(0).getMappedBound().centerX(), 0.01);
        stickerView.setLocked(true);
        RectF before = added.get(0).getMappedBound();
        drag(before.centerX(), before.centerY(), 0, 0);
        assertEquals(before, added.get(0).getMappedBound());
        // 8 is the six tap events plus the two from the constrained drag. The locked drag adds
        // none and leaves the bound unchanged.
        assertEquals(8, events.size());
    }

    @Test
    public void filterRendersOnlyWhenTheFilterClassChanges() throws IOException {
        openEditor(400, 300);
        editor.findViewById(R.id.btn_filter).performClick();
        Gallery gallery = editor.findViewById(R.id.filterGallery);
        assertEquals(View.VISIBLE, gallery.getVisibility());
        // There are four items, one per entry of FilterFactory.NAMES.
        assertEquals(4, gallery.getAdapter().getCount());
        Bitmap source = shownPhoto();
        // Position 2 is Sepia. The result is a new bitmap with the photo's 400x300 size.
        gallery.performItemClick(null, 2, 2);
        Bitmap filtered = shownPhoto();
        assertNotSame(source, filtered);
        assertEquals(400, filtered.getWidth());
        assertEquals(300, filtered.getHeight());
        gallery.performItemClick(null, 2, 2);
        // Tapping the same filter class again keeps the very same bitmap object.
        assertSame(filtered, shownPhoto());
        gallery.performItemClick(null, 1, 1);
        // Grayscale is a different class, so a new bitmap is rendered.
        assertNotSame(filtered, shownPhoto());
    }

    @Test
    public void cropReturnsTheFramedPartAndTheEditorReloadsIt() throws IOException {
        openEditor(400, 300);
        // btn_flip opens CropActivity for result, as the next line's class check shows.
        editor.findViewById(R.id.btn_flip).performClick();
        Intent request = startedForResult();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        crop.onBackPressed();
        returnResult(request, crop);
        // Leaving the crop by back leaves the preview at the 320x240 it had.
        assertPreview(320, 240);

        editor.findViewById(R.id.btn_flip).performClick();
        request = startedForResult();
        crop = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        View cropView = crop.findViewById(R.id.crop_view);
        // The photo fills the view's width: drag the frame's right-bottom corner to the middle.
        float scale = cropView.getWidth() / 400f;
        // The scaled photo is centred vertically, so its bottom edge lies half its scaled height
        // below the view's middle.
        float bottom = (cropView.getHeight() + 300 * scale) / 2;
        touch(cropView, MotionEvent.ACTION_DOWN, cropView.getWidth(), bottom);
        // Moving the right edge to the view's middle keeps the left half of the 400 px width, 200
        // px, and the full 300 px height.
        touch(cropView, MotionEvent.ACTION_MOVE, cropView.getWidth() / 2f, bottom);
        touch(cropView, MotionEvent.ACTION_UP, cropView.getWidth() / 2f, bottom);
        crop.findViewById(R.id.btn_done).performClick();
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("ImageUri"));
        assertEquals(200, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        returnResult(request, crop);
        // The 200x300 crop would be 480 px high at 320 wide. The height is held at 352.5 (shown as
        // 353), and the 2:3 ratio gives a width of 235.
        assertPreview(235, 353);
    }

    @Test
    public void textBecomesASticker() throws IOException {
        openEditor(400, 300);
        editor.findViewById(R.id.btn_text).performClick();
        Intent request = startedForResult();
        // The text tool's request carries 4 as its activityCode extra.
        assertEquals(4, request.getIntExtra("activityCode", 0));
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        // With the input empty, Done only shows a toast and the activity stays open.
        text.findViewById(R.id.btn_done).performClick();
        assertFalse(text.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        ((EditText) text.findViewById(R.id.text_input)).setText("Hello");
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(1, added.size());
        // A single line of text makes a sticker wider than it is tall.
        assertTrue(added.get(0).getWidth() > added.get(0).getHeight());
    }

    @Test
    public void saveWritesTheCompositionAndShareSendsIt() throws IOException {
        // Saving writes to external storage, so it is reported as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openEditor(400, 300);
        // A suit is added so the saved composition includes a sticker.
        pick(R.id.btn_frame, FrameGridActivity.class, 0);
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(editor.isFinishing());
        Intent shareRequest = shadowOf(editor).getNextStartedActivity();
        File saved = new File(shareRequest.getStringExtra("ImageUri"));
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        // The toast names the file's folder, so the user can find the saved image.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved.getParent()));

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shareRequest).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.share_image)).getDrawable());
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream is the saved file.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        try (InputStream in = share.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // The stream opened through the content resolver yields the saved file's bytes
            // unchanged.
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void saveThatCannotWriteSaysSoAndKeepsEditing() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openEditor(400, 300);
        // A plain file where the app's folder goes, so the image file cannot be created.
        assertTrue(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).createNewFile());
        editor.findViewById(R.id.btn_save).performClick();
        assertFalse(editor.isFinishing());
        // When the save fails, the share screen is not started.
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        // The toast differs from the success message, which starts with "Image save at".
        assertFalse(ShadowToast.getTextOfLatestToast().startsWith("Image save at"));
    }

    @Test
    public void adsLoadTheBannerAndAskAgainOnEveryThirdAddition() throws IOException {
        openEditor(400, 300);
        // On opening, the editor loads one banner and one interstitial, each logged once under its
        // tag.
        assertEquals(1, ShadowLog.getLogsForTag("AdView").size());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        pick(R.id.btn_frame, FrameGridActivity.class, 0);
        pick(R.id.btn_sticker, StickerRecyclerActivity.class, 0);
        // Two additions, one suit and one sticker, do not request another interstitial.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        pick(R.id.btn_frame, FrameGridActivity.class, 0);
        // The third addition, counting both pickers together, requests the next interstitial.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
