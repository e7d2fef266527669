/*
 * Robolectric tests of how a post gets its pictures: a PictureEditAdapter grid whose add tile
 * starts ImageSelectorActivity with the pictures already chosen, a PictureListView that a null
 * list empties, ClipImageActivity's crop posted back over the default EventBus, and the
 * PhotoAlbumDialog sheet's shared instance. Each test builds its own host activity and drives the
 * main looper by hand where views update asynchronously. The crop test registers this test object
 * on EventBus, so onEvent collects posted paths into sent, and unregisters it before asserting.
 */
package com.example.myapplication.main.post;

import static com.example.myapplication.main.gamecenter.GameCenterTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.bean.ImageUrlsBean;
import com.example.myapplication.bean.SelectPictureBean;
import com.example.myapplication.dialog.PhotoAlbumDialog;
import com.example.myapplication.main.camera.activity.ClipImageActivity;
import com.example.myapplication.main.camera.activity.ImageSelectorActivity;
import com.example.myapplication.main.post.adapter.PictureEditAdapter;
import com.example.myapplication.main.post.view.PictureListView;
import com.example.myapplication.model.TextHolder;
import com.torbelor.westmoney.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A post's pictures: the grid's add button opens the picker with the pictures so far; a crop is saved and sent back. */
@RunWith(RobolectricTestRunner.class)
public class PicturePickTest {
    /**
     * Paths received as TextHolder events while this object is registered on EventBus; filled by
     * onEvent and checked by the crop test.
     */
    public final List<String> sent = new ArrayList<>();

    /**
     * greenrobot EventBus 2.x finds subscriber methods by the name onEvent and the parameter type,
     * so renaming this method or changing its parameter would stop delivery.
     */
    public void onEvent(TextHolder holder) {
        sent.add(holder.text);
    }

    /**
     * Builds an entry with only its image path set; the grid data below uses the path "add" for
     * the entry after the real pictures.
     */
    private static SelectPictureBean picture(String path) {
        SelectPictureBean p = new SelectPictureBean();
        p.setImagePath(path);
        return p;
    }

    @Test
    public void addOpensThePickerWithTheChosenPictures() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One real picture, then the "add" entry, whose tile is at position 1; the picker should
        // get only the real one, so the expected selection has size 1.
        List<SelectPictureBean> data = new ArrayList<>(List.of(picture("/sdcard/a.png"), picture("add")));
        PictureEditAdapter adapter = new PictureEditAdapter(host, data, 9);
        adapter.setRequestCode(10002);
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new LinearLayoutManager(host));
        grid.setAdapter(adapter);
        // The grid is measured and laid out by hand at 1000x1000 so RecyclerView creates its child
        // views; without this, getChildAt(1) would be null.
        host.setContentView(grid, new FrameLayout.LayoutParams(1000, 1000));
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.item_tv_upload_error).getVisibility()); // no "Upload failed" on the add tile
        grid.getChildAt(1).findViewById(R.id.item_iv_add_picture).performClick();
        // The host's shadow records the intent that the click started for a result; here it must
        // name ImageSelectorActivity.
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), opened.getComponent().getClassName());
        // The "selected" extra holds the pictures chosen so far; one entry with the real path
        // shows that the "add" entry was left out.
        List<?> chosen = (List<?>) opened.getSerializableExtra("selected");
        assertEquals(1, chosen.size());
        assertEquals("/sdcard/a.png", ((SelectPictureBean) chosen.get(0)).getImagePath());
    }

    /** The feed's picture grid set to no pictures after showing some shows none. */
    @Test
    public void aGridSetToNoPicturesShowsNone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PictureListView pictures = new PictureListView(host, null);
        host.setContentView(pictures, new FrameLayout.LayoutParams(1000, 1000));
        List<ImageUrlsBean> two = new ArrayList<>();
        for (String name : new String[] {"a", "b"}) {
            ImageUrlsBean image = new ImageUrlsBean();
            image.setOriginalUrl("/img/" + name + ".png");
            two.add(image);
        }
        // The RecyclerView is taken as the view's first child before any images are set, so the
        // same grid is checked after both updates.
        RecyclerView grid = (RecyclerView) pictures.getChildAt(0);
        pictures.setImages(two, 10001);
        // idleFor runs main-looper work, including work posted with a delay of up to one second,
        // so the grid binds and lays out before its children are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, grid.getChildCount());
        // The null list is the case under test; zero children means the two earlier rows are gone.
        pictures.setImages(null, 10001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void theCropIsSavedSquareAndSentBack() throws Exception {
        // Writes a 200x100 PNG to a temp file; a square crop of this wide image is expected at
        // 100x100, the shorter side.
        File source = File.createTempFile("wide", ".png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers before the activity is built so the event that confirm posts is caught.
        EventBus.getDefault().register(this);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class,
                new Intent().putExtra("key_select_image", source.getPath())).setup().get();
        // Waits until process_img has a drawable, so confirm is tapped only after the image is
        // shown.
        await(() -> ((android.widget.ImageView) clip.findViewById(R.id.process_img)).getDrawable() != null);
        clip.findViewById(R.id.tv_confirm).performClick();
        // Unregisters before the assertions so this object does not stay subscribed on the shared
        // default bus if an assertion fails.
        EventBus.getDefault().unregister(this);
        assertEquals(1, sent.size());
        // Decodes the sent path to check that the saved file exists and has the cropped size.
        Bitmap saved = BitmapFactory.decodeFile(sent.get(0));
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertTrue(clip.isFinishing());
    }

    /** The photo sheet opens, its Cancel closes it, and the closed sheet, with its screen's listener, is not kept. */
    @Test
    public void thePhotoSheetOpensAndCancelClosesIt() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // getInstance hands out a shared sheet; the final assertNotSame shows that Cancel drops
        // it, so the next call makes a new one.
        PhotoAlbumDialog sheet = PhotoAlbumDialog.getInstance();
        sheet.showWithListener(host.getSupportFragmentManager(), null);
        // Idling runs the pending fragment transaction so getDialog() is non-null before Cancel is
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.getDialog().findViewById(R.id.dialog_tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
        assertNotSame(sheet, PhotoAlbumDialog.getInstance());
    }

    /** A second tap while the photo sheet is up keeps the one sheet. */
    @Test
    public void aSecondTapKeepsThePhotoSheet() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Shows the shared sheet twice, idling after each call; one fragment in the manager
        // afterwards shows that the second call did not add another.
        for (int i = 0; i < 2; i++) {
            PhotoAlbumDialog.getInstance().showWithListener(host.getSupportFragmentManager(), null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
        // Closes the remaining sheet and runs the looper so the dismissal completes before the
        // test ends.
        PhotoAlbumDialog.getInstance().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
